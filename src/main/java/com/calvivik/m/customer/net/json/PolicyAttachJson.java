/*
 * One policy's attachments, keyed by policyId; carried in PolicyAllJson.policyAttach.
 */
package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.Attachment;
import java.util.List;

public class PolicyAttachJson {
    public String policyId;
    public List<Attachment> attachmentList;
}
