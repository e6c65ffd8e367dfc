package com.bramerel.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerel.ebec.home.HomeActivity;
import com.bramerel.ebec.home.R;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.stub.HomeModule;
import com.bramerel.test.StandInTest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the home area's tests. */
abstract class HomeTest extends StandInTest {

    private ActivityController<HomeActivity> mMain;

    /** The main screen, as the route "/ebec/home" starts it; it is closed after the test. */
    HomeActivity openMain() {
        // as when the app starts: no quotation link yet (its first connect binds the signed-in user)
        QuotationManager.getInstance().destroy();
        mMain = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        return mMain.setup().get();
    }

    /**
     * Hands a route's intent to the open main screen, as its launch mode (singleTask) does: paused,
     * given the intent, resumed.
     */
    void deliver(Intent intent) {
        mMain.pause().newIntent(intent).resume();
    }

    @After
    public void closeMain() {
        if (mMain != null) {
            mMain.pause().stop().destroy();
            mMain = null;
        }
    }

    /** The page of a tab of the main screen. */
    static Fragment page(HomeActivity main, int tab) {
        ViewPager pages = main.findViewById(R.id.container);
        return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(tab);
    }

    static HomeModule home() {
        return server().module(HomeModule.class);
    }

    /** The row at position of a list, laid out on a phone-sized screen. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
