/*
 * Builds a new, unattached ImageView that shows the tutorial hand drawable scaled to fit its
 * bounds; each call returns a fresh view.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import android.content.Context;
import android.widget.ImageView;

import com.puzor.pdom.colbox.R;

public class TutorialHandFactory {
    public static ImageView create(Context context){
        ImageView tutorialHand = new ImageView(context);
        tutorialHand.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tutorialHand.setImageResource(R.drawable.hand_tutorial);
        return tutorialHand;
    }
}
