package com.calvivik.m.data.bean;

/** Sex codes of the calculator: the ordinal is the code (0 female, 1 male). */
public enum EnumSex {
    FEMALE, MAN
}
