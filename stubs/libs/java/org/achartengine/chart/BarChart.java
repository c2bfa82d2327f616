// Stand-in for AChartEngine (not served): bar chart type names.
package org.achartengine.chart;

public class BarChart {
    public static final String TYPE = "Bar";

    public enum Type {
        DEFAULT, STACKED, HEAPED
    }

    private BarChart() {
    }
}
