/*
 * Adds a callback to the list contract for showing a brand's product title.
 */
package app.policy.search.view;

import com.calvivik.m.policy.bean.BrandProductTitle;

import d.g.a.res.list.ListContract;

public interface BrandProductContract extends ListContract {
    void showProductTitle(BrandProductTitle productTitle);
}
