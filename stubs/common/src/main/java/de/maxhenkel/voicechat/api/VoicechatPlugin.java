/* Stand-in for the Simple Voice Chat API (not served by any registry here): only what the mod calls. */
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;

public interface VoicechatPlugin {
	String getPluginId();

	default void registerEvents(EventRegistration registration) {}
}
