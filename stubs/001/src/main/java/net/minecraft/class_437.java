/* Stand-in for Minecraft (not served by any registry here): class_437, Screen. */
package net.minecraft;

/** Screen (001). */
public abstract class class_437 extends ScreenCore {
	protected class_437(class_2561 title) {
		super(title);
	}

	public boolean method_25402(class_11909 click, boolean doubled) {
		return clickButtons(click.comp_4798(), click.comp_4799(), click.method_74245());
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		background(context.canvas());
		widgets(context.canvas());
	}
}
