/*
 * Serializable holder for a CommonRefreshLayout kept in a static field, so all instances share one
 * reference and serialization does not carry it.
 */
package com.bramerel.widget;

import java.io.Serializable;

public class SerializableRefreshLayout implements Serializable {

    private static CommonRefreshLayout refreshLayout;

    public SerializableRefreshLayout() {
    }

    public CommonRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setRefreshLayout(CommonRefreshLayout refreshLayout) {
        SerializableRefreshLayout.refreshLayout = refreshLayout;
    }
}
