package com.bramerel.model;

/**
 * 跑马灯消息. No field of it is read in the app.
 */
public class MarqueeInfo {
}
