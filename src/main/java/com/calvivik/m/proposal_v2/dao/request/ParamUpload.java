package com.calvivik.m.proposal_v2.dao.request;

import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;

/**
 * What the page's upload callback receives (as JSON) after a picture was uploaded: the page's
 * identify token and the stored file.
 */
public class ParamUpload {

    public String identify;
    public String fileId;
    public String url;

    public ParamUpload(ResponseTapFile file, String identify) {
        this.identify = identify;
        if (file != null) {
            this.fileId = file.getId();
            this.url = file.getDownLoadUrl();
        }
    }
}
