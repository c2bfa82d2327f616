/*
 * A Serializable wrapper around one nested Count, which holds read-only performance figures: two
 * decimal amounts, three counts and a link. The fyp and fyc amounts are boxed Double and can be
 * null, so callers must check before unboxing them. The int counts default to 0 when never set.
 */
package com.calvivik.m.data.rxModel.apibean;

public class PerformanceAll implements java.io.Serializable {
    private Count count;

    public Count getCount() {
        return count;
    }

    public static class Count implements java.io.Serializable {
        private Double fyp;
        private Double fyc;
        private int newContractCount;
        private int checkInCount;
        private int issueCount;
        private String newContractLink;

        public Double getFyp() {
            return fyp;
        }

        public Double getFyc() {
            return fyc;
        }

        public int getNewContractCount() {
            return newContractCount;
        }

        public int getCheckInCount() {
            return checkInCount;
        }

        public int getIssueCount() {
            return issueCount;
        }

        public String getNewContractLink() {
            return newContractLink;
        }

    }

}
