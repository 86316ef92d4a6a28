package de.tormeren.bigtimefmradio;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Öffnet das Einstellungsfenster von BigTimeFM-Radio aus der Mod-Liste von Mod Menu.
 */
@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {

	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// Mod Menu passes its own screen, which becomes the settings screen's parent.
		return RadioConfigScreen::new;
	}
}
