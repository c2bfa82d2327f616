/*
 * Holds one chart series: drawing settings from the constructor, x values as int ages and y values
 * as objects. fieldName, maxInsuredAge and show are not constructor arguments and are filled in
 * later through setters.
 */
package com.calvivik.m.wiki.bean;

import java.io.Serializable;

/**
 * One benefit curve of the product chart: x = insured ages, y = the benefit's values (each value
 * a double[] {age, amount}), drawn with the benefit's colour and chart type.
 */
public class AreaChartConfig implements Serializable {
    private String title;
    private int chartType;
    private int lineWidth;
    private String lineColor;
    private int pointSize;
    private String fillColor;
    private String description;
    private String recordFile;
    private String anchor;
    private int imgLevelWeight;
    private int sortNo;
    /**
     * Java serialization of this object also serializes extra and every y object, so each of them
     * must be serializable.
     */
    private Object extra;
    /**
     * Both arrays are stored by reference, so later changes the caller makes to them show through
     * the getters.
     */
    private int[] xIntArray;
    private Object[] yDoubleArray;
    private String fieldName;
    /**
     * 0 until setMaxInsuredAge is called.
     */
    private int maxInsuredAge;
    /**
     * Starts true, so a series is shown unless setShow(false) is called.
     */
    private boolean show = true;

    public AreaChartConfig(String title, int chartType, int lineWidth, String lineColor, int pointSize,
                           String fillColor, String description, String recordFile, String anchor,
                           int imgLevelWeight, int sortNo, Object extra, int[] xIntArray,
                           Object[] yDoubleArray) {
        this.title = title;
        this.chartType = chartType;
        this.lineWidth = lineWidth;
        this.lineColor = lineColor;
        this.pointSize = pointSize;
        this.fillColor = fillColor;
        this.description = description;
        this.recordFile = recordFile;
        this.anchor = anchor;
        this.imgLevelWeight = imgLevelWeight;
        this.sortNo = sortNo;
        this.extra = extra;
        this.xIntArray = xIntArray;
        this.yDoubleArray = yDoubleArray;
    }

    public String getTitle() { return title; }
    public int getChartType() { return chartType; }
    public String getFillColor() { return fillColor; }
    public String getDescription() { return description; }
    public String getRecordFile() { return recordFile; }
    public int[] getxIntArray() { return xIntArray; }
    public Object[] getyDoubleArray() { return yDoubleArray; }
    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public int getMaxInsuredAge() { return maxInsuredAge; }
    public void setMaxInsuredAge(int maxInsuredAge) { this.maxInsuredAge = maxInsuredAge; }
    public boolean isShow() { return show; }
    public void setShow(boolean show) { this.show = show; }
}
