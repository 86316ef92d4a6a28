/* Stand-in for Minecraft (not served by any registry here): class_374, the toast manager. */
package net.minecraft;

import net.minecraft.client.main.Main;

/** ToastManager: prints each toast as it appears. */
public class class_374 {
	void add(class_2561 title, class_2561 description) {
		Main.print("[Toast] " + title.getString() + ": " + description.getString());
	}
}
