/*
 * Drives the app's start-up screens under Robolectric against the StubServer that StandInTest
 * starts, checking which screen each one starts next. Each test builds a screen with start(). It
 * moves the main looper's clock with idle() so that posted countdown ticks run, then reads the
 * started Intent with nextStarted(). sharedPrefs() writes the stored flags that choose between
 * guide, ad and main screen, so it is called before start() builds the screen that reads them.
 */
package com.bramerel.start;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bramerel.crossboarder.R;
import com.bramerel.ebec.guide.AdvertisementActivity;
import com.bramerel.ebec.guide.GuideActivity;
import com.bramerel.ebec.guide.NewHandActivity;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.welcome.WelcomeActivity;
import com.bramerel.module.EBECBasicApplication;
import com.bramerel.test.StandInTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import android.os.Looper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends StandInTest {

    /** The main screen, reached through the route "/ebec/home". */
    private static final String MAIN = "com.bramerel.ebec.home.HomeActivity";

    /** Lets the app's clock run, a second at a time, so that each tick posts the next. */
    private static void idle(Duration duration) {
        // Work already due runs first, so Duration.ZERO only drains what is pending. Each loop
        // pass then advances one second: 4 s gives four passes, and any fraction below a whole
        // second is dropped because getSeconds() truncates.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (long s = 0; s < duration.getSeconds(); s++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Any value that is not an Integer is cast to Boolean, so callers pass only these two types.
     * commit() writes synchronously, so the screen built next already reads the value.
     */
    private static void sharedPrefs(String name, String key, Object value) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putBoolean(key, (Boolean) value);
        }
        editor.commit();
    }

    /** Welcome -> guide (first run of this version) -> the stand-in's ad -> new-hand pages -> main. */
    @Test
    public void launcherChainReachesMainScreen() throws Exception {
        // A wrong application class or a missing API factory fails here, before any screen runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof EBECBasicApplication);
        assertNotNull(ApiFactory.getInstance());

        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Four seconds of clock let the welcome screen's delayed route run. With no versionCode
        // stored in this test, the guide is the expected next screen.
        idle(Duration.ofSeconds(4));
        Intent guideIntent = nextStarted(welcome);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = start(GuideActivity.class, guideIntent);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The guide has three pages. Moving to index 2, the last, and draining the looper lets the
        // page change settle before the enter button is clicked.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle(Duration.ZERO);
        guide.findViewById(R.id.btn_enter).performClick();
        Intent adIntent = nextStarted(guide);
        assertEquals(AdvertisementActivity.class.getName(), adIntent.getComponent().getClassName());

        final AdvertisementActivity ad = start(AdvertisementActivity.class, adIntent);
        // The ad image comes from the StubServer on another thread. waitUntil runs the main looper
        // until the ImageView has a drawable, and by then the server log holds the ad request.
        waitUntil(() -> ((ImageView) ad.findViewById(R.id.iv_ad)).getDrawable() != null);
        assertTrue(server().log().contains("GET ads.example/adgox/HD"));
        idle(Duration.ofSeconds(1));
        // One second after the image, the countdown label ends in 2. Two more seconds end the
        // countdown, and with no isFirstStart flag stored the ad routes to the new-hand pages.
        assertEquals("点击跳过 2", text(ad.getWindow().getDecorView(), R.id.tv_count));
        idle(Duration.ofSeconds(2));
        Intent newHandIntent = nextStarted(ad);
        assertEquals(NewHandActivity.class.getName(), newHandIntent.getComponent().getClassName());

        NewHandActivity newHand = start(NewHandActivity.class, newHandIntent);
        // Skipping the new-hand pages goes straight to MAIN, the home route.
        newHand.findViewById(R.id.tv_skip).performClick();
        assertEquals(MAIN, nextStarted(newHand).getComponent().getClassName());
    }

    /** The guide shows once per version: with this version seen, it goes straight to the ad. */
    @Test
    public void guideSkippedWhenVersionAlreadySeen() {
        // The test takes 37 as this build's version. Stored as already seen, it makes
        // GuideActivity finish during setup and start the ad screen instead.
        sharedPrefs("version", "versionCode", 37);
        GuideActivity guide = start(GuideActivity.class);
        assertTrue(guide.isFinishing());
        assertEquals(AdvertisementActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
    }

    /** After the first start the ad leads to the main screen, and the skip label leaves at once. */
    @Test
    public void adLeadsToMainAfterFirstStart() {
        // With isFirstStart false the ad routes to MAIN rather than the new-hand pages. Clicking
        // the count label leaves without waiting for the image or the countdown.
        sharedPrefs("firstStart", "isFirstStart", false);
        AdvertisementActivity ad = start(AdvertisementActivity.class);
        ad.findViewById(R.id.tv_count).performClick();
        assertEquals(MAIN, nextStarted(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    /** A skip before the ad's answer, or Back during its countdown, leaves once: no tick routes again. */
    @Test
    public void adLeftEarlyRoutesNoMore() throws Exception {
        // First case: skip before the image arrives, then let the image load and four seconds of
        // ticks pass. Second case: press Back once the image shows, then let four seconds pass. In
        // both cases the later null checks prove that no second Intent was started.
        sharedPrefs("firstStart", "isFirstStart", false);
        final AdvertisementActivity skipped = start(AdvertisementActivity.class);
        skipped.findViewById(R.id.tv_count).performClick();
        assertEquals(MAIN, nextStarted(skipped).getComponent().getClassName());
        waitUntil(() -> ((ImageView) skipped.findViewById(R.id.iv_ad)).getDrawable() != null);
        idle(Duration.ofSeconds(4));
        assertNull(nextStarted(skipped));

        final AdvertisementActivity left = start(AdvertisementActivity.class);
        waitUntil(() -> ((ImageView) left.findViewById(R.id.iv_ad)).getDrawable() != null);
        left.onBackPressed();
        idle(Duration.ofSeconds(4));
        assertNull(nextStarted(left));
    }

    /** The new-hand pages turn on each tap, and the tap after the fourth leaves for the main screen. */
    @Test
    public void newHandTurnsFourPagesThenLeaves() {
        NewHandActivity newHand = start(NewHandActivity.class);
        // Each pass asserts nothing has been started yet, taps the image and drains the looper.
        // After the fourth tap the route to MAIN is expected.
        for (int i = 0; i < 4; i++) {
            assertNull(nextStarted(newHand));
            newHand.findViewById(R.id.iv).performClick();
            idle(Duration.ZERO);
        }
        assertEquals(MAIN, nextStarted(newHand).getComponent().getClassName());
    }
}
