/* Stand-in for Minecraft (not served by any registry here): class_437, Screen. */
package net.minecraft;

/** Screen (003). */
public abstract class class_437 extends ScreenCore {
	protected class_437(class_2561 title) {
		super(title);
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		return clickButtons(mouseX, mouseY, button);
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		background(context.canvas());
		widgets(context.canvas());
	}
}
