/*
 * Accepts text only if it is an 11-digit mobile number of the set pattern, and stores a format
 * error message when it is not.
 */
package com.bramerel.basic.module.validator;

import android.text.TextUtils;

public class PhoneValidator extends TextValidatorDecorator {
    public PhoneValidator() {
        emptyMessage("请输入手机号码");
    }

    @Override
    protected boolean onValidate(String txt) {
        if (isMobile(txt)) {
            return true;
        } else {
            mMessage = "手机格式不正确";
            return false;
        }
    }

    public boolean isMobile(String mobiles) {
        String telRegex = "[1][3578]\\d{9}";//"[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty input returns false without matching. matches() needs the whole string to
        // fit, so "13812345678" passes and "12812345678" fails on its second digit.
        return TextUtils.isEmpty(mobiles) ? false : mobiles.matches(telRegex);
    }
}
