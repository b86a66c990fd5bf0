/*
 * Starts the app the way the launcher would, from the manifest's launch intent, then builds the
 * screen that first activity starts, so the tests check routing without naming the splash class.
 * One test collects the visible texts of the home screen, prints them, and renders its decor view
 * to a PNG. The other turns on the static IS_BLOG switch, which tearDown turns off again.
 */
package com.pridetro.appstech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pridetro.appstech.activity.BlogActivity;
import com.pridetro.appstech.activity.MainActivity;
import com.pridetro.appstech.helper.AppConstant;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the manifest's launcher activity, followed to the first real screen. The README's
 * start command runs this test: it prints the screen's texts and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @After
    public void tearDown() {
        // IS_BLOG is static and outlives the test; without this, later launches would route to the
        // blog.
        AppConstant.IS_BLOG = 0;
    }

    /** Launches the launcher activity and builds the activity it starts. */
    static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pridetro.appstech");
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // The launch activity must finish itself once it has started the next screen.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Runs work posted during setup, so the views reflect it before they are read or drawn.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static void texts(View view, List<String> out) {
        // A hidden view is skipped along with all its children, so only what is shown is
        // collected, in depth-first order.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text views are left out; buttons and edit texts count, being TextView subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launcherOpensHomeAndShowsIt() throws Exception {
        Activity home = launch();
        assertEquals(MainActivity.class, home.getClass());

        View root = home.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("Screen " + home.getClass().getSimpleName() + ":");
        for (String text : texts) System.out.println("  " + text);
        // The total loan amount must appear with the rupee sign and a space before it.
        assertTrue(texts.contains("\u20b9 " + AppConstant.TOTAL_LOAN));

        // NATIVE graphics mode makes the draw produce real pixels at the laid-out size; the target
        // directory must exist, or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    @Test
    public void launcherOpensBlogWhenBlogIsOn() throws Exception {
        AppConstant.IS_BLOG = 1;
        assertEquals(BlogActivity.class, launch().getClass());
    }
}
