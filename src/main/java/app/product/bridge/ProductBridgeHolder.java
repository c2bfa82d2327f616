package app.product.bridge;

import com.calvivik.m.data.entity.ProductBridgeObj;

/** Sticky event carrying the product being calculated from the detail screen to the calculator. */
public class ProductBridgeHolder {
    public ProductBridgeObj product;

    public ProductBridgeHolder(ProductBridgeObj product) {
        this.product = product;
    }
}
