package com.bramerel.basic;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.bramerel.ui.AppUI;

/**
 * Base of every screen. setContentView(int) binds the layout's views (through
 * setContentView(int, true), which subclasses extend). A layout that holds a Toolbar with id
 * "toolbar" gets it as mToolbar: it becomes the action bar when the theme has none, and shows the
 * "up" arrow, which goes back. Results that come back RESULT_OK are handed to onActivityResultOK.
 * The presenter from getBasicPresenter() is destroyed with the screen.
 */
public abstract class BramerelBasicActivity extends AppCompatActivity {

    protected String mTag = getClass().getSimpleName();

    protected Toolbar mToolbar;

    /**
     * The presenter of this screen, destroyed in onDestroy; null when the screen has none.
     */
    public abstract IPresenter getBasicPresenter();

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, true);
    }

    /**
     * @param isBind whether the layout's views are bound to this screen's fields (subclasses do
     *               the binding)
     */
    public void setContentView(int layoutResID, boolean isBind) {
        super.setContentView(layoutResID);
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            mToolbar = (Toolbar) toolbar;
            if (!hasWindowActionBar()) {
                setSupportActionBar(mToolbar);
            }
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            showHomeAsUp();
        }
    }

    private boolean hasWindowActionBar() {
        TypedArray a = obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.windowActionBar});
        boolean result = a.getBoolean(0, false);
        a.recycle();
        return result;
    }

    public void showHomeAsUp() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sets the icon of the "up" button (for example a close cross instead of the back arrow).
     */
    public void setNavigationIcon(int resId) {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(resId);
        } else {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setHomeAsUpIndicator(resId);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Context getContext() {
        return this;
    }

    protected void toast(String msg) {
        AppUI.toast(this, msg);
    }

    /**
     * The presenter for a contract, built with this screen as its view (see PresenterFactory).
     */
    protected <P> P inject(Class<P> presenterClass) {
        return PresenterFactory.create(presenterClass, this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            onActivityResultOK(requestCode, data);
        }
    }

    /**
     * A result that came back RESULT_OK.
     */
    protected void onActivityResultOK(int requestCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        IPresenter presenter = getBasicPresenter();
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }
}
