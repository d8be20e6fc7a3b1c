// Part of the stand-in server: transaction entry (pickers, next numbers, saves of challans, invoices, customers and the customer's orders).
package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class EntryHandlers {

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        Stock stock = new Stock(store);
        Ledger ledger = new Ledger(store);

        // orderFromList/{org}/{fy}: the customers and suppliers a challan or invoice can be made for, with
        // their balance today.
        routes.put("GET orderFromList", request -> {
            List<JsonObject> parties = new ArrayList<>();
            for (JsonObject account : store.where("accounts", a -> isParty(a) && "ACTIVE".equals(Json.str(a, "status")))) {
                JsonObject party = new JsonObject();
                party.addProperty("id", Json.integer(account, "id"));
                party.addProperty("name", Json.str(account, "name"));
                party.addProperty("panNo", Json.str(account, "panNo"));
                party.addProperty("balance", ledger.balance(Json.integer(account, "id"), Dates.todayNepali()));
                parties.add(party);
            }
            return Json.success("Parties", parties);
        });

        // wareHouseList/{org}
        routes.put("GET wareHouseList", request -> Json.success("Stores", store.all("warehouses")));

        // salesOrderItemList/{org}/{fy}/0/{warehouseId}: active items with their stock in that store
        // (0: every store).
        routes.put("GET salesOrderItemList", request -> {
            int warehouseId = request.params.size() > 3 ? request.intParam(3) : 0;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : store.where("items", i -> "ACTIVE".equals(Json.str(i, "status")))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Json.integer(item, "id"));
                row.addProperty("name", Json.str(item, "name"));
                row.addProperty("unitName", Json.str(store.unit(Json.integer(item, "unitId")), "name"));
                row.addProperty("closingStock", stock.closing(Json.integer(item, "id"), warehouseId, null));
                items.add(row);
            }
            return Json.success("Items", items);
        });

        // The next number of each kind, shown on the entry screen before the save: .../{org}/{fy}.
        routes.put("GET salesChallanLoadPage", request -> Json.success("Sales Challan No.", next(store, "challans", "SALES", "challanNo")));
        routes.put("GET purchaseChallanLoadPage", request -> Json.success("Purchase Challan No.", next(store, "challans", "PURCHASE", "challanNo")));
        routes.put("GET salesInvoiceLoadPage", request -> Json.success("Sales Invoice No.", next(store, "invoices", "SALES", "billNo")));
        routes.put("GET purchaseInvoiceLoadPage", request -> Json.success("Purchase Invoice No.", next(store, "invoices", "PURCHASE", "billNo")));

        // Saves: .../{org}/{userId} with the entry screen's body.
        routes.put("POST savesChallan", request -> save(store, request, "challans", "SALES", "challanNo"));
        routes.put("POST savesPurchaseChallan", request -> save(store, request, "challans", "PURCHASE", "challanNo"));
        routes.put("POST saveSalesInvoice", request -> save(store, request, "invoices", "SALES", "billNo"));
        routes.put("POST savePurchaseInvoice", request -> save(store, request, "invoices", "PURCHASE", "billNo"));

        // saveCustomerOrder/{org}/{userId}: the signed-in customer's purchase order, stored as a
        // sales order for the customer's own account.
        routes.put("POST saveCustomerOrder", request -> {
            JsonObject user = store.find("users", request.intParam(1));
            if (user == null) {
                return Json.failed("Unknown user.");
            }
            request.body.addProperty("accountMasterId", Json.integer(user, "accountId"));
            if (Json.integer(request.body, "warehouseId") == 0) {
                request.body.addProperty("warehouseId", Json.integer(user, "warehouseId"));
            }
            return save(store, request, "orders", "SALES", "orderNo");
        });

        // saveCustomer/{org}/{userId}: a new customer with name, address and contact number.
        routes.put("POST saveCustomer", request -> {
            String name = Json.str(request.body, "name");
            if (name == null || name.trim().isEmpty()) {
                return Json.failed("Please enter the customer's name.");
            }
            if (!store.where("accounts", a -> name.trim().equalsIgnoreCase(Json.str(a, "name"))).isEmpty()) {
                return Json.failed("An account named " + name.trim() + " exists already.");
            }
            JsonObject customer = new JsonObject();
            customer.addProperty("name", name.trim());
            customer.addProperty("shortName", name.trim().split("\\s+")[0].toUpperCase());
            customer.addProperty("accountHeadId", 1);
            customer.addProperty("accountSubHeadId", 15);
            customer.addProperty("type", "CUSTOMER");
            customer.addProperty("openingBalance", 0);
            customer.addProperty("drCr", "Dr");
            customer.addProperty("status", "ACTIVE");
            customer.addProperty("isSystemOnly", false);
            customer.addProperty("address", Json.str(request.body, "address"));
            customer.addProperty("contactNumber", Json.str(request.body, "contactNumber"));
            customer.addProperty("panNo", "");
            customer.addProperty("email", "");
            customer.addProperty("creditDays", 0);
            return Json.success("Customer saved.", store.add("accounts", customer));
        });
    }

    private static boolean isParty(JsonObject account) {
        return "CUSTOMER".equals(Json.str(account, "type")) || "SUPPLIER".equals(Json.str(account, "type"));
    }

    private static int next(Store store, String collection, String type, String numberKey) {
        int last = 0;
        for (JsonObject document : store.where(collection, d -> type.equals(Json.str(d, "type")))) {
            last = Math.max(last, Json.integer(document, numberKey));
        }
        return last + 1;
    }

    /**
     * Stores a challan, invoice or order from the entry body: party, store, both dates, reference,
     * remarks, the user and its lines; the number is the next of its kind.
     */
    private static JsonObject save(Store store, StubServer.Request request, String collection, String type, String numberKey) {
        JsonObject body = request.body;
        JsonObject party = store.account(Json.integer(body, "accountMasterId"));
        if (party == null) {
            return Json.failed("Please select a party.");
        }
        if (store.warehouse(Json.integer(body, "warehouseId")) == null) {
            return Json.failed("Please select a store.");
        }
        String date = Json.str(body, "purchaseSalesDate");
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Json.failed("Please select a date.");
        }
        JsonArray lines = new JsonArray();
        int lineId = lastLineId(store);
        JsonElement details = body.get("inventoryInOutDetailList");
        if (details != null && details.isJsonArray()) {
            for (JsonElement element : details.getAsJsonArray()) {
                JsonObject detail = element.getAsJsonObject();
                if (store.item(Json.integer(detail, "itemId")) == null || Json.num(detail, "quantity") <= 0) {
                    return Json.failed("Each line needs an item and a quantity.");
                }
                JsonObject line = new JsonObject();
                line.addProperty("id", ++lineId);
                line.addProperty("itemId", Json.integer(detail, "itemId"));
                line.addProperty("quantity", Json.num(detail, "quantity"));
                line.addProperty("rate", Json.num(detail, "rate"));
                lines.add(line);
            }
        }
        if (lines.size() == 0) {
            return Json.failed("No items.");
        }
        JsonObject document = new JsonObject();
        document.addProperty("type", type);
        document.addProperty(numberKey, next(store, collection, type, numberKey));
        Dates.setBoth(document, date);
        document.addProperty("accountId", Json.integer(party, "id"));
        document.addProperty("warehouseId", Json.integer(body, "warehouseId"));
        String reference = Json.str(body, "referenceNumber");
        document.addProperty("referenceNumber", reference == null ? "" : reference);
        document.addProperty("discount", 0);
        document.addProperty("status", "ACTIVE");
        String remarks = Json.str(body, "remarks");
        document.addProperty("remarks", remarks == null ? "" : remarks);
        document.addProperty("userId", request.intParam(1));
        if (body.has("taxType")) {
            document.addProperty("taxType", Json.str(body, "taxType"));
        }
        if ("orders".equals(collection)) {
            JsonObject ship = new JsonObject();
            Dates.setBoth(ship, body.has("shipDate") ? Json.str(body, "shipDate") : date);
            document.addProperty("shipDateNepali", Json.str(ship, "dateNepali"));
            document.addProperty("shipDate", Json.str(ship, "date"));
        }
        document.add("lines", lines);
        store.add(collection, document);
        return Json.success("Saved " + type.toLowerCase() + " " + numberKey.replace("No", "") + " " + Json.integer(document, numberKey) + ".", document);
    }

    private static int lastLineId(Store store) {
        int last = 0;
        for (String collection : new String[]{"invoices", "orders", "challans"}) {
            for (JsonObject document : store.all(collection)) {
                for (JsonElement line : document.getAsJsonArray("lines")) {
                    last = Math.max(last, Json.integer(line.getAsJsonObject(), "id"));
                }
            }
        }
        return last;
    }
}
