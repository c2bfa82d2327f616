package app.policy.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.data.rxModel.apibean.SearchHistory;
import com.calvivik.m.policy.bean.EventSearchTagClicked;
import com.calvivik.m.widget.flowlayout.TagFlowLayout;
import com.sunglink.jdzyj.R;

import d.g.a.h0.tagflow.TagAdapter;
import d.g.a.h0.tagflow.TagFlowLayout2;
import d.g.a.res.list.ListItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * List row that shows every search history keyword as a tag inside one flow layout.
 */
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


    /**
     * params[0] must be the List<SearchHistory> to show. A new adapter is built on every call, so
     * each update redraws all the tags.
     */
    @Override
    public void update(Object... params) {

        final List<SearchHistory> list= (List<SearchHistory>) params[0];
        if (histories == null) {
            histories = new ArrayList<>();
        }
        this.histories = list;

        TagAdapter<SearchHistory> adapter = new TagAdapter<SearchHistory>(list) {
            @Override
            public View getView(TagFlowLayout2 parent, int position, SearchHistory obj) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout
                        .layout_search_tag, tagLayout, false);
                tv.setText(obj.getKeyword());
                return tv;
            }
        };
        tagLayout.setAdapter(adapter);

        // The listener captures this call's list, so position indexes the same list the adapter
        // drew. Returning true marks the tag click as handled.
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout2 parent) {
                EventSearchTagClicked eventSearchTagClicked = new EventSearchTagClicked();
                eventSearchTagClicked.setSearchHistory(list.get(position));
                EventBus.getDefault().post(eventSearchTagClicked);
                return true;
            }
        });
    }


}
