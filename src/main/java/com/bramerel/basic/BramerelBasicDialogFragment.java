package com.bramerel.basic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog fragment whose content is the layout getLayoutId gives. Subclasses bind the inflated
 * content in onBindView. A listener set with setOnDismissListener hears every dismissal.
 */
public abstract class BramerelBasicDialogFragment extends DialogFragment {

    private DialogInterface.OnDismissListener mOnDismissListener;

    public abstract int getLayoutId(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(savedInstanceState), container, false);
        onBindView(view);
        return view;
    }

    /**
     * Called with the inflated content, before onViewCreated.
     */
    protected void onBindView(View view) {
    }

    /**
     * The presenter for a contract, built with this fragment as its view (see PresenterFactory).
     */
    protected <T> T inject(Class<T> presenterClass) {
        return PresenterFactory.create(presenterClass, getContext(), this);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
