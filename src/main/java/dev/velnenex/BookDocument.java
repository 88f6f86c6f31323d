package dev.velnenex;

import java.util.List;

/**
 * A book as read from a stack; pages stay empty unless they were requested.
 */
public record BookDocument(String title, String author, List<String> pages, boolean signed) {
}
