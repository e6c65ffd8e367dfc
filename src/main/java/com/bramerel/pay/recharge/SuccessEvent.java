package com.bramerel.pay.recharge;

/**
 * EventBus event: a recharge has been paid; the recharge screen closes on it.
 */
public class SuccessEvent {
}
