package com.bramerel.basic;

import android.content.Context;

import com.bramerel.sdk.RxObservable;

import io.reactivex.Observable;

/**
 * Base of every presenter. The view is set before the subclass's field initialisers run. Requests
 * made through createObservable carry this presenter's tag, so cancelRequest() and destroy()
 * dispose of them all.
 */
public abstract class BramerelBasicPresenterImpl<T extends IPresenterView> implements IPresenter {

    protected Context mContext;
    protected T mView;
    private String mTag;

    public BramerelBasicPresenterImpl(Context context, T view) {
        mContext = context;
        mView = view;
        mTag = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    @Override
    public void start() {
    }

    /**
     * Cancels the requests still running and lets go of the view.
     */
    @Override
    public void destroy() {
        cancelRequest();
        mView = null;
    }

    /**
     * Wraps a request: it is run with the schedulers RxObservable applies and tagged with this
     * presenter's tag. Nothing runs until it is subscribed.
     */
    protected <R> Observable<R> createObservable(Observable<R> observable) {
        return RxObservable.create(observable, mTag);
    }

    /**
     * Disposes of every request made through createObservable that has not finished.
     */
    protected void cancelRequest() {
        RxObservable.dispose(mTag);
    }
}
