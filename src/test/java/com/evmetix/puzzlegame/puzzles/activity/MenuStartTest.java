/*
 * Runs the launcher the way a device would, checks the menu a new user sees, then draws the screen
 * to a PNG file. startMenu is shared with the other screen tests: it builds the activity through
 * its full start-up and runs the main looper until the loading overlay is gone. The fixed
 * qualifiers give a 360 by 640 dp screen at xhdpi.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.puzzlegame.puzzles.Singletons;
import com.puzor.pdom.colbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the program as a device would: App from the manifest, then the launcher activity, until
 * its level loading is done; the screen is saved to target/menu.png (or -Dscreenshot=PATH).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuStartTest {

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    /** Starts the launcher and lets the main thread run until the loading overlay is gone. */
    public static MenuActivity startMenu() throws InterruptedException {
        // setup takes the activity through create, start, resume and being made visible.
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity activity = controller.get();
        View loading = activity.findViewById(R.id.loadingRoot);
        // Runs at most 400 rounds of 25 ms, about 10 seconds; each round runs the main looper so
        // results posted by the loading get shown. It returns even if the overlay is still there,
        // leaving the caller to check.
        for (int i = 0; i < 400 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void launcherShowsTheGamesAndANewUsersCounters() throws Exception {
        MenuActivity activity = startMenu();

        assertEquals(View.GONE, activity.findViewById(R.id.loadingRoot).getVisibility());
        RecyclerView games = activity.findViewById(R.id.recyclerView);
        // The list holds the workout entry at position 0 as well as the games, at least 18 rows in
        // all.
        assertTrue(games.getAdapter().getItemCount() >= 18);
        assertEquals("0", ((TextView) activity.findViewById(R.id.gemsCount)).getText().toString());
        assertEquals("20", ((TextView) activity.findViewById(R.id.hintCount)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        // At xhdpi one dp is two pixels, so 360 by 640 dp is 720 by 1280 pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path is resolved from the working folder, and any folder named in it must
        // already exist, or FileOutputStream throws FileNotFoundException.
        File file = new File(System.getProperty("screenshot", "target/menu.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
