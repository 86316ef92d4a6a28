/* Stand-in for Minecraft (not served by any registry here): class_304, a key binding. */
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** KeyBinding: counts the presses of its key until the mod takes them. Its category is a String in
 *  002 and 003 and a class_11900 in 001; the stand-in takes both. */
public class class_304 {
	/** Every binding registered through KeyBindingHelper. */
	public static final List<class_304> ALL = new CopyOnWriteArrayList<>();

	private final String name;
	private int key;
	private int timesPressed;

	public class_304(String name, class_3675.class_307 type, int key, String category) {
		this.name = name;
		this.key = key;
	}

	public class_304(String name, class_3675.class_307 type, int key, class_11900 category) {
		this(name, type, key, category.id().toString());
	}

	public synchronized boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	public String name() {
		return name;
	}

	public int key() {
		return key;
	}

	public void bind(int key) {
		this.key = key;
	}

	public synchronized void press() {
		timesPressed++;
	}

	/** KeyBinding.Category (001). */
	public record class_11900(class_2960 id) {
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}
	}
}
