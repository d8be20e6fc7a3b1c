// Part of the stand-in server: the invoice and return lists, cancel, update, return delete and per-item sales ([G1]).
package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Invoices and returns as the invoice list and the tax registers read them, the cancel and the
 * update of an invoice, the delete of a return, and the sales of one item.
 */
class InvoiceHandlers {

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        Ledger ledger = new Ledger(store);
        // organisationId/userId/from/to[/warehouseId]; warehouse 0 or absent means every store
        routes.put("GET salesInvoice", r -> list(store, ledger, "SALES", r));
        routes.put("GET purchaseInvoice", r -> list(store, ledger, "PURCHASE", r));
        routes.put("GET salesReturn", r -> list(store, ledger, "SALES_RETURN", r));
        routes.put("GET purchaseReturn", r -> list(store, ledger, "PURCHASE_RETURN", r));
        // invoiceId/userId, body with cancelReason
        routes.put("PUT cancelSales", r -> cancel(store, ledger, "SALES", r));
        routes.put("PUT cancelPurchase", r -> cancel(store, ledger, "PURCHASE", r));
        // invoiceId/userId, body with the header and inventoryInOutDetailList
        routes.put("PUT updateSalesReport", r -> update(store, ledger, "SALES", r));
        routes.put("PUT updatePurchaseReport", r -> update(store, ledger, "PURCHASE", r));
        // invoiceId/userId/reason: the return lists send a purchase return's delete as a sales
        // delete and a sales return's as a purchase one
        routes.put("DELETE deleteSales", r -> deleteReturn(store, "PURCHASE_RETURN", r));
        routes.put("DELETE deletePurchase", r -> deleteReturn(store, "SALES_RETURN", r));
        // organisationId/documentId/itemId: every sale of the item, by invoice or POS bill
        routes.put("GET posSalesDetail", r -> salesDetail(store, r));
    }

    private static Object list(Store store, Ledger ledger, String type, StubServer.Request r) {
        String from = r.param(2);
        String to = r.param(3);
        int warehouseId = r.params.size() > 4 ? r.intParam(4) : 0;
        List<JsonObject> found = store.where("invoices", i -> type.equals(Json.str(i, "type"))
                && !"CANCELLED".equals(Json.str(i, "status"))
                && (warehouseId == 0 || Json.integer(i, "warehouseId") == warehouseId)
                && Dates.between(i, from, to));
        found.sort(Comparator.comparing((JsonObject i) -> Json.str(i, "date")).thenComparing(i -> Json.integer(i, "billNo")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject invoice : found) {
            rows.add(report(store, ledger, invoice));
        }
        return Json.success(rows.size() + " found", rows);
    }

    /** An invoice as the list rows read it: header, party, store, amounts and lines. */
    static JsonObject report(Store store, Ledger ledger, JsonObject invoice) {
        JsonObject account = store.account(Json.integer(invoice, "accountId"));
        JsonObject warehouse = store.warehouse(Json.integer(invoice, "warehouseId"));
        JsonObject row = ledger.totals(invoice);
        row.addProperty("id", Json.integer(invoice, "id"));
        row.addProperty("billNo", Json.integer(invoice, "billNo"));
        row.addProperty("entryType", Json.str(invoice, "type"));
        row.addProperty("ledgerId", Json.integer(account, "id"));
        row.addProperty("accountName", Json.str(account, "name"));
        row.add("accountMaster", named(account));
        row.addProperty("address", Json.str(account, "address"));
        row.add("warehouse", named(warehouse));
        row.addProperty("purchaseSalesDate", Json.str(invoice, "date"));
        row.addProperty("purchaseSalesDateNepali", Json.str(invoice, "dateNepali"));
        row.addProperty("shipDate", Json.str(invoice, "date"));
        row.addProperty("referenceNumber", Json.str(invoice, "referenceNumber"));
        row.addProperty("remarks", Json.str(invoice, "remarks"));
        row.addProperty("comment", "");
        row.addProperty("chequeNO", "");
        double subTotal = Json.num(row, "subTotalAmount");
        row.addProperty("discountPercentage", subTotal == 0 ? 0 : Json.money(Json.num(invoice, "discount") * 100 / subTotal));
        // the VAT is added on top of the taxable amount
        row.addProperty("vatTypeEnum", "Exclusive");
        row.addProperty("status", Json.str(invoice, "status"));
        row.add("inventoryInOutDetailList", details(store, invoice));
        return row;
    }

    /** A document's stored lines as the inventoryInOutDetailList the list rows read. */
    static JsonArray details(Store store, JsonObject document) {
        JsonArray details = new JsonArray();
        for (JsonElement element : Ledger.lines(document)) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = store.item(Json.integer(line, "itemId"));
            JsonObject itemMaster = named(item);
            itemMaster.addProperty("unitName", Json.str(store.unit(Json.integer(item, "unitId")), "name"));
            JsonObject detail = new JsonObject();
            detail.addProperty("id", Json.integer(line, "id"));
            detail.addProperty("quantity", Json.num(line, "quantity"));
            detail.addProperty("rate", Json.num(line, "rate"));
            detail.addProperty("total", Json.money(Json.num(line, "quantity") * Json.num(line, "rate")));
            detail.add("itemMaster", itemMaster);
            details.add(detail);
        }
        return details;
    }

    private static JsonObject named(JsonObject record) {
        JsonObject named = new JsonObject();
        named.addProperty("id", Json.integer(record, "id"));
        named.addProperty("name", Json.str(record, "name"));
        return named;
    }

    private static JsonObject invoice(Store store, String type, int id) {
        JsonObject invoice = store.find("invoices", id);
        return invoice != null && type.equals(Json.str(invoice, "type")) ? invoice : null;
    }

    private static Object cancel(Store store, Ledger ledger, String type, StubServer.Request r) {
        JsonObject invoice = invoice(store, type, r.intParam(0));
        String reason = Json.str(r.body, "cancelReason");
        if (invoice == null || "CANCELLED".equals(Json.str(invoice, "status"))) {
            return Json.failed("No such active invoice");
        }
        if (reason == null || reason.trim().isEmpty()) {
            return Json.failed("A reason is needed");
        }
        invoice.addProperty("status", "CANCELLED");
        invoice.addProperty("cancelReason", reason);
        invoice.addProperty("cancelledBy", r.intParam(1));
        return Json.success("Bill cancelled", report(store, ledger, invoice));
    }

    private static Object deleteReturn(Store store, String type, StubServer.Request r) {
        JsonObject invoice = invoice(store, type, r.intParam(0));
        if (invoice == null) {
            return Json.failed("No such return");
        }
        store.remove("invoices", Json.integer(invoice, "id"));
        return Json.success("Return deleted: " + r.param(2), null);
    }

    private static Object update(Store store, Ledger ledger, String type, StubServer.Request r) {
        JsonObject invoice = invoice(store, type, r.intParam(0));
        if (invoice == null || "CANCELLED".equals(Json.str(invoice, "status"))) {
            return Json.failed("No such active invoice");
        }
        applyUpdate(store, invoice, r.body);
        return Json.success("Updated", report(store, ledger, invoice));
    }

    /**
     * Writes an update body into a stored document (invoice, order or challan): party, store,
     * number, date, reference, remarks, and the lines. A line with an id changes that line; one
     * without is added. A stored line not sent (a deleted one, which an invoice also names in
     * inventoryInOutDetailDeleteList) is removed.
     */
    static void applyUpdate(Store store, JsonObject document, JsonObject body) {
        if (body.has("accountMasterId")) {
            document.addProperty("accountId", Json.integer(body, "accountMasterId"));
        }
        if (body.has("warehouseId")) {
            document.addProperty("warehouseId", Json.integer(body, "warehouseId"));
        }
        if (Json.str(body, "purchaseSalesDate") != null && !Json.str(body, "purchaseSalesDate").isEmpty()) {
            Dates.setBoth(document, Json.str(body, "purchaseSalesDate"));
        }
        if (body.has("referenceNumber")) {
            document.addProperty("referenceNumber", Json.str(body, "referenceNumber"));
        }
        if (body.has("remarks")) {
            document.addProperty("remarks", Json.str(body, "remarks"));
        }
        JsonArray lines = Ledger.lines(document);
        if (body.has("inventoryInOutDetailList")) {
            JsonArray sentLines = new JsonArray();
            for (JsonElement element : body.getAsJsonArray("inventoryInOutDetailList")) {
                JsonObject sent = element.getAsJsonObject();
                JsonObject line = null;
                for (JsonElement existing : lines) {
                    if (sent.has("id") && Json.integer(existing.getAsJsonObject(), "id") == Json.integer(sent, "id")) {
                        line = existing.getAsJsonObject();
                    }
                }
                if (line == null) {
                    line = new JsonObject();
                    line.addProperty("id", nextLineId(store));
                    lines.add(line);
                }
                line.addProperty("itemId", Json.integer(sent, "itemId"));
                line.addProperty("quantity", Json.num(sent, "quantity"));
                line.addProperty("rate", Json.num(sent, "rate"));
                sentLines.add(line);
            }
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (!sentLines.contains(lines.get(i))) {
                    lines.remove(i);
                }
            }
        }
    }

    private static int nextLineId(Store store) {
        int next = 0;
        for (String collection : new String[]{"invoices", "orders", "challans"}) {
            for (JsonObject document : store.all(collection)) {
                for (JsonElement line : Ledger.lines(document)) {
                    next = Math.max(next, Json.integer(line.getAsJsonObject(), "id"));
                }
            }
        }
        return next + 1;
    }

    private static Object salesDetail(Store store, StubServer.Request r) {
        int itemId = r.intParam(2);
        List<JsonObject> sales = new ArrayList<>();
        for (JsonObject invoice : store.where("invoices", i -> "SALES".equals(Json.str(i, "type"))
                && !"CANCELLED".equals(Json.str(i, "status")))) {
            JsonObject account = store.account(Json.integer(invoice, "accountId"));
            addSales(sales, invoice, itemId, Json.str(account, "name"), Json.str(account, "contactNumber"));
        }
        for (JsonObject sale : store.all("posSales")) {
            addSales(sales, sale, itemId, Json.str(sale, "customerName"), Json.str(sale, "contactNumber"));
        }
        sales.sort(Comparator.comparing(s -> Json.str(s, "dateNepali")));
        return Json.success(sales.size() + " found", sales);
    }

    private static void addSales(List<JsonObject> sales, JsonObject document, int itemId, String customer, String contact) {
        for (JsonElement element : Ledger.lines(document)) {
            JsonObject line = element.getAsJsonObject();
            if (Json.integer(line, "itemId") == itemId) {
                JsonObject sale = new JsonObject();
                sale.addProperty("billNo", Json.integer(document, "billNo"));
                sale.addProperty("date", Json.str(document, "date"));
                sale.addProperty("dateNepali", Json.str(document, "dateNepali"));
                sale.addProperty("customerName", customer);
                sale.addProperty("contactNumber", contact == null ? "" : contact);
                sale.addProperty("salesQty", Json.num(line, "quantity"));
                sale.addProperty("sellingPrice", Json.num(line, "rate"));
                sale.addProperty("total", Json.money(Json.num(line, "quantity") * Json.num(line, "rate")));
                sales.add(sale);
            }
        }
    }
}
