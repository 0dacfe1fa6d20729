package com.evmetix.puzzlegame.puzzles.adapter;

import androidx.recyclerview.widget.d;

/**
 * Generic item base that ties its type parameter to Marker, matching BaseListAdapter's bound.
 */
public class ListItem<T extends ListItem.Marker<T>> extends d.a_2 {

    public interface Marker<T> {
    }
}
