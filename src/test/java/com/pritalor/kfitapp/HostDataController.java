package com.pritalor.kfitapp;

import com.facebook.soloader.SoLoader;

import kfitserver.KfitServer;

/**
 * The app as the Robolectric host runs it. Each app starts its own replacement server and points the
 * base-URL setting at it before DataController builds its network graph. A JVM has no native library
 * folder for Fresco's SoLoader to scan, so native loading is switched off before DataController starts Fresco.
 */
public class HostDataController extends DataController {
    KfitServer server;

    @Override
    public void onCreate() {
        server = KfitServer.start();
        System.setProperty("kfit.baseUrl", server.baseUrl());
        System.setProperty("kfit.faveBaseUrl", server.baseUrl());
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
