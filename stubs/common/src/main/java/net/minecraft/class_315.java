/* Stand-in for Minecraft (not served by any registry here): class_315, the game options. */
package net.minecraft;

/** GameOptions: the two sound sliders the mod reads, and F1's hidden HUD. */
public class class_315 {
	public boolean field_1842;
	public float master = 1f;
	public float music = 1f;

	public float method_1630(class_3419 category) {
		return category == class_3419.field_15250 ? master : music;
	}
}
