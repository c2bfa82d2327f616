// Stand-in for AChartEngine (not served): shape drawn at each data point.
package org.achartengine.chart;

public enum PointStyle {
    X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
