/*
 * Draws two rows of up to five bars from number lists passed in as strings, plus a total label and
 * a rate label. newInstance packs the strings into the argument bundle, onCreate parses them to
 * doubles, and onCreateView binds the views with ButterKnife. onViewCreated then finds one scale
 * maximum shared by both rows, and setWin and setFail size the upper and lower bars against it.
 * onDestroyView releases the bindings, so the bound fields can be used only between onCreateView
 * and onDestroyView.
 */
package com.bramerel.ebec.follow.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bramerel.module.BasicFragment;
import com.bramerel.module.ViewUtil;
import com.bramerel.pay.R;

import java.util.ArrayList;

public class ProfitCountFragment extends BasicFragment{

    @BindView(R.id.tv_help)
    TextView tvUp1;
    @BindView(R.id.tv_newVer)
    View up1;
    @BindView(R.id.tv_cuVer)
    TextView tvUp2;
    @BindView(R.id.et_password)
    View up2;
    @BindView(R.id.img_edit_delete)
    TextView tvUp3;
    @BindView(R.id.cb_eyes)
    View up3;
    @BindView(R.id.et_invitedcode)
    TextView tvUp4;
    @BindView(R.id.btn_reset_password)
    View up4;
    @BindView(R.id.img_avatar)
    TextView tvUp5;
    @BindView(R.id.tv_login_tips)
    View up5;
    @BindView(R.id.btn_bill)
    View down1;
    @BindView(R.id.btn_my_tickets)
    TextView tvDown1;
    @BindView(R.id.btn_realname)
    View down2;
    @BindView(R.id.btn_address)
    TextView tvDown2;
    @BindView(R.id.btn_myQR)
    View down3;
    @BindView(R.id.btn_share)
    TextView tvDown3;
    @BindView(R.id.btn_setting)
    View down4;
    @BindView(R.id.tv_mobile)
    TextView tvDown4;
    @BindView(R.id.btn_help_center)
    View down5;
    @BindView(R.id.btn_about_me)
    TextView tvDown5;
    @BindView(R.id.tv_state)
    TextView tvAmount;
    @BindView(R.id.tv_click)
    TextView tvRate;

    /**
     * Filled in onViewCreated so that index i of upViews, upTvs and upArr describes the same bar,
     * and likewise for the down arrays; each list must hold at most five values to fit these
     * arrays.
     */
    private View[] upViews;
    private View[] downViews;
    private ArrayList<Double> upArr;
    private ArrayList<Double> downArr;
    private TextView[] upTvs;
    private TextView[] downTvs;
    private String amountRate;
    private String sumAmount;
    private ArrayList<Double> detail;
    Unbinder unbinder;
    /**
     * Shared scale for both rows: the largest value in either list, raised to at least 100,
     * computed in onViewCreated before any bar is sized.
     */
    private double max;

    /**
     * Values travel as strings and are parsed in onCreate, so both lists must be non-null and
     * every entry must be parseable by Double.parseDouble.
     */
    public static ProfitCountFragment newInstance(String sumAmount,String amountRate, ArrayList<String> upDetail, ArrayList<String> downDetail) {
        Bundle args = new Bundle();
        args.putString("sumAmount",sumAmount);
        args.putString("amountRate",amountRate);
        args.putStringArrayList("upDetail",upDetail);
        args.putStringArrayList("downDetail",downDetail);
        ProfitCountFragment fragment = new ProfitCountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return com.bramerel.ebec.home.R.layout.fragment_profit_count;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null unless the fragment was built through newInstance, since only that method sets
        // arguments.
        Bundle args = getArguments();
        sumAmount = args.getString("sumAmount");
        amountRate = args.getString("amountRate");
        ArrayList<String> upDetail = args.getStringArrayList("upDetail");
        ArrayList<String> downDetail = args.getStringArrayList("downDetail");
        upArr = new ArrayList();
        downArr = new ArrayList();
        // A non-numeric entry throws NumberFormatException here, before any view exists.
        for (String s:upDetail) {
            upArr.add(Double.parseDouble(s));
        }
        for (String s:downDetail) {
            downArr.add(Double.parseDouble(s));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The amount and rate strings are shown as passed, with a fixed unit suffix appended.
        tvAmount.setText(sumAmount+"元");
        tvRate.setText(amountRate+"%");
        upViews = new View[]{up1,up2,up3,up4,up5};
        upTvs = new TextView[]{tvUp1,tvUp2,tvUp3,tvUp4,tvUp5};
        downViews = new View[]{down1,down2,down3,down4,down5};
        downTvs = new TextView[]{tvDown1,tvDown2,tvDown3,tvDown4,tvDown5};
        // Example: up [30, 250] and down [80] give max 250; if every value is below 100, say [20,
        // 40], max becomes 100, so small values do not fill the chart.
        for (double d:upArr) {
            if(d>max) max=d;
        }
        for (double d:downArr) {
            if(d>max) max=d;
        }
        if(max<100){
            max=100;
        }
        setWin();
        setFail();
        // Runs over the size of upArr, so downArr needs at least as many entries; it must also run
        // after setWin, or setWin would overwrite the "0.0" label. The bit comparison matches only
        // exactly equal doubles, so 0.0 and -0.0 count as different.
        for (int i = 0; i < upArr.size(); i++) {
            if(Double.doubleToLongBits(upArr.get(i))==Double.doubleToLongBits(downArr.get(i))){
                upTvs[i].setText("0.0");
            }
        }
    }

    private void setFail() {
        // Scaling by max times 1.1 leaves headroom: with max 250, v is 275, and a lower bar of 250
        // gets 250 / 275 * 92 ≈ 83.6 dp, about 91% of the 92 dp range.
        double v = max/10*11;
        for (int i = 0; i < downArr.size(); i++) {
            if(downArr.get(i)>0){
                ViewUtil.setHeight(downViews[i], dip2px(downArr.get(i) / v * 92));
                downTvs[i].setText(""+downArr.get(i));
            }
            // Zero or negative values hide the bar with INVISIBLE, which keeps its layout space,
            // and leave its label text as the layout set it.
            if(downArr.get(i)<=0){
                downViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setWin() {
        // The upper row uses a 184 dp range: with max 250 (v = 275), a value of 250 gives 250 /
        // 275 * 184 ≈ 167.3 dp.
        double v = max/10*11;
        for (int i = 0; i < upArr.size(); i++) {
            if(upArr.get(i)>0){
                ViewUtil.setHeight(upViews[i], dip2px(upArr.get(i) / v * 184));
                upTvs[i].setText(""+upArr.get(i));
            }
            if(upArr.get(i)<=0){
                upViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen here, before onViewCreated reads the bound fields; the unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; they are null from here until the next onCreateView.
        unbinder.unbind();
    }

    /**
     * Converts dp to pixels with the system display density and rounds half up by adding 0.5
     * before truncating, with 1 as the smallest result. At density 2.0, 10 dp gives 20.5 and
     * becomes 20, and 0.2 dp gives 0.9 and becomes 1, so a tiny positive bar stays visible.
     */
    public static  int dip2px(double dipValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5)== 0 ? 1: (int) (dipValue * scale + 0.5);
    }
}
