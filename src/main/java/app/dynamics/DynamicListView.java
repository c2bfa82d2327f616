package app.dynamics;

import d.g.a.res.list.ListContract;

/**
 * No methods of its own. DynamicListPresenter casts iView to it.
 */
public interface DynamicListView  extends ListContract {
}
