/*
 * Clicks the settings screen at fixed coordinates and samples pixels of the drawn frame to check
 * the settings screen and the HUD. Settings change at once but reach the file only when the screen
 * is left; the HUD is drawn only in the chosen corner while it is visible.
 */
package de.tormeren.bigtimefmradio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The part's own RadioConfigScreen and RadioHud, as the game shows them. */
class ScreenAndHudTest extends ClientTest {
	/** The world behind the HUD in the stand-in's frame. */
	private static final int WORLD = 0x5A7AA8;

	@Test
	void settingsScreenStepsBothWaysWrapsAndSavesOnLeaving() throws Exception {
		// Records the screen that should come back when the settings are left.
		String parent = Compat.currentScreen() == null ? "[Screen] none" : "[Screen] " + Compat.currentScreen().title().getString();
		expect("/radio einstellungen", "[Screen] BigTimeFM Radio");
		// Autostart (right column, first row): main menu -> world -> off -> main menu, back to off.
		for (int i = 0; i < 3; i++) expect("click 290 40");
		assertEquals(RadioConfig.Autostart.MAIN_MENU, Radio.config.autostart);
		expect("rightclick 290 40");
		assertEquals(RadioConfig.Autostart.OFF, Radio.config.autostart);
		// The change is not saved until the screen is left.
		assertEquals("MAIN_MENU", saved().get("autostart").getAsString());
		// Volume (right column, third row): 50 -> 60, then twice back to 40.
		expect("click 290 88");
		expect("rightclick 290 88");
		expect("rightclick 290 88");
		// Steps of 10: 50 to 60, then down to 50 and 40.
		assertEquals(40, Radio.config.volume);

		// This click leaves the screen, reopens the recorded parent and saves.
		expect("click 213 222", parent);
		assertEquals("OFF", saved().get("autostart").getAsString());
		assertEquals(40, saved().get("volume").getAsInt());
	}

	@Test
	void hudIsDrawnInTheChosenCornerOnlyWhileVisible() {
		expect("join");
		expect("/radio an");
		expect("/radio hud immer");
		// At the top right, the default corner, the HUD covers the world; the bottom left still
		// shows it.
		assertNotEquals(WORLD, Main.pixel(421, 6));
		assertEquals(WORLD, Main.pixel(6, 233));

		expect("/radio hud position unten_links");
		assertNotEquals(WORLD, Main.pixel(6, 233));
		assertEquals(WORLD, Main.pixel(421, 6));

		// F1 hides the HUD; the second press shows it again before it is switched off.
		expect("key F1");
		assertEquals(WORLD, Main.pixel(6, 233));
		expect("key F1");
		expect("/radio hud aus");
		assertEquals(WORLD, Main.pixel(6, 233));
	}

	@Test
	void aSongWiderThanTheBoxScrolls() throws Exception {
		String song = "Ein sehr langer Songtitel, der nicht in die Box passt";
		Files.writeString(STATUS_FILE, "{\"songtitle\": \"" + song + "\"}");
		expect("join");
		expect("/radio aus");
		expect("/radio an");
		expect("/radio hud immer");
		awaitSong(song);
		expect("screenshot before.png");
		expect("wait 0.4");
		expect("screenshot after.png");
		// Files.mismatch returns -1 only for identical files, so a difference means the title
		// moved in 0.4 s.
		assertNotEquals(-1L, Files.mismatch(Path.of("before.png"), Path.of("after.png")));
	}
}
