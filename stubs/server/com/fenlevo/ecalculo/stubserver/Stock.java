package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stock movements of the items, derived from the opening stock, the invoices and returns, the POS
 * sales and the stock entries: each with its item, store, dates, in and out quantities and rate.
 */
public class Stock {

    private final Store store;

    public Stock(Store store) {
        this.store = store;
    }

    public List<JsonObject> movements() {
        List<JsonObject> movements = new ArrayList<>();
        JsonObject year = store.all("fiscalYears").get(0);
        for (JsonObject item : store.all("items")) {
            JsonObject opening = new JsonObject();
            opening.addProperty("date", Json.str(year, "startDate"));
            opening.addProperty("dateNepali", Json.str(year, "startDateNepali"));
            movements.add(movement(opening, item, Json.integer(item, "warehouseId"), "Opening", null,
                    Json.num(item, "openingQuantity"), 0, Json.num(item, "openingRate")));
        }
        for (JsonObject invoice : store.where("invoices", i -> !"CANCELLED".equals(Json.str(i, "status")))) {
            String type = Json.str(invoice, "type");
            boolean in = type.equals("PURCHASE") || type.equals("SALES_RETURN");
            String party = Json.str(store.account(Json.integer(invoice, "accountId")), "name");
            for (JsonElement element : invoice.getAsJsonArray("lines")) {
                JsonObject line = element.getAsJsonObject();
                double quantity = Json.num(line, "quantity");
                movements.add(movement(invoice, store.item(Json.integer(line, "itemId")), Json.integer(invoice, "warehouseId"),
                        type.replace('_', ' '), party, in ? quantity : 0, in ? 0 : quantity, Json.num(line, "rate")));
            }
        }
        for (JsonObject sale : store.all("posSales")) {
            for (JsonElement element : sale.getAsJsonArray("lines")) {
                JsonObject line = element.getAsJsonObject();
                movements.add(movement(sale, store.item(Json.integer(line, "itemId")), Json.integer(sale, "warehouseId"),
                        "POS SALES", Json.str(sale, "customerName"), 0, Json.num(line, "quantity"), Json.num(line, "rate")));
            }
        }
        for (JsonObject entry : store.all("stockEntries")) {
            double quantity = Json.num(entry, "quantity");
            movements.add(movement(entry, store.item(Json.integer(entry, "itemId")), Json.integer(entry, "warehouseId"),
                    "STOCK ENTRY", null, Math.max(quantity, 0), Math.max(-quantity, 0), Json.num(entry, "rate")));
        }
        movements.sort(Comparator.comparing(m -> Json.str(m, "date")));
        return movements;
    }

    private static JsonObject movement(JsonObject source, JsonObject item, int warehouseId, String voucherType,
                                       String partyName, double in, double out, double rate) {
        JsonObject movement = new JsonObject();
        movement.addProperty("itemId", Json.integer(item, "id"));
        movement.addProperty("warehouseId", warehouseId);
        movement.addProperty("date", Json.str(source, "date"));
        movement.addProperty("dateNepali", Json.str(source, "dateNepali"));
        movement.addProperty("voucherType", voucherType);
        movement.addProperty("partyName", partyName);
        movement.addProperty("inQuantity", in);
        movement.addProperty("outQuantity", out);
        movement.addProperty("rate", rate);
        return movement;
    }

    /** Quantity of an item in a store (0: every store) up to and including the date (null: all). */
    public double closing(int itemId, int warehouseId, String to) {
        double quantity = 0;
        for (JsonObject movement : movements()) {
            if (Json.integer(movement, "itemId") == itemId
                    && (warehouseId == 0 || Json.integer(movement, "warehouseId") == warehouseId)
                    && (to == null || Dates.upTo(movement, to))) {
                quantity += Json.num(movement, "inQuantity") - Json.num(movement, "outQuantity");
            }
        }
        return quantity;
    }
}
