/*
 * Defines the id and comparison contract that BaseListAdapter items implement.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

public class ListItem<T extends ListItem.Marker<T>> {

    public interface Marker<T> {
        int getId();

        boolean compareTo(T item);
    }
}
