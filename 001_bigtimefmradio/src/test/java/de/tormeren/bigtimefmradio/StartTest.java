/*
 * Checks what the client sets up at start and stop, in a fixed order. The first test reads the
 * state left by the very first start, since the config file was deleted before the client began.
 * The last test quits the client, so it must run last.
 */
package de.tormeren.bigtimefmradio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** What BigTimeFmRadioClient wires up: autostart, the settings key and file, the stop (F8 and F9 in KeysAndToastTest). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest extends ClientTest {

	@Test
	@Order(1)
	void firstStartWritesDefaultsAndMainMenuAutostartPlaysOnce() throws Exception {
		// With no config file, the first start writes defaults, including MAIN_MENU autostart at
		// volume 50, and the radio is already playing.
		assertEquals("MAIN_MENU", saved().get("autostart").getAsString());
		assertEquals(50, saved().get("volume").getAsInt());
		assertTrue(Radio.isOn());
		await("[Music] stopped", 0, 0);

		expect("/radio aus");
		expect("join");
		// Returning to the title screen does not start the radio again; main-menu autostart plays
		// only once.
		expect("leave", "[Screen] Title Screen");
		assertFalse(Radio.isOn());
	}

	@Test
	@Order(4)
	void boundSettingsKeyOpensTheScreenOverTheCurrentOne() {
		// Unbound, K does nothing, and the title screen stays.
		expect("key K");
		assertEquals("Title Screen", Compat.currentScreen().title().getString());
		expect("bind key.bigtimefmradio.open_settings K");
		expect("key K", "[Screen] BigTimeFM Radio");
		expect("esc", "[Screen] Title Screen");
	}

	@Test
	@Order(5)
	void worldAutostartPlaysInAWorldOnly() {
		expect("/radio autostart welt");
		expect("join");
		assertTrue(Radio.isOn());
		expect("leave");
		// World autostart turns the radio on with the world and off when leaving it.
		assertFalse(Radio.isOn());
	}

	@Test
	@Order(6)
	void clientStoppingEndsThePlayerAndTheStatusPoll() throws Exception {
		expect("/radio an");
		expect("quit", "[Quit]");
		assertFalse(Radio.PLAYER.isRunning());
		// The status poll thread gets up to 2 s, 20 checks 100 ms apart, to end after quitting.
		for (int i = 0; i < 20 && statusPollRuns(); i++) Thread.sleep(100);
		assertFalse(statusPollRuns());
	}

	private static boolean statusPollRuns() {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("BigTimeFM-Status"));
	}
}
