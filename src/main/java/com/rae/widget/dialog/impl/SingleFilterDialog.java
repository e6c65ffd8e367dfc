/*
 * Shows a vertical list of FilterParamsBean names in a full-width popup below an anchor. bindRows
 * rebuilds every row from mData whenever the data or the selection changes, and marks the row
 * whose item is the same object as mSelectedItem. A click on a row selects it, closes the popup
 * and then calls the listener with the row's view, item and position. Opening through
 * showAsDropDown turns the arrow view to 180 degrees, and the dismiss listener set in the
 * constructor turns it back to 0.
 */
package com.rae.widget.dialog.impl;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rae.widget.dialog.IDialogItemClickListener;
import com.rae.widget.dialog.model.FilterParamsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list with one choice. Picking a row selects it, closes the list and tells the
 * listener. An arrow view given by setArrowView points up while the list is open.
 */
public class SingleFilterDialog extends PopupWindow {

    private final Context mContext;
    private final LinearLayout mListView;
    private final List<FilterParamsBean> mData = new ArrayList<>();
    /**
     * Compared by reference in bindRows, so an equal but different object from new data leaves no
     * row marked as selected.
     */
    private FilterParamsBean mSelectedItem;
    private ImageView mArrowView;
    private IDialogItemClickListener<FilterParamsBean> mListener;

    public SingleFilterDialog(Context context) {
        super(context);
        mContext = context;
        mListView = new LinearLayout(context);
        mListView.setOrientation(LinearLayout.VERTICAL);
        mListView.setBackgroundColor(context.getResources().getColor(R.color.rae_filter_background));
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable and outside-touchable let a touch outside or back close the popup; the
        // transparent drawable gives the popup a background with no colour.
        setBackgroundDrawable(new ColorDrawable(0));
        // PopupWindow keeps a single dismiss listener, so a caller that sets its own replaces this
        // arrow reset.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                rotateArrow(0);
            }
        });
    }

    public void setArrowView(ImageView arrowView) {
        mArrowView = arrowView;
    }

    public void setOnItemClickListener(IDialogItemClickListener<FilterParamsBean> listener) {
        mListener = listener;
    }

    public void notifyDataSetChange(List<FilterParamsBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        bindRows();
    }

    public void setSelectedItem(FilterParamsBean item) {
        mSelectedItem = item;
        bindRows();
    }

    public FilterParamsBean getSelectedItem() {
        return mSelectedItem;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Rotates after the popup is shown, so the arrow points up only once the list is open.
        rotateArrow(180);
    }

    private void rotateArrow(float degrees) {
        if (mArrowView != null) {
            mArrowView.setRotation(degrees);
        }
    }

    private void bindRows() {
        mListView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mData.size(); i++) {
            // Final copies captured by the click listener, so each row keeps its own item and
            // position.
            final int position = i;
            final FilterParamsBean item = mData.get(i);
            TextView row = (TextView) inflater.inflate(R.layout.rae_item_single_filter, mListView, false);
            row.setText(item.getName());
            // Only the row holding the very same object as mSelectedItem is marked selected.
            row.setSelected(item == mSelectedItem);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setSelectedItem rebinds all rows before the popup closes, so the new
                    // selection shows on reopening; the listener is called last, after dismissal.
                    setSelectedItem(item);
                    dismiss();
                    if (mListener != null) {
                        mListener.onItemClick(v, item, position);
                    }
                }
            });
            mListView.addView(row);
        }
    }
}
