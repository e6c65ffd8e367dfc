package com.bramerel.ebec.user.status;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramerel.ebec.user.R;
import com.bramerel.module.BasicFragment;

/**
 * Shown in place of a page the account may not use (the order tab of user type 10). The title
 * given to newInstance replaces the default text when it is not empty.
 */
public class NotAllowFragment extends BasicFragment {

    public static NotAllowFragment newInstance(String title) {
        NotAllowFragment fragment = new NotAllowFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_not_allow;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        String title = getArguments() == null ? null : getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.tv_not_allow)).setText(title);
        }
    }
}
