/* Stand-in for Minecraft (not served by any registry here): class_4185, a button. */
package net.minecraft;

import net.minecraft.client.main.Canvas;

/** ButtonWidget. */
public class class_4185 implements class_364 {
	public boolean field_22764 = true;
	public boolean field_22763 = true;
	private final class_4241 onPress;
	private class_2561 message;
	private int x, y, width, height;

	private class_4185(class_2561 message, class_4241 onPress) {
		this.message = message;
		this.onPress = onPress;
	}

	public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
		return new class_7840(new class_4185(message, onPress));
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public boolean method_25405(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	/**
	 * Silent in this stub; the game plays the button click sound here.
	 */
	public void method_25354(class_1144 sounds) {
	}

	/** A left click: the click sound, then the button's action. */
	public void press(class_1144 sounds) {
		method_25354(sounds);
		onPress.onPress(this);
	}

	public void draw(Canvas canvas, class_327 font) {
		canvas.fill(x, y, x + width, y + height, field_22763 ? 0xFF6F6F6F : 0xFF2C2C2C);
		canvas.fill(x + 1, y + 1, x + width - 1, y + height - 1, field_22763 ? 0xFF3A3A3A : 0xFF1E1E1E);
		String text = message.getString();
		canvas.text(font, text, x + (width - font.method_1727(text)) / 2, y + (height - 8) / 2,
				field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0, true);
	}

	public interface class_4241 {
		void onPress(class_4185 button);
	}

	/** ButtonWidget.Builder. */
	public static class class_7840 {
		private final class_4185 button;

		class_7840(class_4185 button) {
			this.button = button;
		}

		public class_7840 method_46434(int x, int y, int width, int height) {
			button.x = x;
			button.y = y;
			button.width = width;
			button.height = height;
			return this;
		}

		/**
		 * Size stays 0 x 0 unless method_46434 ran, so the button takes no clicks; the game's
		 * builder starts at 150 x 20.
		 */
		public class_4185 method_46431() {
			return button;
		}
	}
}
