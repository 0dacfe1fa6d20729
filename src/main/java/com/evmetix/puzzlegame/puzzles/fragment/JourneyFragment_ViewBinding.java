package com.evmetix.puzzlegame.puzzles.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.facebook.R;

public class JourneyFragment_ViewBinding implements Unbinder {
  private JourneyFragment target;

  public JourneyFragment_ViewBinding(JourneyFragment target, View source) {
    this.target = target;

    // Binds recyclerView using the resource id passed as the second argument.
    target.recyclerView = b.b(source, R.style.Base_Widget_AppCompat_Light_ActionBar, "field 'recyclerView'", RecyclerView.class);
  }
}
