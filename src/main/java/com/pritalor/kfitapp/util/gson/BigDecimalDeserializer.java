/*
 * Converts a JSON element's string form into a BigDecimal for Gson. A null element and text that
 * BigDecimal cannot parse both end up as a JsonParseException, never as a null result.
 */
package com.pritalor.kfitapp.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.math.BigDecimal;

public class BigDecimalDeserializer implements JsonDeserializer<BigDecimal> {

    @Override
    public BigDecimal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // Stays null when the element is null or parsing failed, so the single null check below
        // covers both cases.
        BigDecimal bigDecimal = null;
        if (json != null) {
            try {
                bigDecimal = new BigDecimal(json.getAsString());
            } catch (NumberFormatException e) {
                // reported as a JsonParseException below
            }
        }

        if (bigDecimal == null) {
            throw new JsonParseException("Unparseable BigDecimal: " + (json == null ? null : json.getAsString()));
        }

        return bigDecimal;
    }
}
