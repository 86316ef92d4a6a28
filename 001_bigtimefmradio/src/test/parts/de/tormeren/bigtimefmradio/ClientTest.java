package de.tormeren.bigtimefmradio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;

import stubs.station.Station;

/** Starts the stand-in client, as the game would, with the station stand-in; each test class has its own JVM. */
abstract class ClientTest {
	static final Path CONFIG = Path.of("config", "bigtimefmradio.json");
	/** The station stand-in's status feed, read at each poll. */
	static final Path STATUS_FILE = Path.of("station", "status.json");
	/** How the mod's chat feedback begins. */
	static final String P = "[Chat] [BigTimeFM] ";
	static Station station;

	@BeforeAll
	static void startClient() throws Exception {
		Files.deleteIfExists(CONFIG);
		station = Station.start(Path.of("station"));
		station.proxyThisJvm();
		Main.start();
	}

	/** Runs one action and checks that it printed each of the lines. */
	static List<String> expect(String action, String... lines) {
		List<String> printed = Main.run(action);
		for (String line : lines) assertTrue(printed.contains(line), () -> action + " printed " + printed);
		return printed;
	}

	/** Waits for a line containing the text, printed from the given line on. */
	static String await(String text, int from, double seconds) throws InterruptedException {
		String line = Main.await(text, from, seconds);
		assertTrue(line != null, () -> "no line with " + text);
		return line;
	}

	/** Waits for the poll that brings the song, and the tick after it. */
	static void awaitSong(String song) throws InterruptedException {
		for (int i = 0; i < 50 && (Radio.STATUS.status() == null || !Radio.STATUS.status().songTitle().equals(song)); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(200);
	}

	static JsonObject saved() throws IOException {
		return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
	}
}
