package de.tormeren.bigtimefmradio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

/** Show.isRunning on the Berlin clock, whatever the time the test runs at. */
class ScheduleShowTest {
	private static String berlin(int minutesFromNow) {
		return LocalTime.now(ZoneId.of("Europe/Berlin")).plusMinutes(minutesFromNow).format(DateTimeFormatter.ofPattern("HH:mm"));
	}

	private static boolean running(String start, String end) {
		return new ScheduleService.Show("DJ", start, end, "").isRunning();
	}

	@Test
	void showsAcrossMidnightRunFromTheirStartUntilTheirEnd() {
		// Ends before it starts, so it runs over midnight: from an hour ago to a minute before that.
		assertTrue(running(berlin(-60), berlin(-61)));
		// Starts in three minutes and ended three minutes ago: outside its wrapped range.
		assertFalse(running(berlin(3), berlin(-3)));
	}

	@Test
	void anEndOf2400IsTheEndOfTheDay() {
		assertTrue(running("00:00", "24:00"));
	}

	@Test
	void aShowOfTheSameDayRunsOnlyBetweenItsTimes() {
		assertTrue(running(berlin(-2), berlin(2)));
		assertFalse(running(berlin(3), berlin(6)));
		assertFalse(running("kaputt", "12:00"));
	}
}
