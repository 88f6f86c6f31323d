/*
 * Checks BookQuery.find on one fixed book: the order title, then author, then pages in which a
 * match is reported, that a blank query matches nothing, and how a page match is trimmed for the
 * detail text.
 */
package dev.velnenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BookQueryTest {
	private static final BookDocument BOOK = new BookDocument("Tide Tables", "Harbor Master",
			List.of("nothing here", "x".repeat(60) + " the keeper climbed\nthe winding   stairs to light the lamp " + "y".repeat(60)),
			true);

	private static String detail(String query) {
		return BookQuery.find(BOOK, query).map(BookQuery.Hit::detail).orElse(null);
	}

	@Test
	void titleWinsOverAuthorWhichWinsOverPages() {
		assertEquals("title", detail("tide"));
		assertEquals("author", detail("harbor"));
		assertTrue(detail("keeper").startsWith("page 2: "));
	}

	@Test
	void blankQueryNeverMatches() {
		assertEquals(null, detail(" \n "));
	}

	@Test
	void pageHitAcrossLineBreaksIsCutToEightyCharacters() {
		// After line breaks and runs of spaces collapse, the page has 60 x before the match. The
		// excerpt keeps 27 x plus the 47 characters up to the end of the match, which is 74
		// characters, and the two "..." marks bring it to 80.
		assertEquals("page 2: ..." + "x".repeat(27) + " the keeper climbed the winding stairs to light...",
				detail("keeper climbed the winding stairs to light"));
	}
}
