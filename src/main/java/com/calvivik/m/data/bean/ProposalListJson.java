/*
 * Holds the proposal rows in the public list field data and nothing else.
 */
package com.calvivik.m.data.bean;

import java.util.List;

public class ProposalListJson {
    public List<ProposalListItem> data;
}
