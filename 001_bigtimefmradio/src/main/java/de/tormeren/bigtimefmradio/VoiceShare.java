package de.tormeren.bigtimefmradio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Gemeinsamer Zustand zwischen Voice-Chat-Plugin und Client.
 */
@Environment(EnvType.CLIENT)
public final class VoiceShare {

	private static volatile boolean connected;
	private static volatile boolean inGroup;
	/** Zeitpunkt des letzten ans Voice-Chat gesendeten Radio-Audios. */
	private static volatile long lastSharedMillis;
	/** Name der aktuellen Gruppe (leer, wenn keine). */
	private static volatile String groupName = "";
	/** Ob die aktuelle Gruppe offen ist. */
	private static volatile boolean openGroup;

	private VoiceShare() {
	}

	/** true, wenn die Mod Simple Voice Chat geladen ist. */
	public static boolean isVoicechatInstalled() {
		return FabricLoader.getInstance().isModLoaded("voicechat");
	}

	static void setConnected(boolean value) {
		connected = value;
	}

	static void setGroup(boolean value, String name, boolean open) {
		inGroup = value;
		// A null name is stored as "", so groupName never returns null.
		groupName = name == null ? "" : name;
		openGroup = open;
	}

	/** Name der aktuellen Gruppe (leer, wenn keine). */
	public static String groupName() {
		return groupName;
	}

	/** true, wenn die aktuelle Gruppe offen ist. */
	public static boolean isOpenGroup() {
		return openGroup;
	}

	/** Wohin das Audio aktuell gesendet wird (null, wenn nicht gesendet wird). */
	public static String target() {
		// Returns a target only while audio went out in the last 2 s, even if a share mode is set.
		if (!isSharingNow()) {
			return null;
		}
		if (!inGroup) {
			return "nearby";
		}
		return openGroup ? "group_open" : "group";
	}

	static void markShared() {
		lastSharedMillis = System.currentTimeMillis();
	}

	public static boolean isConnected() {
		return connected;
	}

	public static boolean isInGroup() {
		return inGroup;
	}

	/**
	 * true, wenn in den letzten 2 Sekunden Radioklang gesendet wurde.
	 */
	public static boolean isSharingNow() {
		// lastSharedMillis starts at 0, so this stays false until the first frame is sent. A frame
		// sent 1999 ms ago counts; one sent 2000 ms ago does not.
		return System.currentTimeMillis() - lastSharedMillis < 2000;
	}

	/** true, wenn die Weitergabe konfiguriert, Voice-Chat verbunden und das Radio an ist. */
	public static boolean wantsAudio() {
		RadioConfig config = Radio.config;
		return config != null
				&& config.shareMode != RadioConfig.ShareMode.OFF
				&& connected
				&& Radio.isOn();
	}

	/**
	 * Radio-Lautstärke in einen Mix-Pegel umgerechnet.
	 *
	 * @param percent Lautstärke 0-100
	 * @return Pegel 0.0 - {@link #MAX_GAIN}
	 */
	public static float gain(int percent) {
		// Example: 50 gives 0.5 × 0.5 × 0.30 = 0.075, 100 gives 0.30, and -5 gives 0 and 150 gives
		// 0.30 after clamping.
		float clamped = Math.max(0, Math.min(100, percent)) / 100f;
		// Die quadratische Kurve erhält feine Regelung im unteren Bereich.
		return clamped * clamped * MAX_GAIN;
	}

	private static final float MAX_GAIN = 0.30f;

	/** true, wenn laut Einstellung in der aktuellen Lage (in Gruppe oder nicht) gesendet werden soll. */
	static boolean shouldShare(boolean inGroup) {
		// Unlike wantsAudio, this needs Radio.config to be set. OFF and any unlisted mode send
		// nothing.
		switch (Radio.config.shareMode) {
			case NEARBY:
				return !inGroup;
			case GROUP:
				return inGroup;
			case BOTH:
				return true;
			default:
				return false;
		}
	}
}
