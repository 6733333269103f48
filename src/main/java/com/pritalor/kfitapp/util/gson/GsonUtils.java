/*
 * Holds one shared Gson instance and one Retrofit converter built on that same instance. The Gson
 * writes null fields and reads BigDecimal values through BigDecimalDeserializer, so REST responses
 * and direct Gson calls parse numbers alike.
 */
package com.pritalor.kfitapp.util.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class GsonUtils {

    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(java.math.BigDecimal.class, new BigDecimalDeserializer())
            .create();

    private static final Converter GSON_CONVERTER = new GsonConverter(GSON);

    private GsonUtils() {}

    public static Gson getGson() {
        return GSON;
    }

    public static Converter getGsonConverter() {
        return GSON_CONVERTER;
    }
}
