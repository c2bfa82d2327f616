package com.calvivik.m.data.middle;

/** The insured person the product engine calculates for (sex "1"/"2", age in years, profession class). */
public class InsuredPerson extends com.calvivik.m.data.entity.ProductBridgeObj.PersonObj {
    public String name;
    public String relationName;
    public ProductConstraint productAgeConstraint;
}
