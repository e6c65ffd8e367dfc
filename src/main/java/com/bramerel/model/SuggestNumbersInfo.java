package com.bramerel.model;

/**
 * 建议订购数量. numbers is comma-separated, for example "1,5,10"; maxNumber is the largest
 * quantity a user may type.
 */
public class SuggestNumbersInfo {
    private String numbers;
    private int maxNumber;

    public String getNumbers() {
        return numbers;
    }

    public int getMaxNumber() {
        return maxNumber;
    }
}
