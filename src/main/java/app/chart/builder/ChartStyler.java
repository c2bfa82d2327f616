/*
 * Base class whose applyStyle sets a renderer's x title, axis bounds, axis and label colors, and
 * hides the legend; ChartBuilder calls it once from init.
 */
package app.chart.builder;

import org.achartengine.renderer.XYMultipleSeriesRenderer;

public abstract class ChartStyler {
    
    public void applyStyle(XYMultipleSeriesRenderer renderer,
                           String chartTitle,
                           String xTitle,
                           String yTitle,
                           double xMin,
                           double xMax,
                           double yMin,
                           double yMax,
                           int axesColor,
                           int labelsColor,
                           int marginsColor) {
        
        renderer.setXTitle(xTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setMarginsColor(marginsColor);
        renderer.setXLabelsColor(labelsColor);
        // Only y scale 0 gets the label color, which is the scale every series is built on.
        renderer.setYLabelsColor(0, labelsColor);
        renderer.setShowLegend(false);
    }
}
