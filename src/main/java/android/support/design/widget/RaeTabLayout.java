package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab layout: the design library's TabLayout, whose nested Tab and
 * OnTabSelectedListener are reached as RaeTabLayout.Tab and RaeTabLayout.OnTabSelectedListener,
 * plus a switch for the indicator's slide animation. It lives in the TabLayout's package to
 * reach the package-private animation duration.
 */
public class RaeTabLayout extends TabLayout {

    private final int mIndicatorAnimationDuration;

    public RaeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndicatorAnimationDuration = tabIndicatorAnimationDuration;
    }

    /**
     * With false the indicator jumps to the selected tab instead of sliding there.
     */
    public void setEnableIndicatorAnimate(boolean enable) {
        tabIndicatorAnimationDuration = enable ? mIndicatorAnimationDuration : 0;
    }
}
