/* Stand-in for the Simple Voice Chat API (not served by any registry here): only what the mod calls. */
package de.maxhenkel.voicechat.api;

public interface VoicechatClientApi {
	/** The player's group, or null outside one. */
	Group getGroup();
}
