/*
 * Loads one page of items through an Observable that each subclass builds for the requested page,
 * and passes the outcome to the page view. A non-empty list goes to complete(); an error or an
 * empty list is reported as no more data after the first page, or as an empty state on the first
 * page. destroy() drops the view reference.
 */
package com.bramerel.basic.module.observer;

import com.bramerel.basic.IPageView;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.rae.swift.Rx;

import io.reactivex.Observable;

import java.util.List;

public abstract class PageDataObservable<T> extends PageObservable<T> {

    private IPageView<T> mView;

    public PageDataObservable(IPageView<T> view) {
        mView = view;
    }

    @Override
    public void destroy() {
        super.destroy();
        mView = null;
    }

    @Override
    protected void onNoMoreData() {
        mView.onNoMoreData();
    }

    @Override
    protected void onLoadData(int page) {

        RxObservable.<List<T>>create(onCreateObserver(page),
                "PageDataObservable")
                .subscribe(new ApiDefaultObserver<List<T>>() {
                    @Override
                    protected void onError(String message) {
                        // mPage and startPageIndex come from PageObservable, so a failure after
                        // the start page ends paging, while one on the start page shows the
                        // message as an empty state.
                        if (mPage > startPageIndex)
                            mView.onNoMoreData();
                        else
                            mView.onEmptyData(message);
                    }

                    @Override
                    protected void onEmpty(List<T> data) {
                        // An empty list reuses the error path with a fixed message, so on a later
                        // page it ends paging rather than showing an empty screen.
                        onError("暂无记录");
                    }

                    @Override
                    protected void accept(List<T> data) {
                        if(Rx.isEmpty(data)){
                            onEmpty(data);
                        }else{
                            complete(data);
                        }
                    }

                    @Override
                    protected void onLoginExpired() {
                        mView.onLoginExpired();
                    }
                })
        ;
    }

    protected abstract Observable<List<T>> onCreateObserver(int page);

    @Override
    protected void onLoadDataComplete(List<T> dataList) {
        mView.onLoadData(dataList);
    }
}
