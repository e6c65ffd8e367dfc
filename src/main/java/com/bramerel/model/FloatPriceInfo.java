package com.bramerel.model;

/**
 * 价格浮动提醒. No field of it is read in the app.
 */
public class FloatPriceInfo {
}
