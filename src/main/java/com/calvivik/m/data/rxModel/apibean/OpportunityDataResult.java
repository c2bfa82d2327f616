/*
 * Holds one opportunity or message row, with its type, id, status and creation time as text. The
 * row's detail travels in caseObj as JSON text, and the nested classes give the shapes a caller
 * can read it into. Nothing here picks the class for a given type.
 */
package com.calvivik.m.data.rxModel.apibean;

/** One business-opportunity / message row; caseObj is a JSON text of one of the nested entities. */
public class OpportunityDataResult implements java.io.Serializable {
    private int type;
    private int id;
    private int status;
    /**
     * Raw JSON text that is not parsed here; null when the row carries none.
     */
    private String caseObj;
    private String createTime;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getCaseObj() {
        return caseObj;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Alert message detail with a subtype, two texts and a link.
     */
    public static class AlertMessageEntity implements java.io.Serializable {
        private int subtype;
        private String title;
        private String message;
        private String url;

        public int getSubtype() {
            return subtype;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getUrl() {
            return url;
        }

    }

    /**
     * Cloud message detail: title, message and a forward target.
     */
    public static class CloudMessageEntity implements java.io.Serializable {
        private String title;
        private String message;
        private String forward;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getForward() {
            return forward;
        }

    }

    /**
     * Proposal message detail: who sent it, the proposal name and a tracking page address.
     */
    public static class ProposalMessageEntity implements java.io.Serializable {
        private String fromerName;
        private String proposalName;
        private String traceUrl;

        public String getFromerName() {
            return fromerName;
        }

        public String getProposalName() {
            return proposalName;
        }

        public String getTraceUrl() {
            return traceUrl;
        }

    }

}
