/* Stand-in for the Fabric API (not served by any registry here): only the members the mod and the stand-in client call. */
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
	private KeyBindingHelper() {}

	public static class_304 registerKeyBinding(class_304 binding) {
		class_304.ALL.add(binding);
		return binding;
	}
}
