/*
 * A non-cancelable dialog telling the user the withdraw request was accepted. Its done button
 * hands the dialog to the listener, which then decides how to close it. With no listener set, the
 * dialog dismisses itself.
 */
package com.bramerel.pay.withdraw;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bramerel.pay.R;

/**
 * Tells the user the withdraw request is in; "done" goes to the OnSuccessListener.
 */
public class WithdrawSuccessFragment extends DialogFragment {

    public interface OnSuccessListener {
        void onSuccessListener(DialogFragment dialog);
    }

    private OnSuccessListener mListener;

    public void setOnListener(OnSuccessListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown inline rather than as a dialog, so the
        // no-title feature is requested only when a dialog exists.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Back presses and outside taps do not close it, so the user leaves through the done
        // button.
        setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_withdraw_success, container, false);
        view.findViewById(R.id.tv_withdraw_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the fragment itself and takes over closing it. Without a
                // listener, the dialog closes itself.
                if (mListener != null) {
                    mListener.onSuccessListener(WithdrawSuccessFragment.this);
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }
}
