/*
 * Matches a query against a BookDocument by checking the title, then the author, then each page in
 * order, and returns only the first place it matches. Both the query and the searched text are
 * whitespace-collapsed before comparison, so "red  fox" matches "red\nfox". catalog builds a Hit
 * without any matching, for list mode.
 */
package dev.velnenex;

import java.util.Optional;
import java.util.regex.Pattern;

/**
 * Case-insensitive matching of a query against a book's title, author and pages.
 */
public final class BookQuery {
	private static final int SNIPPET_CONTEXT = 32;
	private static final int MAX_SNIPPET_LENGTH = 80;
	private static final Pattern WHITESPACE = Pattern.compile("\\s+");

	private BookQuery() {
	}

	public static Optional<Hit> find(BookDocument document, String rawQuery) {
		String query = collapseWhitespace(rawQuery);
		// A query that is null, empty or only whitespace collapses to "" and never matches.
		if (query.isEmpty()) {
			return Optional.empty();
		}

		if (containsIgnoreCase(document.title(), query)) {
			return Optional.of(new Hit(document.title(), document.author(), "title"));
		}
		if (!document.author().isBlank() && containsIgnoreCase(document.author(), query)) {
			return Optional.of(new Hit(document.title(), document.author(), "author"));
		}

		for (int index = 0; index < document.pages().size(); index++) {
			String page = collapseWhitespace(document.pages().get(index));
			int match = indexOfIgnoreCase(page, query);
			if (match >= 0) {
				return Optional.of(new Hit(document.title(), document.author(),
						"page " + (index + 1) + ": " + snippet(page, match, query.length())));
			}
		}
		return Optional.empty();
	}

	public static Hit catalog(BookDocument document) {
		return new Hit(document.title(), document.author(),
				document.signed() ? "written book" : "writable book");
	}

	static String collapseWhitespace(String text) {
		// Strips the ends and turns each run of whitespace into one space; null gives "".
		return text == null ? "" : WHITESPACE.matcher(text.strip()).replaceAll(" ");
	}

	static boolean containsIgnoreCase(String source, String query) {
		return indexOfIgnoreCase(collapseWhitespace(source), query) >= 0;
	}

	static int indexOfIgnoreCase(String source, String query) {
		if (query.isEmpty()) {
			return 0;
		}
		// When the query is longer than the source, lastStart is negative, the loop never runs and
		// -1 is returned.
		int lastStart = source.length() - query.length();
		for (int start = 0; start <= lastStart; start++) {
			if (source.regionMatches(true, start, query, 0, query.length())) {
				return start;
			}
		}
		return -1;
	}

	static String snippet(String text, int match, int queryLength) {
		// Example: match 50 and query length 40 in a 200-character text give start 18 and end 122.
		// That is 104 characters, plus an ellipsis on both sides, so 110 in total. This is over
		// 80, so the result is cut to 77 characters plus "...".
		int start = Math.max(0, match - SNIPPET_CONTEXT);
		int end = Math.min(text.length(), match + queryLength + SNIPPET_CONTEXT);
		String snippet = (start > 0 ? "..." : "")
				+ text.substring(start, end)
				+ (end < text.length() ? "..." : "");
		return snippet.length() <= MAX_SNIPPET_LENGTH ? snippet : snippet.substring(0, MAX_SNIPPET_LENGTH - 3) + "...";
	}

	public record Hit(String title, String author, String detail) {
	}
}
