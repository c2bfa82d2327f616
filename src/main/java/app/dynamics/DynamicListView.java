package app.dynamics;

import d.g.a.res.list.ListContract;

/**
 * No methods of its own.
 */
public interface DynamicListView  extends ListContract {
}
