/*
 * Turns each settings enum value into a fixed German label, written lowercase with underscores and
 * with umlauts spelled as ae or ue; each overload is a single switch.
 */
package de.tormeren.bigtimefmradio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Deutsche Bezeichnungen der Einstellungswerte.
 */
@Environment(EnvType.CLIENT)
public final class GermanNames {

	private GermanNames() {}

	/** Bezeichnungen der Anzeigeweise. */
	public static String of(RadioConfig.HudMode mode) {
		// A null mode makes the switch throw NullPointerException; any constant other than ALWAYS
		// and REACTIVE falls to the default "aus".
		return switch (mode) {
			case ALWAYS -> "immer";
			case REACTIVE -> "reaktiv";
			default -> "aus";
		};
	}

	/** Bezeichnungen der Bildschirmecke. */
	public static String of(RadioConfig.Anchor anchor) {
		return switch (anchor) {
			case TOP_LEFT -> "oben_links";
			case TOP_RIGHT -> "oben_rechts";
			case BOTTOM_LEFT -> "unten_links";
			// Every anchor besides the three named corners gets this label.
			default -> "unten_rechts";
		};
	}

	/** Bezeichnungen des Autostarts. */
	public static String of(RadioConfig.Autostart mode) {
		return switch (mode) {
			case MAIN_MENU -> "hauptmenue";
			case WORLD -> "welt";
			default -> "aus";
		};
	}

	/** Bezeichnungen des Mitklingen-Modus. */
	public static String of(RadioConfig.ShareMode mode) {
		return switch (mode) {
			case NEARBY -> "naehe";
			case GROUP -> "gruppe";
			case BOTH -> "beide";
			default -> "aus";
		};
	}
}
