/*
 * Binds MenuActivity's view fields from a source view and wires their clicks, then undoes all of
 * it in unbind. The constructor looks up each id and fills the matching field on the target. For
 * clickable views it also keeps a reference here, so unbind can detach the listener later. Clicks
 * go through DebouncingOnClickListener, which ignores repeat clicks arriving in quick succession.
 * unbind may run only once: it clears the target reference first, so a second call throws.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.puzor.pdom.colbox.R;

public class MenuActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind treats null as a sign it has already run.
     */
    private MenuActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners; views without a click
     * handler have no field here.
     */
    private View settingsBtnView;

    private View hintCountView;
    private View bulbView;
    private View shopBtnView;
    private View menuGamesBtnView;
    private View menuProgressBtnView;
    private View menuShopBtnView;
    private View loadingRootView;

    /**
     * Each clickable view is bound twice. It is looked up once through Utils.findRequiredView and then
     * cast to the field type through Utils.castView, using the same id both times. The quoted
     * text names the field in any error raised for a missing or wrongly typed view.
     */
    public MenuActivity_ViewBinding(final MenuActivity target, View source) {
        this.target = target;
        // A view with no click method is found and typed in one call.
        target.gemsCount = Utils.findRequiredViewAsType(source, R.id.gemsCount, "field 'gemsCount'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.settingsBtn, "field 'settingsBtn' and method 'onSettingsClick'");
        target.settingsBtn = Utils.castView(view, R.id.settingsBtn, "field 'settingsBtn'", ImageView.class);
        this.settingsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onSettingsClick();
            }
        });
        // hintCount, bulb and the hintBtn view all call onShopClick, so tapping any of the three
        // opens the shop dialog.
        view = Utils.findRequiredView(source, R.id.hintCount, "field 'hintCount' and method 'onShopClick'");
        target.hintCount = Utils.castView(view, R.id.hintCount, "field 'hintCount'", TextView.class);
        this.hintCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onShopClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bulb, "field 'bulb' and method 'onShopClick'");
        target.bulb = Utils.castView(view, R.id.bulb, "field 'bulb'", ImageView.class);
        this.bulbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onShopClick();
            }
        });
        // The view with id hintBtn is stored in the target field shopBtn.
        view = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.hintBtn, "field 'shopBtn' and method 'onShopClick'");
        target.shopBtn = Utils.castView(view, com.puzor.pdom.colbox.R.id.hintBtn, "field 'shopBtn'", ImageView.class);
        this.shopBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onShopClick();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.menuGamesBtn, "field 'menuGamesBtn' and method 'onMenuGamesClick'");
        target.menuGamesBtn = Utils.castView(view, R.id.menuGamesBtn, "field 'menuGamesBtn'", ImageView.class);
        this.menuGamesBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onMenuGamesClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.menuProgressBtn, "field 'menuProgressBtn' and method 'onMenuJourneyClick'");
        target.menuProgressBtn = Utils.castView(view, R.id.menuProgressBtn, "field 'menuProgressBtn'", ImageView.class);
        this.menuProgressBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onMenuJourneyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.menuShopBtn, "field 'menuShopBtn' and method 'onMenuShopClick'");
        target.menuShopBtn = Utils.castView(view, R.id.menuShopBtn, "field 'menuShopBtn'", ImageView.class);
        this.menuShopBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onMenuShopClick();
            }
        });
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", ViewGroup.class);
        // loadingRoot gets a listener that calls the empty onLoadingClick, which makes the overlay
        // swallow taps.
        view = Utils.findRequiredView(source, R.id.loadingRoot, "field 'loadingRoot' and method 'onLoadingClick'");
        target.loadingRoot = Utils.castView(view, R.id.loadingRoot, "field 'loadingRoot'", ViewGroup.class);
        this.loadingRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onLoadingClick();
            }
        });
        // updateView is kept as a plain View with no cast, matching its field type.
        target.updateView = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.updateView, "field 'updateView'");
    }

    @Override
    public void unbind() {
        MenuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any later call fail at the check above.
        this.target = null;

        // All twelve view fields on the activity are nulled, so the activity no longer holds the
        // views.
        target.gemsCount = null;
        target.settingsBtn = null;
        target.hintCount = null;
        target.bulb = null;
        target.shopBtn = null;
        target.toolbar = null;
        target.menuGamesBtn = null;
        target.menuProgressBtn = null;
        target.menuShopBtn = null;
        target.bottomBar = null;
        target.loadingRoot = null;
        target.updateView = null;

        // Each of the eight clickable views loses its listener, which captures the activity,
        // before the reference here is dropped.
        settingsBtnView.setOnClickListener(null);
        settingsBtnView = null;
        hintCountView.setOnClickListener(null);
        hintCountView = null;
        bulbView.setOnClickListener(null);
        bulbView = null;
        shopBtnView.setOnClickListener(null);
        shopBtnView = null;
        menuGamesBtnView.setOnClickListener(null);
        menuGamesBtnView = null;
        menuProgressBtnView.setOnClickListener(null);
        menuProgressBtnView = null;
        menuShopBtnView.setOnClickListener(null);
        menuShopBtnView = null;
        loadingRootView.setOnClickListener(null);
        loadingRootView = null;
    }
}
