// Stand-in for AChartEngine (not served): a View drawing the series as lines (straight or smoothed),
// bars, or a mix, scaled to the renderer's axis ranges, with grid, axes and labels.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import org.achartengine.chart.CombinedXYChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.NumberFormat;

/**
 * onDraw works everything out again on each pass. It takes axis ranges from the renderer, or from
 * the data where they are unset (NaN), then pixel scales, grid and labels, axes, and each series
 * clipped to the plot area. No legend is drawn and no touch pan or zoom is handled here, unlike
 * AChartEngine's view, whatever the renderer's showLegend and pan settings say.
 */
public class GraphicalView extends View {
    static final int KIND_CUBIC = 1;
    static final int KIND_BAR = 2;
    static final int KIND_COMBINED = 3;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final int kind;
    private final CombinedXYChart.XYCombinedChartDef[] types;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
                  int kind, CombinedXYChart.XYCombinedChartDef[] types) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.kind = kind;
        this.types = types;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    private String typeOf(int seriesIndex) {
        if (kind == KIND_BAR) {
            return "Bar";
        }
        if (kind == KIND_CUBIC) {
            return "Cubic";
        }
        if (types != null) {
            for (CombinedXYChart.XYCombinedChartDef def : types) {
                if (def.containsSeries(seriesIndex)) {
                    return def.getType();
                }
            }
        }
        return "Line";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] m = renderer.getMargins() != null && renderer.getMargins().length >= 4 ? renderer.getMargins() : new int[]{20, 30, 10, 20};
        float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
        if (right <= left || bottom <= top) {
            return;
        }
        if (renderer.getMarginsColor() != 0) {
            canvas.drawColor(renderer.getMarginsColor());
        }
        paint.setTypeface(Typeface.create(renderer.getTextTypefaceName(), renderer.getTextTypefaceStyle()));

        // ranges: the renderer's, else the data's
        double minX = renderer.getXAxisMin(), maxX = renderer.getXAxisMax();
        double minY = renderer.getYAxisMin(), maxY = renderer.getYAxisMax();
        XYSeries[] all = dataset.getSeries();
        double dMinX = Double.MAX_VALUE, dMaxX = -Double.MAX_VALUE, dMinY = Double.MAX_VALUE, dMaxY = -Double.MAX_VALUE;
        for (XYSeries s : all) {
            if (s.getItemCount() > 0) {
                dMinX = Math.min(dMinX, s.getMinX());
                dMaxX = Math.max(dMaxX, s.getMaxX());
                dMinY = Math.min(dMinY, s.getMinY());
                dMaxY = Math.max(dMaxY, s.getMaxY());
            }
        }
        if (Double.isNaN(minX)) minX = dMinX == Double.MAX_VALUE ? 0 : dMinX;
        if (Double.isNaN(maxX)) maxX = dMaxX == -Double.MAX_VALUE ? 1 : dMaxX;
        if (Double.isNaN(minY)) minY = dMinY == Double.MAX_VALUE ? 0 : Math.min(0, dMinY);
        if (Double.isNaN(maxY)) maxY = dMaxY == -Double.MAX_VALUE ? 1 : dMaxY;
        if (maxX <= minX) maxX = minX + 1;
        if (maxY <= minY) maxY = minY + 1;
        boolean anyBar = false;
        for (int i = 0; i < all.length; i++) {
            anyBar |= "Bar".equals(typeOf(i));
        }
        if (anyBar) {
            // half a step of room on both sides so edge bars are whole
            minX -= 0.5;
            maxX += 0.5;
        }
        float sx = (float) ((right - left) / (maxX - minX));
        float sy = (float) ((bottom - top) / (maxY - minY));

        // grid and labels
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextSize(renderer.getLabelsTextSize());
        NumberFormat nf = NumberFormat.getNumberInstance();
        int yl = Math.max(1, renderer.getYLabels());
        for (int i = 0; i <= yl; i++) {
            double v = minY + (maxY - minY) * i / yl;
            float y = bottom - (float) ((v - minY) * sy);
            if (renderer.isShowGrid()) {
                paint.setColor(0x40888888);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(renderer.getYLabelsColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(nf.format(v), left - 4, y + paint.getTextSize() / 3, paint);
        }
        int xl = renderer.getXLabels();
        if (xl > 0) {
            int interval = Math.max(1, renderer.getxLabelsInterval());
            for (int i = 0; i <= xl; i += interval) {
                double v = minX + (maxX - minX) * i / xl;
                float x = left + (float) ((v - minX) * sx);
                if (renderer.isShowGrid()) {
                    paint.setColor(0x40888888);
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                paint.setColor(renderer.getXLabelsColor());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(nf.format(v), x, bottom + paint.getTextSize() + 2, paint);
            }
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        if (renderer.getXTitle() != null && renderer.getXTitle().length() > 0) {
            paint.setTextSize(renderer.getAxisTitleTextSize());
            paint.setColor(renderer.getLabelsColor());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(renderer.getXTitle(), (left + right) / 2, getHeight() - 2, paint);
        }

        canvas.save();
        canvas.clipRect(left, top - 1, right + 1, bottom + 1);
        int barSeries = 0;
        for (int i = 0; i < all.length; i++) {
            if ("Bar".equals(typeOf(i))) barSeries++;
        }
        int barIndex = 0;
        for (int i = 0; i < all.length && i < renderer.getSeriesRendererCount(); i++) {
            XYSeries s = all[i];
            XYSeriesRenderer r = renderer.getSeriesRendererAt(i);
            String type = typeOf(i);
            int n = s.getItemCount();
            if (n == 0) continue;
            float[] xs = new float[n], ys = new float[n];
            for (int k = 0; k < n; k++) {
                xs[k] = left + (float) ((s.getX(k) - minX) * sx);
                ys[k] = bottom - (float) ((s.getY(k) - minY) * sy);
            }
            paint.setColor(r.getColor());
            if ("Bar".equals(type)) {
                float full = renderer.getBarWidth() > 0 ? renderer.getBarWidth() : sx / (1f + (float) renderer.getBarSpacing());
                float w = full / Math.max(1, barSeries);
                paint.setStyle(Paint.Style.FILL);
                for (int k = 0; k < n; k++) {
                    float x0 = xs[k] - full / 2 + barIndex * w;
                    canvas.drawRect(x0, Math.min(ys[k], bottom), x0 + w, Math.max(ys[k], bottom), paint);
                }
                barIndex++;
            } else {
                boolean cubic = "Cubic".equals(type);
                path.reset();
                path.moveTo(xs[0], ys[0]);
                for (int k = 1; k < n; k++) {
                    if (cubic) {
                        float cx = (xs[k - 1] + xs[k]) / 2;
                        path.cubicTo(cx, ys[k - 1], cx, ys[k], xs[k], ys[k]);
                    } else {
                        path.lineTo(xs[k], ys[k]);
                    }
                }
                if (r.isFillBelowLine()) {
                    Path fill = new Path(path);
                    fill.lineTo(xs[n - 1], bottom);
                    fill.lineTo(xs[0], bottom);
                    fill.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(r.getFillBelowLineColor());
                    paint.setAlpha(Math.min(paint.getAlpha(), 80));
                    canvas.drawPath(fill, paint);
                    paint.setColor(r.getColor());
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(r.getLineWidth());
                canvas.drawPath(path, paint);
                if (r.getPointStyle() == PointStyle.CIRCLE) {
                    paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    for (int k = 0; k < n; k++) {
                        canvas.drawCircle(xs[k], ys[k], renderer.getPointSize(), paint);
                    }
                }
            }
            if (r.isDisplayChartValues()) {
                NumberFormat f = r.getChartValuesFormat() != null ? r.getChartValuesFormat() : nf;
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(r.getChartValuesTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                for (int k = 0; k < n; k++) {
                    canvas.drawText(f.format(s.getY(k)), xs[k], ys[k] - 6, paint);
                }
            }
        }
        canvas.restore();
    }
}
