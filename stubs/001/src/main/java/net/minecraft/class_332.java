/* Stand-in for Minecraft (not served by any registry here): class_332, the draw context. */
package net.minecraft;

import net.minecraft.client.main.Canvas;

/** DrawContext (001): from 1.21.6 on, drawText returns nothing. */
public class class_332 extends DrawCore {
	public class_332(Canvas canvas) {
		super(canvas);
	}

	public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
		canvas().text(font, text, x, y, color, shadow);
	}
}
