/* Stand-in for Minecraft (not served by any registry here): class_124, text formatting. */
package net.minecraft;

/** Formatting: the colours the mod uses. */
public enum class_124 {
	field_1060("GREEN"), field_1061("RED"), field_1080("GRAY"), field_1065("GOLD"), field_1068("WHITE");

	public final String colour;

	class_124(String colour) {
		this.colour = colour;
	}
}
