/*
 * Wraps one list of NewCategoryInfo; the field is package-private, so same-package code can bypass
 * the accessors, and toString prints the list or null.
 */
package com.bramerel.model;

import java.util.List;

public class NewHomeIndexInfo {

    List<NewCategoryInfo> categoryList;


    public List<NewCategoryInfo> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<NewCategoryInfo> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public String toString() {
        return "NewHomeIndexInfo{" +
                "categoryList=" + categoryList +
                '}';
    }
}
