/*
 * Walks the start-up chain from WelcomeActivity as a user would, logging each screen's visible
 * texts and saving a PNG of its window. tour() moves on with follow(), which builds the activity
 * the current one started, and with clock(), which runs the main looper second by second. show()
 * logs and draws each screen, numbering pictures through mShot so the files sort in visit order. A
 * missing guide, skip button or unbuilt target only logs and keeps the current screen.
 */
package com.bramerel.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.crossboarder.R;
import com.bramerel.ebec.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app from its launcher against the stand-in backend,
 * printing each screen it reaches with the texts it shows and saving a picture of each under
 * target/tour/. Not part of the test run (its name is no test's).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour extends StandInTest {

    /**
     * Counts the pictures saved in one tour and prefixes each file name with it, e.g.
     * 01-WelcomeActivity.png, then 02-…
     */
    private int mShot;

    @Test
    public void tour() throws Exception {
        Activity screen = show(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        // The welcome screen routes on only after its delay, so four seconds pass before follow()
        // looks for the started Intent.
        clock(4);
        screen = follow(screen);
        android.support.v4.view.ViewPager guide = screen.findViewById(R.id.vp_guide);
        // The guide step runs only when this screen has the pager with an adapter. It jumps to the
        // last page, index count - 1, where the enter button is clicked.
        if (guide != null && guide.getAdapter() != null) {
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            show(screen);
            screen.findViewById(R.id.btn_enter).performClick();
            screen = follow(screen);
        }
        final Activity ad = screen;
        // Waits until a next screen has been started or the ad's image has a drawable, running the
        // main looper meanwhile.
        waitUntil(() -> nextStarted(ad) != null || ((android.widget.ImageView) ad.findViewById(R.id.iv_ad)).getDrawable() != null);
        show(screen);
        // Up to six one-second ticks, stopping once the screen is finishing, give the ad's
        // countdown time to run out.
        for (int i = 0; i < 6 && !screen.isFinishing(); i++) {
            clock(1);
        }
        screen = follow(screen);
        // Only a screen with tv_skip gets the click. Two more seconds then let the last screen
        // settle before its picture.
        View skip = screen.findViewById(R.id.tv_skip);
        if (skip != null) {
            skip.performClick();
            screen = follow(screen);
        }
        clock(2);
        show(screen);
    }

    /** Starts the screen that the current one started last, and shows it. */
    private Activity follow(Activity current) throws Exception {
        Intent next = nextStarted(current);
        if (next == null) {
            System.out.println("[tour] " + current.getClass().getSimpleName() + " started no other screen");
            return current;
        }
        // The target is loaded by name. A route to a class that is not on the class path logs and
        // keeps the current screen instead of failing the tour.
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return show(Robolectric.buildActivity(type, next).setup().get());
        } catch (ClassNotFoundException e) {
            System.out.println("[tour] route to " + next.getComponent().getClassName() + ", which is not built yet");
            return current;
        }
    }

    private static void clock(int seconds) {
        // idle() runs work already due, so clock(0) only drains it. Each further pass advances one
        // second.
        shadowOf(Looper.getMainLooper()).idle();
        for (int s = 0; s < seconds; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private Activity show(Activity activity) throws Exception {
        // Draining first lets pending layout and posts finish, so the texts and size match what
        // the screen shows.
        clock(0);
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[tour] " + activity.getClass().getName() + ": " + texts);
        // A window not yet laid out has zero width or height, and createBitmap rejects that size.
        // Such screens only get their texts logged.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/tour");
            dir.mkdirs();
            // Pre-increment makes the first picture 01.
            File file = new File(dir, String.format("%02d-%s.png", ++mShot, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[tour]   picture: " + file.getPath());
        }
        return activity;
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all its children, so texts of hidden
        // parts are not logged.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing. Each text is written in brackets followed by a space, e.g.
        // "[Enter] ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
