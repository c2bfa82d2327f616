package com.calvivik.m.Message;

import java.io.Serializable;

/**
 * Common part of the message list models: the dynamic category and its update time (seconds).
 */
public abstract class BaseMessageModel implements Serializable {

    private Integer category;
    private Long updateTime;

    public abstract int getViewType();

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
