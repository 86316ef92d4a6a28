/* Stand-in for Minecraft (not served by any registry here), under the name the mod calls: see shared MINECRAFT_NAMES.md. */
package net.minecraft;

/** InputUtil: only its key type. */
public final class class_3675 {
	private class_3675() {}

	public enum class_307 { field_1668 }
}
