/* Stand-in for the Simple Voice Chat API (not served by any registry here): only what the mod calls. */
package de.maxhenkel.voicechat.api.events;

import java.util.function.Consumer;

public interface EventRegistration {
	<T> void registerEvent(Class<T> eventClass, Consumer<T> listener);
}
