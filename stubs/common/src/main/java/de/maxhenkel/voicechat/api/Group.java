/* Stand-in for the Simple Voice Chat API (not served by any registry here): only what the mod calls. */
package de.maxhenkel.voicechat.api;

public interface Group {
	String getName();

	Type getType();

	enum Type { NORMAL, OPEN }
}
