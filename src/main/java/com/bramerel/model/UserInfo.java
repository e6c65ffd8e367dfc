package com.bramerel.model;

/**
 * The signed-in user, as returned by sign-in and the user-info query and kept by SessionManager.
 */
public class UserInfo {
    private int userId;
    private String userName;
    private String userPic;
    private String mobile;
    private String invitationCode;
    /**
     * 0: not verified by real name.
     */
    private int isRealName;
    /**
     * 0: personal user; 10: not allowed to trade.
     */
    private int userType;
    private boolean hasSetFundPwd;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getIsRealName() {
        return isRealName;
    }

    public boolean isPassRealNameVerify() {
        return isRealName != 0;
    }

    public int getUserType() {
        return userType;
    }

    public boolean hasSetFundPwd() {
        return hasSetFundPwd;
    }
}
