/*
 * Shows one ShipmentInfo as a sliding dialog. The static show helper creates the fragment, hands
 * it the info through setInfos and shows it under a fixed tag. Once the layout is inflated, Butter
 * Knife binds the views and the content is stretched to the screen width. onViewCreated then
 * copies the info's fields into the text views. The close view dismisses the dialog, and
 * onDestroyView releases the bindings made in onCreateView.
 */
package com.bramerel.ebec.home.common;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramerel.ebec.home.R;
import com.bramerel.ebec.util.ViewUtil;
import com.bramerel.model.ShipmentInfo;
import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.rae.widget.dialog.impl.SlideDialog;

public class ShipmentInfoFragment extends DialogFragment {

    private static final String TAG = "tag";

    @BindView(R.id.tv_ship_title)
    TextView mTvShipTitle;
    @BindView(R.id.tv_sender)
    TextView mTvSender;
    @BindView(R.id.tv_receiver)
    TextView mTvReceiver;
    @BindView(R.id.tv_notification)
    TextView mTvNotification;
    @BindView(R.id.tv_ship_name)
    TextView mTvShipName;
    @BindView(R.id.tv_receive_place)
    TextView mTvReceivePlace;
    @BindView(R.id.tv_port_of_loading)
    TextView mTvPortOfLoading;
    @BindView(R.id.tv_port_of_discharge)
    TextView mTvPortOfDischarge;
    @BindView(R.id.tv_target)
    TextView mTvTarget;
    @BindView(R.id.tv_transport_target)
    TextView mTvTransportTarget;
    @BindView(R.id.tv_transport_time)
    TextView mTvTransportTime;
    @BindView(R.id.tv_transport_target_way)
    TextView mTvTransportTargetWay;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollview;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;
    Unbinder unbinder;

    /**
     * Set only through setInfos before the dialog is shown; it is read in onViewCreated.
     */
    private ShipmentInfo mInfo;

    public ShipmentInfoFragment() {
    }

    public void setInfos(ShipmentInfo info) {
        this.mInfo = info;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ship_info, container);
        // The Unbinder is kept so that onDestroyView can clear the same bindings; views must be
        // bound before the width call below uses mLayoutContainer.
        unbinder = ButterKnife.bind(this, view);
        // Forces the container to the full screen width, for example 1080 px on a 1080-wide
        // screen, whatever width the dialog window would otherwise give it.
        ViewUtil.setViewWidth(mLayoutContainer, ScreenUtils.getScreenWidth());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no info set, an empty ShipmentInfo is used so the getters below have an object to
        // read; the views then show whatever its empty fields hold.
        if (mInfo == null) {
            mInfo = new ShipmentInfo();
        }
        // Nested scrolling is turned off so the scroll view does not pass its scrolling on to
        // parents that take part in nested scrolling.
        mScrollview.setNestedScrollingEnabled(false);
        mTvShipTitle.setText(mInfo.getName());
        mTvSender.setText(mInfo.getDeliverUser());
        mTvReceiver.setText(mInfo.getConsignee());
        mTvNotification.setText(mInfo.getNotifier());
        mTvShipName.setText(mInfo.getShipmentNum());
        mTvReceivePlace.setText(mInfo.getDestination());
        mTvPortOfLoading.setText(mInfo.getDepartPort());
        mTvPortOfDischarge.setText(mInfo.getDischargePort());
        // The destination value is shown in two places: the receive-place view and this target
        // view.
        mTvTarget.setText(mInfo.getDestination());
        // A null time gives an empty string; otherwise the millisecond value is formatted as a
        // date string by TimeUtils.
        mTvTransportTime.setText(mInfo.getEntrepotTime() == null ? "" : TimeUtils.millis2String(mInfo.getEntrepotTime()));
        mTvTransportTarget.setText(mInfo.getEntrepotPort());
        mTvTransportTargetWay.setText(mInfo.getDestinationTransport());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog window is a SlideDialog instead of the default Dialog, and the view from
        // onCreateView is placed inside it.
        return new SlideDialog(getContext());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view and the close listener; calling it a second time would throw,
        // because the binding refuses to clear twice.
        unbinder.unbind();
    }

    /**
     * Always creates a new fragment, so each call shows its own dialog under the same tag.
     */
    public static void show(FragmentManager manager, ShipmentInfo info) {
        ShipmentInfoFragment fragment = new ShipmentInfoFragment();
        fragment.setInfos(info);
        fragment.show(manager, TAG);
    }

    @OnClick(R.id.tv_close)
    public void onViewClicked() {
        dismiss();
    }
}
