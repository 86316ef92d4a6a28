/*
 * Fetches the station's schedule JSON in the background and turns each array entry into an
 * immutable Show with DJ, start, end and title, HTML entities decoded and trimmed. Show.isRunning
 * compares those times with the current Berlin clock, including slots that cross midnight. The
 * future from load completes with null on any error and with an empty list when the top level is
 * not an array.
 */
package de.tormeren.bigtimefmradio;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Lädt den Sendeplan von BigTimeFM: DJ, Beginn, Ende, Titel. */
@Environment(EnvType.CLIENT)
public final class ScheduleService {
    public static final String URL = "https://backend.bigtimefm.de/api/?output=sendeplan";

    /**
     * Times are compared in this zone regardless of the player's own time zone.
     */
    private static final ZoneId BERLIN = ZoneId.of("Europe/Berlin");

    @Environment(EnvType.CLIENT)
    public static final class Show {
        public final String dj;
        public final String start; // "HH:mm" in Berliner Zeit
        public final String end;   // "HH:mm" in Berliner Zeit
        public final String title;

        Show(String dj, String start, String end, String title) {
            this.dj = dj;
            this.start = start;
            this.end = end;
            this.title = title;
        }

        /** Läuft diese Sendung laut Berliner Uhr gerade? Umgebrochene Nacht-Bereiche beachten. */
        public boolean isRunning() {
            try {
                LocalTime now = LocalTime.now(BERLIN);
                LocalTime from = LocalTime.parse(start);
                // "24:00" cannot be parsed by LocalTime, so it maps to the last instant of the
                // day; 20:00-24:00 then counts as a normal, non-wrapped slot.
                LocalTime to = end.equals("24:00") ? LocalTime.MAX : LocalTime.parse(end);
                // Normal slot: start inclusive, end exclusive. Equal start and end fall through to
                // the wrapped check, which is true for every time of day. Wrapped example
                // 22:00-02:00: 23:30 passes the first test, 01:00 the second, 12:00 neither.
                if (to.isAfter(from)) {
                    return !now.isBefore(from) && now.isBefore(to);
                }
                // umgebrochen, z. B. 22:00-02:00
                return !now.isBefore(from) || now.isBefore(to);
            } catch (Exception e) {
                // Unparseable times, including the empty string from a missing key, make a show
                // never count as running.
                return false;
            }
        }
    }

    private ScheduleService() {
    }

    /** @return Liste der Sendungen, leer bei unerwartetem Format; null bei Fehler */
    public static CompletableFuture<List<Show>> load() {
        // supplyAsync without an executor runs the download and parsing on the common
        // ForkJoinPool.
        return CompletableFuture.supplyAsync(() -> {
            try {
                JsonElement root = JsonParser.parseString(Http.get(URL));
                if (!root.isJsonArray()) {
                    return Collections.emptyList();
                }
                JsonArray array = root.getAsJsonArray();
                List<Show> shows = new ArrayList<>();
                for (JsonElement e : array) {
                    // An entry that is not an object throws, so the whole load returns null
                    // instead of skipping it; the end and title come from the keys "ende" and
                    // "titel".
                    JsonObject o = e.getAsJsonObject();
                    shows.add(new Show(text(o, "dj"), text(o, "start"), text(o, "ende"), text(o, "titel")));
                }
                return shows;
            } catch (Exception e) {
                Log.warn("Sendeplan konnte nicht geladen werden: {}", e.toString());
                return null;
            }
        });
    }

    private static String text(JsonObject o, String key) {
        // Missing keys and JSON null both become an empty string.
        JsonElement e = o.get(key);
        // Texte kommen HTML-kodiert
        return e == null || e.isJsonNull() ? "" : HtmlEntities.decode(e.getAsString().trim());
    }
}
