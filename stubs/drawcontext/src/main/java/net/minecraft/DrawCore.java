/* Stand-in for Minecraft (not served by any registry here), under the name the mod calls: see shared MINECRAFT_NAMES.md. */
package net.minecraft;

import net.minecraft.client.main.Canvas;

/** DrawContext (001, 003). */
public class class_332 {
	private final Canvas canvas;

	public class_332(Canvas canvas) {
		this.canvas = canvas;
	}

	Canvas canvas() {
		return canvas;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		canvas.fill(x1, y1, x2, y2, color);
	}

	public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
		canvas.text(font, text, x, y, color, shadow);
		return x + font.method_1727(text);
	}

	public void method_25300(class_327 font, String text, int centerX, int y, int color) {
		method_51433(font, text, centerX - font.method_1727(text) / 2, y, color, true);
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
