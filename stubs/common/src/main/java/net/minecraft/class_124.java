/* Stand-in for Minecraft (not served by any registry here), under the name the mod calls: see shared MINECRAFT_NAMES.md. */
package net.minecraft;

/** Formatting: the colours the mod uses. */
public enum class_124 {
	field_1060("GREEN"), field_1061("RED"), field_1080("GRAY"), field_1065("GOLD"), field_1068("WHITE");

	public final String colour;

	class_124(String colour) {
		this.colour = colour;
	}
}
