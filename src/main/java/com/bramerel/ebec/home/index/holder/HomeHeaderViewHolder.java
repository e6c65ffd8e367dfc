/*
 * Holds the home header banner and sizes it from the screen width when the holder is created.
 */
package com.bramerel.ebec.home.index.holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.basic.SimpleViewHolder;
import com.bramerel.ebec.home.R;
import com.bramerel.ebec.util.ViewUtil;
import com.blankj.utilcode.utils.ScreenUtils;
import com.youth.banner.Banner;

public class HomeHeaderViewHolder extends SimpleViewHolder {

    @BindView(R.id.design_menu_item_action_area)
    Banner banner;

    public HomeHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // The height is the screen width divided by 2.0833, cast to int; for example, a width of
        // 1080 gives 518.
        ViewUtil.setViewHeight(banner, (int) (ScreenUtils.getScreenWidth() / 2.0833));
    }

    public Banner getBanner() {
        return banner;
    }
}
