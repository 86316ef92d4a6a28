/* Stand-in for Minecraft (not served by any registry here): class_4587, the matrix stack. */
package net.minecraft;

import net.minecraft.client.main.Canvas;

/** MatrixStack (002): here only the frame it draws on. */
public class class_4587 {
	/** The frame being drawn, for the static scissor calls of DrawableHelper. */
	static Canvas current;
	final Canvas canvas;

	public class_4587(Canvas canvas) {
		this.canvas = canvas;
		current = canvas;
	}
}
