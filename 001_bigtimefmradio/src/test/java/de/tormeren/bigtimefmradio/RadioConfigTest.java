/*
 * Writes raw JSON into the config file and calls RadioConfig.load, checking both the returned
 * fields and what load wrote back to disk. Unlike the client tests, it needs no running client;
 * each test overwrites the same file.
 */
package de.tormeren.bigtimefmradio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** RadioConfig.load: old, unknown and unreadable files (the first start's defaults are in StartTest). */
class RadioConfigTest {
	private static final Path FILE = Path.of("config", "bigtimefmradio.json");

	private static RadioConfig load(String json) throws Exception {
		Files.createDirectories(FILE.getParent());
		Files.writeString(FILE, json);
		return RadioConfig.load();
	}

	@Test
	void oldHudSwitchOffWinsAndIsDroppedFromTheFile() throws Exception {
		// The old hudEnabled false overrides the hudMode of ALWAYS given in the same file.
		RadioConfig config = load("{\"hudEnabled\": false, \"hudMode\": \"ALWAYS\", \"volume\": 80}");
		assertEquals(RadioConfig.HudMode.OFF, config.hudMode);
		assertEquals(80, config.volume);
		assertEquals(RadioConfig.ShareMode.OFF, config.shareMode);
		// Loading rewrites the file in the current format, without the old key.
		assertFalse(Files.readString(FILE).contains("hudEnabled"));
	}

	@Test
	void unknownNamesAndValuesOutOfRangeAreCorrectedAndWrittenBack() throws Exception {
		// Unknown enum names fall back to MAIN_MENU, ALWAYS, TOP_RIGHT and OFF. Numbers are
		// clamped: 150 to 100, -5 to 0, and 0 to the minimum of 1.
		RadioConfig config = load("{\"autostart\": \"NIE\", \"hudMode\": \"BLINKEN\", \"hudAnchor\": \"MITTE\","
				+ " \"shareMode\": \"LAUT\", \"volume\": 150, \"shareVolume\": -5, \"hudReactiveSeconds\": 0}");
		assertEquals(RadioConfig.Autostart.MAIN_MENU, config.autostart);
		assertEquals(RadioConfig.HudMode.ALWAYS, config.hudMode);
		assertEquals(RadioConfig.Anchor.TOP_RIGHT, config.hudAnchor);
		assertEquals(RadioConfig.ShareMode.OFF, config.shareMode);
		assertEquals(100, config.volume);
		assertEquals(0, config.shareVolume);
		assertEquals(1, config.hudReactiveSeconds);
		// Reloading the rewritten file shows that the clamped value, not 150, was saved.
		assertEquals(100, load(Files.readString(FILE)).volume);
	}

	@Test
	void unreadableFileGivesTheDefaults() throws Exception {
		// Broken JSON yields the defaults, REACTIVE and 50, and loading the rewritten file shows
		// they were saved as valid JSON.
		RadioConfig config = load("{ kaputt");
		assertEquals(RadioConfig.HudMode.REACTIVE, config.hudMode);
		assertEquals(50, config.volume);
		assertEquals(RadioConfig.HudMode.REACTIVE, load(Files.readString(FILE)).hudMode);
	}
}
