/*
 * Holds the series arrays, styling and axis settings that ChartBuilder reads, and derives the
 * chart's x and y ranges from the visible series. Ranges are computed on demand by getInitialRange
 * through computeRanges, which fills the index, value and pan fields. getPanLimits, getXLabelCount
 * and the index getters then return those fields, so they only hold meaningful values after that
 * call.
 */
package app.chart.data;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import app.chart.builder.ChartBuilder;

import java.io.Serializable;

import org.achartengine.chart.PointStyle;

public class ChartData implements Serializable {
   private static final long serialVersionUID = 1L;

   public String[] labels;
   /**
    * Row i holds series i: element 0 is its x array and element 1 its y array, both double[]; rows
    * are parallel with labels, visibility, colors, pointStyles and lineTypes.
    */
   public Object[][] data;

   /**
    * While false, every getInitialRange call recomputes the ranges; computeRanges does not set it.
    */
   public boolean computed = false;
   public String xTitle;
   public String yTitle;
   public int axesColor = Color.GRAY;
   public int labelsColor = Color.LTGRAY;
   public int marginsColor = Color.BLACK;
   public boolean[] visibility = null;
   public int barSpacing = 2;
   /**
    * xLabelCount starts at the shared axis maximum and is overwritten by getXLabelCount; xStep is
    * a divisor there, so it must not be zero.
    */
   public int xLabelCount = ChartBuilder.xAxisMax, xStep = 1;
   public double xMinValue, xMaxValue, yMinInitial, yMaxInitial, panYMin, panYMax;
   public int xMaxIndex, xMinIndex;

   public int[] colors;
   public PointStyle[] pointStyles;
   public int[] lineTypes;

   public ChartData() {
      this.xTitle = "保单年度末年龄";
      this.yTitle = "金额（元）";
   }

   public void setSeriesNames(String[] labels) {

   }

   public void setLegendNames(String[] labels) {

   }

   public void setXStep(int xStep) {
      this.xStep = xStep;
   }

   public void setVisibility(boolean[] visibility) {
      this.visibility = visibility;
   }

   public void setLabelsColor(int labelsColor) {
      this.labelsColor = labelsColor;
   }

   public void setMarginsColor(int marginsColor) {
      this.marginsColor = marginsColor;
   }

   public void setColors(int[] colors) {
      this.colors = colors;
   }

   public void setPointStyles(PointStyle[] pointStyles) {
      this.pointStyles = pointStyles;
   }

   public void setLineTypes(int[] lineTypes) {
      this.lineTypes = lineTypes;
   }

   public void setComputed(boolean computed) {
      this.computed = computed;
   }

   public void setLabels(String[] labels) {
      this.labels = labels;
   }

   public void setData(Object[][] data) {
      this.data = data;
   }

   public void setXMaxIndex(int xMaxIndex) {
      this.xMaxIndex = xMaxIndex;
   }

   public void setXMinIndex(int xMinIndex) {
      this.xMinIndex = xMinIndex;
   }

   public void setXMaxValue(double xMaxValue) {
      this.xMaxValue = xMaxValue;
   }

   public void setXMinValue(double xMinValue) {
      this.xMinValue = xMinValue;
   }

   public void setXTitle(String xTitle) {
      this.xTitle = xTitle;
   }

   /**
    * Computes the initial and pan ranges of the chart from the x and y values
    * of the visible series.
    */
   public void computeRanges() {
      Object[][] seriesData = getData();
      double minX = Double.MAX_VALUE;
      double maxX = -Double.MAX_VALUE;
      double minY = Double.MAX_VALUE;
      double maxY = -Double.MAX_VALUE;
      for (int i = 0; i < seriesData.length; i++) {
         double[] subXi = (double[]) seriesData[i][0];
         double[] subYi = (double[]) seriesData[i][1];
         // Only visible series count toward the ranges, so visibility must be at least as long as
         // data.
         if (visibility[i]) {
            for (int j = 0; j < subXi.length; j++) {
               if (minX > subXi[j]) {
                  minX = subXi[j];
               }
               if (maxX < subXi[j]) {
                  maxX = subXi[j];
               }
            }
            for (int j = 0; j < subYi.length; j++) {
               if (minY > subYi[j]) {
                  minY = subYi[j];
               }
               if (maxY < subYi[j]) {
                  maxY = subYi[j];
               }
            }
         }
      }
      // Keeps zero on the y range when all visible values are positive, e.g. y values 500 to 1000
      // give minY 0.
      if (minY > 0.0) {
         minY = 0.0;
      }

      int xMin = (int) minX;
      int xMax = (int) maxX;

      // The window starts one step before the smallest x unless that goes negative: with xStep 1,
      // minX 30 gives xMinIndex 29 and xMaxIndex 29 + 23 = 52, while minX 0 gives -1, which is
      // reset to 0.
      xMinIndex = xMin-xStep ;
      if(xMinIndex<0){
         xMinIndex = xMinIndex + xStep;
      }
      xMaxIndex = xMinIndex + ChartBuilder.xAxisMax * xStep;

      xMinValue = xMinIndex;
      Log.d("computeMaxXYRange", "the xRangeMinDouble is " + xMinValue);
      // The pan limit uses the data's actual largest x, which can be below xMaxIndex.
      xMaxValue = xMax;
      Log.d("computeMaxXYRange", "the xRangeMaxDouble is " + xMaxValue);
      yMinInitial = minY;
      // Adds 10% headroom above the largest y, e.g. maxY 1000 gives 1100; the pan limit uses the
      // same top and a floor of 0.
      yMaxInitial = maxY * 1.0 * 1.1;
      panYMin = 0.00;
      panYMax = yMaxInitial * 1.0;
   }

   public int getAxesColor() {
      return this.axesColor;
   }

   public int getBarSpacing() {
      return this.barSpacing;
   }

   public int[] getColors() {
      return this.colors;
   }

   public double[] getInitialRange() {
      if (!isComputed()) {
         computeRanges();
      }
      return new double[]{(double) xMinIndex,
              (double) xMaxIndex, yMinInitial,
              yMaxInitial};
   }

   public int getXStep() {
      return xStep;
   }

   public boolean[] getVisibility() {
      return this.visibility;
   }

   public int getLabelsColor() {
      return this.labelsColor;
   }

   public int getMarginsColor() {
      return this.marginsColor;
   }

   /**
    * Scans every series regardless of visibility and returns {index of the label with the widest
    * text at textSize, largest y truncated to int}; labels must be at least as long as data.
    */
   public int[] getLongestLabelInfo(float textSize) {
      Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
      p.setTextSize(textSize);

      Object[][] seriesData = getData();
      String[] label = getLabels();
      double minY = Double.MAX_VALUE;
      double maxY = -Double.MAX_VALUE;
      String longestSeriesLabel = "";
      int longestLabelIndex = 0;
      for (int i = 0; i < seriesData.length; i++) {
         double[] subYi = (double[]) seriesData[i][1];
         for (int j = 0; j < subYi.length; j++) {
            if (minY > subYi[j]) {
               minY = subYi[j];
            }
            if (maxY < subYi[j]) {
               maxY = subYi[j];
            }
         }

         // The strict comparison keeps the earlier label when widths tie.
         if (p.measureText(longestSeriesLabel) < p.measureText(label[i])) {
            longestSeriesLabel = label[i];
            longestLabelIndex = i;
         }
      }

      int initMaxY = (int) maxY;
      return new int[]{longestLabelIndex, initMaxY};
   }

   public PointStyle[] getPointStyles() {
      return this.pointStyles;
   }

   /**
    * Order is x min, x max, y min, y max; setRanges reads indexes 2 and 3 as the y axis bounds.
    * The values are only filled in by computeRanges.
    */
   public double[] getPanLimits() {
      return new double[]{xMinValue,
              xMaxValue, panYMin, panYMax};
   }

   public int[] getLineTypes() {
      return this.lineTypes;
   }

   public String[] getLabels() {
      return this.labels;
   }

   public Object[][] getData() {
      return this.data;
   }

   public int getXMaxIndex() {
      return xMaxIndex;
   }

   public int getXMinIndex() {
      return xMinIndex;
   }

   public int getXLabelCount() {
      // Ceiling of the index span over xStep: a span of 23 with step 2 gives 11 remainder 1, so 12
      // labels.
      xLabelCount = (xMaxIndex - xMinIndex) / xStep;
      if ((xMaxIndex - xMinIndex) % xStep > 0) {
         xLabelCount = xLabelCount + 1;
      }
      return xLabelCount;
   }

   public String getXTitle() {
      return this.xTitle;
   }

   public String getYTitle() {
      return this.yTitle;
   }

   public boolean isComputed() {
      return this.computed;
   }

   public void setAxesColor(int axesColor) {
      this.axesColor = axesColor;
   }


}
