/*
 * Connects each @BindView field of JewelsGameActivity to its view. The constructor first lets
 * BaseGameActivity_ViewBinding bind the base class fields, then looks up every id in source and
 * assigns the view to target. findRequiredViewAsType also checks the view's type, and the string
 * names the field in the error raised when an id is missing or mismatched, so a layout lacking any
 * of these views fails here at binding time rather than on first use.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.JewelsGameView;
import com.evmetix.puzzlegame.puzzles.view.JewelsProgressBar;

public class JewelsGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
    private JewelsGameActivity target;

    public JewelsGameActivity_ViewBinding(JewelsGameActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each id must match the field's @BindView annotation in JewelsGameActivity; changing one
        // without the other binds a different view or fails here.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", JewelsGameView.class);
        target.movesLabel = Utils.findRequiredViewAsType(source, R.id.movesLabel, "field 'movesLabel'", TextView.class);
        // The hive fields bind to triangle ids, as their annotations do, and the package-qualified
        // R is the same class as the imported one.
        target.hiveRoot = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.triangleRoot, "field 'hiveRoot'", ViewGroup.class);
        target.goalHiveText = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.triangleGoalCount, "field 'goalHiveText'", TextView.class);
        target.goalHive = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.triangleIcon, "field 'goalHive'", ImageView.class);
        target.iceRoot = Utils.findRequiredViewAsType(source, R.id.iceRoot, "field 'iceRoot'", ViewGroup.class);
        target.goalIceText = Utils.findRequiredViewAsType(source, R.id.goalIceCount, "field 'goalIceText'", TextView.class);
        target.diamondRoot = Utils.findRequiredViewAsType(source, R.id.diamondRoot, "field 'diamondRoot'", ViewGroup.class);
        target.goalAcornText = Utils.findRequiredViewAsType(source, R.id.goalAcornCount, "field 'goalAcornText'", TextView.class);
        target.goalAcorn = Utils.findRequiredViewAsType(source, R.id.goalAcornIcon, "field 'goalAcorn'", ImageView.class);
        target.pointsRoot = Utils.findRequiredViewAsType(source, R.id.pointsRoot, "field 'pointsRoot'", ViewGroup.class);
        target.goalPointsText = Utils.findRequiredViewAsType(source, R.id.goalPointsCount, "field 'goalPointsText'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", JewelsProgressBar.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.scoreView, "field 'scoreView'", TextView.class);
        target.goalPointsDone = Utils.findRequiredViewAsType(source, R.id.goalPointsDone, "field 'goalPointsDone'", ImageView.class);
        target.goalHiveDone = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.triangleGoalDone, "field 'goalHiveDone'", ImageView.class);
        target.goalAcornDone = Utils.findRequiredViewAsType(source, R.id.goalAcornDone, "field 'goalAcornDone'", ImageView.class);
        target.goalIceDone = Utils.findRequiredViewAsType(source, R.id.goalIceDone, "field 'goalIceDone'", ImageView.class);
        target.starOne = Utils.findRequiredViewAsType(source, R.id.starOne, "field 'starOne'", ImageView.class);
        target.starTwo = Utils.findRequiredViewAsType(source, R.id.starTwo, "field 'starTwo'", ImageView.class);
        target.starThree = Utils.findRequiredViewAsType(source, R.id.starThree, "field 'starThree'", ImageView.class);
        // These four hint views are looked up without a type check, matching their plain View
        // fields; onCreate only hides them.
        target.hintsBackground = Utils.findRequiredView(source, R.id.hintsBackground, "field 'hintsBackground'");
        target.hintCount = Utils.findRequiredView(source, R.id.hintCount, "field 'hintCount'");
        target.hintBtn = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.hintBtn, "field 'hintBtn'");
        target.bulb = Utils.findRequiredView(source, R.id.bulb, "field 'bulb'");
    }
}
