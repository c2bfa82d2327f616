/*
 * Declares the one streaming GET used by the downloader, with the full URL given per call.
 */
package com.calvivik.m.proposal_v2.dao.file;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadAPI {

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
