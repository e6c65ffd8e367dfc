package com.bramerel.model;

/**
 * Answer of the real-name query. No screen reads its fields.
 */
public class UserAuthInfo {
}
