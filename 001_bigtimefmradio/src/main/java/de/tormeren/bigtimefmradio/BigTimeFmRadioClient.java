package de.tormeren.bigtimefmradio;

import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_442;

/**
 * Client-Einstiegspunkt. Verbindet Tasten, HUD, Kommandos und Ereignisse über {@link Compat}
 * mit dem Radio.
 */
@Environment(EnvType.CLIENT)
public class BigTimeFmRadioClient implements ClientModInitializer {

	/** Tasten für die drei Kernfunktionen. {@code F8} schaltet den Sender, {@code F9} wechselt die Anzeige. */
	private static class_304 toggleRadioKey;
	private static class_304 toggleHudKey;
	private static class_304 openSettingsKey;

	/** Öffnet das Einstellungsfenster erst im nächsten Tick, nicht mitten im Tastendruck. */
	private static boolean openSettingsNextTick;

	@Override
	public void onInitializeClient() {
		// The config must be loaded first, because the screen, join and tick callbacks registered
		// below all read Radio.config.
		Radio.init();

		// Stoppt die laufende Vanilla-Hintergrundmusik, wenn das Radio startet.
		Radio.stopVanillaMusic = () -> class_310.method_1551().method_1538().method_4859();

		// The array order is fixed by Compat.registerKeys: radio, HUD, then settings.
		class_304[] keys = Compat.registerKeys();
		toggleRadioKey = keys[0];
		toggleHudKey = keys[1];
		openSettingsKey = keys[2];

		Compat.registerHud(new RadioHud());

		ClientTickEvents.END_CLIENT_TICK.register(BigTimeFmRadioClient::onTick);
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> RadioCommands.register(dispatcher));

		// Autostart „Hauptmenü“ — beim Erscheinen des Titelbildschirms (einmalig je Sitzung).
		ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
			if (screen instanceof class_442) Radio.onMainMenu();
		});

		// Both connection callbacks go through execute so that Radio runs on the client thread, as
		// its locking-free design requires.
		ClientPlayConnectionEvents.JOIN.register((h, s, c) -> c.execute(Radio::onJoinWorld));
		ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> c.execute(Radio::onLeaveWorld));

		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> Radio.shutdown());
	}

	/** Anzeigename eines Anzeige-Modus — vom Kommando und vom HUD-Umschalten genutzt. */
	public static class_2561 hudModeName(RadioConfig.HudMode mode) {
		return class_2561.method_43471("bigtimefmradio.hud_mode." + mode.name().toLowerCase(Locale.ROOT));
	}

	/** Öffnet das Einstellungsfenster zum nächsten Tick. */
	public static void openSettingsSoon() {
		openSettingsNextTick = true;
	}

	/**
	 * Called at the end of every client tick, including on the title screen.
	 */
	private static void onTick(class_310 client) {
		// Tasten werden auch ohne geladene Welt behandelt.
		while (toggleRadioKey.method_1436()) {
			Radio.toggle();
			Compat.overlay(RadioCommands.prefix(class_2561.method_43471(
					Radio.isOn() ? "bigtimefmradio.msg.radio_on" : "bigtimefmradio.msg.radio_off")));
		}
		while (toggleHudKey.method_1436()) {
			RadioConfig.HudMode mode = Radio.nextHudMode();
			Compat.overlay(RadioCommands.prefix(class_2561.method_43469("bigtimefmradio.msg.hud_mode", hudModeName(mode))));
		}
		// Several queued presses collapse into a single open request.
		while (openSettingsKey.method_1436()) {
			openSettingsNextTick = true;
		}
		// Einstellungsfenster mit dem aktuellen Bildschirm als Elternansicht öffnen.
		if (openSettingsNextTick) {
			// The flag is cleared before the screen opens, so it does not open again on the next
			// tick.
			openSettingsNextTick = false;
			Compat.setScreen(new RadioConfigScreen(Compat.currentScreen()));
		}

		// Both volumes are read every tick, so changes in the game's sound options reach the
		// stream while it plays.
		float master = client.field_1690.method_1630(class_3419.field_15250);
		float music = client.field_1690.method_1630(class_3419.field_15253);
		String song = Radio.tick(master, music);
		// Songwechsel per Toast melden; Radio.tick liefert nur dann einen Titel, wenn ein Toast gewünscht ist.
		if (song != null)
			Compat.toast(class_2561.method_43471("bigtimefmradio.toast.now_playing"),
					class_2561.method_43470(song));
	}
}
