package com.bramerel.sdk;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs an API observable on the io scheduler and delivers it on the main thread. Every
 * subscription is kept under its tag, so a screen can cancel its requests with dispose(tag).
 */
public class RxObservable {

    private static final Map<String, CompositeDisposable> sDisposables = new HashMap<>();

    public static <T> Observable<T> create(Observable<T> observable, final String tag) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        add(tag, disposable);
                    }
                });
    }

    private static void add(String tag, Disposable disposable) {
        synchronized (sDisposables) {
            CompositeDisposable disposables = sDisposables.get(tag);
            if (disposables == null) {
                disposables = new CompositeDisposable();
                sDisposables.put(tag, disposables);
            }
            disposables.add(disposable);
        }
    }

    /**
     * Cancels every request created with this tag that is still running.
     */
    public static void dispose(String tag) {
        CompositeDisposable disposables;
        synchronized (sDisposables) {
            disposables = sDisposables.remove(tag);
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
