package com.bramerel.model;

/**
 * 充值表单. No field of it is read in the app.
 */
public class RechargeFormInfo {
}
