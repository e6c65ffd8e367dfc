package com.bramerel.model;

/**
 * 交易消息. No field of it is read in the app.
 */
public class MessageInfo {
}
