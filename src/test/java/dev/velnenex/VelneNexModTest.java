/*
 * Loads the mod once through ExampleServer.start and shares its dispatcher across all tests. JUnit
 * makes a new instance for each test, so every test gets its own world and a player at 0 64 0. The
 * tests run /velnenex commands and compare the chat lines the player received. They cover the help
 * text, list and find output, who may run the command, the horizontal radius and unloaded chunks,
 * loot holders, the cap of twenty shown results, and the order of equal distances.
 */
package dev.velnenex;

import static example.ExampleServer.writableBook;
import static example.ExampleServer.writtenBook;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.CommandDispatcher;

import example.ExampleServer;

import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.class_12099;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2621;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3722;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs /velnenex as the host joins the mod: fabric.mod.json, the registration event, the
 * dispatcher, then the chat lines the player received.
 */
class VelneNexModTest {
	private static final class_3222.Profile HOST = new class_3222.Profile("Host");
	/**
	 * Paired with HOST on an integrated server, these empty permissions still let the command run,
	 * as every test but the access test relies on.
	 */
	private static final class_2168.Permissions NONE = new class_2168.Permissions(Set.of());
	private static CommandDispatcher<class_2168> dispatcher;

	private final class_3218 world = new class_3218();
	private final class_3222 player = new class_3222(world, new class_2338(0, 64, 0), HOST);

	@BeforeAll
	static void loadMod() throws Exception {
		dispatcher = ExampleServer.start();
	}

	private List<String> run(String command) {
		// received() returns the player's live list, so lines from earlier runs stay in it until
		// cleared. A refused or unknown command throws IllegalArgumentException from the
		// dispatcher.
		dispatcher.execute(command, new class_2168(new class_2168.Server(false, HOST), player, NONE));
		return player.received();
	}

	private void chest(int x, int y, int z, String lootTable, class_1799... slots) {
		world.place(new class_2621(new class_2338(x, y, z), lootTable, slots), "Chest");
	}

	@Test
	void bareCommandShowsFourHelpLines() {
		List<String> lines = run("velnenex");
		assertEquals(4, lines.size());
		assertEquals("/velnenex find <text> - title, author or page text", lines.get(1));
	}

	@Test
	void listShowsLecternAndChestBooksNearestFirst() {
		// Slot numbers are shown starting at 1, so Ledger in index 1 is "slot 2". The empty stack
		// in index 0 is not counted as a book.
		chest(-6, 63, 5, null, new class_1799(), writableBook("Ledger"));
		world.place(new class_3722(new class_2338(3, 64, 2), writtenBook("Notes", "Mira")), "Lectern");
		// Notes is about 3.6 blocks away (3² + 2² = 13) and Ledger about 7.8 (6² + 5² = 61), so
		// Notes is listed first. The two chunks are at chunk x 0 and -1, since -6 >> 4 = -1.
		assertEquals(List.of("VelneNex results (nearest first):",
				"[VelneNex] \"Notes\" by Mira | written book | 3 64 2 | Lectern, book",
				"[VelneNex] \"Ledger\" | writable book | -6 63 5 | Chest, slot 2",
				"[VelneNex] Checked 2 book(s) in 2 loaded holder(s) across 2 loaded chunk(s)."), run("velnenex list"));
	}

	@Test
	void findReportsHitsShortQueriesAndMisses() {
		chest(1, 64, 1, null, writtenBook("Notes", "Mira", "Owls nest in the\nold mill."));
		String summary = "[VelneNex] Checked 1 book(s) in 1 loaded holder(s) across 1 loaded chunk(s).";
		// The double space in the query and the line break in the page both collapse to single
		// spaces, so the match is found and the page is shown on one line.
		assertEquals(List.of("VelneNex results (nearest first):",
				"[VelneNex] \"Notes\" by Mira | page 1: Owls nest in the old mill. | 1 64 1 | Chest, slot 1", summary),
				run("velnenex find the  old mill"));
		player.received().clear();
		// The greedy argument receives " x  ". Stripped, that is one character, below the minimum
		// of two, so no summary line follows.
		assertEquals(List.of("[VelneNex] Search text must contain 2 to 80 characters."), run("velnenex find  x  "));
		player.received().clear();
		assertEquals(List.of("[VelneNex] No matching books in loaded storage within 96 blocks.", summary),
				run("velnenex find owls barn"));
	}

	@Test
	void accessNeedsAPlayerAndTheServerKindsRule() {
		class_2168.Server dedicated = new class_2168.Server(true, null);
		class_2168.Server hostedByOther = new class_2168.Server(false, new class_3222.Profile("Other"));
		class_2168.Permissions gameMaster = new class_2168.Permissions(Set.of(class_12099.field_63210));
		// Refused: no player even with game master; a dedicated server without game master; an
		// integrated server hosted by someone else even with game master.
		for (class_2168 refused : List.of(new class_2168(new class_2168.Server(false, HOST), null, gameMaster),
				new class_2168(dedicated, player, NONE), new class_2168(hostedByOther, player, gameMaster))) {
			assertThrows(IllegalArgumentException.class, () -> dispatcher.execute("velnenex", refused));
		}
		dispatcher.execute("velnenex", new class_2168(dedicated, player, gameMaster));
		assertEquals(4, player.received().size());
	}

	@Test
	void radiusIsHorizontalAndUnloadedChunksAreNotCounted() {
		// The chest at y 300 stands straight above the player and is kept, because only horizontal
		// distance counts. The book at x 97 lies beyond 96 blocks. Chunk 1,1 is unloaded, so of
		// the three chunks only 0,0 and 6,0 (97 >> 4) are counted.
		chest(0, 300, 0, null, writtenBook("High", "A"));
		chest(97, 64, 0, null, writtenBook("Beyond", "A"));
		chest(20, 64, 20, null, writtenBook("Unloaded", "A"));
		world.unload(1, 1);
		VelneNexMod.ScanSummary summary = VelneNexMod.scan(player, null);
		assertEquals(List.of("High"), summary.visibleResults().stream().map(VelneNexMod.BookResult::title).toList());
		assertEquals(2, summary.scannedChunks());
	}

	@Test
	void unrolledLootHolderIsSkippedAndNamedInTheSummary() {
		// A holder with a loot table is neither opened nor counted as a holder, and the summary
		// names it instead.
		chest(5, 64, 5, "chests/simple_dungeon", writtenBook("Hidden", "A"));
		assertEquals(List.of("[VelneNex] No matching books in loaded storage within 96 blocks.",
				"[VelneNex] Checked 0 book(s) in 0 loaded holder(s) across 1 loaded chunk(s)."
						+ " Skipped 1 unopened loot holder(s) without generating loot."), run("velnenex list"));
	}

	@Test
	void moreThanTwentyMatchesShowTheNearestTwenty() {
		IntStream.rangeClosed(1, 21).forEach(x -> world.place(
				new class_3722(new class_2338(x, 64, 0), writtenBook("Book " + x, "A")), "Lectern"));
		List<String> lines = run("velnenex list");
		assertEquals("[VelneNex] \"Book 20\" by A | written book | 20 64 0 | Lectern, book", lines.get(20));
		assertEquals("[VelneNex] Showing 20 of 21 matches. Move closer or narrow the query.", lines.get(21));
	}

	@Test
	void equalDistancesKeepCoordinateThenTitleOrder() {
		chest(2, 64, 0, null, writtenBook("East", "A"));
		chest(0, 64, 2, null, writtenBook("beta", "A"), writtenBook("Alpha", "A"));
		chest(-2, 64, 0, null, writtenBook("West", "A"));
		// All three holders are 2 blocks away and are ordered by x: -2, then 0, then 2. Inside the
		// shared chest, Alpha comes before beta even though it sits in the later slot.
		assertEquals(List.of("West", "Alpha", "beta", "East"), VelneNexMod.scan(player, null).visibleResults()
				.stream().map(VelneNexMod.BookResult::title).toList());
	}
}
