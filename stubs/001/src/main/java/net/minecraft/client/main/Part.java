/* Stand-in for the game start, the part that differs in this generation: how the HUD and a screen are drawn and clicked. */
package net.minecraft.client.main;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_11909;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_9779;

/** 001: HUD elements and screens draw on a DrawContext; a click is a class_11909. */
final class Part {
	private Part() {}

	static void drawHud(Canvas canvas) {
		for (HudElement element : HudElementRegistry.elements()) element.render(new class_332(canvas), new class_9779() {});
	}

	static void drawScreen(Canvas canvas, class_437 screen) {
		screen.method_25394(new class_332(canvas), -1, -1, 0f);
	}

	static void click(class_437 screen, double x, double y, int button) {
		screen.method_25402(new class_11909(x, y, button), false);
	}
}
