/*
 * Shows the area chart configurations held by a ProductBridgeObj in three tabs, each inflated from
 * a view stub the first time it is shown. The tabs are a full chart whose series are toggled from
 * a checkbox legend, a bar per config at one age picked with a seek bar, and a table of rounded
 * values per age. fillChartData turns the configs into either allChartData (every point) or
 * ageChartData (one point per config), and refreshChart picks which one to build and render. The
 * chartConfigs list is shared state: buildLegend refills it from the bridge, and checkbox tags,
 * chart series and age bars all index into it by position. An EOnCalculatorChange event swaps the
 * bridge and, when marked changed, rebuilds the legend, chart, age controls and any inflated
 * table.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.view.AgeSeekBar;
import com.calvivik.m.wiki.bean.AreaChartConfig;
import com.calvivik.m.wiki.event.EOnCalculatorChange;
import com.sunglink.jdzyj.R;
import com.tendcloud.tenddata.TCAgent;

import app.util.NumberUtils;
import app.log.ToastUtils;
import app.log.LogUtils;
import app.chart.data.ChartData;
import app.chart.builder.ChartBuilder;
import app.common.lib.ui.table.adapter.TableAdapter;
import app.common.lib.ui.table.adapter.TableDividerDecoration;
import app.common.lib.ui.table.adapter.TableRow2;
import app.wiki.view.ValueBarView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.achartengine.chart.PointStyle;

public class FrgProductTable2 extends LazyFragment implements View.OnClickListener {

    /**
     * Holds one legend checkbox per config. It is found when the chart stub is inflated in
     * showTab(0), and buildLegend empties and refills it.
     */
    public LinearLayout customModuleLayout;

    // 视图
    public View rootView;
    /**
     * Set from the inflater in onCreateViewLazy and returned by the getContext override, so every
     * view built here uses it and it is null before that call.
     */
    public Context context;
    /**
     * Created on the first createCheckIcon call and reused for every icon after that; each call
     * resets its style and color before drawing.
     */
    public Paint paint;

    // 表格部分
    public LinearLayout titleLayout;
    public RelativeLayout tableHeadLayout;
    public TextView ageLabelView;
    public RecyclerView tableRecyclerView;
    public TableAdapter tableAdapter;
    /**
     * The same list instance is handed to TableAdapter. initTable clears it and populateTable
     * refills it, so rebuilding the table keeps the adapter and the rows in step.
     */
    public ArrayList<TableRow2> tableRows = new ArrayList<TableRow2>();


    /**
     * refreshChartView removes every child of this layout and adds a newly built chart view on
     * each full refresh.
     */
    public RelativeLayout chartContainer;
    //-----------年龄部分------------
    public LinearLayout ageContainer;

    //-----------分龄----------------
    public View minusButton;
    public View plusButton;
    /**
     * Found when the age stub is inflated. fillChartData reads its selected age, and the plus and
     * minus buttons step its progress.
     */
    public AgeSeekBar ageSeekBar;

    /**
     * These defaults stay until bindAgeControls replaces them from the first config's x values.
     * For x values 18..80, minAge becomes 18 and maxAge becomes the span 62, and maxAge is then
     * the seek bar's upper limit.
     */
    public int maxAge = 120;
    public int minAge = 0;

    public ChartBuilder chartBuilder;

    /**
     * Created empty in onCreateViewLazy and filled only by buildLegend. Position i here matches
     * checkbox tag i, series i in both chart data objects and age bar i.
     */
    public List<AreaChartConfig> chartConfigs;

    public ProductBridgeObj productBridge;

    /**
     * allChartData holds every point plus the x axis range written by setAxisRange. ageChartData
     * holds one point per series at the selected age.
     */
    public ChartData allChartData;
    public ChartData ageChartData;

    // 公共部分
    public RadioGroup radioGroup;
    /**
     * These tab roots stay null until their tab is first shown; showTab uses that null to choose
     * between inflating the stub and just making it visible.
     */
    public View tableView;
    public View chartLayout;
    public View ageLayout;

    /**
     * Builds "title:desc" and colors only the desc part. When desc contains both brackets it is
     * cut to the text between the first '[' and the last ']'. For example, title "A" with desc
     * "x[abc]y" gives "A:abc" with "abc" colored; the span starts at title.length()+1 so the colon
     * is skipped.
     */
    public final SpannableString createLegendText(AreaChartConfig areaChartConfig) {

        String title = areaChartConfig.getTitle();

        String desc = areaChartConfig.getDescription();
        if (desc.contains("[") && desc.contains("]")) {
            desc = desc.substring(desc.indexOf("[") + 1, desc.lastIndexOf("]"));
        }

        String finalStr = title + ":" + desc;

        SpannableString spanString = new SpannableString(finalStr);

        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#B76073"));
        spanString.setSpan(span, title.length() + 1, finalStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * Draws a square icon iconSize pixels wide. It fills the square white, covers it with a
     * rounded rect in the given color with 10px corners, and when checked draws the check bitmap
     * scaled into an inset square. For iconSize 48, checkWidth is 38 and the inset is 4, so the
     * check covers 4..42 on both axes.
     */
    public Drawable createCheckIcon(int color, boolean isCheck) {
        Config bitConfig=Config.RGB_565;
        int iconSize=ToastUtils.dpToPx(context,18/1);
        int checkWidth=iconSize*4/5;
        int topSpaceWidth=iconSize/10;
        int times=iconSize/2;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_checkbox_check);

        Bitmap output = Bitmap.createBitmap(iconSize, iconSize, bitConfig);

        Canvas canvas = new Canvas(output);

        if( null == paint ){
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        paint.setStyle(Style.FILL);
        // RGB_565 has no alpha channel, so this white fill is what shows outside the rounded
        // corners of the colored rect.
        paint.setColor(0xffffffff);
        canvas.drawRect(new Rect(0, 0, iconSize, iconSize), paint);

        paint.setColor(color);
        float radius=iconSize/1;
        canvas.drawRoundRect(new RectF(0,0,radius,radius),10,10,paint);

        //这里再画个看上去可以的勾
        if(isCheck){
            paint.setStyle(Style.STROKE);
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(topSpaceWidth,topSpaceWidth,checkWidth+topSpaceWidth,checkWidth+ topSpaceWidth), paint);
        }

        return new BitmapDrawable(context.getResources(), output);
    }

    /**
     * Returns the config with the largest getMaxInsuredAge, or null for an empty list. It sorts a
     * copy so the caller's order, which checkboxes and series depend on, stays as it is.
     * Collections.sort is stable, so when several configs tie, the last of them in input order is
     * returned.
     */
    public final AreaChartConfig findMaxAgeConfig(List<AreaChartConfig> areaChartConfigs) {

        int size = areaChartConfigs.size();

        if(size <= 0){
            return null;
        }

        List<AreaChartConfig> sortedConfigs = new ArrayList<>(areaChartConfigs);

        // 从小到大
        Collections.sort(sortedConfigs, new Comparator<AreaChartConfig>() {
            @Override
            public int compare(AreaChartConfig lhs, AreaChartConfig rhs) {
                return lhs.getMaxInsuredAge()-rhs.getMaxInsuredAge();
            }
        });

        return sortedConfigs.get(sortedConfigs.size()-1);
    }

    /**
     * Does nothing until the age tab has been inflated. Posting defers binding the controls and
     * the first bar refresh until ageLayout's looper runs the task, after the current call
     * returns.
     */
    public final void initAgeViewLater() {
        if( null != ageLayout ){
            ageLayout.post(new Runnable() {
                @Override
                public void run() {
                    bindAgeControls();

                    refreshChart(true);

                }
            });
        }
    }

    /**
     * Relies on customModuleLayout having been found by showTab(0). It posts the legend rebuild
     * and then a full chart refresh, in that order, because the refresh reads chartConfigs, which
     * buildLegend refills.
     */
    public final void refreshLegendLater() {
        customModuleLayout.post(new Runnable() {
            @Override
            public void run() {
                buildLegend();
                refreshChart(false);

            }
        });
    }

    /**
     * The plus and minus buttons step progress by one, but only while it stays between 0 and
     * maxAge, and each step refreshes the age bars. Dragging the seek bar does the same through
     * its listener. The range then comes from the first config's x values: minAge is the smallest
     * x and maxAge is the span. The bar starts at maxAge, the far end. If there are no configs,
     * the earlier values are used.
     */
    public final void bindAgeControls() {
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ageSeekBar.getProgress() + 1 <= maxAge) {
                    ageSeekBar.setProgress(ageSeekBar.getProgress() + 1);
                    refreshChart(true);
                }
            }
        });
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ageSeekBar.getProgress() - 1 >= 0) {
                    ageSeekBar.setProgress(ageSeekBar.getProgress() - 1);
                    refreshChart(true);
                }
            }
        });
        ageSeekBar.setOnProgressChangedLisnter(new AgeSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                refreshChart(true);
            }
        });

        List<AreaChartConfig> areaChartConfigs = productBridge.getAreaChartConfigList();
        if(null != areaChartConfigs && areaChartConfigs.size() > 0){
            int[] xIntArray = areaChartConfigs.get(0).getxIntArray();
            int xMinInt = NumberUtils.minOf(xIntArray);
            int xMaxInt = NumberUtils.maxOf(xIntArray);
            this.minAge = xMinInt;

            this.maxAge = xMaxInt - this.minAge;
        }
        ageSeekBar.setRange(maxAge, minAge);
        ageSeekBar.setProgress(maxAge);
    }

    /**
     * Can run again when an event arrives, so rows are cleared first. The divider decoration is
     * added only while the recycler has no adapter, which is true only on the first call, so
     * repeated calls don't stack dividers. The header and the list both forward touches to the
     * header's horizontal scroll view.
     */
    public final void initTable(View view){

        tableRows.clear();

        tableRecyclerView = view.findViewById(R.id.lvTableBenifits);
        titleLayout = view.findViewById(R.id.ll_benifit_titles);
        tableHeadLayout = view.findViewById(R.id.rl_tablehead);
        ageLabelView = tableHeadLayout.findViewById(R.id.tvRowAge);
        ageLabelView.setText("年龄");

        tableHeadLayout.setOnTouchListener(new SyncScrollTouchListener());
        tableRecyclerView.setOnTouchListener(new SyncScrollTouchListener());

        populateTable();

        tableAdapter = new TableAdapter(getContext(), tableRows, tableHeadLayout);
        tableRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (tableRecyclerView.getAdapter() == null) {
            tableRecyclerView.addItemDecoration(new TableDividerDecoration(getContext(), 0, ToastUtils.dpToPx(context, 0.5f), context.getResources().getColor(R.color.table_column_divler), false));
        }
        tableRecyclerView.setAdapter(tableAdapter);
    }

    /**
     * Reads the configs from productBridge directly, not from chartConfigs. Header cells are 80
     * wide and 50 high, with a 0.5-wide divider between cells but none after the last.
     */
    public void populateTable() {

        // add row title
        this.titleLayout.removeAllViews();
        List<AreaChartConfig> chartConfigs = productBridge.getAreaChartConfigList();
        int totalProduct = chartConfigs.size();
        for (int i = 0; i < totalProduct; i++) {
            AreaChartConfig areaChartConfig = chartConfigs.get(i);
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setWidth(ToastUtils.dpToPx(getContext(), 80));
            title.setHeight(ToastUtils.dpToPx(getContext(), 50));
            title.setTextSize(12);
            title.setTextColor(context.getResources().getColor(R.color.table_header_textcolor_modify));
            title.setText(areaChartConfig.getTitle());
            this.titleLayout.addView(title);

            if(i < totalProduct-1) {
                TextView dividerView = new TextView(getContext());
                dividerView.setWidth(ToastUtils.dpToPx(getContext(),0.5f));
                dividerView.setHeight(ToastUtils.dpToPx(getContext(),50));
                dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.table_column_divler));
                this.titleLayout.addView(dividerView);
            }
        }

        // The config with the largest max insured age supplies the row ages, one row per x value.
        // Each row takes the value at the same index from every config, not the value at the
        // matching age. A config with fewer points gives 0 there, so with A having 3 points and B
        // having 5, rows 4 and 5 show 0 for A.
        AreaChartConfig maxAgeConfig = findMaxAgeConfig(chartConfigs);
        if( null == maxAgeConfig ){
            return;
        }

        int[] ages = maxAgeConfig.getxIntArray();
        for (int ageIndex = 0; ageIndex < ages.length; ageIndex++) {

            TableRow2 row = new TableRow2();
            row.setAge(ages[ageIndex]);

            List<Double> values = new ArrayList<>();
            int configCount = chartConfigs.size();
            for (int configIndex = 0; configIndex < configCount; configIndex++) {
                AreaChartConfig areaChartConfig = chartConfigs.get(configIndex);

                Object[] yPoints = areaChartConfig.getyDoubleArray();

                // Each element of yPoints is a double[] pair whose index 1 is the y value, rounded
                // here to two decimals.
                double value = yPoints.length>ageIndex?NumberUtils.roundToTwoDecimals(((double[]) yPoints[ ageIndex])[1]):0;
                values.add(value);
            }

            row.setValues(values);
            tableRows.add(row);
        }
    }

    /**
     * 刷新图表
     * @param isAgeChange 是否分龄切换
     */
    public void refreshChart(boolean isAgeChange) {
        // The age path runs only once the age tab exists and refills ageChartData for the bars.
        // The other path refills allChartData and rebuilds the chart view. Both paths recompute
        // the x axis range into allChartData from the first config.
        if(isAgeChange){ // 年龄切换事件
            if( null != ageLayout ) {
                ageChartData.setComputed(true);
                fillChartData(chartConfigs, ageChartData, true);
                this.applyFirstConfigAxis();
                updateAgeBars();
            }
        }
        else{
            allChartData.setComputed(false);
            fillChartData(chartConfigs, allChartData, false);
            this.applyFirstConfigAxis();
            refreshChartView(chartContainer);
        }




    }

    /**
     * One bar per config is created whenever the bar count differs from the config count. Later
     * calls just update those bars, so bar index i matches series index i in ageChartData.
     */
    public final void updateAgeBars(){
        // Label info from ageChartData is a pair: index 0 is the position of the longest label and
        // index 1 its width. Every bar receives that longest label and width so the bars line up,
        // and each bar's own label is passed as the last argument.
        if( null == ageContainer ) return ;

        float labelTextWidth = context.getResources().getDimension(R.dimen.product_age_item);
        int[] longestLabel = ageChartData.getLongestLabelInfo(labelTextWidth);
        int maxLabelWidth = longestLabel[1];
        int position = longestLabel[0];

        int childCount = ageContainer.getChildCount();
        if(childCount != chartConfigs.size()){
            ageContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,60);
            params.setMargins(0, 5, 0, 5);
            for(int i=0;i<chartConfigs.size();i++) {
                ValueBarView valueBarView = new ValueBarView(getContext());
                ageContainer.addView(valueBarView, params);
            }
        }

        childCount = ageContainer.getChildCount();
        for (int i = 0; i< childCount; i++){
            View view = ageContainer.getChildAt(i);
            if(view instanceof ValueBarView){
                ValueBarView valueBarView = (ValueBarView) view;

                // Series i holds {x array, y array} with one element each, so this is the value at
                // the selected age. It stays 0 when the config has no x equal to that age.
                double[] valueInfo = (double[]) ageChartData.getData()[i][1];
                String title = ageChartData.getLabels()[position];// 拿最长的名字来设置
                double value = valueInfo[0];
                int barColor = ageChartData.getColors()[i];

                valueBarView.setData(title, maxLabelWidth, value, barColor, ageChartData.getLabels()[i]);
            }
        }
    }

    /**
     * 建立Legend
     */
    public final void buildLegend(){
        // 图例
        customModuleLayout.removeAllViews();
        // The list is cleared even when the bridge is null, which leaves it empty so the chart,
        // bars and axis code all skip their work. Each checkbox starts checked, uses a two-state
        // icon in the config's fill color, and has its index as its tag.
        chartConfigs.clear();

        if(productBridge != null){
            chartConfigs.addAll(productBridge.getAreaChartConfigList());
            int totalChart = chartConfigs.size();
            for (int i = 0; i < totalChart; i++) {
                AreaChartConfig areaChartConfig = chartConfigs.get(i);
                CheckBox checkBox = new CheckBox(context);
                // The fill color is parsed as a color string such as "#3366CC"; fillChartData
                // reuses the same string with an alpha prefix.
                StateListDrawable stateListDrawable = createCheckBackground(Color.parseColor(areaChartConfig.getFillColor()));
                checkBox.setButtonDrawable(stateListDrawable);
                checkBox.setChecked(true);
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
                // The tag is the config's position, and checkedChangeListener reads it back to
                // find the config to toggle.
                checkBox.setTag(i);
                checkBox.setLineSpacing(0, 1.2f);
                checkBox.setText(createLegendText(areaChartConfig));
                checkBox.setPadding(10, 10, 10, 10);
                checkBox.setTextSize(14);

                LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                checkBoxLayoutParams.setMargins(40, 5, 40, 5);

                checkBox.setLayoutParams(checkBoxLayoutParams);
                customModuleLayout.addView(checkBox);
            }

        }
    }

    /**
     * Fills parallel arrays with one slot per config, in list order, and hands them to chartData.
     * Series names come from getRecordFile, legend names from the description, and labels from the
     * title. Every series is marked visible here; refreshChartView later replaces that from each
     * config's show flag for the full chart.
     */
    public final void fillChartData(List<AreaChartConfig> chartConfigList, ChartData chartData, boolean isChartAge){

        int size = chartConfigList.size();
        String[]  titles = new String[size];
        String[]  desc = new String[size];
        String[]   names = new String[size];
        int[]   colors = new int[size];
        int[]  types = new int[size];
        PointStyle[]   styles = new PointStyle[size];
        boolean[] visibilities = new boolean[size];
        for (int i = 0; i < size; i++) {
            visibilities[i] = true;
        }

        for (int i = 0; i < size; i++) styles[i] = PointStyle.CIRCLE;
        Object[][] sourceData = new Object[size][2];
        int i = 0;
        for(AreaChartConfig chartConfig: chartConfigList){

            titles[i] = chartConfig.getRecordFile();
            desc[i] = chartConfig.getDescription();
            names[i] = chartConfig.getTitle();
            // Adds alpha 0xAA to the fill color, so "#3366CC" becomes "#AA3366CC". This gives the
            // full 8-digit form only when the fill color has six hex digits.
            colors[i] = Color.parseColor("#AA"+chartConfig.getFillColor().replace("#", ""));
            types[i] = chartConfig.getChartType();

            int[] xInt = chartConfig.getxIntArray();
            Object[] yPoints = chartConfig.getyDoubleArray();

            // Age mode keeps one point per config: the first x equal to the seek bar's selected
            // age and its rounded y. When no x matches, both stay 0.
            if(isChartAge){
                double[] ageX = new double[1];
                double[] ageY = new double[1];

                for(int j=0;j<xInt.length;j++){
                    if(xInt[j] == ageSeekBar.getSelectedAge()){
                        ageX[0] = xInt[j];
                        ageY[0] = NumberUtils.roundToTwoDecimals(((double[]) yPoints[j])[1]);
                        break;
                    }
                }

                sourceData[i][0] = ageX;
                sourceData[i][1] = ageY;
            }
            else {
                // The y array is sized from yPoints but filled only up to the x count, and each y
                // is read at the same index as its x, so yPoints needs at least as many entries as
                // xInt.
                double[] xValues = new double[xInt.length];
                double[] yValues = new double[yPoints.length];

                for (int j = 0; j < xValues.length; j++) {
                    xValues[j] = xInt[j];
                    yValues[j] = NumberUtils.roundToTwoDecimals(((double[]) yPoints[j])[1]);
                }

                sourceData[i][0] = xValues;
                sourceData[i][1] = yValues;
            }

            i++;
        }

        chartData.setVisibility(visibilities);
        chartData.setSeriesNames(titles);
        chartData.setLegendNames(desc);
        chartData.setData(sourceData);
        chartData.setLabels(names);
        chartData.setColors(colors);
        chartData.setLineTypes(types);
        chartData.setPointStyles(styles);
        chartData.setAxesColor(Color.BLACK);
        chartData.setLabelsColor(Color.BLACK);
        chartData.setMarginsColor(Color.rgb(255, 255, 255));
    }

    /**
     * Only the first config sets the axis range, so configs with other x ranges are drawn on its
     * scale. Nothing happens when the list is empty.
     */
    public final void applyFirstConfigAxis(){
        if(this.chartConfigs.size()>0){
            AreaChartConfig areaChartConfig = chartConfigs.get(0);

            setAxisRange(areaChartConfig);
        }
    }

    /**
     * Splits the first config's x span into steps for ChartBuilder.xAxisMax divisions. For x
     * 18..80 the span is 62 and 62/22 is 2, plus one gives 3. Then min is 18-3=15 and max is
     * 15+3*xAxisMax. For x 0..105 the step is 4+1=5, and the min -5 is pulled back up to 0. Only
     * allChartData receives these values.
     */
    public final void setAxisRange(AreaChartConfig areaChartConfig){
        int[] xIntArray = areaChartConfig.getxIntArray();

        int xMinInt = NumberUtils.minOf(xIntArray);
        int xMaxInt = NumberUtils.maxOf(xIntArray);

        LogUtils.log("xMinInt is " + xMinInt);
        LogUtils.log("xMaxInt is " + xMaxInt);

        int xMax = xMaxInt - xMinInt;

        int xStep = xMax / 22;
        if(xMax % 22 >= 0){
            xStep = xStep + 1;
        }

        allChartData.setXStep(xStep);

        int xMinProcess = xMinInt - xStep;
        if( xMinProcess < 0){
            xMinProcess = xMinProcess + xStep;
        }

        int xMaxProcess = xMinProcess + (xStep * ChartBuilder.xAxisMax);

        double xMinValue = xMinProcess;
        double xMaxValue = xMaxProcess;

        allChartData.setXMinIndex(xMinProcess);
        allChartData.setXMaxIndex(xMaxProcess);

        allChartData.setXMinValue(xMinValue);
        allChartData.setXMaxValue(xMaxValue);
    }

    public void setProductBridge(ProductBridgeObj productBridge) {
        this.productBridge = productBridge;
    }

    /**
     * Stores the new show flag on the config found by the checkbox tag, then rebuilds the full
     * chart, which reads those flags. An analytics event with the config title is sent only when a
     * series is turned on.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            int index = (int) compoundButton.getTag();
            AreaChartConfig areaChartConfig = chartConfigs.get(index);
            areaChartConfig.setShow(isChecked);
            refreshChart(false);

            if(isChecked){ // 显示一条曲线，才统计次数
                TCAgent.onEvent(getContext(), "chart_legend_click", areaChartConfig.getTitle());
            }
        }
    };

    /**
     * The flag is stored under "allowShowTab", and onCreateViewLazy reads it back with true as the
     * default.
     */
    public static FrgProductTable2 newInstance(Boolean allowTabShow) {

        FrgProductTable2 fragment = new FrgProductTable2();

        Bundle bundle = new Bundle();
        bundle.putBoolean("allowShowTab",allowTabShow);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Index 0 is the chart, 1 the age bars and 2 the table. The first time a tab is shown its stub
     * is inflated and wired up; after that its visibility is simply turned back on. The other two
     * tabs are hidden, but only if they already exist.
     */
    public final void showTab(int index){
        if(index==0){
            if(null == chartLayout) {
                chartLayout = ((ViewStub)findViewById(R.id.vs_chart)).inflate();
                chartContainer = chartLayout.findViewById(R.id.indemnifyALayout);
                customModuleLayout = chartLayout.findViewById(R.id.ll_custom_module);
            }else{
                chartLayout.setVisibility(View.VISIBLE);
            }

            if(null != tableView){
                tableView.setVisibility(View.GONE);
            }
            if(null != ageLayout){
                ageLayout.setVisibility(View.GONE);
            }
        }
        else if(index == 1){
            if(null == ageLayout) {
                ageLayout = ((ViewStub)findViewById(R.id.vs_age)).inflate();

                ageSeekBar = ageLayout.findViewById(R.id.age_seekbar);
                ageSeekBar.setThumbDrawable(R.drawable.ic_age_seekbar);
                minusButton = ageLayout.findViewById(R.id.minus);
                plusButton = ageLayout.findViewById(R.id.plus);

                ageContainer = ageLayout.findViewById(R.id.age__ll_container);

                // The age controls are bound only here, on first inflation. After that, only an
                // EOnCalculatorChange event rebinds them.
                initAgeViewLater();
            }else{
                ageLayout.setVisibility(View.VISIBLE);
            }

            if(null != chartLayout){
                chartLayout.setVisibility(View.GONE);
            }
            if(null != tableView){
                tableView.setVisibility(View.GONE);
            }
        }
        else if(index==2){
            if(null == tableView) {
                tableView = ((ViewStub) findViewById(R.id.vs_table)).inflate();
                initTable(tableView);
            }else{
                tableView.setVisibility(View.VISIBLE);
            }

            if(null != chartLayout){
                chartLayout.setVisibility(View.GONE);
            }
            if(null != ageLayout){
                ageLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks views up inside rootView, so it can only be used after onCreateViewLazy has assigned
     * it.
     */
    @Override
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Checks "rd_all" and shows the chart tab before adding the listener, so that initial check
     * does not trigger a tab switch or an analytics event.
     */
    public final void initView(){

        radioGroup = (RadioGroup) findViewById(R.id.rg_table);
        RadioButton radioButton=radioGroup.findViewById(R.id.rd_all);
        radioButton.setChecked(true);

        showTab(0);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // rd_chart opens index 2, the table, and rd_age opens index 1. Any other id,
                // including rd_all, opens index 0. tabNames is looked up by the same index.
                int index = 0;
                switch (checkedId) {
                    case R.id.rd_chart:
                        index = 2;
                        break;
                    case R.id.rd_age:
                        index = 1;
                        break;
                }
                showTab(index);


                String[] tabNames = new String[]{"全部", "分龄", "图表"};
                TCAgent.onEvent(getContext(),"chart_table_subtab",tabNames[index]);
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        rootView = inflater.inflate(R.layout.wiki_frg_product_table_coordinate2, null);
        context = inflater.getContext();

        // When tabs are not allowed, the method returns before the chart data, chartConfigs, the
        // EventBus registration and setContentView are set up. Only rootView and context are
        // assigned.
        boolean  allowTabShow = getArguments().getBoolean("allowShowTab",true);
        if(!allowTabShow){
            onDataSyncPost();
            return ;
        }

        allChartData = new ChartData();
        ageChartData = new ChartData();
        chartConfigs = new ArrayList<>();

        // Registering here lets onEvent receive EOnCalculatorChange from now until
        // onDestroyViewLazy unregisters.
        EventBus.getDefault().register(this);

        initView();

        setContentView(rootView);
        onDataSyncPost();
    }

    @Override
    public void onDataSyncStart() {
        super.onDataSyncStart();
        // Each data sync start posts a legend rebuild and then a full chart refresh.
        refreshLegendLater();
    }

    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EOnCalculatorChange event){
        // The bridge is stored before the null checks, so it is kept even when the view is not
        // built yet. Only events marked changed trigger a rebuild.
        productBridge = event.bridgeObj;
        if(null == rootView || null == event) return;

        if(event.changed) {
            buildLegend();
            refreshChart(false);

            // Rebinding the age controls is a no-op until the age tab exists, and the table is
            // rebuilt only if it has been inflated.
            initAgeViewLater();

            if( null != tableView ) {
                initTable(tableView);
            }
        }
    }

    /**
     * Both states require the box to be neither focused nor pressed, and they differ only in the
     * checked state. Each state gets its own icon drawn in the same color.
     */
    public  StateListDrawable createCheckBackground(int color) {
        Drawable unChecked = createCheckIcon(color,false);
        Drawable checked = createCheckIcon(color,true);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(
                new int[] {-android.R.attr.state_focused, -android.R.attr.state_pressed, -android.R.attr.state_checked},
                unChecked);
        stateListDrawable.addState(
                new int[] {-android.R.attr.state_focused, -android.R.attr.state_pressed, android.R.attr.state_checked},
                checked);

        return stateListDrawable;
    }


    /**
     * Builds a new ChartBuilder on every call and replaces whatever chart is in the layout. Series
     * visibility follows each config's show flag, and nothing happens when there are no configs.
     */
    public final void refreshChartView(RelativeLayout layout){

        int count = chartConfigs.size();
        if(count > 0){
            boolean[] visibilities = new boolean[count];
            for (int i = 0; i < count; i++) {
                visibilities[i] = chartConfigs.get(i).isShow();
            }

            allChartData.setVisibility(visibilities);
            this.chartBuilder = new ChartBuilder(context,allChartData);

            layout.removeAllViews();
            allChartData.setXTitle("保单年度末年龄");
            chartBuilder.setChartType(0);
            layout.addView(this.chartBuilder.buildChartView());
        }
    }

    /**
     * Passes every touch on the header or the list to the header's HorizontalScrollView, so both
     * scroll together sideways. It returns false so the touched view still handles the event
     * itself.
     */
    public class SyncScrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView hScrollView = tableHeadLayout.findViewById(R.id.hsrollviewTable);
            hScrollView.onTouchEvent(event);
            return false;
        }
    }


}
