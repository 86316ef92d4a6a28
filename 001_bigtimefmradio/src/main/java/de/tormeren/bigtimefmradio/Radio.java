package de.tormeren.bigtimefmradio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Laufzeitsteuerung der Radiofunktion: Einstellungen, Wiedergabe und Anzeige.
 * Die Audioquelle und die Zustandsabfrage übernehmen die eigenen Bauteile
 * ({@link RadioPlayer}, {@link StatusPoller}); die Anzeige übernimmt {@link RadioHud}.
 *
 * <p>Alles läuft im Spielfaden; hier gibt es bewusst keine Sperren.
 */
@Environment(EnvType.CLIENT)
public final class Radio {

	public static final String MOD_ID = "bigtimefmradio";

	/** Die geladenen Einstellungen. */
	public static RadioConfig config;

	/**
	 * The player and poller live for the whole process; shutdown stops them but nothing recreates
	 * them.
	 */
	public static final RadioPlayer PLAYER = new RadioPlayer();
	public static final StatusPoller STATUS = new StatusPoller();

	/** Stoppt die Vanilla-Hintergrundmusik; wird vom Client-Einstiegspunkt gesetzt. */
	public static Runnable stopVanillaMusic = () -> {};

	/** Hauptlautstärke mal Musiklautstärke — bestimmt zusammen mit der Sender-Einstellung
	 *  die eigene Wiedergabelautstärke. */
	private static float masterMusic = 1f;

	/**
	 * This is set once and never reset, so main-menu autostart fires only on the first title
	 * screen, even after the user stops the radio.
	 */
	private static boolean autostartDone;

	private Radio() {}

	public static void init() {
		config = RadioConfig.load();
	}

	// ---------------- Wiedergabe ----------------

	public static boolean isOn() {
		return PLAYER.isRunning();
	}

	public static void start() {
		// This guard keeps repeated calls, such as WORLD autostart on every join, from restarting
		// the stream or stopping vanilla music again.
		if (PLAYER.isRunning()) return;
		// The volume is applied before the stream starts, so playback does not begin at a stale
		// level.
		PLAYER.setVolume(volume());
		stopVanillaMusic.run();
		PLAYER.start("https://stream.bigtimefm.de/stream.mp3");
		STATUS.start();
		STATUS.markShown();
		Log.info("BigTimeFM-Radio gestartet");
	}

	public static void stop() {
		if (!PLAYER.isRunning()) return;
		PLAYER.stop();
		STATUS.stop();
		Log.info("BigTimeFM-Radio gestoppt");
	}

	public static void toggle() {
		if (isOn()) stop();
		else start();
	}

	/** Beendet Audioquelle und Zustandsabfrage (Client fährt herunter). */
	public static void shutdown() {
		// Unlike stop(), there is no running check, so this also runs when the radio is already
		// off.
		PLAYER.stop();
		STATUS.shutdown();
	}

	// ---------------- Autostart ----------------

	/** Erstes Erscheinen des Titelbildschirms dieser Sitzung (aufgerufen aus dem AFTER_INIT-Ereignis). */
	public static void onMainMenu() {
		// Radio.config must already be loaded, otherwise this throws.
		if (!autostartDone && config.autostart == RadioConfig.Autostart.MAIN_MENU) {
			autostartDone = true;
			start();
		}
	}

	public static void onJoinWorld() {
		if (config.autostart == RadioConfig.Autostart.WORLD) start();
	}

	public static void onLeaveWorld() {
		if (config.autostart == RadioConfig.Autostart.WORLD) stop();
	}

	// ---------------- Befehle und Auswahl ----------------

	/** Sendelautstärke in Prozent setzen (auf 0–100 begrenzt); wirkt sofort. */
	public static void setVolumePercent(int percent) {
		// The value is clamped before saving, so 150 becomes 100 and -5 becomes 0.
		config.volume = Math.max(0, Math.min(100, percent));
		config.save();
		PLAYER.setVolume(volume());
	}

	/** Anzeigeweise setzen und speichern. */
	public static void setHudMode(RadioConfig.HudMode mode) {
		config.hudMode = mode;
		config.save();
		STATUS.markShown();
	}

	/** Schaltet reihum zur nächsten Anzeigeweise weiter.
	 *  Gibt die neue Weise zurück, damit der Aufrufer sie melden kann. */
	public static RadioConfig.HudMode nextHudMode() {
		RadioConfig.HudMode[] modes = RadioConfig.HudMode.values();
		// The modes wrap around, so the last constant is followed by the first.
		RadioConfig.HudMode next = modes[(config.hudMode.ordinal() + 1) % modes.length];
		setHudMode(next);
		return next;
	}

	/**
	 * Eigene Wiedergabelautstärke: Haupt- mal Musiklautstärke des Spiels mal Sender-Einstellung.
	 */
	private static float volume() {
		// For example, master 0.5 times music 0.8 is 0.4, and at a station volume of 50 that gives
		// 0.2.
		return masterMusic * (config.volume / 100f);
	}

	// ---------------- Anzeige ----------------

	/** Ob die Senderzeile gerade eingeblendet werden soll. Das tatsächliche Ein-/Ausblenden
	 *  übernimmt {@link RadioHud}. */
	public static boolean hudVisible() {
		if (!isOn()) return false;
		return switch (config.hudMode) {
			case ALWAYS -> true;
			// Multiplying by 1000L computes in long, so large second values do not overflow int.
			case REACTIVE -> System.currentTimeMillis() - STATUS.lastChangeMillis() < config.hudReactiveSeconds * 1000L;
			default -> false;
		};
	}

	/**
	 * Vom Client-Tick aufgerufen: Lautstärke nachführen und Mitklingen steuern. Gibt den neuen
	 * Songtitel zurück, wenn der Song wechselt, das Radio läuft, Toasts eingeschaltet sind und die
	 * Senderzeile nicht sichtbar ist, sonst null. Die Toast-Ausgabe übernimmt der Client-Einstiegspunkt.
	 */
	public static String tick(float master, float music) {
		// The volume is reapplied every tick, even while the radio is off.
		masterMusic = master * music;
		PLAYER.setVolume(volume());

		// Audio für das Mitklingen bereithalten, solange es gebraucht wird.
		boolean share = VoiceShare.wantsAudio();
		// This is recomputed every tick, so turning sharing on or off takes effect within one
		// tick.
		PLAYER.setKeepAlive(share);
		ShareBuffer.INSTANCE.setActive(share);

		// This is fetched every tick, whatever the conditions in the return below.
		String song = STATUS.takeSongChange();
		// Toast nur, wenn die Senderzeile den Wechsel nicht ohnehin zeigt.
		return (song != null && isOn() && config.toasts && !hudVisible()) ? song : null;
	}
}
