package com.bramerel.quotation;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The message types (actions) a subscriber of the quotation manager wants, e.g. "REAL_MARKET".
 */
public class QuotationFilter {

    private final Set<String> mActions = new LinkedHashSet<>();

    public QuotationFilter(String action) {
        mActions.add(action);
    }

    public void addAction(String action) {
        mActions.add(action);
    }

    public boolean hasAction(String action) {
        return mActions.contains(action);
    }
}
