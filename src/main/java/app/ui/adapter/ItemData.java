/*
 * Plain title-and-count pair that RecyclerAdapter renders as its 101 row type.
 */
package app.ui.adapter;

public class ItemData {
    public String title;
    public int count;
}
