/*
 * Registers /velnenex with help, list and find forms, each gated by canUse. search checks the
 * query length, and scan visits the loaded chunks in a square around the player, filters block
 * holders to a horizontal circle, and sends each lectern's or container's stacks through
 * BookItemReader and BookQuery into a ScanAccumulator. The accumulator keeps only the nearest
 * MAX_VISIBLE_RESULTS results in RESULT_ORDER while counting every match. Its ScanSummary drives
 * the result lines and the closing summary message. The whole scan runs inside the command call.
 */
package dev.velnenex;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_12099;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3722;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point for the VelneNex Brigadier command.
 * Invariants: only loaded chunks inside {@value #SEARCH_RADIUS} blocks are scanned, and the
 * number of visible results never exceeds {@value #MAX_VISIBLE_RESULTS}.
 */
public final class VelneNexMod implements ModInitializer {
	public static final String MOD_ID = "velnenex";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	static final int SEARCH_RADIUS = 96;
	static final int MAX_VISIBLE_RESULTS = 20;
	static final int MIN_QUERY_LENGTH = 2;
	static final int MAX_QUERY_LENGTH = 80;
	private static final int CHUNK_SHIFT = 4;
	/**
	 * Ties on distance are broken by x, y, z and then a case-insensitive title, so books at equal
	 * distance come out in a repeatable order.
	 */
	private static final Comparator<BookResult> RESULT_ORDER = Comparator
			.comparingLong(BookResult::distanceSquared)
			.thenComparing(result -> result.position().method_10263())
			.thenComparing(result -> result.position().method_10264())
			.thenComparing(result -> result.position().method_10260())
			.thenComparing(BookResult::title, String.CASE_INSENSITIVE_ORDER);

	@Override
	public void onInitialize() {
		registerCommands();
		LOGGER.info("VelneNex 0.1.0 ready; on-demand loaded-area scans only");
	}

	private static void registerCommands() {
		// The bare command shows help, list passes a null query so that every book is catalogued,
		// and find uses greedyString, so the rest of the line, spaces included, becomes the query.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
				class_2170.method_9247("velnenex")
						.requires(VelneNexMod::canUse)
						.executes(context -> showHelp(context.getSource().method_9207()))
						.then(class_2170.method_9247("list")
								.executes(context -> search(context.getSource().method_9207(), null)))
						.then(class_2170.method_9247("find")
								.then(class_2170.method_9244("query", StringArgumentType.greedyString())
										.executes(context -> search(context.getSource().method_9207(),
												StringArgumentType.getString(context, "query")))))));
	}

	/**
	 * A source with no player is refused outright.
	 */
	private static boolean canUse(class_2168 source) {
		class_3222 player = source.method_44023();
		if (player == null) {
			return false;
		}
		// The three flags must keep the parameter order of AccessPolicy.mayUse: dedicated server,
		// integrated-server owner check for this player, then the permission check.
		return AccessPolicy.mayUse(source.method_9211().method_3816(),
				source.method_9211().method_19466(player.method_72498()),
				source.method_75037().hasPermission(class_12099.field_63210));
	}

	private static int showHelp(class_3222 player) {
		player.method_64398(class_2561.method_43470("VelneNex searches written and writable books in loaded storage within " + SEARCH_RADIUS + " blocks."));
		player.method_64398(class_2561.method_43470("/velnenex find <text> - title, author or page text"));
		player.method_64398(class_2561.method_43470("/velnenex list - list nearby books (maximum " + MAX_VISIBLE_RESULTS + " shown)"));
		player.method_64398(class_2561.method_43470("It does not search unloaded chunks, other dimensions, player inventories or nested containers."));
		return 1;
	}

	private static int search(class_3222 player, String rawQuery) {
		// A null query means list mode. Length limits apply after collapsing, so "  a  " counts as
		// one character and is rejected, while "a   b" becomes "a b" with three characters.
		String query = rawQuery == null ? null : BookQuery.collapseWhitespace(rawQuery);
		if (query != null && (query.length() < MIN_QUERY_LENGTH || query.length() > MAX_QUERY_LENGTH)) {
			player.method_64398(class_2561.method_43470("[VelneNex] Search text must contain " + MIN_QUERY_LENGTH + " to " + MAX_QUERY_LENGTH + " characters."));
			// Returns 0 here, unlike the 1 returned by every path that reaches a scan.
			return 0;
		}

		ScanSummary summary = scan(player, query);
		if (summary.totalMatches() == 0) {
			player.method_64398(class_2561.method_43470("[VelneNex] No matching books in loaded storage within " + SEARCH_RADIUS + " blocks."));
			// The summary is still sent so the player sees how much was checked.
			sendSummary(player, summary);
			return 1;
		}

		player.method_64398(class_2561.method_43470("VelneNex results (nearest first):"));
		for (BookResult result : summary.visibleResults()) {
			player.method_64398(class_2561.method_43470(formatResult(result)));
		}
		// This is shown only when the cap in ScanAccumulator.add dropped some matches.
		if (summary.totalMatches() > summary.visibleResults().size()) {
			player.method_64398(class_2561.method_43470("[VelneNex] Showing " + summary.visibleResults().size()
					+ " of " + summary.totalMatches() + " matches. Move closer or narrow the query."));
		}
		sendSummary(player, summary);
		return 1;
	}

	/**
	 * Performs one immediate scan of the loaded chunks around the player in the player's dimension.
	 * A null query lists every book found.
	 */
	static ScanSummary scan(class_3222 player, String query) {
		class_3218 level = player.method_51469();
		class_2338 origin = player.method_24515();
		// Shifting right by four floors the division by 16, including for negatives: x = -5 gives
		// -101 >> 4 = -7 and 91 >> 4 = 5, so 13 chunk columns are visited.
		int minimumChunkX = (origin.method_10263() - SEARCH_RADIUS) >> CHUNK_SHIFT;
		int maximumChunkX = (origin.method_10263() + SEARCH_RADIUS) >> CHUNK_SHIFT;
		int minimumChunkZ = (origin.method_10260() - SEARCH_RADIUS) >> CHUNK_SHIFT;
		int maximumChunkZ = (origin.method_10260() + SEARCH_RADIUS) >> CHUNK_SHIFT;
		ScanAccumulator accumulator = new ScanAccumulator(query, origin);

		for (int chunkX = minimumChunkX; chunkX <= maximumChunkX; chunkX++) {
			for (int chunkZ = minimumChunkZ; chunkZ <= maximumChunkZ; chunkZ++) {
				// A null chunk is skipped and not counted in scannedChunks.
				class_2818 chunk = level.method_14178().method_21730(chunkX, chunkZ);
				if (chunk == null) {
					continue;
				}
				accumulator.scannedChunks++;
				for (class_2586 holder : chunk.method_12214().values()) {
					// The chunk square reaches past the radius at its corners, so holders are
					// trimmed to a horizontal circle with no vertical limit. For example, a holder
					// 80 blocks east and 80 blocks north gives 12800 > 9216 and is skipped.
					if (horizontalDistanceSquared(origin, holder.method_11016()) > SEARCH_RADIUS * SEARCH_RADIUS) {
						continue;
					}
					inspectHolder(level, holder, accumulator);
				}
			}
		}
		return accumulator.finish();
	}

	private static void inspectHolder(class_3218 level, class_2586 holder, ScanAccumulator accumulator) {
		// Holders whose method_54869 is non-null are counted as skipped before any contents are
		// read, which feeds the loot notice in sendSummary.
		if (hasUnresolvedLootTable(holder)) {
			accumulator.skippedUnopenedLootHolders++;
			return;
		}

		if (holder instanceof class_3722 lectern) {
			accumulator.scannedHolders++;
			// A lectern contributes its single stack from method_17520, labelled "book".
			inspectStack(level, holder, lectern.method_17520(), "book", accumulator);
			return;
		}
		if (holder instanceof class_1263 container) {
			accumulator.scannedHolders++;
			for (int slot = 0; slot < container.method_5439(); slot++) {
				// Slot labels are 1-based.
				inspectStack(level, holder, container.method_5438(slot), "slot " + (slot + 1), accumulator);
			}
		}
	}

	static boolean hasUnresolvedLootTable(class_2586 holder) {
		return holder instanceof class_2621 randomizable && randomizable.method_54869() != null;
	}

	private static void inspectStack(
			class_3218 level,
			class_2586 holder,
			class_1799 stack,
			String slot,
			ScanAccumulator accumulator) {
		// Pages are read only in find mode; list mode needs just the title and author.
		Optional<BookDocument> readable = BookItemReader.read(stack, accumulator.query != null);
		if (readable.isEmpty()) {
			return;
		}
		accumulator.scannedBooks++;
		BookDocument book = readable.get();
		Optional<BookQuery.Hit> match = accumulator.query == null
				? Optional.of(BookQuery.catalog(book))
				: BookQuery.find(book, accumulator.query);
		if (match.isEmpty()) {
			return;
		}

		BookQuery.Hit hit = match.get();
		class_2338 position = holder.method_11016();
		// holderName comes from the block at the holder's position. Ranking uses full
		// three-dimensional squared distance, unlike the horizontal filter in scan.
		String holderName = level.method_8320(position).method_26204().method_9518().getString();
		accumulator.add(new BookResult(hit.title(), hit.author(), hit.detail(),
				holderName, slot, position.method_10062(),
				squaredDistance(accumulator.origin, position)));
	}

	private static String formatResult(BookResult result) {
		// Writable books have a blank author, so " by " is left out for them.
		String author = result.author().isBlank() ? "" : " by " + result.author();
		class_2338 pos = result.position();
		return "[VelneNex] \"" + result.title() + "\"" + author
				+ " | " + result.detail()
				+ " | " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260()
				+ " | " + result.holder() + ", " + result.slot();
	}

	private static void sendSummary(class_3222 player, ScanSummary summary) {
		String lootNotice = summary.skippedUnopenedLootHolders() == 0 ? ""
				: " Skipped " + summary.skippedUnopenedLootHolders() + " unopened loot holder(s) without generating loot.";
		player.method_64398(class_2561.method_43470("[VelneNex] Checked " + summary.scannedBooks()
				+ " book(s) in " + summary.scannedHolders() + " loaded holder(s) across "
				+ summary.scannedChunks() + " loaded chunk(s)." + lootNotice));
	}

	static long horizontalDistanceSquared(class_2338 first, class_2338 second) {
		// Casting to long before subtracting and squaring keeps large coordinates from
		// overflowing: a difference of 30,000,000 squares to 9e14, which does not fit in an int.
		long dx = (long) first.method_10263() - second.method_10263();
		long dz = (long) first.method_10260() - second.method_10260();
		return dx * dx + dz * dz;
	}

	private static long squaredDistance(class_2338 first, class_2338 second) {
		long dx = (long) first.method_10263() - second.method_10263();
		long dy = (long) first.method_10264() - second.method_10264();
		long dz = (long) first.method_10260() - second.method_10260();
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * Mutable state for a single scan. scan, inspectHolder and inspectStack increment its counters
	 * directly.
	 */
	private static final class ScanAccumulator {
		private final String query;
		private final class_2338 origin;
		private final List<BookResult> visibleResults = new ArrayList<>();
		private int totalMatches;
		private int scannedChunks;
		private int scannedHolders;
		private int scannedBooks;
		private int skippedUnopenedLootHolders;

		private ScanAccumulator(String query, class_2338 origin) {
			this.query = query;
			this.origin = origin;
		}

		/**
		 * Every match raises totalMatches. The list is re-sorted after each add, and once it
		 * exceeds MAX_VISIBLE_RESULTS the last, farthest entry is dropped, so at most 21 items are
		 * ever sorted.
		 */
		private void add(BookResult result) {
			totalMatches++;
			visibleResults.add(result);
			visibleResults.sort(RESULT_ORDER);
			if (visibleResults.size() > MAX_VISIBLE_RESULTS) {
				visibleResults.remove(visibleResults.size() - 1);
			}
		}

		private ScanSummary finish() {
			// List.copyOf gives the summary an unmodifiable snapshot of the kept results.
			return new ScanSummary(List.copyOf(visibleResults), totalMatches, scannedChunks,
					scannedHolders, scannedBooks, skippedUnopenedLootHolders);
		}
	}

	record BookResult(
			String title,
			String author,
			String detail,
			String holder,
			String slot,
			class_2338 position,
			long distanceSquared) {
	}

	/**
	 * visibleResults holds at most MAX_VISIBLE_RESULTS entries, while totalMatches counts every
	 * match, including dropped ones.
	 */
	record ScanSummary(
			List<BookResult> visibleResults,
			int totalMatches,
			int scannedChunks,
			int scannedHolders,
			int scannedBooks,
			int skippedUnopenedLootHolders) {
	}
}
