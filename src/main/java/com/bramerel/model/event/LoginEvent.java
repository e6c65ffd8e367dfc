/*
 * Carries three separate flags (login, logout and register) in one event. The constructors set
 * only the login and register flags, so logout is false unless setLogout is called. Nothing keeps
 * the flags exclusive, so one event can report several at once.
 */
package com.bramerel.model.event;

public class LoginEvent {
    protected boolean mIsLogout;
    protected boolean mIsLogin;
    protected boolean mIsRegister;

    public LoginEvent() {
    }

    /**
     * The one-argument form leaves register false; the two-argument form sets login and register
     * together.
     */
    public LoginEvent(boolean isLogin) {
        this.mIsLogin = isLogin;
    }

    public LoginEvent(boolean isLogin, boolean isRegister) {
        this.mIsLogin = isLogin;
        this.mIsRegister = isRegister;
    }

    public boolean isRegister() {
        return mIsRegister;
    }

    public void setRegister(boolean register) {
        mIsRegister = register;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public void setLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }

    public boolean isLogout() {
        return mIsLogout;
    }

    public void setLogout(boolean logout) {
        mIsLogout = logout;
    }

    @Override
    public String toString() {
        // Prints login first, then logout, then register, which is not the order the fields are
        // declared in.
        return "LoginEvent{" +
                "mIsLogin=" + mIsLogin +
                ", mIsLogout=" + mIsLogout +
                ", mIsRegister=" + mIsRegister +
                '}';
    }
}
