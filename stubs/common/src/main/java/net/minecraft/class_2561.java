/* Stand-in for Minecraft (not served by any registry here): class_2561, a text. */
package net.minecraft;

/** Text. */
public interface class_2561 {
	static class_5250 method_43471(String key) {
		return new class_5250(key, null, new Object[0]);
	}

	static class_5250 method_43469(String key, Object... args) {
		return new class_5250(key, null, args);
	}

	static class_5250 method_43470(String literal) {
		return new class_5250(null, literal, new Object[0]);
	}

	static class_5250 method_43473() {
		return method_43470("");
	}

	/** The text in the loaded language, with its arguments filled in and its siblings appended. */
	String getString();

	class_5250 method_27661();

	/** The formatting set on this text itself, or null. */
	class_124 formatting();
}
