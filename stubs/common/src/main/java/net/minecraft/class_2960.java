/* Stand-in for Minecraft (not served by any registry here): class_2960, an identifier. */
package net.minecraft;

/** Identifier. */
public record class_2960(String namespace, String path) {
	public static class_2960 method_60655(String namespace, String path) {
		return new class_2960(namespace, path);
	}
}
