package com.bramerel.basic;

import java.util.List;

/**
 * A view fed page by page (see PageDataObservable): onLoadData gets the whole list loaded so far.
 */
public interface IPageView<T> extends IPresenterView {

    void onNoMoreData();

    void onEmptyData(String message);

    void onLoadData(List<T> data);

    void onLoginExpired();
}
