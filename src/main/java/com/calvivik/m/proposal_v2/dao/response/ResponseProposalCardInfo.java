package com.calvivik.m.proposal_v2.dao.response;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;

/**
 * Result of an ID-card picture upload with recognition. The fields are handed to the page
 * unchanged, so they are kept as read (name → JSON value).
 */
public class ResponseProposalCardInfo extends LinkedHashMap<String, JsonElement> {
}
