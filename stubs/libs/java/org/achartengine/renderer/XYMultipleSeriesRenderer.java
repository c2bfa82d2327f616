// Stand-in for AChartEngine (not served): chart-wide drawing settings plus one renderer per series.
// setxLabelsInterval comes from the patched copy the app used (draw every n-th x label).
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds chart-wide settings plus the per-series renderers, which are matched to dataset series by
 * index. GraphicalView reads the colors, text sizes, margins, typeface, axis bounds, label counts
 * and interval, grid flag, bar width and spacing, point size and x title. Legend, pan, initial
 * range, pan limits, chart title size, legend size and label alignment are only stored and change
 * nothing drawn, unlike AChartEngine.
 */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private int axesColor = Color.LTGRAY;
    private float axisTitleTextSize = 12;
    private double barSpacing;
    private float barWidth = -1;
    private float chartTitleTextSize = 15;
    private double[] initialRange;
    private int labelsColor = Color.LTGRAY;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private int[] margins = new int[]{20, 30, 10, 20};
    private int marginsColor = Color.TRANSPARENT;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private double[] panLimits;
    private float pointSize = 3;
    private boolean showGrid;
    private boolean showLegend = true;
    private String textTypefaceName = "sans_serif";
    private int textTypefaceStyle = Typeface.NORMAL;
    private double xAxisMin = Double.NaN, xAxisMax = Double.NaN, yAxisMin = Double.NaN, yAxisMax = Double.NaN;
    private int xLabels = 5;
    private int yLabels = 5;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private String xTitle = "";
    private int xLabelsInterval = 1;

    public synchronized void addSeriesRenderer(XYSeriesRenderer r) {
        renderers.add(r);
    }

    public synchronized void removeSeriesRenderer(XYSeriesRenderer r) {
        renderers.remove(r);
    }

    public synchronized int getSeriesRendererCount() {
        return renderers.size();
    }

    public synchronized XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setChartTitleTextSize(float size) {
        this.chartTitleTextSize = size;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public void setInitialRange(double[] range) {
        this.initialRange = range;
    }

    public double[] getInitialRange() {
        return initialRange;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    /** top, left, bottom, right */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setPanEnabled(boolean x, boolean y) {
        this.panXEnabled = x;
        this.panYEnabled = y;
    }

    public boolean isPanXEnabled() {
        return panXEnabled;
    }

    public boolean isPanYEnabled() {
        return panYEnabled;
    }

    /** {xMin, xMax, yMin, yMax} */
    public void setPanLimits(double[] limits) {
        this.panLimits = limits;
    }

    public double[] getPanLimits() {
        return panLimits;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    /** {xMin, xMax, yMin, yMax} */
    public void setRange(double[] range) {
        // A null or shorter array is ignored here, while AChartEngine reads the four entries
        // without this check.
        if (range != null && range.length >= 4) {
            xAxisMin = range[0];
            xAxisMax = range[1];
            yAxisMin = range[2];
            yAxisMax = range[3];
        }
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setTextTypeface(String name, int style) {
        this.textTypefaceName = name;
        this.textTypefaceStyle = style;
    }

    public String getTextTypefaceName() {
        return textTypefaceName;
    }

    public int getTextTypefaceStyle() {
        return textTypefaceStyle;
    }

    public void setXAxisMin(double v) {
        xAxisMin = v;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMax(double v) {
        xAxisMax = v;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setYAxisMin(double v) {
        yAxisMin = v;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMax(double v) {
        yAxisMax = v;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public int getXLabels() {
        return xLabels;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    /** Only one y scale is drawn here, so the scale index is not kept apart. */
    public void setYLabelsColor(int scale, int color) {
        this.yLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    public void setXTitle(String title) {
        this.xTitle = title;
    }

    public String getXTitle() {
        return xTitle;
    }

    /**
     * Values below 1 become 1, so every label is drawn at the least.
     */
    public void setxLabelsInterval(int interval) {
        this.xLabelsInterval = Math.max(1, interval);
    }

    public int getxLabelsInterval() {
        return xLabelsInterval;
    }
}
