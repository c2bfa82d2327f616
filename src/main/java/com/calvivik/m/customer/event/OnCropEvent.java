package com.calvivik.m.customer.event;

/**
 * A cropped image was saved at path.
 */
public class OnCropEvent {
    public String path;

    public OnCropEvent(String path) {
        this.path = path;
    }
}
