package app.common.lib.ui.table.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the benefit table: the age cell, then one 80dp cell per benefit column in a horizontal
 * strip that follows the header's horizontal scroll view (hsrollviewTable), so header and rows move
 * together. Touches are passed to the header by the screen.
 */
public class TableAdapter extends RecyclerView.Adapter<TableAdapter.RowHolder> {

    private final Context context;
    private final List<TableRow2> rows;
    private final RelativeLayout tableHead;
    private final HorizontalScrollView headScroll;
    private final List<RowHolder> holders = new ArrayList<>();
    private final DecimalFormat format = new DecimalFormat("#,##0.##");
    private final int cellWidth;
    private final int cellHeight;
    private final int dividerWidth;
    private int dividerColor;

    public TableAdapter(Context context, ArrayList<TableRow2> rows, RelativeLayout tableHead) {
        this.context = context;
        this.rows = rows;
        this.tableHead = tableHead;
        float density = context.getResources().getDisplayMetrics().density;
        cellWidth = (int) (80 * density + 0.5f);
        cellHeight = (int) (40 * density + 0.5f);
        dividerWidth = Math.max(1, (int) (0.5f * density + 0.5f));
        try {
            dividerColor = context.getResources().getColor(R.color.table_column_divler);
        } catch (Exception e) {
            dividerColor = Color.parseColor("#E5E5E5");
        }
        headScroll = tableHead == null ? null : (HorizontalScrollView) tableHead.findViewById(R.id.hsrollviewTable);
        if (headScroll != null) {
            headScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    syncScroll();
                }
            });
        }
    }

    private void syncScroll() {
        int x = headScroll == null ? 0 : headScroll.getScrollX();
        for (RowHolder holder : holders) {
            if (holder.strip.getScrollX() != x) {
                holder.strip.scrollTo(x, 0);
            }
        }
    }

    private int ageCellWidth() {
        View ageLabel = tableHead == null ? null : tableHead.findViewById(R.id.tvRowAge);
        if (ageLabel != null && ageLabel.getWidth() > 0) {
            return ageLabel.getWidth();
        }
        return (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.WHITE);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        RowHolder holder = new RowHolder(row);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        TableRow2 data = rows.get(position);
        holder.ageView.getLayoutParams().width = ageCellWidth();
        holder.ageView.setText(String.valueOf(data.getAge()));
        holder.cells.removeAllViews();
        List<Double> values = data.getValues();
        for (int i = 0; i < values.size(); i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(12);
            cell.setTextColor(Color.parseColor("#333333"));
            Double v = values.get(i);
            cell.setText(v == null ? "" : format.format(v));
            holder.cells.addView(cell, new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            if (i < values.size() - 1) {
                View divider = new View(context);
                divider.setBackgroundColor(dividerColor);
                holder.cells.addView(divider, new LinearLayout.LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        final int x = headScroll == null ? 0 : headScroll.getScrollX();
        holder.strip.post(() -> holder.strip.scrollTo(x, 0));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class RowHolder extends RecyclerView.ViewHolder {
        final TextView ageView;
        final HorizontalScrollView strip;
        final LinearLayout cells;

        RowHolder(LinearLayout row) {
            super(row);
            ageView = new TextView(context);
            ageView.setGravity(Gravity.CENTER);
            ageView.setTextSize(12);
            ageView.setTextColor(Color.parseColor("#333333"));
            row.addView(ageView, new LinearLayout.LayoutParams(ageCellWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            View divider = new View(context);
            divider.setBackgroundColor(dividerColor);
            row.addView(divider, new LinearLayout.LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            // the strip only follows the header; it takes no touches of its own
            strip = new HorizontalScrollView(context) {
                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev) {
                    return false;
                }

                @Override
                public boolean onTouchEvent(MotionEvent ev) {
                    return false;
                }
            };
            strip.setHorizontalScrollBarEnabled(false);
            cells = new LinearLayout(context);
            cells.setOrientation(LinearLayout.HORIZONTAL);
            strip.addView(cells, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            row.addView(strip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
