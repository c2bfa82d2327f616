package com.calvivik.m.data.middle.datatype;

import java.io.Serializable;

/**
 * A choice of a product (payment term, insured period, plan ...): the values, their display texts,
 * which of them are allowed (enabled[i] != 0) and the selected one.
 */
public class EController implements Serializable {

    private String displayName;
    private double[] items;
    private String[] itemDisPlay;
    private int[] enabled;
    private int selectedIndex;

    public String getDisplayName() {
        return displayName;
    }

    public double[] getItems() {
        return items == null ? new double[0] : items;
    }

    public String[] getItemDisPlay() {
        if (itemDisPlay == null) {
            double[] values = getItems();
            String[] names = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                double v = values[i];
                names[i] = v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
            }
            return names;
        }
        return itemDisPlay;
    }

    /** One flag per item, 1 = allowed; all allowed when the product gives none. */
    public int[] getEnabled() {
        int n = getItems().length;
        if (enabled == null || enabled.length != n) {
            int[] all = new int[n];
            for (int i = 0; i < n; i++) {
                all[i] = enabled != null && i < enabled.length ? enabled[i] : 1;
            }
            return all;
        }
        return enabled;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** An index outside the items is ignored. */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex >= 0 && selectedIndex < getItems().length) {
            this.selectedIndex = selectedIndex;
        }
    }

    public double getSelectedValue() {
        double[] values = getItems();
        return selectedIndex >= 0 && selectedIndex < values.length ? values[selectedIndex] : 0;
    }

    public String getSelectedName() {
        String[] names = getItemDisPlay();
        return selectedIndex >= 0 && selectedIndex < names.length ? names[selectedIndex] : "";
    }
}
