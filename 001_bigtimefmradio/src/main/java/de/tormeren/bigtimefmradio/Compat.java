package de.tormeren.bigtimefmradio;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_370;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Kleine Schicht über die Aufrufe an Minecraft und die Fabric-API, die der übrige Mod nutzt.
 */
@Environment(EnvType.CLIENT)
public final class Compat {

	/**
	 * This class holds only static helpers.
	 */
	private Compat() {}

	/** Legt die drei Kernfunktionen auf Tasten: F8 schaltet den Sender, F9 wechselt die
	 *  Anzeige; die Taste für das Einstellungsfenster ist nicht vorbelegt. */
	public static class_304[] registerKeys() {
		// All three bindings share one category built from the mod id.
		class_304.class_11900 category = class_304.class_11900.method_74698(
				class_2960.method_60655("bigtimefmradio", "main"));
		return new class_304[] {
				key("key.bigtimefmradio.toggle_radio", GLFW.GLFW_KEY_F8, category),
				key("key.bigtimefmradio.toggle_hud", GLFW.GLFW_KEY_F9, category),
				// Ohne Standardbelegung.
				key("key.bigtimefmradio.open_settings", GLFW.GLFW_KEY_UNKNOWN, category),
		};
	}

	/**
	 * Each binding is registered with Fabric and returned, and its presses are polled in the
	 * client tick.
	 */
	private static class_304 key(String name, int defaultKey, class_304.class_11900 category) {
		return KeyBindingHelper.registerKeyBinding(new class_304(name, class_3675.class_307.field_1668, defaultKey, category));
	}

	/** Hängt die Senderzeile ans Ende der HUD-Ebenen. */
	public static void registerHud(RadioHud hud) {
		// Adding the element last means it is drawn after the other HUD layers.
		HudElementRegistry.addLast(class_2960.method_60655("bigtimefmradio", "now_playing"), hud);
	}

	// --- Client-Kommandos ---

	public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
		return ClientCommandManager.literal(name);
	}

	/**
	 * This is the generic counterpart to literal, for command arguments with a value type.
	 */
	public static <T> RequiredArgumentBuilder<FabricClientCommandSource, T> argument(String name, ArgumentType<T> type) {
		return ClientCommandManager.argument(name, type);
	}

	/** Einblendung in der Statuszeile über der Hotbar (nicht im Chatverlauf). */
	public static void overlay(class_2561 message) {
		class_310.method_1551().field_1705.method_1758(message, false);
	}

	// --- Toasts ---

	/** Toast-Kennung der BigTimeFM-Toasts mit 5 Sekunden Anzeigezeit. */
	private static final class_370.class_9037 NOW_PLAYING_TOAST = new class_370.class_9037(5_000L);

	/** Zeigt einen BigTimeFM-Toast mit eigenem Titel. */
	public static void toast(class_2561 title, class_2561 message) {
		// Every toast from this mod uses the single NOW_PLAYING_TOAST id and its 5-second
		// duration, whatever the title.
		class_370.method_1990(class_310.method_1551().method_1566(), NOW_PLAYING_TOAST, title, message);
	}

	// --- GUI: derzeitigen Bildschirm lesen und setzen ---

	/** Der derzeitige Bildschirm — beim Öffnen des Einstellungsfensters die Elternansicht. */
	public static class_437 currentScreen() {
		// The screen is returned unchanged and becomes the settings screen's parent, possibly null
		// when no screen is open.
		return class_310.method_1551().field_1755;
	}

	public static void setScreen(class_437 screen) {
		class_310.method_1551().method_1507(screen);
	}
}
