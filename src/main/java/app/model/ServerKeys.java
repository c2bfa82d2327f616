/*
 * Re-exports RecordPlayManager's recording directory as a constant.
 */
package app.model;

import app.customer.item.RecordPlayManager;

public class ServerKeys {
    public static final String recordDir = RecordPlayManager.recordDir;
}
