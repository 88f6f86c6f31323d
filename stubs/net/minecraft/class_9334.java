// Stand-in for Minecraft's item component keys that the mod reads.
package net.minecraft;

public final class class_9334 {
	public static final Key<class_9302> field_49606 = new Key<>();
	public static final Key<class_9301> field_49653 = new Key<>();
	public static final Key<class_2561> field_49631 = new Key<>();

	private class_9334() {
	}

	public static final class Key<T> {
		private Key() {
		}
	}
}
