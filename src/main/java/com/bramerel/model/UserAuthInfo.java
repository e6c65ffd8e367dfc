package com.bramerel.model;

/**
 * Answer of the real-name query: the verified name and ID number, both null while the user is
 * not verified.
 */
public class UserAuthInfo {
    private String realName;
    private String certNo;

    public String getRealName() {
        return realName;
    }

    public String getCertNo() {
        return certNo;
    }
}
