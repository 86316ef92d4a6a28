/* Stand-in for Minecraft (not served by any registry here): class_3675, InputUtil. */
package net.minecraft;

/** InputUtil: only its key type. */
public final class class_3675 {
	private class_3675() {}

	public enum class_307 { field_1668 }
}
