/* Stand-in for the Fabric API (not served by any registry here): only the members the mod and the stand-in client call. */
package net.fabricmc.fabric.api.networking.v1;

/** Handed to the join event; the stand-in has no network and passes null. */
public interface PacketSender {
}
