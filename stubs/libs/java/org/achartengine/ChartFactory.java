// Stand-in for AChartEngine (not served): builds a GraphicalView that draws the dataset.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.CombinedXYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Each method checks that dataset and renderer exist with one renderer per series, then returns a
 * GraphicalView tagged with its chart kind.
 */
public final class ChartFactory {
    private ChartFactory() {
    }

    private static void check(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        if (dataset == null || renderer == null || dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
            throw new IllegalArgumentException("a chart needs its series and one series renderer per series");
        }
    }

    /**
     * smoothness is ignored here, so GraphicalView bends every cubic line the same way, unlike
     * AChartEngine.
     */
    public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                     XYMultipleSeriesRenderer renderer, float smoothness) {
        check(dataset, renderer);
        return new GraphicalView(context, dataset, renderer, GraphicalView.KIND_CUBIC, null);
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
                                                XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        check(dataset, renderer);
        return new GraphicalView(context, dataset, renderer, GraphicalView.KIND_BAR, null);
    }

    public static GraphicalView getCombinedXYChartView(Context context, XYMultipleSeriesDataset dataset,
                                                       XYMultipleSeriesRenderer renderer,
                                                       CombinedXYChart.XYCombinedChartDef[] types) {
        if (types == null) {
            throw new IllegalArgumentException("a combined chart needs to know how each series is drawn");
        }
        check(dataset, renderer);
        return new GraphicalView(context, dataset, renderer, GraphicalView.KIND_COMBINED, types);
    }
}
