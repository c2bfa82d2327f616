package com.calvivik.m.customer.model;

import com.calvivik.m.data.bean.BeanCustomerTape;

/**
 * A tape of the note being edited, with its edit state: ORIGINAL (already saved), ADD (recorded
 * in this session) or DELETE (removed in this session).
 */
public class BeanCustomerTapeWrapper {

    public enum State {
        ORIGINAL, ADD, DELETE
    }

    private BeanCustomerTape tape;
    private State state;

    public BeanCustomerTapeWrapper(BeanCustomerTape tape, State state) {
        this.tape = tape;
        this.state = state;
    }

    public BeanCustomerTape getTape() {
        return tape;
    }

    public State getState() {
        return state;
    }
}
