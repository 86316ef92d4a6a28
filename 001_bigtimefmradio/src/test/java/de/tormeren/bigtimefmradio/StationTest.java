/*
 * Plays the station's stream and schedule through the client, checking volume scaling,
 * reconnecting and the schedule listing in chat. awaitState polls the player state until a
 * deadline, and peak measures the loudest sample over one second, so the volume checks compare
 * ratios rather than absolute values.
 */
package de.tormeren.bigtimefmradio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

import stubs.sound.Speakers;

/** The radio against the station stand-in: stream and schedule (the status feed in KeysAndToastTest). */
class StationTest extends ClientTest {
	private static void awaitState(RadioPlayer.State state, double seconds) throws InterruptedException {
		// Checks the state every 50 ms and fails as soon as the deadline passes.
		for (long end = System.nanoTime() + (long) (seconds * 1e9); Radio.PLAYER.state() != state; Thread.sleep(50)) {
			assertTrue(System.nanoTime() < end, () -> "player " + Radio.PLAYER.state() + ", not " + state);
		}
	}

	/** The loudest sample played over the next second. */
	private static int peak() throws InterruptedException {
		// The first call clears the peak, so the second covers only the following second.
		Speakers.takePeak();
		Thread.sleep(1000);
		return Speakers.takePeak();
	}

	@Test
	void streamPlaysAtMasterTimesMusicTimesStationVolumeAndReconnects() throws Exception {
		expect("/radio lautstaerke 100");
		expect("/radio an");
		awaitState(RadioPlayer.State.PLAYING, 10);
		int full = peak();
		assertTrue(full > 10_000, "the stream's tones peak near 15000, played " + full);
		// Master and music at 0.5 each give 0.5 × 0.5 = 0.25 of the full peak.
		expect("sound 0.5 0.5");
		assertEquals(0.25, peak() / (double) full, 0.03);
		expect("/radio lautstaerke 50");
		// The radio's 50% multiplies in as well: 0.25 × 0.5 = 0.125.
		assertEquals(0.125, peak() / (double) full, 0.03);

		station.breakStreams();
		awaitState(RadioPlayer.State.RECONNECTING, 3);
		// After the stream breaks, the player must return to PLAYING and output must keep
		// advancing.
		awaitState(RadioPlayer.State.PLAYING, 10);
		long frames = Speakers.framesPlayed();
		Thread.sleep(500);
		assertTrue(Speakers.framesPlayed() > frames);

		expect("/radio lautstaerke 0");
		awaitState(RadioPlayer.State.MUTED, 3);
		// Restores full master and music volume for the tests that follow.
		expect("sound 1 1");
	}

	@Test
	void scheduleListsTheShowsWithTheRunningOneMarkedAndTellsErrorsFromAnEmptyPlan() throws Exception {
		Path schedule = Path.of("station", "schedule.json");
		// Three to six minutes ahead on the Berlin clock, so this show is listed but not running.
		String later = LocalTime.now(ZoneId.of("Europe/Berlin")).plusMinutes(3).format(DateTimeFormatter.ofPattern("HH:mm"));
		String end = LocalTime.now(ZoneId.of("Europe/Berlin")).plusMinutes(6).format(DateTimeFormatter.ofPattern("HH:mm"));
		// 00:00 to 24:00 is always running, so it is green and marked. The empty title of the
		// second show leaves no dash after the DJ.
		Files.writeString(schedule, "[{\"dj\": \"Anna & Ben\", \"start\": \"00:00\", \"ende\": \"24:00\", \"titel\": \"Dauerwelle\"},"
				+ " {\"dj\": \"Jürgen\", \"start\": \"" + later + "\", \"ende\": \"" + end + "\", \"titel\": \"\"}]");
		int from = Main.printed();
		expect("/radio sendeplan");
		await(P + "Schedule (Berlin time):", from, 5);
		await("[Chat GREEN] ▶ 00:00–24:00  Anna & Ben – Dauerwelle", from, 5);
		await("[Chat GRAY]   " + later + "–" + end + "  Jürgen", from, 5);

		// An empty plan and an unreadable file must give different messages.
		Files.writeString(schedule, "[]");
		expect("/radio sendeplan");
		await(P + "No shows in the schedule.", from, 5);
		Files.writeString(schedule, "{ kaputt");
		expect("/radio sendeplan");
		await(P + "The schedule could not be loaded.", from, 5);
	}
}
