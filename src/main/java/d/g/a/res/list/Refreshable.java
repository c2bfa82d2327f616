/*
 * BaseListView calls refresh on its presenter on pull or retry taps.
 */
package d.g.a.res.list;

public interface Refreshable<T> {
    /**
     * 刷新数据
     */
    void refresh();
}
