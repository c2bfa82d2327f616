// Stand-in for AChartEngine (not served): marker drawn at each data point; the app only asks for circles
// (a series renderer without a style draws no markers).
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
