package com.pritalor.kfitapp;

import com.facebook.soloader.SoLoader;
import com.pritalor.kfitapp.network.UnifiedSpiceManager;

import java.util.ArrayList;
import java.util.List;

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
        System.setProperty("kfit.baseUrl", server.baseUrl());
        System.setProperty("kfit.faveBaseUrl", server.baseUrl());
        SoLoader.setInTestMode();
        super.onCreate();
    }

    @Override
    public UnifiedSpiceManager getUnifiedSpiceManager() {
        UnifiedSpiceManager manager = super.getUnifiedSpiceManager();
        spiceManagers.add(manager);
        return manager;
    }
}
