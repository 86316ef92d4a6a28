/* Stand-in for Minecraft (not served by any registry here): class_11909, a mouse click. */
package net.minecraft;

/** Click (001): where and with which mouse button. */
public record class_11909(double comp_4798, double comp_4799, int button) {
	public int method_74245() {
		return button;
	}
}
