// Stand-in for Minecraft's lectern block entity: the book stack it holds.
package net.minecraft;

public final class class_3722 extends class_2586 {
	private final class_1799 book;

	public class_3722(class_2338 position, class_1799 book) {
		super(position);
		this.book = book;
	}

	public class_1799 method_17520() {
		return book;
	}
}
