/*
 * Drives the F8 and F9 keys and the song-change toast, checking the overlay lines, the saved HUD
 * mode and the chat status. Turning the radio off and on makes the status poll fetch the current
 * contents of STATUS_FILE, so the test writes the file first and then restarts the radio.
 */
package de.tormeren.bigtimefmradio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** F8, F9 and the song-change toast, through the part's own Compat: its key bindings, overlay and toast type. */
class KeysAndToastTest extends ClientTest {
	@Test
	void f8TogglesTheRadioWithItsOverlay() {
		// Starting from off makes the first F8 turn the radio on.
		expect("/radio aus");
		expect("key F8", "[Overlay] [BigTimeFM] Radio on");
		assertTrue(Radio.isOn());
		expect("key F8", "[Overlay] [BigTimeFM] Radio off");
		assertFalse(Radio.isOn());
	}

	@Test
	void f9CyclesTheHudMode() throws Exception {
		expect("/radio hud reaktiv");
		// From REACTIVE, F9 cycles to OFF, then ALWAYS, then back to REACTIVE, which is what is
		// saved.
		expect("key F9", "[Overlay] [BigTimeFM] HUD: off");
		expect("key F9", "[Overlay] [BigTimeFM] HUD: always");
		expect("key F9", "[Overlay] [BigTimeFM] HUD: on song change");
		assertEquals("REACTIVE", saved().get("hudMode").getAsString());
	}

	@Test
	void statusShowsTheDecodedDjAndSongAndASongChangeOnce() throws Exception {
		// is_live is given as the string "1" and is still shown as live; the title carries &,
		// quotes and angle brackets through to chat unchanged.
		Files.writeString(STATUS_FILE, "{\"is_live\": \"1\", \"currentdj\": \"DJ Jürgen\", \"songtitle\": \"Tom & Jerry – \\\"Grüße\\\" <live>\"}");
		// With the HUD off, the toast setting alone decides whether a song change is announced.
		expect("/radio hud aus");
		expect("/radio meldungen an");
		expect("/radio aus");
		expect("/radio an");
		awaitSong("Tom & Jerry – \"Grüße\" <live>");
		expect("/radio", P + "LIVE: DJ Jürgen", P + "Now playing: Tom & Jerry – \"Grüße\" <live>");

		Files.writeString(STATUS_FILE, "{\"is_live\": false, \"currentdj\": \"\", \"songtitle\": \"Schöne Grüße\"}");
		int from = Main.printed();
		expect("/radio aus");
		expect("/radio an");
		// A new title after the restart produces a toast.
		await("[Toast] Now on BigTimeFM: Schöne Grüße", from, 5);
		expect("/radio aus");
		expect("/radio an");
		Thread.sleep(1000);
		expect("/radio", P + "Now playing: Schöne Grüße");
		// Restarting with the same title must not announce it again, so exactly one toast follows
		// from.
		assertEquals(1, Main.printedSince(from).stream().filter(line -> line.startsWith("[Toast]")).count());
	}
}
