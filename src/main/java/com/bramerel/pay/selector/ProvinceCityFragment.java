/*
 * Shows two linked pickers in a slide-in dialog: one for a province and one for its cities. It
 * reports the chosen CityInfo, or a cancel, to a listener. The caller supplies the province list
 * and listener through the chained setters. onActivityCreated fills the province picker with names
 * and the city picker with the first province's cities. Each time a province scroll ends, the city
 * picker is refilled for that province. On confirm, the selected city name is mapped back to a
 * CityInfo by searching every province.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramerel.model.CityInfo;
import com.bramerel.model.ProvinceInfo;
import com.bramerel.pay.R;
import com.blankj.utilcode.utils.ScreenUtils;
import com.rae.widget.ScrollerNumberPicker;
import com.rae.widget.dialog.impl.SlideDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * ==========================================================
 * 描述：选择省份城市的dialog fragment
 * ==========================================================
 */
public class ProvinceCityFragment extends DialogFragment
{
    @BindView(R.id.snp_province)
    ScrollerNumberPicker mSnpProvince;
    @BindView(R.id.snp_city)
    ScrollerNumberPicker mSnpCity;
    @BindView(R.id.tv_cancle)
    TextView mTvCancle;
    @BindView(R.id.tv_define)
    TextView mTvDefine;
    @BindView(R.id.tv_clear_cache)
    LinearLayout mContainer;

    private OnSelectListener<CityInfo> mListener;
    private List<ProvinceInfo> mProvinceInfos;
    Unbinder unbinder;

    public ProvinceCityFragment setInfos(List<ProvinceInfo> infos)
    {
        mProvinceInfos=infos;
        return this;
    }

    public ProvinceCityFragment setListener(OnSelectListener<CityInfo> listener)
    {
        mListener=listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_province_city, container, false);
        unbinder = ButterKnife.bind(this, view);
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        params.width= ScreenUtils.getScreenWidth();
        mContainer.setLayoutParams(params);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new SlideDialog(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no provinces, both pickers stay empty and no scroll listener is attached.
        if (mProvinceInfos==null||mProvinceInfos.size()==0)return;
        mSnpProvince.setData(getKey());
        // Index 0 exists here because the empty case has already returned above.
        mSnpCity.setData(getValue(getKey().get(0)));
        mSnpProvince.setDefault(0);
        mSnpCity.setDefault(0);
        mSnpProvince.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener()
        {
            @Override
            public void endSelect(int id, String text)
            {
                // Refills by the province's display name and resets to the first city, so the
                // visible cities always belong to the province that was just selected.
                mSnpCity.setData(getValue(text));
                mSnpCity.setDefault(0);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }

    @OnClick(R.id.tv_cancle)
    public void onCancle()
    {
        if (mListener!=null)mListener.onCancle(this);
    }

    @OnClick(R.id.tv_define)
    public void onDefine()
    {
        if (mListener!=null)
        {
            String cityName = mSnpCity.getSelectedText();
            CityInfo city = getCity(cityName);
            // If the name matches no city, for example when the province has no cities, the
            // listener is not called.
            if (city != null)mListener.onDefineListener(city,this);
        }
    }


    /**
     * 获取省份名称列表
     */
    private ArrayList<String> getKey()
    {
        ArrayList<String> keys=new ArrayList<String>();
        for (ProvinceInfo text:mProvinceInfos)keys.add(text.getName());
        return keys;
    }

    /**
     * 获取指定省份下的城市名称列表
     */
    private ArrayList<String> getValue(String key)
    {
        // Takes the first province whose name equals key. An unknown name yields an empty list
        // rather than null.
        ProvinceInfo provinceInfo=null;
        for (ProvinceInfo text:mProvinceInfos)
        {
            if (text.getName().equals(key))
            {
                provinceInfo=text;
                break;
            }
        }
        ArrayList<String> values=new ArrayList<String>();
        if (provinceInfo!=null)
            for (CityInfo val:provinceInfo.getCityInfos())
                values.add(val.getName());
        return values;
    }

    /**
     * 根据城市名称查找城市信息
     */
    private CityInfo getCity(String name)
    {
        // Searches provinces in order and returns the first city with a matching name. So if two
        // provinces share a city name, the earlier province's city is returned whichever province
        // is selected.
        for (ProvinceInfo text:mProvinceInfos)
        {
            for (CityInfo val:text.getCityInfos())
            {
                if (val.getName().equals(name)) return val;
            }
        }
        return null;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding runs after the superclass teardown and nulls the picker and button fields.
        if (unbinder!=null)unbinder.unbind();
    }
}
