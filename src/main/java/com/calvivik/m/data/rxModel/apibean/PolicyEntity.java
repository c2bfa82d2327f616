/*
 * A Serializable pair of a policy id and a name, both public strings.
 */
package com.calvivik.m.data.rxModel.apibean;

public class PolicyEntity implements java.io.Serializable {
    public String policyId;
    public String name;
}
