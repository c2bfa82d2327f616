/*
 * Sortable upgrade entry: compareTo orders by version ascending, and entries with equal versions
 * compare as 0 whatever their value.
 */
package app.data;

public class VersionItem implements Comparable<VersionItem> {
    public int version;
    public String value;

    @Override
    public int compareTo(VersionItem item) {
        if (version > item.version) {
            return 1;
        } else if (version < item.version) {
            return -1;
        } else {
            return 0;
        }
    }
}
