package com.bramerel.basic.module.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list page by page. start() loads the first page (startPageIndex) again; loadMore() the
 * next one. Each page that arrives is given to complete(): the pages so far, as one list, go to
 * onLoadDataComplete. An empty page goes to onNoMoreData.
 */
public abstract class PageObservable<T> {

    protected int startPageIndex = 1;
    protected int mPage = startPageIndex;

    private final List<T> mDataList = new ArrayList<>();

    public void start() {
        mPage = startPageIndex;
        onLoadData(mPage);
    }

    public void loadMore() {
        mPage++;
        onLoadData(mPage);
    }

    /**
     * Loads page {@code page}; the result is passed to complete().
     */
    protected abstract void onLoadData(int page);

    /**
     * A page has arrived. The first page replaces what was loaded before.
     */
    protected void complete(List<T> data) {
        if (mPage <= startPageIndex) {
            mDataList.clear();
        }
        if (data == null || data.isEmpty()) {
            onNoMoreData();
            return;
        }
        mDataList.addAll(data);
        onLoadDataComplete(new ArrayList<>(mDataList));
    }

    /**
     * Every page loaded so far, in order.
     */
    protected void onLoadDataComplete(List<T> dataList) {
    }

    /**
     * The last page has been loaded.
     */
    protected void onNoMoreData() {
    }

    public void destroy() {
        mDataList.clear();
    }
}
