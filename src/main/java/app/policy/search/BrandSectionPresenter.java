/*
 * Turns a brand list into rows where each change of alpha value inserts a type-0 section row
 * before that brand's type-1 row. Brands must arrive grouped by alpha: a group split into two runs
 * gets a second section row.
 */
package app.policy.search;

import android.content.Context;

import com.calvivik.m.data.bean.Brand;

import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListPresenter;
import app.policy.search.view.BrandViewContract;

import java.util.ArrayList;
import java.util.List;

public class BrandSectionPresenter extends ListPresenter<BrandViewContract> {

    /**
     * Alpha of the last brand added; it carries over between createSectionItem calls until loadNew
     * resets it.
     */
    public String lastAlpha = "";
    public List<ListItem> items = new ArrayList<>();

    public BrandSectionPresenter(Context context, BrandViewContract iView) {
        super(context, iView);
    }

    @Override
    public void refresh() {
    }

    /**
     * Appends to the shared items list instead of a new one. For example, alphas A, A, B give
     * rows: section A, A1, A2, section B, B1.
     */
    public List<ListItem> createSectionItem(List data) {
        List<Brand> brands = (List<Brand>) data;
        for (Brand brand : brands) {
            if (!lastAlpha.equals(brand.getAlpha())) {
                lastAlpha = brand.getAlpha();
                items.add(new ListItem(0, brand));
                items.add(new ListItem(1, brand));
            } else {
                items.add(new ListItem(1, brand));
            }
        }
        return items;
    }

    public void loadNew(Object... objs) {
        // Both the rows and lastAlpha are reset, so the first brand always opens a section.
        items.clear();
        lastAlpha = "";
        List<Brand> brands = (List<Brand>) objs[0];
        iView.updateData(createSectionItem(brands));
    }
}
