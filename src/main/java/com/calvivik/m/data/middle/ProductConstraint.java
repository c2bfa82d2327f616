/*
 * Holds one person's age together with a product's per-person limits; the single min and max ages
 * come from the first array entries.
 */
package com.calvivik.m.data.middle;

/** Age/sex/occupation limits of a product for one person; ages in years. */
public class ProductConstraint implements java.io.Serializable {
    public int age;
    public int minAge;
    public int maxAge;
    public int[] minAges;
    public int[] maxAges;
    public int accSex;
    public int accOccupation;

    public ProductConstraint(int age, int[] minAges, int[] maxAges, int accSex, int accOccupation) {
        this.age = age;
        this.minAges = minAges;
        this.maxAges = maxAges;
        // Example: minAges {18, 20} gives minAge 18, and a null or empty array gives 0. The arrays
        // are stored by reference.
        this.minAge = minAges != null && minAges.length > 0 ? minAges[0] : 0;
        this.maxAge = maxAges != null && maxAges.length > 0 ? maxAges[0] : 0;
        this.accSex = accSex;
        this.accOccupation = accOccupation;
    }
}
