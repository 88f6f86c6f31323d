// Stand-in for Minecraft's server world: block entities the host placed, in chunks it may unload.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class class_3218 {
	private final Map<List<Integer>, class_2818> chunks = new HashMap<>();
	private final Set<List<Integer>> unloaded = new HashSet<>();
	private final Map<class_2338, String> blockNames = new HashMap<>();

	public void place(class_2586 holder, String blockName) {
		class_2338 position = holder.method_11016();
		chunks.computeIfAbsent(List.of(position.method_10263() >> 4, position.method_10260() >> 4), key -> new class_2818())
				.method_12214().put(position, holder);
		blockNames.put(position, blockName);
	}

	public void unload(int chunkX, int chunkZ) {
		unloaded.add(List.of(chunkX, chunkZ));
	}

	/** Only a chunk that holds something and was not unloaded is loaded here. */
	public ChunkManager method_14178() {
		return (chunkX, chunkZ) -> {
			List<Integer> key = List.of(chunkX, chunkZ);
			return unloaded.contains(key) ? null : chunks.get(key);
		};
	}

	public BlockState method_8320(class_2338 position) {
		return new BlockState(new Block(class_2561.method_43470(blockNames.getOrDefault(position, "Air"))));
	}

	public interface ChunkManager {
		class_2818 method_21730(int chunkX, int chunkZ);
	}

	public record BlockState(Block method_26204) {
	}

	public record Block(class_2561 method_9518) {
	}
}
