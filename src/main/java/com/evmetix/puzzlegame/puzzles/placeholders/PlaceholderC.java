/*
 * Declares an empty public class; it has no fields or methods.
 */
package com.evmetix.puzzlegame.puzzles.placeholders;

public class PlaceholderC {
}
