/*
 * Binds table rows, each made of a fixed age cell followed by a horizontal strip of number cells.
 * The strip mirrors the scroll position of the header's HorizontalScrollView. Every created holder
 * is remembered, and a scroll listener on the header's view tree copies its scroll x to all of
 * their strips. Binding also re-applies the current position once the new cells are laid out.
 * RowStrip refuses touches, so only the header is dragged and the rows follow.
 */
package app.common.lib.ui.table.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
    /**
     * Every holder created by onCreateViewHolder; these are the strips that syncScroll moves.
     */
    private final List<RowHolder> holders = new ArrayList<>();
    /**
     * Thousands separators and at most two decimals, with trailing zeros dropped: 12345.5 shows as
     * 12,345.5 and 3.0 as 3.
     */
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public TableAdapter(Context context, ArrayList<TableRow2> rows, RelativeLayout tableHead) {
        this.context = context;
        this.rows = rows;
        this.tableHead = tableHead;
        headScroll = tableHead == null ? null : (HorizontalScrollView) tableHead.findViewById(R.id.hsrollviewTable);
        if (headScroll != null) {
            // A view-tree OnScrollChangedListener fires for scrolls anywhere in that tree, so
            // syncScroll reads the header's own position each time.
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
            // Only strips that differ from the header are moved.
            if (holder.strip.getScrollX() != x) {
                holder.strip.scrollTo(x, 0);
            }
        }
    }

    private int ageCellWidth() {
        View ageLabel = tableHead == null ? null : tableHead.findViewById(R.id.tvRowAge);
        // The header's age label sets the width so the columns line up. Before it is laid out its
        // width is 0, and 60dp is used instead.
        if (ageLabel != null && ageLabel.getWidth() > 0) {
            return ageLabel.getWidth();
        }
        return (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowHolder holder = new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_table_row, parent, false));
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        TableRow2 data = rows.get(position);
        holder.ageView.getLayoutParams().width = ageCellWidth();
        holder.ageView.setText(String.valueOf(data.getAge()));
        // Cells are rebuilt on each bind, because a recycled holder may still hold another row's
        // cells.
        holder.cells.removeAllViews();
        List<Double> values = data.getValues();
        for (int i = 0; i < values.size(); i++) {
            View cell = LayoutInflater.from(context).inflate(R.layout.item_table_cell, holder.cells, false);
            // The first cell hides its divider, so no line is drawn against the age cell.
            cell.findViewById(R.id.vTableCellDivider).setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            Double v = values.get(i);
            ((TextView) cell.findViewById(R.id.tvTableCell)).setText(v == null ? "" : format.format(v));
            holder.cells.addView(cell);
        }
        final int x = headScroll == null ? 0 : headScroll.getScrollX();
        // Posting defers the scroll until the added cells are laid out; scrollTo clamps to the
        // current content width, so an immediate call could stop short.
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

        RowHolder(View row) {
            super(row);
            ageView = row.findViewById(R.id.tvTableAge);
            strip = row.findViewById(R.id.hsTableRow);
            cells = row.findViewById(R.id.llTableCells);
        }
    }

    /** The strip of a row's cells: it only follows the header and takes no touches of its own. */
    public static class RowStrip extends HorizontalScrollView {

        public RowStrip(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Returning false from both hooks keeps touches away from the strip, so it moves only
         * through scrollTo.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return false;
        }
    }
}
