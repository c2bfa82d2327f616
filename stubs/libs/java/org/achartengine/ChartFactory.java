// Stand-in for AChartEngine (not served): builds a GraphicalView that draws the dataset.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.CombinedXYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class ChartFactory {
    private ChartFactory() {
    }

    private static void check(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        if (dataset == null || renderer == null || dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
            throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
        }
    }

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
            throw new IllegalArgumentException("Dataset, renderer and types should be not null");
        }
        check(dataset, renderer);
        return new GraphicalView(context, dataset, renderer, GraphicalView.KIND_COMBINED, types);
    }
}
