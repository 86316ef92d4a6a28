/*
 * Checks greeting rules in a fixed order, because the cooldown and duplicate check from the first
 * test still hold in the second. The first test goes through the command and the station's
 * greetings file. The second calls GreetingService.send directly and compares Result keys. It also
 * breaks the route to the box, by pointing the proxy at a closed port or replacing the file with a
 * directory, to reach the error paths.
 */
package de.tormeren.bigtimefmradio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** /radio gruss and the rules of GreetingService, against the station's greeting box. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GreetingServiceTest extends ClientTest {
	private static final Path GREETINGS = Path.of("station", "greetings.txt");

	@Test
	@Order(1)
	void greetingCommandReachesTheBoxUnderThePlayersName() throws Exception {
		Files.deleteIfExists(GREETINGS);
		int from = Main.printed();
		// Leading, trailing and repeated whitespace, tab included, collapse to single spaces,
		// giving "Hallo an alle".
		expect("/radio gruss  Hallo \t an alle ", P + "Sending greeting: Hallo an alle");
		await("[Chat GREEN] [BigTimeFM] Your greeting has reached BigTimeFM!", from, 5);
		assertEquals("Player: Hallo an alle\n", Files.readString(GREETINGS));

		expect("/radio gruss Noch ein Gruß");
		// A second greeting right after a success is refused with a red wait message.
		await("[Chat RED] [BigTimeFM] Please wait ", from, 5);
	}

	@Test
	@Order(2)
	void localRulesThenTheBoxAnswer() throws Exception {
		// After trimming, only "a" is left, so the result is already complete when send returns.
		CompletableFuture<GreetingService.Result> tooShort = GreetingService.send("Player", " a \n\u2028 ");
		assertTrue(tooShort.isDone(), "decided here, without asking the box");
		assertEquals("min_length", tooShort.get().key);

		// Waits out the cooldown started by the first test's greeting.
		Thread.sleep(30_500);
		GreetingService.Result again = GreetingService.send("Player", "HALLO AN ALLE").get();
		// The same text in other letter case counts as a duplicate of the earlier greeting.
		assertEquals("duplicate", again.key);
		assertEquals(10, again.waitValue);

		// Three characters here, two for the box, which counts code points.
		assertEquals("min_length", GreetingService.send("Player", "\uD83D\uDE00a").get().key);

		// The box cannot be reached: red, and no cooldown after it.
		int from = Main.printed();
		String proxyPort = System.getProperty("https.proxyPort");
		// The socket is closed as the block ends, so nothing listens on that port and the proxy
		// connection fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		expect("/radio gruss Gruß ins Leere");
		await("[Chat RED] [BigTimeFM] The greeting box could not be reached.", from, 10);
		System.setProperty("https.proxyPort", proxyPort);

		// The box cannot store it: one request at a time, an error, and the next send waits.
		Files.delete(GREETINGS);
		// A directory at the file's path makes storing fail on the station's side.
		Files.createDirectory(GREETINGS);
		CompletableFuture<GreetingService.Result> first = GreetingService.send("Player", "Erster Gruß");
		// While the first request is still running, a second one is refused at once.
		assertEquals("busy", GreetingService.send("Player", "Zweiter Gruß").get().key);
		assertEquals("error", first.get().key);
		// An error still starts the cooldown, unlike the unreachable case above.
		assertEquals("cooldown", GreetingService.send("Player", "Dritter Gruß").get().key);
		Files.delete(GREETINGS);
	}
}
