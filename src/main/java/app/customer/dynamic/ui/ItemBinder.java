/*
 * Single-method contract through which each row view binds a data item.
 */
package app.customer.dynamic.ui;

public interface ItemBinder {
    void bind(Object object);
}
