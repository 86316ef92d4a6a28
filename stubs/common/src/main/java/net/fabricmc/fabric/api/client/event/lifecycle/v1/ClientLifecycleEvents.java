/* Stand-in for the Fabric API (not served by any registry here): only the members the mod and the stand-in client call. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientLifecycleEvents {
	public static final Event<ClientStopping> CLIENT_STOPPING = new Event<>();

	private ClientLifecycleEvents() {}

	public interface ClientStopping {
		void onClientStopping(class_310 client);
	}
}
