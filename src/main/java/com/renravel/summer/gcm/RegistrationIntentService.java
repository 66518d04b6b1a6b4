/*
 * For each intent, on the IntentService's worker thread, gets a token scoped to this package from
 * InstanceID and passes it to AsyncSender, with the registration URL that Global builds from it.
 */
package com.renravel.summer.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.renravel.summer.main.Global;

import java.io.IOException;

/**
 * Gets this install's push token and registers it with the server through AsyncSender.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getToken blocks on the network, which the worker thread permits; on IOException the
            // trace is printed and nothing is sent.
            String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
            new AsyncSender(this, Global.gcmGetRegisterUrl(token), token).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
