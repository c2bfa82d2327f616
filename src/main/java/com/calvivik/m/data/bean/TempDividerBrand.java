package com.calvivik.m.data.bean;

/** List row of the brand filter: a brand, or a divider line when showDivider is set. */
public class TempDividerBrand {
    private boolean showDivider;
    private Brand selectedBrand;

    public boolean isShowDivider() {
        return showDivider;
    }
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public Brand getSelectedBrand() {
        return selectedBrand;
    }

    public void setSelectedBrand(Brand selectedBrand) {
        this.selectedBrand = selectedBrand;
    }

}
