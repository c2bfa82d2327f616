package com.calvivik.m.proposal_v2.retrofit;

/**
 * Outcome of a proposal request, delivered by RetrofitSubscriber.
 */
public interface OnResponseListener<T> {

    void onFailure(ResponseError error);

    void onSuccess(T data, ResponsePage page);
}
