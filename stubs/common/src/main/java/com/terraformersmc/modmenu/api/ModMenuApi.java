/* Stand-in for the Mod Menu API (not served by any registry here): only what the mod calls. */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	default ConfigScreenFactory<?> getModConfigScreenFactory() {
		return parent -> null;
	}
}
