// Example host: does the host's part (loads the mod as Fabric does, fires command registration, builds a small world) and runs chat commands read from standard input.
package example;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2621;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3722;
import net.minecraft.class_9262;
import net.minecraft.class_9301;
import net.minecraft.class_9302;
import net.minecraft.class_9334;

public final class ExampleServer {
	private static final Pattern MAIN_ENTRYPOINT = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"");

	private ExampleServer() {
	}

	/**
	 * Creates the "main" entrypoint that fabric.mod.json names, calls onInitialize, and fires the
	 * command registration event with a new dispatcher.
	 */
	public static CommandDispatcher<class_2168> start() throws Exception {
		String manifest;
		try (InputStream input = ExampleServer.class.getResourceAsStream("/fabric.mod.json")) {
			manifest = new String(input.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Only the first plain string under "main" is loaded here, unlike Fabric Loader, which
		// initializes every main entrypoint a mod lists and also accepts entries written as
		// objects with an adapter and a value.
		Matcher main = MAIN_ENTRYPOINT.matcher(manifest);
		if (!main.find()) {
			throw new IllegalStateException("fabric.mod.json names no main entrypoint");
		}
		((ModInitializer) Class.forName(main.group(1)).getDeclaredConstructor().newInstance()).onInitialize();
		CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
		CommandRegistrationCallback.EVENT.fire(dispatcher);
		return dispatcher;
	}

	public static class_1799 writtenBook(String title, String author, String... pages) {
		return new class_1799().with(class_9334.field_49606, new class_9302(new class_9262<>(title), author,
				List.of(pages).stream().map(page -> new class_9262<>(class_2561.method_43470(page))).toList()));
	}

	public static class_1799 writableBook(String customName, String... pages) {
		class_1799 stack = new class_1799().with(class_9334.field_49653,
				new class_9301(List.of(pages).stream().map(class_9262::new).toList()));
		return customName == null ? stack : stack.with(class_9334.field_49631, class_2561.method_43470(customName));
	}

	public static void main(String[] args) throws Exception {
		CommandDispatcher<class_2168> dispatcher = start();
		class_3218 world = new class_3218();
		class_3222 player = new class_3222(world, new class_2338(0, 64, 0), new class_3222.Profile("Host"));
		class_2168 source = new class_2168(new class_2168.Server(false, player.method_72498()), player,
				new class_2168.Permissions(Set.of()));

		world.place(new class_3722(new class_2338(3, 64, 2),
				writtenBook("Field Notes", "Mira", "Owls nest in the old mill.")), "Lectern");
		world.place(new class_2621(new class_2338(-6, 63, 5), null,
				writtenBook("The Quiet Harbor", "Tomas", "The boats came in at dusk, heavy with cod and salt, and the"
						+ " keeper climbed the stairs to light the lighthouse lamp while the gulls settled on the"
						+ " pier and the tide turned slowly back toward the open sea beyond the reef."),
				writableBook("Supply Ledger", "12 torches\n4 bread"),
				writableBook(null, "draft of a letter"),
				new class_1799()), "Chest");
		world.place(new class_2621(new class_2338(12, 40, -9), "chests/simple_dungeon"), "Chest");
		world.place(new class_2621(new class_2338(100, 64, 0), null, writtenBook("Far Away", "Nobody")), "Chest");
		world.place(new class_2621(new class_2338(40, 64, 40), null, writtenBook("Unloaded", "Nobody")), "Chest");
		world.unload(2, 2);

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			String command = line.strip();
			if (command.isEmpty()) {
				continue;
			}
			try {
				dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
			} catch (IllegalArgumentException error) {
				System.out.println("Error: " + error.getMessage());
			}
			player.received().forEach(System.out::println);
			player.received().clear();
		}
	}
}
