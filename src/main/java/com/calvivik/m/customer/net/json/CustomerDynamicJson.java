package com.calvivik.m.customer.net.json;

/**
 * One entry of a customer's dynamics. activeJson is a JSON string, parsed into objectFromActiveJson;
 * showDate is set on the client for the first entry of a day.
 */
public class CustomerDynamicJson {
    public int activeType;
    public Long activeTime;
    public String activeJson;
    public Boolean showDate;
    public CustomerActiveJson objectFromActiveJson;

    public static class CustomerActiveJson {
        public String noteId;
        public String noteContent;
        public String talkTime;
        public String proposalId;
        public String proposalName;
        public String proposalUrl;
        public String traceUrl;
        public Long traceTime;
        public String policyId;
        public String policyName;
    }

}
