package com.bramerel.module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bramerel.basic.IPresenter;

/**
 * A screen that shows one fragment: its layout (getLayoutId) holds a container with id
 * "fragment_container", where the fragment from onCreateFragment is placed as mFragment.
 */
public abstract class BasicFragmentActivity extends BasicActivity {

    protected Fragment mFragment;

    public abstract int getLayoutId();

    protected abstract Fragment onCreateFragment();

    /**
     * The fragment has its own presenter; the screen has none.
     */
    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mFragment = onCreateFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mFragment)
                .commit();
    }
}
