/* Stand-in for Minecraft (not served by any registry here): class_329, the in-game HUD. */
package net.minecraft;

import net.minecraft.client.main.Main;

/** InGameHud: prints the overlay message above the hotbar. */
public class class_329 {
	public void method_1758(class_2561 message, boolean tinted) {
		Main.print("[Overlay] " + message.getString());
	}
}
