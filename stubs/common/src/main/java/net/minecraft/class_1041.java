/* Stand-in for Minecraft (not served by any registry here): class_1041, the window. */
package net.minecraft;

import net.minecraft.client.main.Canvas;

/** Window (002): the scaled size, 854 x 480 at GUI scale 2. */
public class class_1041 {
	public int method_4486() {
		return Canvas.WIDTH;
	}

	public int method_4502() {
		return Canvas.HEIGHT;
	}
}
