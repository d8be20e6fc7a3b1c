package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The answer envelope the app parses, and short readers for the store's JSON records.
 */
public class Json {

    public static JsonObject success(String message, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.addProperty("message", message);
        answer.add("data", Store.GSON.toJsonTree(data));
        return answer;
    }

    public static JsonObject failed(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "FAILED");
        answer.addProperty("message", message);
        return answer;
    }

    public static String str(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static double num(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsDouble();
    }

    public static int integer(JsonObject record, String key) {
        return (int) num(record, key);
    }

    public static boolean bool(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    /** Rounds an amount to paisa. */
    public static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
