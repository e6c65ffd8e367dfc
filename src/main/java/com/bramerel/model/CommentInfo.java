package com.bramerel.model;

/**
 * 帖子评论. No field of it is read in the app.
 */
public class CommentInfo {
}
