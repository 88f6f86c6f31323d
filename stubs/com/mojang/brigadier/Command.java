// Stand-in for Brigadier's Command: what a node runs once the input ends on it.
package com.mojang.brigadier;

@FunctionalInterface
public interface Command<S> {
	int run(CommandContext<S> context);
}
