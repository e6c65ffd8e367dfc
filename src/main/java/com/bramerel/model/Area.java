/*
 * Maps a code string case-insensitively to its Area constant; null and any unmatched string yield
 * ALL.
 */
package com.bramerel.model;

public enum Area {
    XAU,
    XAG,
    XPT,
    XCU,
    LMCADS03,
    ALL;

    public static Area typeOf(String value){
        return "XAG".equalsIgnoreCase(value) ? XAG : "XPT".equalsIgnoreCase(value) ? XPT : "XAU".equalsIgnoreCase(value) ? XAU : "XCU".equalsIgnoreCase(value) ? XCU : "LMCADS03".equalsIgnoreCase(value) ? LMCADS03 : ALL;
    }
}
