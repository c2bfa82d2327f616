package app.model;

import app.customer.item.RecordPlayManager;

public class ServerKeys {
    /**
     * Takes RecordPlayManager.recordDir's value when this class initializes.
     */
    public static final String serverKey = RecordPlayManager.recordDir;
}
