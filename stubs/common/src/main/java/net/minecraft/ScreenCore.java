/* Stand-in for Minecraft (not served by any registry here): the shared part of class_437, the screen. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Canvas;

/** What Screen (class_437) is in every generation; each part's class_437 adds its own forms of render and
 *  mouseClicked. Not a game class: the stand-in's way to write the shared part once. */
public abstract class ScreenCore {
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	private final List<class_4185> buttons = new ArrayList<>();

	protected ScreenCore(class_2561 title) {
		this.field_22785 = title;
	}

	public class_2561 title() {
		return field_22785;
	}

	/** As the game does on opening a screen: size, then the screen's own init. */
	public final void init(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		buttons.clear();
		method_25426();
	}

	protected void method_25426() {
	}

	/** The game bounds T by class_364 and more; only buttons are added here. */
	protected <T extends class_364> T method_37063(T child) {
		buttons.add((class_4185) child);
		return child;
	}

	public boolean method_25421() {
		return true;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public void method_25432() {
	}

	/** The default mouse handling: a left click presses the visible, active button under the cursor. */
	protected boolean clickButtons(double x, double y, int mouseButton) {
		if (mouseButton != 0) return false;
		for (class_4185 button : buttons) {
			if (button.field_22764 && button.field_22763 && button.method_25405(x, y)) {
				button.press(field_22787.method_1483());
				return true;
			}
		}
		return false;
	}

	protected void background(Canvas canvas) {
		canvas.fill(0, 0, field_22789, field_22790, 0xC0101010);
	}

	protected void widgets(Canvas canvas) {
		for (class_4185 button : buttons) {
			if (button.field_22764) button.draw(canvas, field_22793);
		}
	}
}
