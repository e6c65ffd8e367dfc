package com.bramerel.model.event;

/**
 * Posted on EventBus to ask the home presenters to fetch the user info again.
 */
public class UpdateUserInfoEvent {
}
