/*
 * Drives the /radio command tree through expect, which runs one action on the client and checks
 * the chat lines it printed, then reads the written config through saved() to confirm what was
 * stored. Each test first sets the state it relies on, such as radio off or volume 50, because all
 * tests share one running client and its config file.
 */
package de.tormeren.bigtimefmradio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The /radio tree (also /bigtimefm and /btfm): each answer, and the setting it saves. */
class CommandsTest extends ClientTest {
	@Test
	void statusAndHelp() {
		expect("/radio aus");
		expect("/radio lautstaerke 50");
		expect("/radio hud reaktiv");
		expect("/btfm", P + "Radio: OFF, volume: 50%, HUD: on song change");
		expect("/bigtimefm status", P + "Radio: OFF, volume: 50%, HUD: on song change");
		List<String> help = expect("/radio hilfe", P + "/radio hud [immer | reaktiv | aus]: HUD mode");
		// Every help line for a subcommand starts with the chat prefix and "/radio", and exactly
		// 11 of them are expected.
		assertEquals(11, help.stream().filter(l -> l.startsWith(P + "/radio")).count());
	}

	@Test
	void onOffAndToggle() {
		expect("/radio an", P + "Radio on");
		assertTrue(Radio.isOn());
		expect("/radio umschalten", P + "Radio off");
		assertFalse(Radio.isOn());
		expect("/radio umschalten", P + "Radio on");
		expect("/radio aus", P + "Radio off");
	}

	@Test
	void volumeIsSetStepwiseAndKeptWithin0To100() throws Exception {
		expect("/radio lautstaerke 95", P + "Volume: 95%");
		// 95 plus the default step is clamped to 100 rather than going past it.
		expect("/radio lauter", P + "Volume: 100%");
		expect("/radio leiser 30", P + "Volume: 70%");
		assertEquals(70, saved().get("volume").getAsInt());
		// Position 18 is the length of "radio lautstaerke " without the slash, where the rejected
		// argument begins.
		expect("/radio lautstaerke 101", "[Error] Integer must be between 0 and 100, found 101 at position 18: radio lautstaerke <--[HERE]");
		expect("/radio lautstaerke 5");
		// From 5, the default step down stops at 0.
		expect("/radio leiser", P + "Volume: 0%");
		// Without an argument, the command reports the current volume and changes nothing.
		expect("/radio lautstaerke", P + "Volume: 0%");
	}

	@Test
	void hudModePositionAndSeconds() throws Exception {
		expect("/radio hud immer", P + "HUD: always");
		expect("/radio hud position unten_rechts", P + "HUD position: bottom right");
		expect("/radio hud sekunden 30", P + "HUD shows for 30 s after a song change");
		expect("/radio hud", P + "HUD: always");
		assertEquals("ALWAYS", saved().get("hudMode").getAsString());
		assertEquals("BOTTOM_RIGHT", saved().get("hudAnchor").getAsString());
		assertEquals(30, saved().get("hudReactiveSeconds").getAsInt());
		// The allowed range here is 1 to 120; position 19 is the length of "radio hud sekunden ".
		expect("/radio hud sekunden 0", "[Error] Integer must be between 1 and 120, found 0 at position 19: radio hud sekunden <--[HERE]");
	}

	@Test
	void toastsAndAutostart() throws Exception {
		expect("/radio meldungen aus", P + "Song toasts: OFF");
		expect("/radio meldungen", P + "Song toasts: OFF");
		assertFalse(saved().get("toasts").getAsBoolean());
		expect("/radio autostart aus", P + "Autostart: off");
		expect("/radio autostart", P + "Autostart: off");
		assertEquals("OFF", saved().get("autostart").getAsString());
	}

	@Test
	void shareModeAndVolumeTellWhySharingIsOff() throws Exception {
		expect("/radio teilen", P + "Voice chat sharing: off, volume 30%");
		expect("/radio teilen lautstaerke 80", P + "Voice chat share volume: 80%");
		// Choosing a mode while not connected also prints why nothing is shared.
		expect("/radio teilen gruppe", P + "Voice chat sharing: group, volume 80%", P + "Not connected to the voice chat.");
		expect("voice connect");
		expect("/radio aus");
		// When connected but with the radio off, status names the radio as the reason.
		expect("/radio teilen", P + "The radio is off, nothing is shared.");
		assertEquals("GROUP", saved().get("shareMode").getAsString());
		assertEquals(80, saved().get("shareVolume").getAsInt());
		// Disconnects again so later tests start without a voice chat connection.
		expect("voice disconnect");
	}

	@Test
	void settingsCommandAndModMenuOpenTheScreenOverTheCurrentOne() {
		expect("/radio einstellungen", "[Screen] BigTimeFM Radio");
		// The settings screen opens over the one already open, so the first esc returns to the
		// earlier settings screen; nothing is checked for the second.
		expect("modmenu", "[Screen] BigTimeFM Radio");
		expect("esc", "[Screen] BigTimeFM Radio");
		expect("esc");
	}

	@Test
	void unknownWordsAreSyntaxErrors() {
		// Position 10 is the length of "radio hud ", where the unknown word starts.
		expect("/radio hud irgendwo", "[Error] Unknown or incomplete command at position 10: radio hud <--[HERE]");
	}
}
