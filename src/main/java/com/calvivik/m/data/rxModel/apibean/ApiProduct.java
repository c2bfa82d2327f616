/*
 * Holds one product as the product service returns it: identity, sale limits, version numbers, a
 * model map and the definition nodes. The fields have no setters, so they are filled only when the
 * reply is read. Any field absent from the reply stays null or 0.
 */
package com.calvivik.m.data.rxModel.apibean;

import java.io.Serializable;
import java.util.List;

/**
 * Product reply of erisk/product/{productId}/get: the product's sale data, its model map
 * (parallel key/value lists) and its definition nodes (productObj: fieldName + valueJsonStr).
 */
public class ApiProduct implements Serializable {

    private int productId;
    private int companyId;
    private String companyName;
    private String name;
    private String shortName;
    private String thumbnail;
    private String categoryName;
    /**
     * Ages arrive as text here, unlike the int limits of ProductConstraint, so a caller has to
     * parse them.
     */
    private String minAge;
    private String maxAge;
    private int accSex;
    private int accOccupation;
    private int fenhongxingzhi;
    private int contractProperty;
    private int compositionProperty;
    private int productVersion;
    private int resourceVersion;
    private String autoExplanUrl;
    private ModelMapBean modelMap;
    /**
     * Each node carries only a field name and JSON text; the type text that PolicyNodeMeta.parse
     * needs is not part of it.
     */
    private List<ProductObjBean> productObj;

    public int getProductId() {
        return productId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getMinAge() {
        return minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public int getAccSex() {
        return accSex;
    }

    public int getAccOccupation() {
        return accOccupation;
    }

    public int getFenhongxingzhi() {
        return fenhongxingzhi;
    }

    public int getContractProperty() {
        return contractProperty;
    }

    public int getCompositionProperty() {
        return compositionProperty;
    }

    public int getProductVersion() {
        return productVersion;
    }

    public int getResourceVersion() {
        return resourceVersion;
    }

    public String getAutoExplanUrl() {
        return autoExplanUrl;
    }

    public ModelMapBean getModelMap() {
        return modelMap;
    }

    public List<ProductObjBean> getProductObj() {
        return productObj;
    }

    /** Model attributes as two parallel lists. */
    public static class ModelMapBean implements Serializable {
        private List<String> key;
        private List<String> value;

        /**
         * key.get(i) pairs with value.get(i), and the pairing only holds while both lists have the
         * same length.
         */
        public List<String> getKey() {
            return key;
        }

        public List<String> getValue() {
            return value;
        }
    }

    /** One definition node: its name and its value as JSON text. */
    public static class ProductObjBean implements Serializable {
        private String fieldName;
        private String valueJsonStr;

        public String getFieldName() {
            return fieldName;
        }

        /**
         * Raw JSON text of the value, to be turned into a typed value by a parser such as
         * PolicyNodeMeta.parse.
         */
        public String getValueJsonStr() {
            return valueJsonStr;
        }
    }
}
