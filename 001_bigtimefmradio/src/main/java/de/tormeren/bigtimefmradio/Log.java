package de.tormeren.bigtimefmradio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Protokoll des Mods unter seiner Kennung. Platzhalter {@code {}} wie bei SLF4J; eine Ausnahme als
 * letztes Argument wird mit Stacktrace ausgegeben.
 */
@Environment(EnvType.CLIENT)
public final class Log {

	private static final Logger LOGGER = LoggerFactory.getLogger(Radio.MOD_ID);

	private Log() {}

	public static void info(String message, Object... args) {
		LOGGER.info(message, args);
	}

	public static void warn(String message, Object... args) {
		LOGGER.warn(message, args);
	}
}
