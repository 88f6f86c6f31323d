// Stand-in for Minecraft's filterable value: only the raw value.
package net.minecraft;

public record class_9262<T>(T comp_2369) {
}
