/* Stand-in for Minecraft (not served by any registry here): class_437, Screen. */
package net.minecraft;

/** Screen (002): draws onto a MatrixStack; the background is the screen's own call; DrawableHelper's static
 *  centred text is inherited. */
public abstract class class_437 extends ScreenCore {
	protected class_437(class_2561 title) {
		super(title);
	}

	public static void method_25300(class_4587 matrices, class_327 font, String text, int centerX, int y, int color) {
		class_332.method_25300(matrices, font, text, centerX, y, color);
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		return clickButtons(mouseX, mouseY, button);
	}

	public void method_25420(class_4587 matrices) {
		background(matrices.canvas);
	}

	public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
		widgets(matrices.canvas);
	}
}
