package app.base.core.search;

import com.calvivik.m.data.bean.Brand;

/** The brand shown in the home screen's search label changed. */
public class SearchLabelEvent {
    public Brand brand;

    public SearchLabelEvent() {
    }

    public SearchLabelEvent(Brand brand) {
        this.brand = brand;
    }
}
