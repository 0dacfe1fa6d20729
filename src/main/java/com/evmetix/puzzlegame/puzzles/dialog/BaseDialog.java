/*
 * Builds a full-screen dialog with a transparent background (ColorDrawable(0)) and a 60% dim
 * behind it. It inflates the subclass layout before ButterKnife binds views, so subclass
 * constructors can use bound fields right after super.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager.LayoutParams;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

import com.puzor.pdom.colbox.R;

public abstract class BaseDialog extends AppCompatDialog {

  protected abstract int getLayoutId();

  public BaseDialog(Context context) {
    super(context, R.style.AppTheme);
    getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
    setContentView(getLayoutId());
    getWindow().getAttributes().dimAmount = 0.6f;
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
    ButterKnife.bind(this);
  }
}
