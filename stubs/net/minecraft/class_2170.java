// Stand-in for Minecraft's command manager: the literal and argument builders for command sources.
package net.minecraft;

import com.mojang.brigadier.ArgumentBuilder;
import com.mojang.brigadier.arguments.StringArgumentType;

public final class class_2170 {
	private class_2170() {
	}

	public static ArgumentBuilder<class_2168> method_9247(String name) {
		return ArgumentBuilder.literal(name);
	}

	public static ArgumentBuilder<class_2168> method_9244(String name, StringArgumentType type) {
		return ArgumentBuilder.argument(name, type);
	}
}
