/*
 * Shows a slide-in dialog whose single scroll picker lists item names, and reports the chosen item
 * or a cancel to a listener. The caller sets the list and listener through the chained setters
 * before the dialog is shown. onCreateView binds the views and widens the container to screen
 * width, and onActivityCreated then fills the picker from the list. Neither button dismisses the
 * dialog here; both pass the fragment itself to the listener.
 */
package com.bramerel.pay.selector;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramerel.model.SelecterInfo;
import com.bramerel.pay.R;
import com.blankj.utilcode.utils.ScreenUtils;
import com.rae.widget.ScrollerNumberPicker;
import com.rae.widget.dialog.impl.SlideDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * ==========================================================
 * 描述：选择银行等基本信息的dialog fragment
 * ==========================================================
 */
public class InfoSelecterFragment<T extends SelecterInfo> extends DialogFragment
{
    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.picker)
    ScrollerNumberPicker mPicker;
    private OnSelectListener<T> mListener;
    private List<T> mInfos;
    Unbinder unbinder;

    /**
     * Must be set before the fragment's activity is created, because updatePickerInfos iterates
     * this list without a null check.
     */
    public InfoSelecterFragment<T> setInfos(List<T> infos)
    {
        mInfos=infos;
        return this;
    }

    public InfoSelecterFragment<T> setListener(OnSelectListener<T> listener)
    {
        mListener=listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_infoselecter, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Stretches the container to the full screen width so the sliding panel spans the display.
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        params.width= ScreenUtils.getScreenWidth();
        mContainer.setLayoutParams(params);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updatePickerInfos();
    }

    /**
     * 用信息列表重新填充选择器
     */
    private void updatePickerInfos()
    {
        ArrayList<String> values=new ArrayList<String>();
        for (T info:mInfos)
        {
            values.add(info.getItemName());
        }
        mPicker.setData(values);
    }

    @OnClick(R.id.tv_cancle)
    public void onCancle()
    {
        if (mListener!=null)mListener.onCancle(this);
    }

    @OnClick(R.id.tv_define)
    public void onDefine()
    {
        // The picker's selected index is used directly as an index into mInfos. This matches
        // because updatePickerInfos added the names in list order.
        if (mListener!=null)mListener.onDefineListener(mInfos.get(mPicker.getSelected()),this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new SlideDialog(getContext());
    }

    @Override
    public void onDestroyView()
    {
        // Releases the bindings before the view is torn down, which nulls the bound fields.
        if (unbinder!=null)unbinder.unbind();
        super.onDestroyView();
    }
}
