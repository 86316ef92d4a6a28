package de.tormeren.bigtimefmradio.mixin;

import de.tormeren.bigtimefmradio.Radio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1142;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Schaltet Minecrafts eigene Hintergrundmusik stumm, solange das Radio an
 * ist: {@code tick} wird dann übersprungen, und {@code startPlaying} startet
 * gar nicht erst.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1142.class)
public abstract class MusicManagerMixin {

	/**
	 * Cancelling at HEAD skips the whole method on every tick while the radio is on.
	 */
	@Inject(method = "method_18669", at = @At("HEAD"), cancellable = true)
	private void bigtimefmradio$skipTick(CallbackInfo ci) {
		if (Radio.isOn()) {
			// Laufende Musik stoppen.
			((class_1142) (Object) this).method_4859();
			ci.cancel();
		}
	}

	/**
	 * Also blocked here so that nothing can start between two skipped ticks.
	 */
	@Inject(method = "method_4858", at = @At("HEAD"), cancellable = true)
	private void bigtimefmradio$blockStart(CallbackInfo ci) {
		if (Radio.isOn()) {
			ci.cancel();
		}
	}
}
