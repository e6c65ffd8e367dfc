package com.bramerel.test;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric's clock stands still while it runs the main looper, so a scroll that re-posts itself
 * each frame until its time is up (ultra-ptr's pull-to-refresh) would never end: here each step of
 * a running Scroller counts as one more 16 ms frame, as it does on a device.
 */
@Implements(Scroller.class)
public class ShadowFrameScroller {

    @RealObject
    private Scroller mReal;

    @Implementation
    protected boolean computeScrollOffset() {
        if (!mReal.isFinished()) {
            long start = ReflectionHelpers.getField(mReal, "mStartTime");
            ReflectionHelpers.setField(mReal, "mStartTime", start - 16);
        }
        return reflector(ScrollerReflector.class, mReal).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
