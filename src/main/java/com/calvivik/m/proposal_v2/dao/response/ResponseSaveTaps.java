package com.calvivik.m.proposal_v2.dao.response;

/**
 * Reply data of a write call; its presence means the call succeeded (num = rows affected).
 */
public class ResponseSaveTaps {

    public int num;
}
