package com.calvivik.m.data.entity;

/** ChangeStatus values of the local tables (0 synced, 1 added, 2 edited, 3 deleted). */
public class DBConstant {
    public static final Integer COLUMN_CHANGE_STATUS_DEFAULT = 0;
    public static final Integer COLUMN_CHANGE_STATUS_ADD = 1;
    public static final Integer COLUMN_CHANGE_STATUS_EDIT = 2;
    public static final Integer COLUMN_CHANGE_STATUS_DELETE = 3;
    /** SQL condition keeping rows not marked deleted. */
    public static final String COLUMN_CHANGE_STATUS_NOT_DELETE = "(ChangeStatus is null or ChangeStatus<>" + COLUMN_CHANGE_STATUS_DELETE + ")";
}
