// Part of the stand-in server: POS sales reports, settling and payment status, item stock and rate entry, bill sundries.
package com.fenlevo.ecalculo.stubserver;

import com.fenlevo.ecalculo.utilities.EnglishNumberToWords;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PosHandlers {

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        Ledger ledger = new Ledger(store);
        Stock stock = new Stock(store);

        // {org}/{fy}/{date}/{user}/{warehouse}: quantities sold per item on the day.
        routes.put("GET posDailySalesSummaryReport", request -> {
            String date = request.param(2);
            Map<Integer, JsonObject> perItem = new LinkedHashMap<>();
            for (JsonObject sale : sales(store, date, date, request.intParam(3), request.intParam(4))) {
                for (JsonElement element : sale.getAsJsonArray("lines")) {
                    JsonObject line = element.getAsJsonObject();
                    JsonObject item = store.item(Json.integer(line, "itemId"));
                    JsonObject row = perItem.computeIfAbsent(Json.integer(item, "id"), id -> {
                        JsonObject created = new JsonObject();
                        created.addProperty("itemName", Json.str(item, "name"));
                        created.addProperty("itemCode", Json.str(item, "itemCode"));
                        created.addProperty("unitName", Json.str(store.unit(Json.integer(item, "unitId")), "name"));
                        created.addProperty("salesQty", 0.0);
                        return created;
                    });
                    row.addProperty("salesQty", Json.num(row, "salesQty") + Json.num(line, "quantity"));
                }
            }
            return Json.success("POS daily sales summary.", new ArrayList<>(perItem.values()));
        });

        // {org}/{fy}/{from}/{to}/{All|Paid|Unpaid}/{user}/{warehouse}
        routes.put("GET posReport", request -> {
            String status = request.param(4);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sale : sales(store, request.param(2), request.param(3), request.intParam(5), request.intParam(6))) {
                if (status.equals("All") || status.equalsIgnoreCase(Json.str(sale, "paymentStatus"))) {
                    rows.add(report(store, ledger, sale));
                }
            }
            return Json.success("POS report.", rows);
        });

        // {org}/{fy}/{from}/{to}/{user}/{warehouse}: the sales not settled yet.
        routes.put("GET posUnsettleReport", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sale : sales(store, request.param(2), request.param(3), request.intParam(4), request.intParam(5))) {
                if (!Json.bool(sale, "settled")) {
                    rows.add(report(store, ledger, sale));
                }
            }
            return Json.success("Unsettled POS sales.", rows);
        });

        // {org}/{user}/{fy}/{from}/{to}: settles the user's unsettled sales of the range.
        routes.put("POST posSettleUnsettleReport", request -> {
            int settled = 0;
            for (JsonObject sale : store.where("posSales", s -> Json.integer(s, "userId") == request.intParam(1)
                    && Dates.between(s, request.param(3), request.param(4)) && !Json.bool(s, "settled"))) {
                sale.addProperty("settled", true);
                settled++;
            }
            if (settled == 0) {
                return Json.failed("There are no unsettled sales to settle.");
            }
            return Json.success(settled + " POS sales settled.", null);
        });

        // {saleId}/{org}/{Paid|Unpaid}/{method}
        routes.put("PUT paymentStatusUpdate", request -> {
            JsonObject sale = store.find("posSales", request.intParam(0));
            String status = request.param(2);
            if (sale == null) {
                return Json.failed("Sale not found.");
            }
            if (!status.equals("Paid") && !status.equals("Unpaid")) {
                return Json.failed("Unknown payment status " + status + ".");
            }
            sale.addProperty("paymentStatus", status.toUpperCase());
            sale.addProperty("paymentMethod", request.param(3));
            return Json.success("Payment status updated.", null);
        });

        // {org}/{fy}/{warehouse}: every active item with its closing stock in the store.
        routes.put("GET posItemClosingStock", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject item : store.where("items", i -> "ACTIVE".equals(Json.str(i, "status")))) {
                JsonObject row = new JsonObject();
                row.addProperty("itemId", Json.integer(item, "id"));
                row.addProperty("itemName", Json.str(item, "name"));
                row.addProperty("itemCode", Json.str(item, "itemCode"));
                row.addProperty("unit", Json.str(store.unit(Json.integer(item, "unitId")), "name"));
                row.addProperty("totalClosingStockSum", stock.closing(Json.integer(item, "id"), request.intParam(2), null));
                rows.add(row);
            }
            return Json.success("Closing stock.", rows);
        });

        // {org}/{user}/{fy}, body {itemId, inStockQty}: the counted stock of the item in the user's
        // store; a stock entry of the difference makes the closing stock equal to it.
        routes.put("PUT posItemWiseStockEntry", request -> {
            JsonObject item = store.item(Json.integer(request.body, "itemId"));
            double counted;
            try {
                counted = Double.parseDouble(Json.str(request.body, "inStockQty"));
            } catch (RuntimeException e) {
                return Json.failed("Enter the stock as a number.");
            }
            if (item == null) {
                return Json.failed("Item not found.");
            }
            int warehouseId = Json.integer(store.find("users", request.intParam(1)), "warehouseId");
            JsonObject entry = new JsonObject();
            entry.addProperty("itemId", Json.integer(item, "id"));
            entry.addProperty("warehouseId", warehouseId);
            entry.addProperty("quantity", counted - stock.closing(Json.integer(item, "id"), warehouseId, null));
            entry.addProperty("rate", Json.num(item, "purchaseRate"));
            entry.addProperty("userId", request.intParam(1));
            Dates.setBoth(entry, Dates.todayNepali());
            store.add("stockEntries", entry);
            return Json.success("Stock updated.", null);
        });

        // {itemId}/{purchaseRate}/{salesRate}
        routes.put("PUT updatePurchaseAndSalesRate", request -> {
            JsonObject item = store.item(request.intParam(0));
            if (item == null) {
                return Json.failed("Item not found.");
            }
            try {
                item.addProperty("purchaseRate", Double.parseDouble(request.param(1)));
                item.addProperty("sellingRate", Double.parseDouble(request.param(2)));
            } catch (NumberFormatException e) {
                return Json.failed("Enter the rates as numbers.");
            }
            return Json.success("Item rate updated.", null);
        });

        // Bill sundries. The app knows a sundry by its account-master id ("accountMasterId"), which
        // is also what deleteAccountMaster receives.

        // {org}/{purchase|sales}
        routes.put("GET getBillSundryPurchase", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sundry : store.where("sundries", s -> request.param(1).equalsIgnoreCase(Json.str(s, "type"))
                    && "ACTIVE".equals(Json.str(s, "status")))) {
                rows.add(sundryRow(store, sundry));
            }
            return Json.success("Bill sundries.", rows);
        });

        // {org}/office: the organisation's own ledgers (no customers or suppliers).
        routes.put("GET debitCreditAccountList", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject account : store.where("accounts", a -> "ACTIVE".equals(Json.str(a, "status"))
                    && !"CUSTOMER".equals(Json.str(a, "type")) && !"SUPPLIER".equals(Json.str(a, "type")))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Json.integer(account, "id"));
                row.addProperty("name", Json.str(account, "name"));
                rows.add(row);
            }
            return Json.success("Accounts.", rows);
        });

        // {org}/{user}/{purchase|sales}
        routes.put("POST saveSundry", request -> {
            String type = request.param(2).toUpperCase();
            String name = Json.str(request.body, "expensesName");
            if (!store.where("sundries", s -> type.equals(Json.str(s, "type")) && name.equalsIgnoreCase(Json.str(s, "name"))
                    && "ACTIVE".equals(Json.str(s, "status"))).isEmpty()) {
                return Json.failed("A bill sundry named " + name + " exists already.");
            }
            JsonObject sundry = new JsonObject();
            sundry.addProperty("type", type);
            sundry.addProperty("status", "ACTIVE");
            int masterId = 0;
            for (JsonObject account : store.all("accounts")) {
                masterId = Math.max(masterId, Json.integer(account, "id"));
            }
            for (JsonObject existing : store.all("sundries")) {
                masterId = Math.max(masterId, Json.integer(existing, "accountMasterId"));
            }
            sundry.addProperty("accountMasterId", masterId + 1);
            String problem = setSundry(store, sundry, request.body);
            if (problem != null) {
                return Json.failed(problem);
            }
            store.add("sundries", sundry);
            return Json.success("Bill sundry " + name + " saved.", null);
        });

        // {accountMasterId}
        routes.put("PUT updateSundry", request -> {
            JsonObject sundry = sundry(store, request.intParam(0));
            if (sundry == null) {
                return Json.failed("Bill sundry not found.");
            }
            JsonObject changed = sundry.deepCopy();
            String problem = setSundry(store, changed, request.body);
            if (problem != null) {
                return Json.failed(problem);
            }
            for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
                sundry.add(field.getKey(), field.getValue());
            }
            return Json.success("Bill sundry updated.", null);
        });

        // {accountMasterId}/{user}/{fy}/{reason}: bill sundries are deleted here (the account
        // masters of area [I] go through the same endpoint).
        routes.put("DELETE deleteAccountMaster", request -> {
            JsonObject sundry = sundry(store, request.intParam(0));
            if (sundry == null) {
                return Json.failed("Account not found.");
            }
            store.remove("sundries", Json.integer(sundry, "id"));
            return Json.success("Bill sundry " + Json.str(sundry, "name") + " deleted (" + request.param(3) + ").", null);
        });
    }

    /** The POS sales of a user and store dated within the range. */
    private static List<JsonObject> sales(Store store, String from, String to, int userId, int warehouseId) {
        return store.where("posSales", sale -> Json.integer(sale, "userId") == userId
                && Json.integer(sale, "warehouseId") == warehouseId && Dates.between(sale, from, to));
    }

    /** A POS sale as the report shows it; tendered is the bill unless the sale records more. */
    private static JsonObject report(Store store, Ledger ledger, JsonObject sale) throws Exception {
        JsonObject totals = ledger.totals(sale);
        double bill = Json.num(totals, "totalBillAmount");
        double tender = sale.has("tenderAmount") ? Json.num(sale, "tenderAmount") : bill;
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(sale, "id"));
        row.addProperty("billNo", Json.integer(sale, "billNo"));
        row.addProperty("billPrefix", "POS-" + Json.integer(sale, "billNo"));
        row.addProperty("salesDate", Json.str(sale, "date"));
        row.addProperty("salesDateNepali", Json.str(sale, "dateNepali"));
        row.addProperty("customerName", Json.str(sale, "customerName"));
        row.addProperty("contactNumber", Json.str(sale, "contactNumber"));
        row.addProperty("billAmount", bill);
        row.addProperty("discountAmount", Json.num(sale, "discount"));
        row.addProperty("taxableAmount", Json.num(totals, "taxableAmount"));
        row.addProperty("tenderAmount", tender);
        row.addProperty("returningAmount", Json.money(tender - bill));
        row.addProperty("amountInWords", EnglishNumberToWords.converter(BigDecimal.valueOf(bill).stripTrailingZeros().toPlainString()).trim());
        String status = Json.str(sale, "paymentStatus");
        row.addProperty("paymentStatus", status.charAt(0) + status.substring(1).toLowerCase());
        row.addProperty("paymentMethod", Json.str(sale, "paymentMethod"));
        JsonArray items = new JsonArray();
        for (JsonElement element : sale.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject child = new JsonObject();
            child.addProperty("itemName", Json.str(store.item(Json.integer(line, "itemId")), "name"));
            child.addProperty("quantity", Json.num(line, "quantity"));
            child.addProperty("sellingPrice", Json.num(line, "rate"));
            items.add(child);
        }
        row.add("childSalesDetailsDTOList", items);
        return row;
    }

    private static JsonObject sundry(Store store, int accountMasterId) {
        List<JsonObject> found = store.where("sundries", s -> Json.integer(s, "accountMasterId") == accountMasterId);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject sundryRow(Store store, JsonObject sundry) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(sundry, "accountMasterId"));
        row.addProperty("expensesName", Json.str(sundry, "name"));
        row.addProperty("applyCostPerUnit", Json.bool(sundry, "applyCostPerUnit"));
        row.addProperty("applyVat", Json.bool(sundry, "applyVat"));
        for (String side : new String[]{"dr", "cr"}) {
            JsonObject account = store.account(Json.integer(sundry, side + "AccountId"));
            JsonObject id = new JsonObject();
            id.addProperty("id", account == null ? 0 : Json.integer(account, "id"));
            row.addProperty(side.equals("dr") ? "debitAccountName" : "creditAccountName", account == null ? "" : Json.str(account, "name"));
            row.add(side + "AccountId", id);
        }
        return row;
    }

    /** Copies the app's fields onto a sundry; answers what is wrong, or null. */
    private static String setSundry(Store store, JsonObject sundry, JsonObject body) {
        String name = Json.str(body, "expensesName");
        if (name == null || name.trim().isEmpty()) {
            return "Enter the bill sundry's name.";
        }
        if (store.account(Json.integer(body, "debitAccountId")) == null || store.account(Json.integer(body, "creditAccountId")) == null) {
            return "Select the debit and the credit account.";
        }
        sundry.addProperty("name", name);
        sundry.addProperty("applyCostPerUnit", Json.bool(body, "applyCostPerUnit"));
        sundry.addProperty("applyVat", Json.bool(body, "applyVat"));
        sundry.addProperty("drAccountId", Json.integer(body, "debitAccountId"));
        sundry.addProperty("crAccountId", Json.integer(body, "creditAccountId"));
        return null;
    }
}
