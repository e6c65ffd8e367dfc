/*
 * Reports a chosen item with the touched view and its position.
 */
package com.bramerel.module;

import android.view.View;

public interface OnItemSelectListener<T> {

    void onItemSelectListener(View view, T item, int position);
}
