/*
 * Holds a single Brand in a public field that callers read and assign directly.
 */
package app.brand.model;

import com.calvivik.m.data.bean.Brand;

/**
 * 承载一个{@link Brand}对象
 */
public class BrandHolder {
    public Brand brand;
}
