package com.rae.widget.dialog;

import android.view.View;

/**
 * Click on one item of a list dialog.
 */
public interface IDialogItemClickListener<T> {

    void onItemClick(View view, T item, int position);
}
