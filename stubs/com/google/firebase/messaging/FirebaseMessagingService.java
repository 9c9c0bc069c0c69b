// Plain stand-in for Firebase Cloud Messaging (the real one needs Google Play services and Google's servers).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * No server sends messages here. A message arrives as the platform delivers it: the service is
 * started with a "com.google.firebase.MESSAGING_EVENT" intent (the action the app's manifest
 * registers it for) whose extras are the message, and onMessageReceived runs on a worker thread,
 * as on a device; onStartCommand returns once it has run.
 */
public class FirebaseMessagingService extends Service {
    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction()) && intent.getExtras() != null) {
            RemoteMessage message = new RemoteMessage(intent.getExtras());
            RuntimeException[] failure = new RuntimeException[1];
            Thread worker = new Thread(() -> {
                try {
                    onMessageReceived(message);
                } catch (RuntimeException e) {
                    failure[0] = e;
                }
            }, "Firebase-Messaging-Intent-Handle");
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) {
                throw failure[0];
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
