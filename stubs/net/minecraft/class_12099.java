// Stand-in for Minecraft's permissions: only the game-master one.
package net.minecraft;

public enum class_12099 {
	field_63210
}
