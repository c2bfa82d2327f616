package com.calvivik.m.proposal_v2.retrofit;

/**
 * error part of the reply envelope. flag is local only: 1 marks an error parsed from a
 * non-2xx body (see RetrofitSubscriber.onError).
 */
public class ResponseError {

    public String code;
    public String message;
    public int flag;

    public ResponseError() {
    }

    public ResponseError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ResponseError{code='" + code + "', message='" + message + "', flag=" + flag + "}";
    }
}
