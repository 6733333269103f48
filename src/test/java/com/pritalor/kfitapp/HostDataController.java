package com.pritalor.kfitapp;

import android.os.Handler;
import android.os.Looper;

import com.facebook.soloader.SoLoader;
import com.pritalor.kfitapp.network.UnifiedSpiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kfitserver.KfitServer;

/**
 * The app as the Robolectric host runs it. Each app starts its own replacement server and points the
 * base-URL setting at it before DataController builds its network graph. A JVM has no native library
 * folder for Fresco's SoLoader to scan, so native loading is switched off before DataController starts Fresco.
 * The spice managers it hands out are kept, so the host can stop those a test leaves running.
 */
public class HostDataController extends DataController {
    KfitServer server;
    final List<UnifiedSpiceManager> spiceManagers = new ArrayList<>();

    @Override
    public void onCreate() {
        server = KfitServer.start();
        server.setBeforeAnswer(HostDataController::afterMainThreadTurn);
        System.setProperty("kfit.baseUrl", server.baseUrl());
        System.setProperty("kfit.faveBaseUrl", server.baseUrl());
        SoLoader.setInTestMode();
        super.onCreate();
    }

    /**
     * A phone's network is slower than its main thread, so the app's code counts on the main thread having
     * run what it was handed before a request went out (a progress view posted from doOnSubscribe, say) before
     * the answer comes back. A loopback server would overtake it; each answer waits for one turn of the main
     * looper (at most a second, for a caller that blocks the main thread).
     */
    private static void afterMainThreadTurn() {
        CountDownLatch turn = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(turn::countDown);
        try {
            turn.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public UnifiedSpiceManager getUnifiedSpiceManager() {
        UnifiedSpiceManager manager = super.getUnifiedSpiceManager();
        spiceManagers.add(manager);
        return manager;
    }
}
