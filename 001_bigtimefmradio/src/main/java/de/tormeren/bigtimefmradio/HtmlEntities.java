/*
 * Turns HTML character references in text into the characters they stand for, leaving any
 * reference it cannot resolve exactly as written. decode finds each match of REFERENCE, takes
 * names from NAMED and parses numeric references as decimal or, after "#x", as hex, then rebuilds
 * the string with appendReplacement and appendTail.
 */
package de.tormeren.bigtimefmradio;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Wandelt HTML-Zeichenreferenzen der Senderdaten in Zeichen um; unbekannte bleiben stehen. */
@Environment(EnvType.CLIENT)
public final class HtmlEntities {

	/**
	 * Names must be letters only, so a reference such as "&sup2;" does not match and passes
	 * through untouched.
	 */
	private static final Pattern REFERENCE = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");

	private static final Map<String, String> NAMED = Map.ofEntries(
			Map.entry("amp", "&"), Map.entry("lt", "<"), Map.entry("gt", ">"), Map.entry("quot", "\""),
			Map.entry("apos", "'"), Map.entry("nbsp", "\u00A0"),
			Map.entry("auml", "ä"), Map.entry("ouml", "ö"), Map.entry("uuml", "ü"),
			Map.entry("Auml", "Ä"), Map.entry("Ouml", "Ö"), Map.entry("Uuml", "Ü"), Map.entry("szlig", "ß"));

	private HtmlEntities() {}

	public static String decode(String text) {
		Matcher m = REFERENCE.matcher(text);
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			String name = m.group(1);
			String replacement = NAMED.get(name);
			if (name.startsWith("#")) {
				try {
					int code = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X')
							? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
					// A number that overflows int, or a code point above 0x10FFFF, gives null, so
					// the original text is kept.
					replacement = Character.isValidCodePoint(code) ? new String(Character.toChars(code)) : null;
				} catch (NumberFormatException e) {
					replacement = null;
				}
			}
			// Quoting is needed because "&#36;" decodes to "$", which appendReplacement would
			// otherwise read as a group reference.
			m.appendReplacement(out, Matcher.quoteReplacement(replacement == null ? m.group() : replacement));
		}
		m.appendTail(out);
		return out.toString();
	}
}
