package com.calvivik.m.commons.model.data;

import java.io.Serializable;

/**
 * Reply envelope of the app server: {"data":T, "error":{"code","message"}, "paging":{...}}.
 * A call succeeded when data is set; on an app-level failure only error is sent.
 */
public class BaseDataResult<T> implements Serializable {

    private T data;
    private ErrorInfo error;
    private PageInfo paging;

    public T getData() {
        return data;
    }

    public ErrorInfo getError() {
        return error;
    }

    public PageInfo getPaging() {
        return paging;
    }

    /** Error part of the envelope. */
    public static class ErrorInfo implements Serializable {
        public String code;
        public String message;

        @Override
        public String toString() {
            return "{code=" + code + ", message=" + message + "}";
        }
    }

    /** Paging part of list replies. */
    public class PageInfo implements Serializable {
        private int page;
        private int pageSize;
        private boolean hasMore;
        private int total;

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
