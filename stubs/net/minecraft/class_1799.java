// Stand-in for Minecraft's item stack: the components the host set; none set is an empty slot.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
	private final Map<class_9334.Key<?>, Object> components = new HashMap<>();

	public <T> class_1799 with(class_9334.Key<T> key, T value) {
		components.put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> T method_58694(class_9334.Key<T> key) {
		return (T) components.get(key);
	}
}
