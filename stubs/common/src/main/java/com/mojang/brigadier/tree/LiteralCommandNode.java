/* Stand-in for Brigadier (not served by any registry here): parses and runs commands through the built tree. */
package com.mojang.brigadier.tree;

/** What CommandDispatcher.register returns; the stand-in's dispatcher walks the builders, so the node holds nothing. */
public class LiteralCommandNode<S> {
}
