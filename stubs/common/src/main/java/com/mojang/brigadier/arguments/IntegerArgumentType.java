/* Stand-in for Brigadier (not served by any registry here): parses and runs commands through the built tree. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
	private final int minimum;
	private final int maximum;

	private IntegerArgumentType(int minimum, int maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public static IntegerArgumentType integer(int min, int max) {
		return new IntegerArgumentType(min, max);
	}

	public static int getInteger(CommandContext<?> context, String name) {
		return context.getArgument(name, Integer.class);
	}

	@Override
	public Integer parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		int value = reader.readInt();
		// Brigadier throws separate too-low and too-high errors here, each naming only the bound
		// that was crossed.
		if (value < minimum || value > maximum) {
			reader.setCursor(start);
			throw new CommandSyntaxException("Integer must be between " + minimum + " and " + maximum + ", found " + value, reader);
		}
		return value;
	}
}
