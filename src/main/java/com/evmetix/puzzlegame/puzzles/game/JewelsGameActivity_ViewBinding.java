package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.facebook.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.JewelsGameView;
import com.evmetix.puzzlegame.puzzles.view.JewelsProgressBar;

/**
 * Binds JewelsGameActivity's views after the base bindings. Every lookup is required, so a view
 * missing from the layout throws at bind time.
 */
public class JewelsGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
    private JewelsGameActivity target;

    /**
     * The base class binds its own fields first; the target reference is kept for the rest of the
     * binding.
     */
    public JewelsGameActivity_ViewBinding(JewelsGameActivity target, View source) {
        super(target, source);
        this.target = target;

        // Some ids are referenced through another R class's constants. Their values must match the
        // ids in activity_jewels_game or the lookup fails.
        target.root = Utils.findRequiredViewAsType(source, R.style.Widget_AppCompat_Light_ActivityChooserView, "field 'root'", ConstraintLayout.class);
        target.gameView = Utils.findRequiredViewAsType(source, R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu, "field 'gameView'", JewelsGameView.class);
        target.movesLabel = Utils.findRequiredViewAsType(source, R.style.Base_Widget_AppCompat_ActionBar, "field 'movesLabel'", TextView.class);
        target.hiveRoot = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.triangleRoot, "field 'hiveRoot'", ViewGroup.class);
        target.goalHiveText = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.triangleGoalCount, "field 'goalHiveText'", TextView.class);
        target.goalHive = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.triangleIcon, "field 'goalHive'", ImageView.class);
        target.iceRoot = Utils.findRequiredViewAsType(source, R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize, "field 'iceRoot'", ViewGroup.class);
        target.goalIceText = Utils.findRequiredViewAsType(source, R.style.Base_Theme_AppCompat_CompactMenu, "field 'goalIceText'", TextView.class);
        target.diamondRoot = Utils.findRequiredViewAsType(source, R.style.Base_Widget_AppCompat_ImageButton, "field 'diamondRoot'", ViewGroup.class);
        target.goalAcornText = Utils.findRequiredViewAsType(source, R.style.Base_Widget_AppCompat_ButtonBar, "field 'goalAcornText'", TextView.class);
        target.goalAcorn = Utils.findRequiredViewAsType(source, R.style.Base_Widget_AppCompat_DropDownItem_Spinner, "field 'goalAcorn'", ImageView.class);
        target.pointsRoot = Utils.findRequiredViewAsType(source, R.style.Theme_AppCompat_DialogWhenLarge, "field 'pointsRoot'", ViewGroup.class);
        target.goalPointsText = Utils.findRequiredViewAsType(source, R.style.Theme_AppCompat_Dialog, "field 'goalPointsText'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.style.Base_V7_Widget_AppCompat_EditText, "field 'progressBar'", JewelsProgressBar.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.style.Widget_AppCompat_Light_ListView_DropDown, "field 'scoreView'", TextView.class);
        target.goalPointsDone = Utils.findRequiredViewAsType(source, R.style.Theme_AppCompat_Dialog_Alert, "field 'goalPointsDone'", ImageView.class);
        target.goalHiveDone = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.triangleGoalDone, "field 'goalHiveDone'", ImageView.class);
        target.goalAcornDone = Utils.findRequiredViewAsType(source, R.style.Base_Widget_AppCompat_CompoundButton_CheckBox, "field 'goalAcornDone'", ImageView.class);
        target.goalIceDone = Utils.findRequiredViewAsType(source, R.style.Base_Theme_AppCompat_Dialog_FixedSize, "field 'goalIceDone'", ImageView.class);
        target.starOne = Utils.findRequiredViewAsType(source, R.style.Base_Widget_AppCompat_ActionBar_TabBar, "field 'starOne'", ImageView.class);
        target.starTwo = Utils.findRequiredViewAsType(source, R.style.Base_Widget_AppCompat_ActivityChooserView, "field 'starTwo'", ImageView.class);
        target.starThree = Utils.findRequiredViewAsType(source, R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog, "field 'starThree'", ImageView.class);
        // These four are bound as plain View, since the screen only toggles their visibility.
        target.hintsBackground = Utils.findRequiredView(source, R.style.TextAppearance_AppCompat_Large_Inverse, "field 'hintsBackground'");
        target.hintCount = Utils.findRequiredView(source, R.style.Base_DialogWindowTitle_AppCompat, "field 'hintCount'");
        target.hintBtn = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.hintBtn, "field 'hintBtn'");
        target.bulb = Utils.findRequiredView(source, R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query, "field 'bulb'");
    }
}
