/*
 * Holds the advertisement list of the home screen reply; each entry is a cover image address and a
 * link.
 */
package com.calvivik.m.data.rxModel.apibean;

import java.util.List;

/** Home advertisements: {"data":[{advertisementCover, advertisementLink}]}. */
public class Advs implements java.io.Serializable {
    private List<Adv> data;

    /**
     * Null when the reply carries no data array.
     */
    public List<Adv> getData() {
        return data;
    }

    public static class Adv implements java.io.Serializable {
        private String advertisementCover;
        private String advertisementLink;

        public String getAdvertisementCover() {
            return advertisementCover;
        }

        public String getAdvertisementLink() {
            return advertisementLink;
        }

    }

}
