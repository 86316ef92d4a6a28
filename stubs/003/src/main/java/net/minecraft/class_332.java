/* Stand-in for Minecraft (not served by any registry here): class_332, the draw context. */
package net.minecraft;

import net.minecraft.client.main.Canvas;

/** DrawContext (003): drawText returns the x after the text. */
public class class_332 extends DrawCore {
	public class_332(Canvas canvas) {
		super(canvas);
	}

	public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
		canvas().text(font, text, x, y, color, shadow);
		return x + font.method_1727(text);
	}
}
