/*
 * Turns a list of dated records into rows in which a date header comes before each run of records
 * that share a formatted day. setInfos stores the list, and updateData maps each row position to
 * either a header string or a record. getItemViewType, onCreateViewHolder and onBindViewHolder all
 * look rows up by position in those two maps. Subclasses supply item holders and item binding.
 * Each bound row gets its type name as a tag and its day as a content description. A list with no
 * rows is shown as one empty-view row.
 */
package com.bramerel.order.bill.sticky_header;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.model.DateInfo;
import com.bramerel.order.R;
import com.bramerel.order.bill.viewholder.DateViewHolder;
import com.bramerel.order.bill.viewtype.ViewType;
import com.bramerel.order.emptyview.EmptyViewHolder;
import com.blankj.utilcode.utils.TimeUtils;

import java.util.List;

public abstract class StickyDateAdapter<T extends DateInfo> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mDataInfos;

    /**
     * This maps header row positions to formatted day strings. Its keys and the keys of
     * mRecordObjs never overlap, and together they cover positions 0 up to getDataCount minus one.
     */
    protected SparseArray<String> mDates = new SparseArray<>();
    protected SparseArray<T> mRecordObjs = new SparseArray<>();

    public void setInfos(List<T> infos) {
        // Only the reference is stored, so any later change to the list shows up only after
        // updateData is called again.
        mDataInfos = infos;
        updateData();
    }

    private boolean center;

    /**
     * Gravity is applied when holders are created, so this must be called before the first header
     * holder exists; headers that already exist keep their old gravity.
     */
    public void setToptextGravity() {
        center = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ViewType.DATE.ordinal()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sticky_header_date, parent, false);
            TextView date = (TextView) view.findViewById(R.id.tv_date);
            if (center) {
                date.setGravity(Gravity.CENTER);
            }
            holder = new DateViewHolder(view);
        } else if (viewType == ViewType.EMPTY.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_view, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            holder = getItemViewHolder(parent, viewType);
        }
        return holder;
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            onBindEmptyView((EmptyViewHolder) holder);
        } else if (holder instanceof DateViewHolder) {
            String date = mDates.get(position);
            holder.itemView.setTag(ViewType.DATE.name());

            // Only the header at position 0 gets the first text colour; every later header gets
            // the second.
            if (position == 0) {
                ((DateViewHolder) holder).getTvDate().setTextColor(Color.parseColor("#333333"));
            } else {
                ((DateViewHolder) holder).getTvDate().setTextColor(Color.parseColor("#666666"));
            }

            holder.itemView.setContentDescription(date);
            DateViewHolder viewHolder = (DateViewHolder) holder;
            viewHolder.getTvDate().setText(date);
        } else {
            T infoObj = mRecordObjs.get(position); //获取itemView 顶部日期
            holder.itemView.setTag(ViewType.ITEM.name());
            holder.itemView.setContentDescription(getDate(infoObj.getDate()));

            onBindItemViewHolder(holder, position);
        }
    }

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    private void onBindEmptyView(EmptyViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        // With no data, one extra row is reported so the empty view has a position to occupy.
        return getDataCount() == 0 ? 1 : getDataCount();
    }

    public int getDataCount() {
        return mDates.size() + mRecordObjs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // On an empty list, position 0 is typed EMPTY. Otherwise a position found in mDates is a
        // DATE row and one found in mRecordObjs is an ITEM row.
        return getDataCount() == 0 ? ViewType.EMPTY.ordinal() : mDates.get(position) != null ? ViewType.DATE.ordinal() :
                mRecordObjs.get(position) != null ? ViewType.ITEM.ordinal() : super.getItemViewType(position);
    }

    /**
     * This rebuilds both maps from scratch, using size as the next free position. A header is
     * inserted at the first record and whenever a record's day differs from the day of the record
     * before it. For records on days A, A and B, position 0 holds header A, positions 1 and 2 hold
     * the two records, position 3 holds header B and position 4 holds the last record. A null or
     * empty list leaves both maps empty.
     */
    public void updateData() {
        mDates.clear();
        mRecordObjs.clear();
        if (mDataInfos != null && mDataInfos.size() != 0) {
            int size = 0;
            for (int i = 0; i < mDataInfos.size(); i++) {
                T curRecordObj = mDataInfos.get(i);
                String curDate = getDate(curRecordObj.getDate());

                if (i != 0) {
                    T preRecordObj = mDataInfos.get(i - 1);
                    String preDate = getDate(preRecordObj.getDate());
                    if (!curDate.equals(preDate)) {
                        size++;
                        mDates.put(size - 1, curDate);
                    }
                } else {
                    size++;
                    mDates.put(size - 1, curDate);
                }

                size++;
                mRecordObjs.put(size - 1, curRecordObj);
            }
        }
    }

    /**
     * Two records share a header only if their millisecond timestamps format to the same
     * year-month-day string.
     */
    private String getDate(long mill) {
        return TimeUtils.millis2String(mill, "yyyy年MM月dd日");
    }
}
