/* Stand-in for the game start, the part that differs in this generation: how the HUD and a screen are drawn and clicked. */
package net.minecraft.client.main;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/** 002: the HUD callback and screens draw with a MatrixStack; a click is its coordinates and button. */
final class Part {
	private Part() {}

	static void drawHud(Canvas canvas) {
		for (HudRenderCallback callback : HudRenderCallback.EVENT.listeners()) callback.onHudRender(new class_4587(canvas), 0f);
	}

	static void drawScreen(Canvas canvas, class_437 screen) {
		screen.method_25394(new class_4587(canvas), -1, -1, 0f);
	}

	static void click(class_437 screen, double x, double y, int button) {
		screen.method_25402(x, y, button);
	}
}
