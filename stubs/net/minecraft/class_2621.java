// Stand-in for Minecraft's lootable container block entity, such as a chest.
package net.minecraft;

import java.util.List;

public final class class_2621 extends class_2586 implements class_1263 {
	private final String lootTable;
	private final List<class_1799> slots;

	/** A null loot table stands for a plain chest, or one whose loot was already rolled. */
	public class_2621(class_2338 position, String lootTable, class_1799... slots) {
		super(position);
		this.lootTable = lootTable;
		this.slots = List.of(slots);
	}

	public String method_54869() {
		return lootTable;
	}

	@Override
	public int method_5439() {
		return slots.size();
	}

	@Override
	public class_1799 method_5438(int slot) {
		return slots.get(slot);
	}
}
