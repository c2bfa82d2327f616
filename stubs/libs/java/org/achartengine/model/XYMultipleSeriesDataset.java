// Stand-in for AChartEngine (not served): the series a chart shows, in order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Series keep insertion order and are matched by index to renderers; getSeries returns a snapshot
 * array.
 */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public synchronized void addSeries(XYSeries s) {
        series.add(s);
    }

    public synchronized void removeSeries(XYSeries s) {
        series.remove(s);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return series.get(index);
    }

    public synchronized XYSeries[] getSeries() {
        return series.toArray(new XYSeries[0]);
    }
}
