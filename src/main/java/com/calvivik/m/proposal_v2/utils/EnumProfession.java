/*
 * Each constant carries its class number, so value() equals ordinal() + 1; THREE gives 3.
 */
package com.calvivik.m.proposal_v2.utils;

/**
 * Occupation classes 1 (lowest risk) to 6.
 */
public enum EnumProfession {
    ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6);

    private final int value;

    EnumProfession(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
