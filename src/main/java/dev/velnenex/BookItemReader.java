/*
 * Turns one stack into a BookDocument. It checks the data read with field_49606 first and falls
 * back to the data read with field_49653; a stack with neither gives an empty Optional. Titles and
 * authors pass through BookQuery.collapseWhitespace, and a blank title falls back to a fixed
 * label. Page text is gathered only when includePages is true, so list scans skip copying pages.
 */
package dev.velnenex;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9262;
import net.minecraft.class_9301;
import net.minecraft.class_9302;
import net.minecraft.class_9334;

/**
 * Reads title, author and, if requested, page text from written and writable books.
 */
public final class BookItemReader {
	private static final String UNSIGNED_BOOK = "Unsigned book";
	private static final String UNTITLED_BOOK = "Untitled written book";

	private BookItemReader() {
	}

	public static Optional<BookDocument> read(class_1799 stack, boolean includePages) {
		class_9302 written = stack.method_58694(class_9334.field_49606);
		if (written != null) {
			String title = BookQuery.collapseWhitespace(written.comp_2419().comp_2369());
			// Written pages go through comp_2369 and then getString to reach plain text, while
			// writable pages use comp_2369 values directly.
			List<String> pages = includePages
					? written.comp_2422().stream()
							.map(class_9262::comp_2369)
							.map(class_2561::getString)
							.toList()
					: List.of();
			// A whitespace-only title such as "   " collapses to "" and is shown as UNTITLED_BOOK.
			return Optional.of(new BookDocument(title.isBlank() ? UNTITLED_BOOK : title,
					BookQuery.collapseWhitespace(written.comp_2420()),
					pages,
					true));
		}

		class_9301 writable = stack.method_58694(class_9334.field_49653);
		if (writable != null) {
			class_2561 customName = stack.method_58694(class_9334.field_49631);
			String title = customName == null ? UNSIGNED_BOOK : BookQuery.collapseWhitespace(customName.getString());
			List<String> pages = includePages
					? writable.comp_2422().stream().map(class_9262::comp_2369).toList()
					: List.of();
			// This branch always has an empty author and signed set to false, which
			// BookQuery.catalog labels "writable book".
			return Optional.of(new BookDocument(title.isBlank() ? UNSIGNED_BOOK : title, "", pages, false));
		}

		return Optional.empty();
	}
}
