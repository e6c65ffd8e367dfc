package com.bramerel.basic;

import android.content.Context;

/**
 * Adds nothing of its own yet; start() only defers to BramerelBasicPresenterImpl.
 */
public abstract class BasicPresenterImpl<T extends IPresenterView> extends BramerelBasicPresenterImpl<T> {
    public BasicPresenterImpl(Context context, T view) {
        super(context, view);
    }

    @Override
    public void start() {
        super.start();

    }


}
