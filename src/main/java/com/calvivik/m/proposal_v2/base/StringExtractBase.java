package com.calvivik.m.proposal_v2.base;

/**
 * Items that list dialogs and pickers show by one text.
 */
public abstract class StringExtractBase implements java.io.Serializable {

    public abstract String getDisplayName();

    @Override
    public String toString() {
        return getDisplayName();
    }
}
