/* Stand-in for Minecraft (not served by any registry here): class_634, the client play network handler. */
package net.minecraft;

/** ClientPlayNetworkHandler: handed to the connection events; the stand-in has no network and passes null. */
public class class_634 {
}
