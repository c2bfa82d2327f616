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

    public void setData(T data) {
        this.data = data;
    }

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    public PageInfo getPaging() {
        return paging;
    }

    public void setPaging(PageInfo paging) {
        this.paging = paging;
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

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
