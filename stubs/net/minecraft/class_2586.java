// Stand-in for Minecraft's block entity: only its position.
package net.minecraft;

public class class_2586 {
	private final class_2338 position;

	public class_2586(class_2338 position) {
		this.position = position;
	}

	public class_2338 method_11016() {
		return position;
	}
}
