package de.tormeren.bigtimefmradio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/** Persistente Einstellungen, gespeichert unter config/bigtimefmradio.json. */
@Environment(EnvType.CLIENT)
public class RadioConfig {

    @Environment(EnvType.CLIENT)
    public enum Autostart { MAIN_MENU, WORLD, OFF }

    @Environment(EnvType.CLIENT)
    public enum HudMode {
        /** Immer sichtbar. */
        ALWAYS,
        /** Nur nach einem Songwechsel, dann ein paar Sekunden. */
        REACTIVE,
        /** Aus. */
        OFF
    }

    @Environment(EnvType.CLIENT)
    public enum Anchor { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    /**
     * Was über den Voicechat geteilt wird:
     * <ul>
     *   <li>OFF — nichts senden (Standard)</li>
     *   <li>NEARBY — für Spieler in der Nähe</li>
     *   <li>GROUP — in die Voicechat-Gruppe des Spielers</li>
     *   <li>BOTH — beides gleichzeitig</li>
     * </ul>
     */
    @Environment(EnvType.CLIENT)
    public enum ShareMode { OFF, NEARBY, GROUP, BOTH }

    public Autostart autostart = Autostart.MAIN_MENU;
    /** 0–100 */
    public int volume = 50;
    public HudMode hudMode = HudMode.REACTIVE;
    /** Wie lange die Anzeige bei einem Songwechsel sichtbar bleibt (bei REACTIVE). */
    public int hudReactiveSeconds = 15;

    /** Altes Feld; wird in {@code hudMode} übernommen. */
    private Boolean hudEnabled;
    public Anchor hudAnchor = Anchor.TOP_RIGHT;
    /** Abstand zur gewählten Bildschirmecke in Pixeln. */
    public int hudOffsetX = 4;
    public int hudOffsetY = 4;
    /** Toast-Meldungen ein/aus. */
    public boolean toasts = true;
    /** Standard: aus. */
    public ShareMode shareMode = ShareMode.OFF;
    public int shareVolume = 30;

    /** Lädt die Konfiguration; fehlt sie, werden Standardwerte gespeichert. */
    public static RadioConfig load() {
        // A missing file skips straight to the defaults, which are then written so that the file
        // exists.
        if (Files.exists(PATH)) {
            try (Reader reader = Files.newBufferedReader(PATH)) {
                // Gson yields null for an empty file, which also falls through to the defaults.
                RadioConfig loaded = GSON.fromJson(reader, RadioConfig.class);
                if (loaded != null) {
                    loaded.sanitize();
                    // Saving after sanitize writes the corrected values. Because Gson omits null
                    // fields by default, the cleared hudEnabled also disappears from the file.
                    loaded.save(); // ergänzt neu hinzugekommene Felder
                    return loaded;
                }
            } catch (Exception e) {
                // Any read or parse error ends here and the defaults then overwrite the unreadable
                // file.
                Log.warn("Konnte {} nicht lesen, nutze Standardwerte", PATH, e);
            }
        }
        RadioConfig defaults = new RadioConfig();
        defaults.sanitize();
        defaults.save();
        return defaults;
    }

    /** Korrigiert Werte aus älteren Versionen, in denen Felder fehlten oder anders hießen. */
    private void sanitize() {
        if (shareMode == null) {
            shareMode = ShareMode.OFF;
        }
        // Clamps shareVolume to 0–100. For example, 150 becomes 100 and -5 becomes 0.
        shareVolume = Math.max(0, Math.min(100, shareVolume));
        if (autostart == null) {
            autostart = Autostart.MAIN_MENU;
        }
        if (hudAnchor == null) {
            hudAnchor = Anchor.TOP_RIGHT;
        }
        // Must run before the null check on hudMode. An old "off" setting wins over any stored
        // hudMode.
        if (Boolean.FALSE.equals(hudEnabled)) {
            hudMode = HudMode.OFF; // Altsetzung "HUD aus"
        }
        // A null hudMode, from an explicit null or an unknown name, falls back to ALWAYS, not the
        // field default REACTIVE.
        if (hudMode == null) {
            hudMode = HudMode.ALWAYS;
        }
        hudEnabled = null;
        volume = Math.max(0, Math.min(100, volume));
        // Only a lower bound of 1 second is enforced here.
        hudReactiveSeconds = Math.max(1, hudReactiveSeconds);
    }

    public void save() {
        try {
            // Creates the config directory first in case it does not exist yet.
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            // A write failure is only logged; the values in memory stay in effect.
            Log.warn("Konnte {} nicht speichern", PATH, e);
        }
    }

    /**
     * Disabling HTML escaping keeps characters such as '<' readable in the saved file. Enum values
     * are stored by name, so renaming a constant makes old files fall back through sanitize.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("bigtimefmradio.json");

    public static final String STREAM_URL = "https://stream.radio.example/stream.mp3";
    public static final String STATUS_URL = "https://backend.radio.example/api/?output=radiostatus";
}
