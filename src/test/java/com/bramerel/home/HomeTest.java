package com.bramerel.home;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramerel.stub.HomeModule;
import com.bramerel.stub.MarketModule;
import com.bramerel.test.StandInTest;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home area's tests. */
abstract class HomeTest extends StandInTest {

    static HomeModule home() {
        return server().module(HomeModule.class);
    }

    static MarketModule market() {
        return server().module(MarketModule.class);
    }

    /** Clicks, then lets the main looper run (ButterKnife takes one click per frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The row at position of a list, laid out on a phone-sized screen. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int requests(String line) {
        int n = 0;
        for (String l : server().log()) {
            n += l.equals(line) ? 1 : 0;
        }
        return n;
    }
}
