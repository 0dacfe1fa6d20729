package com.evmetix.puzzlegame.puzzles.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.facebook.R;

public class GamesFragment_ViewBinding implements Unbinder {
  private GamesFragment target;

  public GamesFragment_ViewBinding(GamesFragment target, View source) {
    this.target = target;

    // Binds recyclerView using the resource id passed as the second argument.
    target.recyclerView = b.b(source, R.style.Base_Widget_AppCompat_Button_Colored, "field 'recyclerView'", RecyclerView.class);
  }
}
