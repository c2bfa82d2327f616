/*
 * Builds an achartengine chart view from a ChartData. The constructor's init step turns the data's
 * x/y arrays into a dataset with one XYSeries per label, builds one styled series renderer per
 * color and applies base axis styling. buildChartView then removes every series and renderer,
 * re-adds only the visible ones with matching chart-type names, applies the ranges that ChartData
 * computes, and creates a cubic line, bar or combined view according to chartType. The series,
 * seriesRenderers, seriesTypes and visible arrays are parallel by series index and are shared
 * across these steps.
 */
package app.chart.builder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import app.chart.data.ChartData;
import app.log.ToastUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.CombinedXYChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartBuilder extends ChartStyler {
    /**
     * Shared by all instances and by ChartData: here it is the x-axis maximum passed to
     * applyStyle, and ChartData uses it as the number of x steps between xMinIndex and xMaxIndex
     * and as the default label count.
     */
    public static int xAxisMax = 23;

    public ChartData data;

    public int chartType;

    public Context context;

    public GraphicalView chartView;

    public XYMultipleSeriesRenderer renderer;

    public XYMultipleSeriesDataset dataset;

    public ArrayList<String> typeLabels;

    public XYSeries series[];

    public XYSeriesRenderer seriesRenderers[];

    // 0: line filled below, 1: line, 2: bar
    public int seriesTypes[];

    /**
     * Per-series visibility from ChartData; its length drives applyVisibleSeries and clearSeries,
     * so series, seriesRenderers and seriesTypes must be at least this long.
     */
    public boolean visible[];

    /**
     * data must already hold visibility, the data arrays, labels, line types, colors and point
     * styles, because init reads all of them here; chartType starts at 0, which selects the
     * combined chart.
     */
    public ChartBuilder(Context context, ChartData data) {
        this.chartType = 0;
        this.dataset = null;
        this.typeLabels = new ArrayList<String>();
        this.visible = null;

        this.context = context;
        this.data = data;
        init();
    }

    /**
     * Re-adds visible series in index order, so a series' position in the dataset equals the
     * number of visible series before it, and typeLabels is rebuilt in that same order for the
     * combined chart. Types 0 and 1 both map to a line, and the fill for type 0 comes from its
     * renderer. Each visible series needs type 0, 1 or 2 for label j to match dataset series j.
     */
    public final void applyVisibleSeries() {
        for (int i = 0; i < visible.length; i++) {
            if (visible[i]) {
                dataset.addSeries(series[i]);
                renderer.addSeriesRenderer(seriesRenderers[i]);

                if (seriesTypes[i] == 1)
                    typeLabels.add("Line");

                else if (seriesTypes[i] == 0)
                    typeLabels.add("Line");

                else if (seriesTypes[i] == 2)
                    typeLabels.add("Bar");
            }
        }
    }

    /**
     * xValues and yValues must have at least labels.length entries. A series whose x and y counts
     * differ raises an IllegalArgumentException.
     */
    public XYMultipleSeriesDataset buildDataset(String[] labels, List<double[]> xValues, List<double[]> yValues) {
        int length = labels.length;
        // Replaces the dataset and series fields as a side effect; only the first labels.length
        // entries of the value lists are read.
        dataset = new XYMultipleSeriesDataset();
        series = new XYSeries[length];
        for (int i = 0; i < length; i++) {

            // Scale 0 puts every series on the first y scale, the one whose label color applyStyle
            // sets.
            series[i] = new XYSeries(labels[i], 0);

            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);

            if (xV.length != yV.length) {
                Log.i("my", "buildDataset  横纵坐标个数不等");
                throw new IllegalArgumentException("series " + i + ": x and y value counts differ");
            }
            int seriesLength = xV.length;

            for (int k = 0; k < seriesLength; k++) {
                series[i].add(xV[k], yV[k]);
            }
            dataset.addSeries(series[i]);
        }
        return dataset;
    }

    /**
     * configureRenderer also fills the seriesRenderers field and adds each one to the new
     * renderer, so each call replaces that array.
     */
    public XYMultipleSeriesRenderer createRenderer(int colors[], PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        configureRenderer(renderer, colors, styles);
        return renderer;
    }

    /**
     * Removes every series and renderer by index, visible or not, which undoes both the all-series
     * dataset from buildDataset and the renderers added in configureRenderer before buildChartView
     * re-adds the visible ones.
     */
    public final void clearSeries() {
        for (int i = 0; i < visible.length; i++) {
            dataset.removeSeries(series[i]);
            renderer.removeSeriesRenderer(seriesRenderers[i]);
            this.typeLabels.clear();
        }
    }

    public void applyAxisSettings() {
        // Argument order matters: getInitialRange runs computeRanges when the data is not marked
        // computed, and only then does getPanLimits read the x values and y limits it fills in;
        // getXLabelCount on the next line also reads the indexes computed there.
        setRanges(data.getInitialRange(), data.getPanLimits());
        renderer.setXLabels(data.getXLabelCount());
        renderer.setYLabels(15);
        renderer.setBarSpacing(data.getBarSpacing());
        renderer.setxLabelsInterval(data.getXStep());
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
    }

    /**
     * Each call rebuilds the dataset contents from the current visible array, so changes to it
     * take effect on the next call; the returned view is also kept in chartView.
     */
    public GraphicalView buildChartView() {
        clearSeries();
        renderer.setXTitle(data.getXTitle());
        applyVisibleSeries();
        applyAxisSettings();

        switch (chartType) {

            case 1: {
                chartView = ChartFactory.getCubeLineChartView(context, dataset, renderer, 0.0f);
                break;
            }
            case 2: {
                // Overrides the x label count that applyAxisSettings just set, so the bar chart
                // shows no x labels.
                renderer.setXLabels(0);
                renderer.setBarWidth(63f);
                chartView = ChartFactory.getBarChartView(context, dataset, renderer, BarChart.Type.DEFAULT);
                break;
            }
            default: {
                // One definition per visible series pairs its type name with dataset index i; with
                // no visible series the array is empty.
                int length = typeLabels.size();
                CombinedXYChart.XYCombinedChartDef[] types = new CombinedXYChart.XYCombinedChartDef[length];
                for (int i = 0; i < length; i++) {
                    types[i] = new CombinedXYChart.XYCombinedChartDef(typeLabels.get(i), i);
                }
                chartView = ChartFactory.getCombinedXYChartView(context, dataset, renderer, types);
            }
            break;
        }
        return chartView;
    }

    public final void init() {
        visible = data.getVisibility();

        List<double[]> xValues = new ArrayList<double[]>();
        List<double[]> yValues = new ArrayList<double[]>();
        // Each data row holds its x array at [i][0] and its y array at [i][1]; any other element
        // type throws ClassCastException here.
        for (int i = 0; i < data.getData().length; i++) {
            xValues.add((double[]) data.getData()[i][0]);
            yValues.add((double[]) data.getData()[i][1]);
        }

        dataset = buildDataset(data.getLabels(), xValues, yValues);

        // Must be set before createRenderer, since configureRenderer reads seriesTypes[i] to
        // decide which series fill below the line.
        seriesTypes = data.getLineTypes();
        // This list is cleared again by clearSeries at the start of buildChartView.
        typeLabels.clear();
        for (int i = 0; i < seriesTypes.length; i++) {
            if (seriesTypes[i] == 1) {
                typeLabels.add("Line");

            } else if (seriesTypes[i] == 0) {
                typeLabels.add("Line");

            } else if (seriesTypes[i] == 2) {
                typeLabels.add("Bar");

            }

        }

        PointStyle[] styles = data.getPointStyles();
        renderer = createRenderer(data.getColors(), styles);
        // The 0 to xAxisMax x bounds and 0 to 1200000 y bounds set here are replaced by setRanges
        // when buildChartView runs.
        applyStyle(renderer,
                "保障收益图形A",
                data.getXTitle(),
                data.getYTitle(), 0,
                (double) xAxisMax, 0,
                (double) 1200000, data.getAxesColor(),
                data.getLabelsColor(),
                data.getMarginsColor());

    }

    public void configureRenderer(XYMultipleSeriesRenderer renderer,
                                  int[] colors, PointStyle[] styles) {
        renderer.setAxisTitleTextSize(18);
        renderer.setChartTitleTextSize(22);
        renderer.setLabelsTextSize(17);
        renderer.setLegendTextSize(17);
        renderer.setPointSize(5f);

        // achartengine reads margins as top, left, bottom, right, so the left side gets the wider
        // 30 value; all four pass through ToastUtils.dp2px with the context.
        int[] margins = new int[4];
        margins[0] = ToastUtils.dp2px(context, 10.0f);
        margins[1] = ToastUtils.dp2px(context, 30.0f);
        margins[2] = ToastUtils.dp2px(context, 10.0f);
        margins[3] = ToastUtils.dp2px(context, 10.0f);
        renderer.setMargins(margins);
        renderer.setTextTypeface("sans_serif", Typeface.BOLD);
        renderer.setShowGrid(true);
        // colors.length sets the series count here; styles and seriesTypes must be at least as
        // long.
        int length = colors.length;
        seriesRenderers = new XYSeriesRenderer[length];
        for (int i = 0; i < length; i++) {
            seriesRenderers[i] = new XYSeriesRenderer();
            seriesRenderers[i].setColor(colors[i]);
            seriesRenderers[i].setPointStyle(styles[i]);
            seriesRenderers[i].setFillPoints(true);
            // Only type 0 fills below its line, in the series' own color.
            if (seriesTypes[i] == 0) {
                seriesRenderers[i].setFillBelowLine(true);
                seriesRenderers[i].setFillBelowLineColor(colors[i]);

            }
            seriesRenderers[i].setLineWidth(2.5f);
            seriesRenderers[i].setDisplayChartValues(true);
            // Values drawn on points use the default locale's number format, which groups digits,
            // e.g. 1200000 as 1,200,000 in an English locale.
            seriesRenderers[i].setChartValuesFormat(NumberFormat.getNumberInstance());
            seriesRenderers[i].setChartValuesTextSize(18f);
            renderer.addSeriesRenderer(seriesRenderers[i]);
        }
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * Uses the initial range as both the starting and current view and allows panning on both axes
     * within panLimits.
     */
    public void setRanges(double[] initialRange,
                          double[] panLimits) {
        renderer.setInitialRange(initialRange);
        renderer.setRange(initialRange);
        renderer.setPanEnabled(true, true);
        renderer.setPanLimits(panLimits);

        // X bounds come from ChartData's indexes and y bounds from the pan limits, replacing the
        // bounds applyStyle set in init; with panYMin 0 the y axis starts at zero.
        renderer.setXAxisMin(data.getXMinIndex());
        renderer.setXAxisMax(data.getXMaxIndex());
        renderer.setYAxisMin(panLimits[2]);
        renderer.setYAxisMax(panLimits[3]);

    }
}
