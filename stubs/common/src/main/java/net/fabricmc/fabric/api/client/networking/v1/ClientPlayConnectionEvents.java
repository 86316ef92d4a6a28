/* Stand-in for the Fabric API (not served by any registry here): only the members the mod and the stand-in client call. */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** The network handler and packet sender are not modelled: the stand-in passes null for both. */
public final class ClientPlayConnectionEvents {
	public static final Event<Join> JOIN = new Event<>();
	public static final Event<Disconnect> DISCONNECT = new Event<>();

	private ClientPlayConnectionEvents() {}

	public interface Join {
		void onPlayReady(Object handler, Object sender, class_310 client);
	}

	public interface Disconnect {
		void onPlayDisconnect(Object handler, class_310 client);
	}
}
