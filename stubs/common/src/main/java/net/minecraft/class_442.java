/* Stand-in for Minecraft (not served by any registry here): class_442, the title screen. */
package net.minecraft;

/** TitleScreen: the main menu, with nothing on it that the mod uses. */
public class class_442 extends class_437 {
	public class_442() {
		super(class_2561.method_43471("narrator.screen.title"));
	}
}
