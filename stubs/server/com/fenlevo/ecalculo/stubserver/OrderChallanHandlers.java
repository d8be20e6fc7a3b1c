// Part of the stand-in server: the order and challan lists, their updates and the order and challan deletes.
package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Orders and challans are answered as inventory in/out headers. Their header ids are the record id
 * plus 1000 (orders) or 2000 (challans), so that one update endpoint can tell them from invoices,
 * whose updates go on to the handler registered before this one.
 */
class OrderChallanHandlers {

    static final int ORDER_IDS = 1000;
    static final int CHALLAN_IDS = 2000;

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        Ledger ledger = new Ledger(store);

        routes.put("GET salesOrderView", r -> list(store, ledger, "orders", "SALES", r));
        routes.put("GET purchaseOrderView", r -> list(store, ledger, "orders", "PURCHASE", r));
        routes.put("GET salesChallanView", r -> list(store, ledger, "challans", "SALES", r));
        routes.put("GET purchaseChallanView", r -> list(store, ledger, "challans", "PURCHASE", r));

        routes.put("PUT updateSalesReport", update(store, routes.get("PUT updateSalesReport")));
        routes.put("PUT updatePurchaseReport", update(store, routes.get("PUT updatePurchaseReport")));

        // id / reason / fiscal year / user
        routes.put("POST salesOrderDelete", r -> deleteChallan(store, "SALES", r));
        routes.put("POST purchaseOrderDelete", r -> deleteChallan(store, "PURCHASE", r));
        // header id / user / reason: orders here; other ids go on to the return delete
        routes.put("DELETE deleteSales", deleteOrder(store, "SALES", routes.get("DELETE deleteSales")));
        routes.put("DELETE deletePurchase", deleteOrder(store, "PURCHASE", routes.get("DELETE deletePurchase")));
    }

    /** organisation / user / from / to: the stored documents of the type dated in the range. */
    private static JsonObject list(Store store, Ledger ledger, String collection, String type, StubServer.Request r) {
        String from = r.param(2);
        String to = r.param(3);
        JsonArray data = new JsonArray();
        for (JsonObject document : store.where(collection,
                d -> type.equals(Json.str(d, "type")) && Dates.between(d, from, to))) {
            data.add(header(store, ledger, collection, document));
        }
        return Json.success("Found " + data.size(), data);
    }

    private static JsonObject header(Store store, Ledger ledger, String collection, JsonObject document) {
        boolean order = collection.equals("orders");
        return header(store, ledger, document, (order ? ORDER_IDS : CHALLAN_IDS) + Json.integer(document, "id"),
                order ? "orderNo" : "challanNo");
    }

    /** A stored order, challan or invoice as the order/challan lists and the customer reports read it, under the given id. */
    static JsonObject header(Store store, Ledger ledger, JsonObject document, int id, String numberKey) {
        JsonObject account = store.account(Json.integer(document, "accountId"));
        JsonObject warehouse = store.warehouse(Json.integer(document, "warehouseId"));
        JsonObject header = ledger.totals(document);
        header.addProperty("id", id);
        header.addProperty(numberKey, Json.integer(document, numberKey));
        header.addProperty("purchaseSalesDate", Json.str(document, "date"));
        header.addProperty("purchaseSalesDateNepali", Json.str(document, "dateNepali"));
        header.addProperty("referenceNumber", Json.str(document, "referenceNumber"));
        header.addProperty("remarks", Json.str(document, "remarks"));
        header.addProperty("accountName", Json.str(account, "name"));
        header.addProperty("address", Json.str(account, "address"));
        JsonObject accountMaster = new JsonObject();
        accountMaster.addProperty("id", Json.integer(account, "id"));
        accountMaster.addProperty("name", Json.str(account, "name"));
        accountMaster.addProperty("panNo", Json.str(account, "panNo"));
        header.add("accountMaster", accountMaster);
        JsonObject store1 = new JsonObject();
        store1.addProperty("id", Json.integer(warehouse, "id"));
        store1.addProperty("name", Json.str(warehouse, "name"));
        header.add("warehouse", store1);
        header.add("inventoryInOutDetailList", InvoiceHandlers.details(store, document));
        return header;
    }

    /**
     * header id / user: the order or challan takes the body's party, store, date, reference,
     * remarks and lines as an invoice does (InvoiceHandlers.applyUpdate). Other ids go on to the
     * invoice update.
     */
    private static StubServer.Handler update(Store store, StubServer.Handler invoices) {
        return r -> {
            int headerId = r.intParam(0);
            String collection = headerId > CHALLAN_IDS ? "challans" : headerId > ORDER_IDS ? "orders" : null;
            if (collection == null) {
                return invoices != null ? invoices.handle(r) : Json.failed("No such bill");
            }
            JsonObject document = store.find(collection, headerId - (collection.equals("orders") ? ORDER_IDS : CHALLAN_IDS));
            if (document == null) {
                return Json.failed("No such " + collection.substring(0, collection.length() - 1));
            }
            InvoiceHandlers.applyUpdate(store, document, r.body);
            return Json.success("Updated", null);
        };
    }

    private static StubServer.Handler deleteOrder(Store store, String type, StubServer.Handler returns) {
        return r -> {
            int headerId = r.intParam(0);
            if (headerId <= ORDER_IDS || headerId > CHALLAN_IDS) {
                return returns != null ? returns.handle(r) : Json.failed("No such order");
            }
            JsonObject order = store.find("orders", headerId - ORDER_IDS);
            if (order == null || !type.equals(Json.str(order, "type"))) {
                return Json.failed("No such order");
            }
            store.remove("orders", Json.integer(order, "id"));
            return Json.success("Order deleted: " + r.param(2), null);
        };
    }

    private static JsonObject deleteChallan(Store store, String type, StubServer.Request r) {
        JsonObject challan = store.find("challans", r.intParam(0) - CHALLAN_IDS);
        if (challan == null || !type.equals(Json.str(challan, "type"))) {
            return Json.failed("No such challan");
        }
        store.remove("challans", Json.integer(challan, "id"));
        return Json.success("Challan deleted: " + r.param(1), null);
    }
}
