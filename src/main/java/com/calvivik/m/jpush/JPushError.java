/*
 * Fixed tables that map JPush alias and tag error codes to their message texts.
 */
package com.calvivik.m.jpush;

/**
 * JPush alias/tag error codes and their messages (index-aligned).
 */
public class JPushError {

    /**
     * Each index pairs with the same index in ALIS_MESSAGE, and both arrays have 13 entries. 6010
     * is absent, so the index is not simply code minus 6001: 6011 sits at index 9, not 10.
     */
    public static final int[] ALIS_CODE = {6001, 6002, 6003, 6004, 6005, 6006, 6007, 6008, 6009, 6011, 6012, 6013, 6014};

    public static final String[] ALIS_MESSAGE = {
            "无效的设置，tag/alias 不应参数都为 null",
            "设置超时，建议重试",
            "alias 字符串不合法",
            "alias 超长，最多 40 个字节",
            "某一个 tag 字符串不合法",
            "某一个 tag 超长，一个 tag 最多 40 个字节",
            "tags 数量超出限制，最多 1000 个",
            "tag 超出总长度限制",
            "未知错误",
            "短时间内操作过于频繁",
            "在 JPush 服务 stop 状态下设置了 tag 或 alias",
            "用户设备时间轴异常",
            "服务器端繁忙，建议重试"
    };

    public static final String ALIS_COMMAND = "请检查别名和标签的设置";
}
