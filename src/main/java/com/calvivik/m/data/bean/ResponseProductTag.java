/*
 * Pairs one product id with the list of its ProductTag entries.
 */
package com.calvivik.m.data.bean;

import com.calvivik.m.data.entity.ProductTag;
import java.util.List;

public class ResponseProductTag {
    public int productId;
    public List<ProductTag> tagInfo;
}
