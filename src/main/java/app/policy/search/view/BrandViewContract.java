/*
 * Adds nothing beyond the members of the list contract it extends.
 */
package app.policy.search.view;

import d.g.a.res.list.ListContract;

public interface BrandViewContract extends ListContract {

}
