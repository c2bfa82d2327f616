/*
 * Declares int-position callbacks for selecting items, removing them and checking whether they are
 * enabled.
 */
package customer.callback;

public interface IndexedCallback<K,V> {
     void onItemSelected(int position);
     void onItemRemoved(int position);
     boolean isItemEnabled(int position);
}
