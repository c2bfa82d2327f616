package d.g.a.res.list;

/**
 * Called for each new item holder with a non-negative view type. The result is cast to
 * ListItemView when bound.
 */
public interface ItemViewFactory {
    /**
     * 通过viewType创建自定义的View样式
     *
     * @param viewType the view type
     * @return ListItemView
     */
    ListItemView createItemView(int viewType);
}
