// Stand-in for Minecraft's chunk: its block entities by position.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public record class_2818(Map<class_2338, class_2586> method_12214) {
	public class_2818() {
		this(new HashMap<>());
	}
}
