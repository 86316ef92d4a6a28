package de.tormeren.bigtimefmradio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Pollt regelmäßig den BigTimeFM-Backend-Status (alle 15 s)
 * auf einem Hintergrund-Thread - das Spiel-Tick wird nie blockiert.
 *
 * <p>API-Felder: {@code currentdj}, {@code songtitle}, {@code broadcast_title},
 * {@code is_live}.
 */
@Environment(EnvType.CLIENT)
public class StatusPoller {

	/**
	 * Fixed delay: the next poll starts 15 s after the previous one finishes, so a slow request
	 * delays later polls instead of stacking them.
	 */
	private static final long INTERVAL_SECONDS = 15;

	/**
	 * A single thread means polls never overlap, so only one thread ever writes status and
	 * compares against the previous one. As a daemon, it does not keep the JVM alive on exit.
	 */
	private final ScheduledExecutorService executor =
			Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "BigTimeFM-Status");
				t.setDaemon(true);
				return t;
			});

	private volatile Status status;
	/** Songtitel, der angesagt werden soll (einmalig gesetzt, dann null). */
	private final AtomicReference<String> pendingSongChange = new AtomicReference<>();
	private ScheduledFuture<?> task;
	/** Zeitpunkt der letzten Songwechsel-Erkennung. */
	private volatile long lastChangeMillis;

	public synchronized void start() {
		if (task != null) {
			return;
		}
		// Initial delay 0 fetches immediately. A second start is ignored while a task exists.
		task = executor.scheduleWithFixedDelay(this::poll, 0, INTERVAL_SECONDS, TimeUnit.SECONDS);
	}

	public synchronized void stop() {
		if (task != null) {
			// Interrupts a poll in progress. Clearing the task lets start schedule again, but not
			// after shutdown, because the executor then rejects new tasks.
			task.cancel(true);
			task = null;
		}
	}

	/** Stoppt Polling und Executor endgültig. */
	public void shutdown() {
		stop();
		executor.shutdownNow();
	}

	/** Letzter Status oder null, bevor der erste Abruf fertig ist. */
	public Status status() {
		return status;
	}

	/** Zeitpunkt der letzten Songwechsel-Erkennung. */
	public long lastChangeMillis() {
		return lastChangeMillis;
	}

	/** Setzt die Erkennungszeit auf jetzt. */
	public void markShown() {
		lastChangeMillis = System.currentTimeMillis();
	}

	/** Liefert einmalig einen neuen Songtitel zur Ansage (oder null). */
	public String takeSongChange() {
		return pendingSongChange.getAndSet(null);
	}

	/**
	 * Any failure, including non-object JSON, leaves the last status in place.
	 */
	private void poll() {
		try {
			JsonObject json = new JsonParser().parse(
					Http.get("https://backend.bigtimefm.de/api/?output=radiostatus")).getAsJsonObject();
			Status next = new Status(
					bool(json.get("is_live")),
					HtmlEntities.decode(string(json.get("currentdj"))),
					HtmlEntities.decode(string(json.get("songtitle"))),
					HtmlEntities.decode(string(json.get("broadcast_title"))));
			// The status is published before change detection. The previous one is read exactly
			// once for the comparison.
			Status previous = status;
			status = next;
			// The first successful poll always counts as a change, so the timestamp is set without
			// an announcement.
			if (previous == null || !next.songTitle().equals(previous.songTitle())) {
				lastChangeMillis = System.currentTimeMillis();
				// Der Wechsel wird immer erkannt, angesagt aber nur, wenn es
				// einen vorigen Status gab und der neue Titel nicht leer ist.
				if (previous != null && !next.songTitle().isEmpty()) {
					pendingSongChange.set(next.songTitle());
				}
			}
		} catch (Exception e) {
			// Feed temporär nicht erreichbar - der nächste Lauf versucht es erneut.
			Log.warn("BigTimeFM-Status konnte nicht geladen werden: {}", e.toString());
		}
	}

	private static String string(JsonElement element) {
		// Missing or JSON null fields become "". Trimming makes " Song " and "Song" compare as the
		// same title.
		return element == null || element.isJsonNull() ? "" : element.getAsString().trim();
	}

	private static boolean bool(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return false;
		}
		String value = element.getAsString();
		// "true" in any case or "1" means live. "0", "yes" and a number read as "1.0" are not
		// live.
		return value.equalsIgnoreCase("true") || value.equals("1");
	}

	@Environment(EnvType.CLIENT)
	public static final class Status {
		private final boolean live;
		private final String currentDj;
		private final String songTitle;
		private final String broadcastTitle;

		public Status(boolean live, String currentDj, String songTitle, String broadcastTitle) {
			this.live = live;
			this.currentDj = currentDj;
			this.songTitle = songTitle;
			this.broadcastTitle = broadcastTitle;
		}

		public boolean live() {
			return live;
		}

		public String currentDj() {
			return currentDj;
		}

		public String songTitle() {
			return songTitle;
		}

		public String broadcastTitle() {
			return broadcastTitle;
		}

		@Override
		public String toString() {
			return "Status[live=" + live + ", currentDj=" + currentDj + ", songTitle=" + songTitle + "]";
		}
	}
}
