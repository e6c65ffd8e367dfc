package com.bramerel.module;

import android.os.Bundle;

/**
 * A fragment (typically a page of a ViewPager) that loads its data only when it is first shown:
 * lazyLoad() runs once, as soon as the fragment is visible to the user and its view and activity
 * are ready; from then on isInitData is true. A view made again (after onDestroyView) loads again.
 */
public abstract class LazyLoadFragment extends BasicFragment {

    /**
     * True once the first load has run.
     */
    protected boolean isInitData;

    private boolean isActivityCreated;

    /**
     * Loads the fragment's data.
     */
    public abstract void lazyLoad();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    private void tryLoad() {
        if (!isInitData && isActivityCreated && getUserVisibleHint()) {
            isInitData = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isActivityCreated = false;
        isInitData = false;
    }
}
