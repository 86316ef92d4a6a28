/* Stand-in for Minecraft (not served by any registry here): class_327, the text renderer. */
package net.minecraft;

/** TextRenderer: every character is 6 px wide, a line 9 px high. */
public class class_327 {
	public final int field_2000 = 9;

	public int method_1727(String text) {
		return text.length() * 6;
	}

	/** drawWithShadow (002). */
	public int method_1720(class_4587 matrices, String text, float x, float y, int color) {
		matrices.canvas.text(this, text, (int) x, (int) y, color, true);
		return (int) x + method_1727(text);
	}
}
