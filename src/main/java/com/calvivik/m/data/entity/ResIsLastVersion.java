/*
 * Getter-only reply that holds the latest-version flag, the nested upgrade data in ZyjVersion and
 * a list of ResVersionLog descriptions.
 */
package com.calvivik.m.data.entity;

import java.util.List;

/** Reply of user/version/isLatestVersion. */
public class ResIsLastVersion {
    private boolean isLatestVersion;
    private ZyjVersion zyjVersion;
    private List<ResVersionLog> logList;

    public boolean isIsLatestVersion() {
        return isLatestVersion;
    }

    public ZyjVersion getZyjVersion() {
        return zyjVersion;
    }

    public List<ResVersionLog> getLogList() {
        return logList;
    }

    /**
     * Upgrade details: mustUpgrade is an int flag whose values this class does not interpret, next
     * to the version address.
     */
    public static class ZyjVersion {
        private int mustUpgrade;
        private String versionAddress;
        private String versionId;

        public int getMustUpgrade() {
            return mustUpgrade;
        }

        public String getVersionAddress() {
            return versionAddress;
        }

    }

}
