/*
 * Maps operation codes to Chinese action labels, with -1 holding an empty string as the fallback.
 */
package app.model;

import java.util.HashMap;

public class OperationTypes {
    public static final HashMap<Integer, String> operations = new HashMap<>();

    static {
        operations.put(0, "新建客户");
        operations.put(1, "新建保单");
        operations.put(2, "编辑保单");
        operations.put(3, "发送计划书");
        operations.put(4, "查看计划书");
        operations.put(5, "创建笔记");
        operations.put(6, "修改笔记");
        operations.put(7, "拨打电话");
        operations.put(-1, "");
        operations.put(9, "制作计划书");
    }

    /**
     * Null or unlisted codes, e.g. 8, return the empty string stored under -1.
     */
    public static String getOperationName(Integer operationCode) {
        if (null == operationCode) {
            return operations.get(-1);
        }
        return operations.containsKey(operationCode) ? operations.get(operationCode) : operations.get(-1);
    }
}
