package com.fenlevo.ecalculo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The server's in-memory records, one JSON array a collection, loaded from stubs/server/seed.json
 * (the path is relative to the project folder, where Maven runs).
 */
public class Store {

    static final Gson GSON = new Gson();
    private final JsonObject root;

    private Store(JsonObject root) {
        this.root = root;
    }

    static Store load() {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public JsonObject organisation() {
        return root.getAsJsonObject("organisation");
    }

    public JsonArray list(String collection) {
        if (!root.has(collection)) {
            root.add(collection, new JsonArray());
        }
        return root.getAsJsonArray(collection);
    }

    public List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list(collection)) {
            if (test.test(element.getAsJsonObject())) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    public List<JsonObject> all(String collection) {
        return where(collection, record -> true);
    }

    public JsonObject find(String collection, int id) {
        List<JsonObject> found = where(collection, record -> Json.integer(record, "id") == id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Stores a new record under the next free id and returns it. */
    public JsonObject add(String collection, JsonObject record) {
        int next = 0;
        for (JsonObject existing : all(collection)) {
            next = Math.max(next, Json.integer(existing, "id"));
        }
        record.addProperty("id", next + 1);
        list(collection).add(record);
        return record;
    }

    public boolean remove(String collection, int id) {
        return list(collection).remove(find(collection, id));
    }

    public JsonObject account(int id) {
        return find("accounts", id);
    }

    public JsonObject item(int id) {
        return find("items", id);
    }

    public JsonObject unit(int id) {
        return find("units", id);
    }

    public JsonObject warehouse(int id) {
        return find("warehouses", id);
    }
}
