/* Stand-in for Minecraft (not served by any registry here): class_370, a system toast. */
package net.minecraft;

/** SystemToast. The toast type comes in the form of each generation: a class_9037 made with its display
 *  time (001) or taken from field_47588 (003), and the class_371 enum (002). */
public class class_370 {
	public static class class_9037 {
		public static final class_9037 field_47588 = new class_9037(5_000L);

		public class_9037(long displayMillis) {
		}
	}

	public enum class_371 { field_36445 }

	public static void method_1990(class_374 manager, class_9037 type, class_2561 title, class_2561 description) {
		manager.add(title, description);
	}

	public static void method_1990(class_374 manager, class_371 type, class_2561 title, class_2561 description) {
		manager.add(title, description);
	}
}
