// Stand-in for AChartEngine (not served): the bar layout a bar chart is asked for; the app only uses the
// plain one (series side by side).
package org.achartengine.chart;

public class BarChart {
    public enum Type {
        DEFAULT
    }

    private BarChart() {
    }
}
