/*
 * Takes start commands and, when the intent has mode 2 and a non-empty serializable list under
 * "CONTACTS_WITH_CUUID", gives that list and this service as context to the ContactImporter
 * singleton, then runs the importer on a new thread. Binding is not supported, because onBind
 * returns null.
 */
package com.calvivik.m.customer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.customer.contact.ContactImporter;

import java.util.ArrayList;

public class FetchCustomerService extends Service {

    public static final String TAG = FetchCustomerService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "FetchCustomerService in onDestroy");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing "mode" extra reads as -1, so only intents that set mode to 2 start an
            // import.
            int mode = intent.getIntExtra("mode", -1);

            if (mode == 2) {
                ArrayList contacts = (ArrayList) intent.getSerializableExtra("CONTACTS_WITH_CUUID");

                if (contacts != null && contacts.size() > 0) {
                    ContactImporter importer = ContactImporter.getInstance();
                    importer.setContext(this);
                    importer.setContacts(contacts);

                    // The importer runs as a Runnable on its own thread, so the import does not
                    // block the main thread that delivers onStartCommand.
                    new Thread(importer).start();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
