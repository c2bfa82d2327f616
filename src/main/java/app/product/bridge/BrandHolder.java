package app.product.bridge;

import com.calvivik.m.data.bean.Brand;

/**
 * Event of a brand chosen in the product library (filter or search page), received by the home pages.
 * Not the same event as app.brand.model.BrandHolder, which a product list posts for the brand it shows.
 */
public class BrandHolder {
    public Brand brand;

    public BrandHolder(Brand brand) {
        this.brand = brand;
    }
}
