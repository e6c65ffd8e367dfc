package com.bramerel.model;

/**
 * A record that can be placed under a day header: getDate gives its time in milliseconds.
 */
public interface DateInfo {
    long getDate();
}
