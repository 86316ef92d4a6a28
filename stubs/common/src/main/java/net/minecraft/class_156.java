/* Stand-in for Minecraft (not served by any registry here): class_156, Util. */
package net.minecraft;

/** Util. */
public final class class_156 {
	private class_156() {}

	public static long method_658() {
		return System.nanoTime() / 1_000_000L;
	}
}
