/* Stand-in for Minecraft (not served by any registry here): class_332, DrawableHelper. */
package net.minecraft;

/** DrawableHelper (002): static drawing onto the MatrixStack's frame. */
public class class_332 {
	public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
		matrices.canvas.fill(x1, y1, x2, y2, color);
	}

	public static void method_25300(class_4587 matrices, class_327 font, String text, int centerX, int y, int color) {
		font.method_1720(matrices, text, centerX - font.method_1727(text) / 2, y, color);
	}

	/** The scissor is the render system's state in this generation, not a frame's. */
	public static void method_44379(int x1, int y1, int x2, int y2) {
		class_4587.current.scissor(x1, y1, x2, y2);
	}

	public static void method_44380() {
		class_4587.current.noScissor();
	}
}
