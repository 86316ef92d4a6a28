/* Stand-in for Minecraft (not served by any registry here): class_320, the session. */
package net.minecraft;

/** Session: the player's name. */
public class class_320 {
	private final String username;

	public class_320(String username) {
		this.username = username;
	}

	public String method_1676() {
		return username;
	}
}
