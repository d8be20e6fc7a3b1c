// Part of the stand-in server: the stock and purchase reports of area [D].
package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Inventory in/out, item day book, purchase supplier-wise and sales customer-wise (for a range and
 * month by month over a fiscal year), and the parties' closing balances as of a date.
 */
class StockHandlers {

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        Stock stock = new Stock(store);
        Ledger ledger = new Ledger(store);

        // organisationId/dateFrom/dateTo/fyId
        routes.put("GET inventoryInout", r -> inventoryInOut(store, stock, r.param(1), r.param(2)));
        // organisationId/fyId/dateFrom/dateTo
        routes.put("GET itemDayBook", r -> itemDayBook(store, stock, r.param(2), r.param(3)));
        // organisationId/dateFrom/dateTo
        routes.put("GET purchaseSupplierWise", r -> partyWise(store, ledger, "PURCHASE", "purchase", r.param(1), r.param(2)));
        routes.put("GET salesCustomerWise", r -> partyWise(store, ledger, "SALES", "sales", r.param(1), r.param(2)));
        // organisationId/fyId/warehouseId
        routes.put("GET purchaseSupplierMonthlyWise", r -> monthly(store, ledger, "PURCHASE", Integer.parseInt(r.param(1)), Integer.parseInt(r.param(2))));
        routes.put("GET salesCustomerMonthlyWise", r -> monthly(store, ledger, "SALES", Integer.parseInt(r.param(1)), Integer.parseInt(r.param(2))));
        // organisationId/asOfDate
        routes.put("GET partyAgedPayable", r -> aged(store, ledger, "SUPPLIER", -1, r.param(1)));
        routes.put("GET partyAgedReceivable", r -> aged(store, ledger, "CUSTOMER", 1, r.param(1)));
    }

    private static boolean before(JsonObject record, String date) {
        return Dates.of(record, date).compareTo(date) < 0;
    }

    /** Per item: opening before the range, in and out within it, closing at its end. */
    private static JsonObject inventoryInOut(Store store, Stock stock, String from, String to) {
        List<JsonObject> movements = stock.movements();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : store.all("items")) {
            int itemId = Json.integer(item, "id");
            double in = 0;
            double out = 0;
            for (JsonObject movement : movements) {
                if (Json.integer(movement, "itemId") == itemId && !"Opening".equals(Json.str(movement, "voucherType"))
                        && Dates.between(movement, from, to)) {
                    in += Json.num(movement, "inQuantity");
                    out += Json.num(movement, "outQuantity");
                }
            }
            double closing = stock.closing(itemId, 0, to);
            JsonObject row = new JsonObject();
            row.addProperty("itemName", Json.str(item, "name"));
            row.addProperty("itemCode", Json.str(item, "itemCode"));
            row.addProperty("unit", Json.str(store.unit(Json.integer(item, "unitId")), "name"));
            row.addProperty("openingQuantity", closing - in + out);
            row.addProperty("inQuantity", in);
            row.addProperty("outQuantity", out);
            row.addProperty("closingQuantity", closing);
            row.addProperty("closingValue", Json.money(closing * Json.num(item, "purchaseRate")));
            rows.add(row);
        }
        return Json.success("Inventory in/out", rows);
    }

    /** Each stock movement within the range, with its quantity, rate and amount. */
    private static JsonObject itemDayBook(Store store, Stock stock, String from, String to) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject movement : stock.movements()) {
            if ("Opening".equals(Json.str(movement, "voucherType")) || !Dates.between(movement, from, to)) {
                continue;
            }
            JsonObject item = store.item(Json.integer(movement, "itemId"));
            double in = Json.num(movement, "inQuantity");
            double quantity = in + Json.num(movement, "outQuantity");
            double rate = Json.num(movement, "rate");
            JsonObject row = new JsonObject();
            row.addProperty("nepaliDate", Json.str(movement, "dateNepali"));
            row.addProperty("date", Json.str(movement, "date"));
            row.addProperty("voucherType", Json.str(movement, "voucherType"));
            row.addProperty("partyName", text(movement, "partyName"));
            row.addProperty("itemName", Json.str(item, "name"));
            row.addProperty("unit", Json.str(store.unit(Json.integer(item, "unitId")), "name"));
            row.addProperty("inQuantity", in);
            row.addProperty("closingQuantity", quantity);
            row.addProperty("price", rate);
            row.addProperty("closingValue", Json.money(quantity * rate));
            rows.add(row);
        }
        rows.sort(Comparator.comparing(row -> Json.str(row, Dates.isNepali(from) ? "nepaliDate" : "date")));
        return Json.success("Item day book", rows);
    }

    private static double quantity(JsonObject invoice) {
        double quantity = 0;
        for (JsonElement line : Ledger.lines(invoice)) {
            quantity += Json.num(line.getAsJsonObject(), "quantity");
        }
        return quantity;
    }

    private static String text(JsonObject record, String key) {
        String value = Json.str(record, key);
        return value == null ? "" : value;
    }

    private static JsonObject party(Store store, int accountId, Map<Integer, JsonObject> rows) {
        JsonObject row = rows.get(accountId);
        if (row == null) {
            JsonObject account = store.account(accountId);
            row = new JsonObject();
            row.addProperty("accountId", accountId);
            row.addProperty("accountName", Json.str(account, "name"));
            row.addProperty("contactNumber", text(account, "contactNumber"));
            row.addProperty("address", text(account, "address"));
            rows.put(accountId, row);
        }
        return row;
    }

    private static void add(JsonObject row, String key, double amount) {
        row.addProperty(key, Json.money(Json.num(row, key) + amount));
    }

    /** Per party: purchases (or sales), their returns and the net, for the range. */
    private static JsonObject partyWise(Store store, Ledger ledger, String type, String prefix, String from, String to) {
        Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject invoice : store.where("invoices", i -> !"CANCELLED".equals(Json.str(i, "status"))
                && Json.str(i, "type").startsWith(type) && Dates.between(i, from, to))) {
            JsonObject row = party(store, Json.integer(invoice, "accountId"), rows);
            boolean isReturn = Json.str(invoice, "type").endsWith("RETURN");
            double quantity = quantity(invoice);
            double amount = Json.num(ledger.totals(invoice), "subTotalAmount");
            add(row, isReturn ? "returnQty" : prefix + "Qty", quantity);
            add(row, isReturn ? "returnAmount" : prefix + "Amount", amount);
        }
        for (JsonObject row : rows.values()) {
            add(row, prefix + "Qty", 0);
            add(row, prefix + "Amount", 0);
            add(row, "returnQty", 0);
            add(row, "returnAmount", 0);
            row.addProperty("netQty", Json.money(Json.num(row, prefix + "Qty") - Json.num(row, "returnQty")));
            row.addProperty("netAmount", Json.money(Json.num(row, prefix + "Amount") - Json.num(row, "returnAmount")));
        }
        return Json.success("Party wise", new ArrayList<>(rows.values()));
    }

    /**
     * Per party over the fiscal year in a store: net amounts (less returns) by BS month, m1 Shrawan
     * to m12 Asadh, the quarters q1-q4 of three months each, and the total.
     */
    private static JsonObject monthly(Store store, Ledger ledger, String type, int fyId, int warehouseId) {
        JsonObject year = store.find("fiscalYears", fyId);
        if (year == null) {
            return Json.failed("Fiscal year not found");
        }
        String start = Json.str(year, "startDateNepali");
        String end = Json.str(year, "endDateNepali");
        Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject invoice : store.where("invoices", i -> !"CANCELLED".equals(Json.str(i, "status"))
                && Json.str(i, "type").startsWith(type) && Dates.between(i, start, end)
                && (warehouseId == 0 || Json.integer(i, "warehouseId") == warehouseId))) {
            JsonObject row = party(store, Json.integer(invoice, "accountId"), rows);
            int month = Integer.parseInt(Json.str(invoice, "dateNepali").substring(5, 7));
            int index = month >= 4 ? month - 3 : month + 9;
            double amount = Json.num(ledger.totals(invoice), "subTotalAmount");
            add(row, "m" + index + "Sales", Json.str(invoice, "type").endsWith("RETURN") ? -amount : amount);
        }
        for (JsonObject row : rows.values()) {
            double total = 0;
            for (int quarter = 1; quarter <= 4; quarter++) {
                double sum = 0;
                for (int index = quarter * 3 - 2; index <= quarter * 3; index++) {
                    add(row, "m" + index + "Sales", 0);
                    sum += Json.num(row, "m" + index + "Sales");
                }
                row.addProperty("q" + quarter, Json.money(sum));
                total += sum;
            }
            row.addProperty("total", Json.money(total));
        }
        return Json.success("Monthly", new ArrayList<>(rows.values()));
    }

    /** Each party of the type with its closing balance as of the date (sign 1: debit positive). */
    private static JsonObject aged(Store store, Ledger ledger, String accountType, int sign, String asOf) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject account : store.where("accounts", a -> accountType.equals(Json.str(a, "type")))) {
            JsonObject row = new JsonObject();
            row.addProperty("name", Json.str(account, "name"));
            row.addProperty("closingBalance", Json.money(sign * ledger.balance(Json.integer(account, "id"), asOf)));
            row.addProperty("primaryContactNumber", Json.str(account, "contactNumber"));
            rows.add(row);
        }
        return Json.success("Party balances", rows);
    }
}
