// Stand-in for Brigadier's CommandContext: the source and the argument values parsed so far.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

public final class CommandContext<S> {
	private final S source;
	final Map<String, String> arguments = new HashMap<>();

	CommandContext(S source) {
		this.source = source;
	}

	public S getSource() {
		return source;
	}

	public String getArgument(String name) {
		return arguments.get(name);
	}
}
