// Stand-in for Minecraft's server player: where it stands and the chat lines it was sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_3222 {
	private final class_3218 world;
	private final class_2338 position;
	private final Profile profile;
	private final List<String> received = new ArrayList<>();

	public class_3222(class_3218 world, class_2338 position, Profile profile) {
		this.world = world;
		this.position = position;
		this.profile = profile;
	}

	public void method_64398(class_2561 message) {
		received.add(message.getString());
	}

	/** The chat lines sent so far, oldest first. */
	public List<String> received() {
		return received;
	}

	public class_3218 method_51469() {
		return world;
	}

	public class_2338 method_24515() {
		return position;
	}

	public Profile method_72498() {
		return profile;
	}

	public record Profile(String name) {
	}
}
