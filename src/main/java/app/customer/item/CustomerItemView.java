package app.customer.item;

import android.view.View;

import com.calvivik.m.customer.model.CustomerModelNew;

/**
 * Base interface of customer item view.
 */

public interface CustomerItemView {

    /**
     * Each implementation returns itself, so the row is its own view.
     */
    View getView();

    void bindCustomer(CustomerModelNew model);

    void setTitle(String title);
}
