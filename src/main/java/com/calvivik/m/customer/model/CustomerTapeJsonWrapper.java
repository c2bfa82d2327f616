package com.calvivik.m.customer.model;

import com.calvivik.m.customer.net.json.CustomerTapeJson;

/**
 * A tape of the note being edited, with its edit state: ORIGINAL (already saved), ADD (recorded
 * in this session) or DELETE (removed in this session).
 */
public class CustomerTapeJsonWrapper {

    public enum State {
        ORIGINAL, ADD, DELETE
    }

    private CustomerTapeJson tape;
    private State state;

    public CustomerTapeJsonWrapper(CustomerTapeJson tape, State state) {
        this.tape = tape;
        this.state = state;
    }

    public CustomerTapeJson getTape() {
        return tape;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
