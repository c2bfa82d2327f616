/*
 * Extends the base presenter for paged lists, mainly by turning each page result into a footer
 * state. The predicate from getFilterForFootviewStatus is meant for an Rx filter: it sets the
 * footer as a side effect and returns whether the result should reach the view. An empty first
 * page shows the end footer and is filtered out; an empty later page hides the footer and passes.
 */
package d.g.a.res.list;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import app.util.AppConstants;

import io.reactivex.functions.Predicate;

import java.util.List;

/**
 * @param <T> ListContract类型
 */
public abstract class ListPresenter<T extends ListContract> extends BasePresenter2<T> implements Refreshable {

    /**
     * 用于获取数据时转换FootView的状态
     */
    private boolean updateFootStatus(boolean loadMore, BaseDataResult result) {
        List data = (List) result.getData();
        if (result == null || data == null || data.size() == 0) {

            if (!loadMore) {
                iView.setFootStatus(3, true);
                return false;
            }
            iView.setFootStatus(1, true);
            return true;
        }

        // A page shorter than PAGE_COUNT_LIMIT is taken as the last one and shows the end footer;
        // a full page leaves load-more ready.
        if (data.size() < AppConstants.PAGE_COUNT_LIMIT) {
            iView.setFootStatus(3, true);
        } else {
            iView.setFootStatus(2, true);
        }

        return true;
    }

    public <T> Predicate<BaseDataResult<List<T>>> getFilterForFootviewStatus(boolean loadMore) {
        return result -> updateFootStatus(loadMore, result);
    }

    public ListPresenter(Context context, T iView) {
        super(context, iView);
    }
}
