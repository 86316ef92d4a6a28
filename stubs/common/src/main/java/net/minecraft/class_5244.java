/* Stand-in for Minecraft (not served by any registry here): class_5244, the screen texts. */
package net.minecraft;

/** ScreenTexts: the game's own On, Off and Done. */
public final class class_5244 {
	public static final class_2561 field_24332 = class_2561.method_43471("options.on");
	public static final class_2561 field_24333 = class_2561.method_43471("options.off");
	public static final class_2561 field_24334 = class_2561.method_43471("gui.done");

	private class_5244() {}
}
