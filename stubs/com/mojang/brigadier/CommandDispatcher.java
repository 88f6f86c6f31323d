// Stand-in for Brigadier's CommandDispatcher: walks the registered nodes word by word and runs the last one.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

public final class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

	public void register(ArgumentBuilder<S> root) {
		roots.add(root);
	}

	/**
	 * Words are split on single spaces; a greedy string argument takes the rest of the input.
	 * Unknown, refused and incomplete input throws, so the caller sees why nothing ran.
	 */
	public int execute(String input, S source) {
		CommandContext<S> context = new CommandContext<>(source);
		List<ArgumentBuilder<S>> candidates = roots;
		ArgumentBuilder<S> node = null;
		String remaining = input;
		while (!remaining.isEmpty()) {
			int space = remaining.indexOf(' ');
			String word = space < 0 ? remaining : remaining.substring(0, space);
			ArgumentBuilder<S> next = null;
			for (ArgumentBuilder<S> candidate : candidates) {
				if (candidate.requirement.test(source) && (candidate.type != null || candidate.name.equals(word))) {
					next = candidate;
					break;
				}
			}
			if (next == null) {
				throw new IllegalArgumentException("Unknown or refused command at: " + remaining);
			}
			if (next.type != null) {
				context.arguments.put(next.name, remaining);
				remaining = "";
			} else {
				remaining = space < 0 ? "" : remaining.substring(space + 1);
			}
			node = next;
			candidates = next.children;
		}
		if (node == null || node.command == null) {
			throw new IllegalArgumentException("Incomplete command: " + input);
		}
		return node.command.run(context);
	}
}
