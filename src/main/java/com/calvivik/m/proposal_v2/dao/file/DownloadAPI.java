package com.calvivik.m.proposal_v2.dao.file;

import h.d0;

import k.b_2;
import k.r.f_2;
import k.r.w;
import k.r.x;

public interface DownloadAPI {

    /**
     * Takes the same filePath string passed to RetroFileDownloader.download.
     */
    @w
    @f_2
    b_2<d0> downloadFile(@x String fileUrl);
}
