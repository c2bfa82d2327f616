package com.calvivik.m.proposal_v2.retrofit;

/**
 * Reply envelope of the proposal routes: {data, error{code,message}, paging}.
 * RetrofitSubscriber treats a non-null error as failure, then a null data as failure.
 */
public class ResponseBodyBase<T> {

    public T data;
    public ResponseError error;
    public ResponsePage paging;

    @Override
    public String toString() {
        return "ResponseBodyBase{data=" + data + ", error=" + error + ", paging=" + paging + "}";
    }
}
