/*
 * Checks what BookItemReader.read builds from stacks made with the ExampleServer helpers: which
 * content wins when a stack has both kinds, the fallback titles, when pages are filled in, and a
 * stack with no book data.
 */
package dev.velnenex;

import static example.ExampleServer.writableBook;
import static example.ExampleServer.writtenBook;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_9334;
import net.minecraft.class_9301;

import org.junit.jupiter.api.Test;

class BookItemReaderTest {
	@Test
	void writtenDataWinsOverWritableData() {
		// writtenBook sets written content, then with() adds empty writable content to the same
		// stack, so read sees both kinds at once.
		class_1799 both = writtenBook("Signed", "Ann", "inked").with(class_9334.field_49653, new class_9301(List.of()));
		assertEquals(new BookDocument("Signed", "Ann", List.of("inked"), true), BookItemReader.read(both, true).get());
	}

	@Test
	void blankTitlesFallBack() {
		assertEquals("Untitled written book", BookItemReader.read(writtenBook(" ", "Ann"), false).get().title());
		// The custom name here is two spaces, so it is blank after trimming and the unsigned
		// fallback is expected.
		assertEquals("Unsigned book", BookItemReader.read(writableBook("  "), false).get().title());
	}

	@Test
	void pagesAreReadOnlyWhenAsked() {
		// The second argument of read decides whether pages are copied: false gives an empty list
		// even though the stack holds a page.
		assertEquals(List.of(), BookItemReader.read(writableBook(null, "draft"), false).get().pages());
		assertEquals(List.of("draft"), BookItemReader.read(writableBook(null, "draft"), true).get().pages());
	}

	@Test
	void stackThatIsNoBookGivesEmpty() {
		// A new stack has no components at all, so read must give Optional.empty rather than a
		// document.
		assertEquals(Optional.empty(), BookItemReader.read(new class_1799(), true));
	}
}
