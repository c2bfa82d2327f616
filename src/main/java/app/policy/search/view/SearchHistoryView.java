/*
 * A list row that shows search keywords as tags in a flow layout. `update` accepts two inputs. A
 * list of `SearchHistory` is rendered directly, and a tapped tag posts an `EventSearchTagClicked`
 * on EventBus. An Integer source instead starts an API request for brand history. When results
 * arrive, the request re-enters `update` with the list. It then replaces the tag listener with one
 * that builds a `Brand` from the tapped entry and calls `HistoryItemListener`. Until results
 * arrive, the row keeps whatever it showed before.
 */
package app.policy.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.rxModel.apibean.SearchHistory;
import com.calvivik.m.policy.bean.EventSearchTagClicked;
import com.calvivik.m.widget.flowlayout.TagFlowLayout;
import com.sunglink.jdzyj.R;

import d.g.a.h0.tagflow.TagAdapter;
import d.g.a.h0.tagflow.TagFlowLayout2;
import d.g.a.res.list.ListItemView;

import org.greenrobot.eventbus.EventBus;

import app.ApiClient;
import app.log.RxUtils2;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryView extends ListItemView {

    public SearchHistoryView(Context context) {
        this(context,null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LinearLayout.inflate(context, R.layout.view_online_policy_search_history_content, this);
        tagLayout = view.findViewById(R.id.id_flowlayout);

    }


    public TagFlowLayout tagLayout;

    public List<SearchHistory> histories;


    @Override
    public void update(Object... params) {
        // An Integer asks for the brand search history of that source ("from"), shown as tags
        // whose taps go to the HistoryItemListener.
        if (params.length > 0 && params[0] instanceof Integer) {
            // Returning here keeps the Integer from reaching the List cast below.
            loadBrandHistory((Integer) params[0]);
            return;
        }

        // Any first argument that is not an Integer is treated as the history list.
        final List<SearchHistory> list= (List<SearchHistory>) params[0];
        if (histories == null) {
            histories = new ArrayList<>();
        }
        // The field ends up holding the last list shown.
        this.histories = list;

        // A new adapter is built on each `update`, so the tags are fully rebuilt from the list.
        TagAdapter<SearchHistory> adapter = new TagAdapter<SearchHistory>(list) {
            @Override
            public View getView(TagFlowLayout2 parent, int position, SearchHistory history) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout
                        .layout_search_tag, tagLayout, false);
                tv.setText(history.getKeyword());
                return tv;
            }
        };
        tagLayout.setAdapter(adapter);

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout2 parent) {
                EventSearchTagClicked eventSearchTagClicked = new EventSearchTagClicked();
                // `position` indexes the list captured by this call, matching the tags the adapter
                // built.
                eventSearchTagClicked.setSearchHistory(list.get(position));
                EventBus.getDefault().post(eventSearchTagClicked);
                return true;
            }
        });
    }

    /** Receives a tapped brand of the brand search history. */
    public interface HistoryItemListener {
        void onItemClick(Brand brand, int position);
    }

    public HistoryItemListener historyItemListener;

    public void setOnHistoryItemClick(HistoryItemListener listener) {
        this.historyItemListener = listener;
    }

    /** Loads the latest brand searches (category 1) of a source and shows them as tags. */
    private void loadBrandHistory(int from) {
        // `RxUtils2` sets the threads. Errors are only printed, so on failure the row keeps its
        // current tags.
        ApiClient.getApi().getSearchHistorys(from, 1, 1, 10)
                .compose(RxUtils2.applySchedulers())
                .subscribe(result -> showBrandHistory(result.getData()), Throwable::printStackTrace);
    }

    private void showBrandHistory(final List<SearchHistory> list) {
        // A null result leaves the row unchanged.
        if (list == null) {
            return;
        }
        // This must come before the listener below. `update` installs the event-posting listener,
        // and the next statement then overrides it for brand history.
        update(list);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout2 parent) {
                // With no listener set, the tap is still consumed but has no effect.
                if (historyItemListener != null) {
                    SearchHistory history = list.get(position);
                    Brand brand = new Brand();
                    try {
                        // A null or non-numeric search id leaves the brand id unset. The keyword
                        // is still set and the listener is still called.
                        brand.setBrandId(Integer.valueOf(history.getSearchId()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    brand.setBrandShortName(history.getKeyword());
                    historyItemListener.onItemClick(brand, position);
                }
                return true;
            }
        });
    }
}
