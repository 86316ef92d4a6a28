/* Stand-in for Minecraft (not served by any registry here): class_5250, a mutable text. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;

/** MutableText: a translatable or literal text, its formatting and appended siblings. */
public class class_5250 implements class_2561 {
	private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");

	private final String key;
	private final String literal;
	private final Object[] args;
	private final List<class_2561> siblings = new ArrayList<>();
	private class_124 formatting;

	class_5250(String key, String literal, Object[] args) {
		this.key = key;
		this.literal = literal;
		this.args = args;
	}

	public class_5250 method_10852(class_2561 sibling) {
		siblings.add(sibling);
		return this;
	}

	public class_5250 method_27692(class_124 formatting) {
		this.formatting = formatting;
		return this;
	}

	@Override
	public class_5250 method_27661() {
		class_5250 copy = new class_5250(key, literal, args);
		copy.siblings.addAll(siblings);
		copy.formatting = formatting;
		return copy;
	}

	@Override
	public class_124 formatting() {
		return formatting;
	}

	@Override
	public String getString() {
		StringBuilder out = new StringBuilder(key == null ? literal : fill(Main.translate(key)));
		for (class_2561 sibling : siblings) out.append(sibling.getString());
		return out.toString();
	}

	/** Fills %s in order and %1$s by position, and %% is a percent sign, as in the game's translations. */
	private String fill(String template) {
		Matcher m = ARG.matcher(template);
		StringBuilder out = new StringBuilder();
		int next = 0;
		while (m.find()) {
			if (m.group().equals("%%")) {
				m.appendReplacement(out, "%");
				continue;
			}
			int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
			Object arg = index < args.length ? args[index] : "";
			m.appendReplacement(out, Matcher.quoteReplacement(arg instanceof class_2561 t ? t.getString() : String.valueOf(arg)));
		}
		m.appendTail(out);
		return out.toString();
	}
}
