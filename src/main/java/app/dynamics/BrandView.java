/*
 * List view contract that can also display a single Brand.
 */
package app.dynamics;

import com.calvivik.m.data.bean.Brand;

import d.g.a.res.list.ListContract;

public interface BrandView extends ListContract {
    void showBrand(Brand brand);
}
