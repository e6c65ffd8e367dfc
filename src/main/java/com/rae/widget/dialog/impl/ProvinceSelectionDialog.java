/*
 * Shows three linked wheels for province, city and area, and reports the chosen names and ids when
 * the confirm button closes the dialog. applySelection fills the province wheel and cascades
 * through fillCities and fillAreas; each level picks the row whose name matches a wanted name, or
 * row 0. When the province wheel stops, cities and areas are refilled, and when the city wheel
 * stops, areas are refilled. The confirm button sets mConfirmed before dismiss, and the dismiss
 * listener reports only while that flag is set, then clears it. invalidate works before or after
 * onCreate, because the names are kept until the wheels exist.
 */
package com.rae.widget.dialog.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.rae.widget.ScrollerNumberPicker;
import com.rae.widget.dialog.model.LocationProvinceInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks province, city and area on three wheels. "确定" closes the dialog and reports the
 * choice to the ProvinceSelectionDismissListener; "取消", back or a touch outside close it
 * without a report.
 */
public class ProvinceSelectionDialog extends SlideDialog {

    public interface ProvinceSelectionDismissListener {
        void onDismiss(String provinceName, String cityName, String areasName, String provinceId, String cityId, String areasId);
    }

    /**
     * Never null: a null list from the caller becomes an empty list.
     */
    private final List<LocationProvinceInfoBean> mProvinces;
    private ScrollerNumberPicker mProvincePicker;
    private ScrollerNumberPicker mCityPicker;
    private ScrollerNumberPicker mAreaPicker;
    private ProvinceSelectionDismissListener mListener;
    /**
     * Set only by the confirm button, so the dismiss listener can tell a confirm apart from
     * cancel, back or an outside touch, which all end in dismissal too.
     */
    private boolean mConfirmed;
    /**
     * Names wanted by invalidate and applied whenever the wheels are filled; a null name matches
     * no row.
     */
    private String mProvinceName;
    private String mCityName;
    private String mAreaName;

    public ProvinceSelectionDialog(Context context, List<LocationProvinceInfoBean> data) {
        super(context);
        mProvinces = data == null ? Collections.<LocationProvinceInfoBean>emptyList() : data;
        // The report runs from the dialog's own dismiss listener, so every way of closing passes
        // through this one place.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                if (mConfirmed && mListener != null) {
                    report();
                }
                // Cleared so that a later cancel of the same dialog instance does not report
                // again.
                mConfirmed = false;
            }
        });
    }

    public void setOnDismissListener(ProvinceSelectionDismissListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rae_dialog_province_selection);
        mProvincePicker = (ScrollerNumberPicker) findViewById(R.id.rae_picker_province);
        mCityPicker = (ScrollerNumberPicker) findViewById(R.id.rae_picker_city);
        mAreaPicker = (ScrollerNumberPicker) findViewById(R.id.rae_picker_area);
        findViewById(R.id.rae_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() also dismisses, but mConfirmed stays false, so nothing is reported.
                cancel();
            }
        });
        findViewById(R.id.rae_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmed = true;
                dismiss();
            }
        });
        mProvincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Refills cities and areas with no wanted names, so both wheels start at their
                // first row.
                fillCities(id, null, null);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        mCityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                fillAreas(currentCity(), null);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        // Fills the wheels from mProvinces and from any names given earlier to invalidate.
        applySelection();
    }

    /**
     * Preselects the wheels by name; unknown or null names select the first row.
     */
    public void invalidate(String province, String city, String area) {
        mProvinceName = province;
        mCityName = city;
        mAreaName = area;
        // Before onCreate the wheels are still null; the stored names are then applied by
        // onCreate.
        if (mProvincePicker != null) {
            applySelection();
        }
    }

    private void applySelection() {
        List<String> names = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mProvinces.size(); i++) {
            names.add(mProvinces.get(i).getName());
            // If several provinces share the name, the last one wins; with no match the index
            // stays 0.
            if (mProvinces.get(i).getName() != null && mProvinces.get(i).getName().equals(mProvinceName)) {
                index = i;
            }
        }
        mProvincePicker.setData(names);
        mProvincePicker.setDefault(index);
        // Passes the wanted city and area names down the cascade; later wheel stops pass null
        // instead.
        fillCities(index, mCityName, mAreaName);
    }

    private void fillCities(int provinceIndex, String cityName, String areaName) {
        List<LocationProvinceInfoBean.City> cities = citiesOf(provinceIndex);
        List<String> names = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < cities.size(); i++) {
            names.add(cities.get(i).getName());
            if (cities.get(i).getName() != null && cities.get(i).getName().equals(cityName)) {
                index = i;
            }
        }
        mCityPicker.setData(names);
        mCityPicker.setDefault(index);
        // currentCity reads the city wheel that was just set, so the areas come from the newly
        // selected city.
        fillAreas(currentCity(), areaName);
    }

    private void fillAreas(LocationProvinceInfoBean.City city, String areaName) {
        List<String> names = new ArrayList<>();
        int index = 0;
        if (city != null && city.getAreas() != null) {
            for (int i = 0; i < city.getAreas().size(); i++) {
                String name = city.getAreas().get(i).getName();
                names.add(name);
                if (name != null && name.equals(areaName)) {
                    index = i;
                }
            }
        }
        mAreaPicker.setData(names);
        mAreaPicker.setDefault(index);
    }

    private List<LocationProvinceInfoBean.City> citiesOf(int provinceIndex) {
        // An out-of-range index or a province without a city list gives an empty list, which
        // empties both the city and area wheels.
        if (provinceIndex < 0 || provinceIndex >= mProvinces.size() || mProvinces.get(provinceIndex).getCities() == null) {
            return Collections.emptyList();
        }
        return mProvinces.get(provinceIndex).getCities();
    }

    private LocationProvinceInfoBean.City currentCity() {
        List<LocationProvinceInfoBean.City> cities = citiesOf(mProvincePicker.getSelected());
        int index = mCityPicker.getSelected();
        // With an empty city wheel, getSelected stays 0, which is not below size 0, so null is
        // returned and the area wheel ends up empty.
        return index < cities.size() ? cities.get(index) : null;
    }

    private void report() {
        int provinceIndex = mProvincePicker.getSelected();
        // Each level is bounds-checked before lookup; a level without data is reported as a null
        // name and a null id.
        LocationProvinceInfoBean province = provinceIndex < mProvinces.size() ? mProvinces.get(provinceIndex) : null;
        LocationProvinceInfoBean.City city = currentCity();
        LocationProvinceInfoBean.Area area = null;
        if (city != null && city.getAreas() != null && mAreaPicker.getSelected() < city.getAreas().size()) {
            area = city.getAreas().get(mAreaPicker.getSelected());
        }
        mListener.onDismiss(
                province == null ? null : province.getName(),
                city == null ? null : city.getName(),
                area == null ? null : area.getName(),
                province == null ? null : province.getId(),
                city == null ? null : city.getId(),
                area == null ? null : area.getId());
    }
}
