package com.evmetix.puzzlegame.puzzles.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.R;

/**
 * Binds the menu views into MenuActivity fields and wires their click handlers. Several views
 * share the onShopClick handler.
 */
public class MenuActivity_ViewBinding implements Unbinder {
    private MenuActivity target;

    private View settingsBtnView;

    private View hintCountView;
    private View bulbView;
    private View shopBtnView;
    private View menuGamesBtnView;
    private View menuProgressBtnView;
    private View menuShopBtnView;
    private View loadingRootView;

    /**
     * Each clickable view is bound twice. It is looked up once through butterknife.a.b.a and then
     * cast to the field type through butterknife.a.b.c, using the same id both times. The quoted
     * text names the field in any error raised for a missing or wrongly typed view.
     */
    public MenuActivity_ViewBinding(final MenuActivity target, View source) {
        this.target = target;
        target.gemsCount = butterknife.a.b.b(source, R.style.Base_Widget_AppCompat_RatingBar_Small, "field 'gemsCount'", TextView.class);
        View view = butterknife.a.b.a(source, R.style.Widget_AppCompat_RatingBar_Small, "field 'settingsBtn' and method 'onSettingsClick'");
        target.settingsBtn = butterknife.a.b.c(view, R.style.Widget_AppCompat_RatingBar_Small, "field 'settingsBtn'", ImageView.class);
        this.settingsBtnView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            public void a(View clicked) {
                target.onSettingsClick();
            }
        });
        // The hint counter, the bulb and the shop button all open the shop dialog, so tapping any
        // of them has the same effect.
        view = butterknife.a.b.a(source, R.style.Base_DialogWindowTitle_AppCompat, "field 'hintCount' and method 'onShopClick'");
        target.hintCount = butterknife.a.b.c(view, R.style.Base_DialogWindowTitle_AppCompat, "field 'hintCount'", TextView.class);
        this.hintCountView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            public void a(View clicked) {
                target.onShopClick();
            }
        });
        view = butterknife.a.b.a(source, R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query, "field 'bulb' and method 'onShopClick'");
        target.bulb = butterknife.a.b.c(view, R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query, "field 'bulb'", ImageView.class);
        this.bulbView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            public void a(View clicked) {
                target.onShopClick();
            }
        });
        // The shopBtn field is bound to the view with id hintBtn, and its click opens the shop
        // dialog.
        view = butterknife.a.b.a(source, com.puzor.pdom.colbox.R.id.hintBtn, "field 'shopBtn' and method 'onShopClick'");
        target.shopBtn = butterknife.a.b.c(view, com.puzor.pdom.colbox.R.id.hintBtn, "field 'shopBtn'", ImageView.class);
        this.shopBtnView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            public void a(View clicked) {
                target.onShopClick();
            }
        });
        target.toolbar = butterknife.a.b.b(source, R.style.Base_V22_Theme_AppCompat_Light, "field 'toolbar'", ViewGroup.class);
        view = butterknife.a.b.a(source, R.style.TextAppearance_AppCompat_Large, "field 'menuGamesBtn' and method 'onMenuGamesClick'");
        target.menuGamesBtn = butterknife.a.b.c(view, R.style.TextAppearance_AppCompat_Large, "field 'menuGamesBtn'", ImageView.class);
        this.menuGamesBtnView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            public void a(View clicked) {
                target.onMenuGamesClick();
            }
        });
        view = butterknife.a.b.a(source, R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle, "field 'menuProgressBtn' and method 'onMenuJourneyClick'");
        target.menuProgressBtn = butterknife.a.b.c(view, R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle, "field 'menuProgressBtn'", ImageView.class);
        this.menuProgressBtnView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            public void a(View clicked) {
                target.onMenuJourneyClick();
            }
        });
        view = butterknife.a.b.a(source, R.style.TextAppearance_AppCompat_Light_SearchResult_Title, "field 'menuShopBtn' and method 'onMenuShopClick'");
        target.menuShopBtn = butterknife.a.b.c(view, R.style.TextAppearance_AppCompat_Light_SearchResult_Title, "field 'menuShopBtn'", ImageView.class);
        this.menuShopBtnView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            public void a(View clicked) {
                target.onMenuShopClick();
            }
        });
        target.bottomBar = butterknife.a.b.b(source, R.style.RtlOverlay_DialogWindowTitle_AppCompat, "field 'bottomBar'", ViewGroup.class);
        // Binding a click listener to loadingRoot makes the overlay consume taps while it is
        // visible.
        view = butterknife.a.b.a(source, R.style.TextAppearance_AppCompat_Display4, "field 'loadingRoot' and method 'onLoadingClick'");
        target.loadingRoot = butterknife.a.b.c(view, R.style.TextAppearance_AppCompat_Display4, "field 'loadingRoot'", ViewGroup.class);
        this.loadingRootView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            public void a(View clicked) {
                target.onLoadingClick();
            }
        });
        // updateView only gets a plain View with no click binding. It is redrawn each frame by the
        // redraw task in MenuActivity.
        target.updateView = butterknife.a.b.a(source, com.puzor.pdom.colbox.R.id.updateView, "field 'updateView'");
    }
}
