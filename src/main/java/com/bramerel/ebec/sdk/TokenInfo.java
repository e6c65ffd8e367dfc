package com.bramerel.ebec.sdk;

/**
 * The session's tokens. ResponseInterceptor builds it from the Access-Token and Refresh-Token
 * headers of sign-in and refresh answers; the refresh call also reads it from the JSON data.
 */
public class TokenInfo {
    private String accessToken;
    private String refreshToken;

    public TokenInfo(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return "TokenInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
