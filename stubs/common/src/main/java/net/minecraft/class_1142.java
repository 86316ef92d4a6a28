/* Stand-in for Minecraft (not served by any registry here): class_1142, the music tracker. */
package net.minecraft;

import net.minecraft.client.main.Main;

/** MusicTracker: the stand-in has no music of its own, it reports a stop. */
public class class_1142 {
	public void method_4859() {
		Main.print("[Music] stopped");
	}
}
