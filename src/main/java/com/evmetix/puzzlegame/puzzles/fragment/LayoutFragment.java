/*
 * Base fragment whose subclasses supply a layout resource id; onCreateView inflates it without
 * attaching it to the container and binds the annotated views with ButterKnife before returning
 * it.
 */
package com.evmetix.puzzlegame.puzzles.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class LayoutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View v = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, v);
        return v;
    }

    protected abstract int getLayoutId();
}
