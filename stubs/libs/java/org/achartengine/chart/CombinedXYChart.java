// Stand-in for AChartEngine (not served): which chart type ("Line", "Cubic", "Bar", ...) draws which series.
package org.achartengine.chart;

/**
 * Only XYCombinedChartDef does anything here; unlike AChartEngine's chart class, the outer class
 * draws nothing.
 */
public class CombinedXYChart {

    public static class XYCombinedChartDef {
        private final String type;
        private final int[] seriesIndex;

        public XYCombinedChartDef(String type, int... seriesIndex) {
            this.type = type;
            this.seriesIndex = seriesIndex;
        }

        public String getType() {
            return type;
        }

        public int[] getSeriesIndex() {
            return seriesIndex;
        }

        public boolean containsSeries(int index) {
            for (int i : seriesIndex) {
                if (i == index) {
                    return true;
                }
            }
            return false;
        }
    }

    private CombinedXYChart() {
    }
}
