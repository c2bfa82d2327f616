package com.calvivik.m.commons.mvp.model;

/**
 * Marker of an MVP model (the data side a presenter talks to).
 */
public interface IModel {
}
