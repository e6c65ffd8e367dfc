package com.bramerel.model;

/**
 * An entry that InfoSelecterFragment can list: getItemName is the text shown in the picker.
 */
public interface SelecterInfo {
    String getItemName();
}
