// Part of the stand-in server: the signed-in customer's invoice and order reports and party ledger statement.
package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CustomerHandlers {

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        Ledger ledger = new Ledger(store);

        // organisationId/userId/dateFrom/dateTo/warehouseId: the user's customer's sales invoices in the range.
        routes.put("GET customerInvoiceReport", request -> {
            List<JsonObject> rows = documents(store, ledger, request, "invoices", "billNo");
            return Json.success(rows.isEmpty() ? "No invoices found for the selected dates." : "Invoices found.", rows);
        });

        // The same for the customer's sales orders.
        routes.put("GET customerOrderReport", request -> {
            List<JsonObject> rows = documents(store, ledger, request, "orders", "orderNo");
            return Json.success(rows.isEmpty() ? "No orders found for the selected dates." : "Orders found.", rows);
        });

        // organisationId/fyId/userId: every posting to the user's customer account from the start of the fiscal
        // year, each with the balance before and after it (debit positive).
        routes.put("GET partyStatement", request -> {
            JsonObject year = store.find("fiscalYears", request.intParam(1));
            JsonObject account = store.account(customerOf(store, request.intParam(2)));
            int accountId = Json.integer(account, "id");
            String start = Json.str(year, "startDateNepali");
            double balance = ledger.opening(account);
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject posting : ledger.postings()) {
                if (Json.integer(posting, "accountId") != accountId) {
                    continue;
                }
                double debit = Json.num(posting, "debit");
                double credit = Json.num(posting, "credit");
                if (Dates.of(posting, start).compareTo(start) < 0) {
                    balance += debit - credit;
                    continue;
                }
                String voucher = Json.str(posting, "voucher");
                int space = voucher.lastIndexOf(' ');
                JsonObject line = new JsonObject();
                line.addProperty("transactionDate", Json.str(posting, "date"));
                line.addProperty("transactionDateNepali", Json.str(posting, "dateNepali"));
                line.addProperty("entryType", voucher.substring(0, space));
                line.addProperty("voucher", voucher.substring(space + 1));
                String narration = Json.str(posting, "narration");
                line.addProperty("remarks", narration == null ? "" : narration);
                line.addProperty("accountName", Json.str(account, "name"));
                line.addProperty("openingBalance", Json.money(balance));
                balance += debit - credit;
                line.addProperty("closingBalance", Json.money(balance));
                line.addProperty("drCr", balance < 0 ? "Cr" : "Dr");
                line.addProperty("debitBalance", debit);
                line.addProperty("creditBalance", credit);
                lines.add(line);
            }
            return Json.success(lines.isEmpty() ? "No ledger entries found." : "Ledger entries found.", lines);
        });
    }

    /** The customer account of a user. */
    private static int customerOf(Store store, int userId) {
        return Json.integer(store.find("users", userId), "accountId");
    }

    /** Active sales documents of the user's customer between the dates, in the warehouse unless it is 0, as the reports read them. */
    private static List<JsonObject> documents(Store store, Ledger ledger, StubServer.Request request, String collection, String numberKey) {
        int accountId = customerOf(store, request.intParam(1));
        String from = request.param(2);
        String to = request.param(3);
        int warehouseId = request.intParam(4);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject document : store.where(collection, d -> "SALES".equals(Json.str(d, "type"))
                && Json.integer(d, "accountId") == accountId && !"CANCELLED".equals(Json.str(d, "status"))
                && (warehouseId == 0 || Json.integer(d, "warehouseId") == warehouseId) && Dates.between(d, from, to))) {
            JsonObject row = OrderChallanHandlers.header(store, ledger, document, Json.integer(document, "id"), numberKey);
            row.addProperty("entryType", Json.str(document, "type"));
            rows.add(row);
        }
        return rows;
    }
}
