/* Stand-in for the Fabric API (not served by any registry here): only the members the mod and the stand-in client call. */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_310;
import net.minecraft.class_634;

/** The network handler and packet sender are not modelled: the stand-in passes null for both. */
public final class ClientPlayConnectionEvents {
	public static final Event<Join> JOIN = new Event<>();
	public static final Event<Disconnect> DISCONNECT = new Event<>();

	private ClientPlayConnectionEvents() {}

	public interface Join {
		void onPlayReady(class_634 handler, PacketSender sender, class_310 client);
	}

	public interface Disconnect {
		void onPlayDisconnect(class_634 handler, class_310 client);
	}
}
