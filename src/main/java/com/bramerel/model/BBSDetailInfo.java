package com.bramerel.model;

/**
 * 帖子详情. No field of it is read in the app.
 */
public class BBSDetailInfo {
}
