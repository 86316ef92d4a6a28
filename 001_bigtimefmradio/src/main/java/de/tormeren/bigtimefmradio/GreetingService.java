package de.tormeren.bigtimefmradio;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Sendet Grüße an die BigTimeFM-Grußbox (POST auf {@code requests.php} des Dienstes,
 * Formularfelder livename/geschlecht/message). Im Feld geschlecht steht "Minecraft",
 * im Feld livename der Spielername.
 *
 * <p>Der Text braucht mindestens 3 Zeichen (Antwort {@code min_length}). Taktung und die
 * Sperre doppelter Grüße liegen hier im Dienst.
 */
@Environment(EnvType.CLIENT)
public final class GreetingService {

	private static final String URL = "https://bigtimefm.de/assets/requests.php";
	private static final String SOURCE = "Minecraft";

	/** Mindestzeichenzahl. */
	public static final int MIN_LENGTH = 3;
	/** Obergrenze des Mods. */
	public static final int MAX_LENGTH = 150;
	/** Taktung zwischen zwei Grüßen. */
	private static final long COOLDOWN_MS = 30_000L;
	/** Gleiche Grüße innerhalb dieser Zeit nicht erneut schicken. */
	private static final long SAME_MESSAGE_MS = 10 * 60_000L;

	/** Bekannte Antworten des Dienstes außer success — alles andere gilt als unknown. */
	private static final List<String> KNOWN_ANSWERS = Arrays.asList(
			"missing", "min_length", "error", "closed", "no_wishes", "unverified");

	/** Ausgang eines Sendeversuchs. */
	@Environment(EnvType.CLIENT)
	public static final class Result {
		/** success, missing, min_length, error, closed, no_wishes, unverified, unknown, network, cooldown, busy, duplicate */
		public final String key;
		/** Bei cooldown/duplicate: wie lange noch gewartet werden soll, in Sekunden bzw. Minuten
		 *  (je nach Schlüssel); sonst 0. */
		public final long waitValue;

		Result(String key, long waitValue) {
			this.key = key;
			this.waitValue = waitValue;
		}

		public boolean success() {
			return key.equals("success");
		}
	}

	/**
	 * A single daemon thread sends greetings one after another and never keeps the client from
	 * exiting.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "BigTimeFM-Grussbox");
		t.setDaemon(true);
		return t;
	});

	/** Zeit des letzten Sendens (Taktung). */
	private static long lastSentMillis;
	/**
	 * This is true while a request is in flight, and like the other static state it is only
	 * touched under the class lock.
	 */
	private static boolean sending;
	/** Zuletzt erfolgreich gesendete Grüße (kleingeschrieben) mit Sendezeit; abgelaufene werden
	 *  laufend entfernt. */
	private static final Map<String, Long> recentMessages = new HashMap<>();

	private GreetingService() {}

	/** Bereinigt einen Entwurf: Steuerzeichen und Zeilenumbrüche werden zu Leerzeichen, Leerraum
	 *  wird zusammengefasst und abgestreift, der Text auf 150 Zeichen gekürzt. */
	public static String clean(String text) {
		// Control and line-separator characters become spaces first, so the whitespace collapse
		// merges them with their neighbours.
		String cleaned = text
				.replaceAll("[\\p{Cntrl}\\u2028\\u2029]", " ")
				.replaceAll("\\s+", " ")
				.trim();
		// The result is trimmed again because the cut can end on a space, so it may come out
		// shorter than 150 characters.
		if (cleaned.length() > MAX_LENGTH) cleaned = cleaned.substring(0, MAX_LENGTH).trim();
		return cleaned;
	}

	/** Schickt den Gruß; der Text wird vorher {@link #clean(String) bereinigt}.
	 *  Das Ergebnis wird im Hintergrundfaden fertig. */
	public static synchronized CompletableFuture<Result> send(String playerName, String rawText) {
		String text = clean(rawText);
		// Length is checked after cleaning, so " a \n b " becomes "a b" with 3 characters and
		// passes.
		if (text.length() < MIN_LENGTH) return done("min_length", 0);

		long now = System.currentTimeMillis();
		// The busy check comes before the cooldown check, so a pending request always answers
		// "busy".
		if (sending) return done("busy", 0);
		// For example, a send 12,500 ms after the last success gives 17,500, which rounds up to 18
		// seconds; any positive rest gives at least 1.
		long wait = lastSentMillis + COOLDOWN_MS - now;
		if (wait > 0) return done("cooldown", (wait + 999) / 1000);

		// Abgelaufene Einträge entfernen.
		recentMessages.values().removeIf(t -> now - t > SAME_MESSAGE_MS);
		// Duplicate detection ignores case, so "Hallo" and "hallo" count as the same greeting.
		String normalized = text.toLowerCase(Locale.ROOT);
		// The duplicate wait is rounded up to whole minutes, so 61 seconds left reports 2.
		Long sameAt = recentMessages.get(normalized);
		if (sameAt != null)
			return done("duplicate", (sameAt + SAME_MESSAGE_MS - now + 59_999) / 60_000);

		// The fields are URL-encoded as form data, and submitmode carries a fixed value.
		String body = form("submitmode", "wunsch-absenden") + "&"
				+ form("livename", playerName) + "&"
				+ form("geschlecht", SOURCE) + "&"
				+ form("message", text);
		Map<String, String> headers = new LinkedHashMap<>();
		// Herkunftsangaben wie beim Webformular.
		headers.put("Origin", "https://bigtimefm.de");
		headers.put("Referer", "https://bigtimefm.de/wunschbox");

		// The flag is set under the lock before handing off, and only the background task clears
		// it, so any send in between gets "busy".
		sending = true;
		return CompletableFuture.supplyAsync(() -> {
			Result result;
			try {
				Http.Response response = Http.postForm(URL, body, headers);
				String answer = response.body.trim();
				// The answer is compared exactly and case-sensitively after trimming.
				if (answer.equals("success")) {
					result = new Result("success", 0);
				} else if (KNOWN_ANSWERS.contains(answer)) {
					result = new Result(answer, 0);
				} else {
					// The logged body is cut to 200 characters.
					Log.warn("Unbekannte Antwort der Grußbox (HTTP {}): {}", response.status,
							answer.length() > 200 ? answer.substring(0, 200) : answer);
					result = new Result("unknown", 0);
				}
			} catch (Exception e) {
				// Any exception from the request ends as "network" and nothing is rethrown, so the
				// future always completes normally.
				Log.warn("Gruß konnte nicht gesendet werden: {}", e.toString());
				result = new Result("network", 0);
			}
			// A lock is needed here because this runs on the sender thread while send() runs on
			// the caller's thread.
			synchronized (GreetingService.class) {
				sending = false;
				// Only a success records the text for duplicate detection; other answers except
				// "error" neither start the cooldown nor block an immediate retry.
				if (result.success()) {
					lastSentMillis = System.currentTimeMillis();
					recentMessages.put(normalized, lastSentMillis);
				} else if (result.key.equals("error")) {
					// Unbestimmter Fehler: kurz Zeit lassen statt sofort erneut zu schicken.
					lastSentMillis = System.currentTimeMillis();
				}
			}
			return result;
		}, EXECUTOR);
	}

	/** Ein bereits beendeter Sendeausgang. */
	private static CompletableFuture<Result> done(String key, long wait) {
		CompletableFuture<Result> future = new CompletableFuture<>();
		future.complete(new Result(key, wait));
		return future;
	}

	private static String form(String key, String value) {
		try {
			// This overload declares the checked exception, but UTF-8 is always supported, so the
			// catch does not run in practice.
			return URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
