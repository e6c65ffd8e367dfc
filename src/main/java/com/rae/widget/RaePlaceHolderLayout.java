package com.rae.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A frame that shows a state over its content: loading (the start state), empty/error (a
 * message, see setText), or nothing (dismiss). Used either around the content or as an overlay
 * sibling with no children; in the second case dismiss() hides the whole view so the content
 * under it can be touched.
 */
public class RaePlaceHolderLayout extends FrameLayout {

    private final LinearLayout mStateView;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;

    public RaePlaceHolderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStateView = new LinearLayout(context);
        mStateView.setOrientation(LinearLayout.VERTICAL);
        mStateView.setGravity(Gravity.CENTER);
        mStateView.setBackgroundColor(Color.WHITE);
        mStateView.setClickable(true);

        mProgressBar = new ProgressBar(context);
        mStateView.addView(mProgressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.parseColor("#999999"));
        mTextView.setText(R.string.rae_placeholder_empty);
        mTextView.setVisibility(GONE);
        mStateView.addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The state view goes on top of the children from XML.
        mStateView.bringToFront();
    }

    /**
     * The message of the empty/error state.
     */
    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Shows the empty/error state with the message set by setText.
     */
    public void onEmpty() {
        setVisibility(VISIBLE);
        mStateView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
    }

    /**
     * Hides the state and leaves the content visible.
     */
    public void dismiss() {
        mStateView.setVisibility(GONE);
        if (getChildCount() <= 1) {
            // Nothing of its own to show: step aside for the content under it.
            setVisibility(GONE);
        }
    }

    /**
     * Follows the adapter: once its data changes, an empty adapter shows the empty state and a
     * filled one dismisses the state.
     */
    public void subscribe(final RecyclerView.Adapter<?> adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update(adapter);
            }
        });
    }

    private void update(RecyclerView.Adapter<?> adapter) {
        if (adapter.getItemCount() <= 0) {
            onEmpty();
        } else {
            dismiss();
        }
    }
}
