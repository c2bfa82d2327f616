/*
 * Pairs a row's data and optional extra with the view type that picks its layout.
 */
package d.g.a.res.list;

/**
 * 用于Adpater
 */
public class ListItem {

    public final int viewType;

    public Object data;
    public Object extra;

    public ListItem(final int viewType, final Object data) {
        this.viewType = viewType;
        this.data = data;
    }

}
