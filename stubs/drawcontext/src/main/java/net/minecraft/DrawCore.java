/* Stand-in for Minecraft (not served by any registry here): the shared part of class_332, the draw context. */
package net.minecraft;

import net.minecraft.client.main.Canvas;

/** What DrawContext (class_332) is in 001 and 003; each part's class_332 adds its own form of method_51433. Not a
 *  game class: the stand-in's way to write the shared part once. */
public abstract class DrawCore {
	private final Canvas canvas;

	protected DrawCore(Canvas canvas) {
		this.canvas = canvas;
	}

	Canvas canvas() {
		return canvas;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		canvas.fill(x1, y1, x2, y2, color);
	}

	public void method_25300(class_327 font, String text, int centerX, int y, int color) {
		canvas.text(font, text, centerX - font.method_1727(text) / 2, y, color, true);
	}

	public void method_44379(int x1, int y1, int x2, int y2) {
		canvas.scissor(x1, y1, x2, y2);
	}

	public void method_44380() {
		canvas.noScissor();
	}

	public int method_51421() {
		return Canvas.WIDTH;
	}

	public int method_51443() {
		return Canvas.HEIGHT;
	}
}
