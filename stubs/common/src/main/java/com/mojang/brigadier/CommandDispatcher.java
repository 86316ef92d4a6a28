/* Stand-in for Brigadier (not served by any registry here): parses and runs commands through the built tree. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the root builders and walks them on each execute, trying children in registration order;
 * Brigadier instead builds nodes, returns the root node from register, and matches a literal by
 * name before any argument.
 */
public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		roots.add(command);
		return new LiteralCommandNode<>();
	}

	/** Walks the tree word by word; the first child that takes the input at the cursor wins. */
	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		Map<String, Object> arguments = new HashMap<>();
		List<ArgumentBuilder<S, ?>> children = roots;
		ArgumentBuilder<S, ?> node = null;
		while (node == null || reader.canRead()) {
			if (node != null) {
				if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace", reader);
				reader.skip();
				children = node.getArguments();
			}
			ArgumentBuilder<S, ?> next = null;
			CommandSyntaxException failure = null;
			int start = reader.getCursor();
			for (ArgumentBuilder<S, ?> child : children) {
				try {
					if (child.parse(reader, arguments) && (!reader.canRead() || reader.peek() == ' ')) {
						next = child;
						break;
					}
				} catch (CommandSyntaxException e) {
					failure = e;
				}
				reader.setCursor(start);
			}
			if (next == null) {
				throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command", reader);
			}
			node = next;
		}
		if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command", reader);
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}
}
