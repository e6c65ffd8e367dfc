/*
 * Callback interface receiving a selected item of type T and its position.
 */
package com.bramerel.ebec.home.index.listener;

public interface OnSelectListener<T> {
    void onSelectListener(T data, int position);
}
