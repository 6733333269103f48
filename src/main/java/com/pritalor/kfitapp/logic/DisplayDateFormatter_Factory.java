/*
 * Supplies DisplayDateFormatter instances for dependency injection. Every call to get builds a new
 * formatter from the Context that the wrapped provider currently returns.
 */
package com.pritalor.kfitapp.logic;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisplayDateFormatter_Factory implements Factory<DisplayDateFormatter> {
    private final Provider<Context> contextProvider;

    public DisplayDateFormatter_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DisplayDateFormatter get() {
        return new DisplayDateFormatter(contextProvider.get());
    }

    public static Factory<DisplayDateFormatter> create(Provider<Context> contextProvider) {
        return new DisplayDateFormatter_Factory(contextProvider);
    }
}
