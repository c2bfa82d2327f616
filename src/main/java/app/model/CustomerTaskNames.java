/*
 * Fixed array of four Chinese customer task labels, in listed order.
 */
package app.model;

public class CustomerTaskNames {
    public static final String[] names = {
            "最近30天活动客户",
            "本月计划书",
            "本月笔记",
            "打电话给客户"
    };
}
