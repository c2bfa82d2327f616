package com.calvivik.m.customer.event;

import com.calvivik.m.customer.entity.Attachment;
import java.util.List;

/**
 * Attachments left after removing images in the preview.
 */
public class OnAttachDeleteEvent {
    public List<Attachment> attachments;

    public OnAttachDeleteEvent(List<Attachment> attachments) {
        this.attachments = attachments;
    }
}
