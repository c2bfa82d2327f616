package com.calvivik.m.pellatia.bean;

/** A message-type tab was selected; type -1 = all types. */
public class MsgListTabCheckedEvent {
    public int type;
}
