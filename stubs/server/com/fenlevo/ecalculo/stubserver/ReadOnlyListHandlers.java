// Part of the stand-in server: the read-only lists of area [J].
package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Item closing stock (in one store and over all), bank balances, fiscal years, the suppliers'
 * transaction summary, product-wise purchases and sales, and the sales tax register, each over the
 * fiscal year in the path.
 */
class ReadOnlyListHandlers {

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        Stock stock = new Stock(store);
        Ledger ledger = new Ledger(store);

        // organisationId/fyId/warehouseId
        routes.put("GET itemClosingBalanceStoreWise", r -> storeWise(store, stock, year(store, r.param(1)), Integer.parseInt(r.param(2))));
        // organisationId/fyId
        routes.put("GET itemClosingBalance", r -> itemClosing(store, stock, year(store, r.param(1))));
        routes.put("GET bankBalance", r -> bankBalance(store, ledger, year(store, r.param(1))));
        routes.put("GET supplierTransactionSummary", r -> supplierSummary(store, ledger, year(store, r.param(1))));
        routes.put("GET purchaseProductWise", r -> productWise(store, "PURCHASE", "purchase", year(store, r.param(1))));
        routes.put("GET salesProductWise", r -> productWise(store, "SALES", "sales", year(store, r.param(1))));
        routes.put("GET taxRegister", r -> taxRegister(store, ledger, year(store, r.param(1))));
        // organisationId
        routes.put("GET fiscalYear", r -> fiscalYears(store));
    }

    private static JsonObject year(Store store, String fyId) {
        JsonObject year = store.find("fiscalYears", Integer.parseInt(fyId));
        if (year == null) {
            throw new IllegalArgumentException("Fiscal year not found");
        }
        return year;
    }

    private static String start(JsonObject year) {
        return Json.str(year, "startDateNepali");
    }

    private static String end(JsonObject year) {
        return Json.str(year, "endDateNepali");
    }

    private static String unit(Store store, JsonObject item) {
        return Json.str(store.unit(Json.integer(item, "unitId")), "name");
    }

    /** Each item's closing stock in the store at the end of the year. */
    private static JsonObject storeWise(Store store, Stock stock, JsonObject year, int warehouseId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : store.all("items")) {
            JsonObject row = new JsonObject();
            row.addProperty("itemName", Json.str(item, "name"));
            row.addProperty("itemCode", Json.str(item, "itemCode"));
            row.addProperty("unit", unit(store, item));
            row.addProperty("totalClosingStockSum", stock.closing(Json.integer(item, "id"), warehouseId, end(year)));
            rows.add(row);
        }
        return Json.success("Item closing balance store wise", rows);
    }

    /** Each item's closing stock over every store at the end of the year, valued at its purchase rate. */
    private static JsonObject itemClosing(Store store, Stock stock, JsonObject year) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : store.all("items")) {
            double quantity = stock.closing(Json.integer(item, "id"), 0, end(year));
            double rate = Json.num(item, "purchaseRate");
            JsonObject row = new JsonObject();
            row.addProperty("itemName", Json.str(item, "name"));
            row.addProperty("unit", unit(store, item));
            row.addProperty("closingQuantity", quantity);
            row.addProperty("price", rate);
            row.addProperty("closingValue", Json.money(quantity * rate));
            rows.add(row);
        }
        return Json.success("Item closing balance", rows);
    }

    /** Each bank account: opening and postings up to the year's end on their side, and the balance. */
    private static JsonObject bankBalance(Store store, Ledger ledger, JsonObject year) {
        List<JsonObject> postings = ledger.postings();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject account : store.where("accounts", a -> "BANK".equals(Json.str(a, "type")))) {
            int id = Json.integer(account, "id");
            double opening = ledger.opening(account);
            double debit = Math.max(opening, 0);
            double credit = Math.max(-opening, 0);
            for (JsonObject posting : postings) {
                if (Json.integer(posting, "accountId") == id && Dates.upTo(posting, end(year))) {
                    debit += Json.num(posting, "debit");
                    credit += Json.num(posting, "credit");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", Json.str(account, "name"));
            row.addProperty("accountNumber", Json.str(account, "accountNumber"));
            row.addProperty("branch", Json.str(account, "branch"));
            row.addProperty("type", Json.str(account, "bankType"));
            row.addProperty("debit", Json.money(debit));
            row.addProperty("credit", Json.money(credit));
            row.addProperty("closingBalance", Json.money(Math.abs(debit - credit)));
            row.addProperty("drCr", debit >= credit ? "Dr" : "Cr");
            rows.add(row);
        }
        return Json.success("Bank balance", rows);
    }

    /** The fiscal years; transactions start with the year. */
    private static JsonObject fiscalYears(Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject year : store.all("fiscalYears")) {
            JsonObject row = new JsonObject();
            row.addProperty("name", Json.str(year, "name"));
            row.addProperty("startDate", Json.str(year, "startDate"));
            row.addProperty("startDateNepali", Json.str(year, "startDateNepali"));
            row.addProperty("endDate", Json.str(year, "endDate"));
            row.addProperty("endDateNepali", Json.str(year, "endDateNepali"));
            row.addProperty("transactionStartDate", Json.str(year, "startDate"));
            row.addProperty("transactionDateNepali", Json.str(year, "startDateNepali"));
            row.addProperty("currentFiscalYear", Json.bool(year, "current"));
            rows.add(row);
        }
        return Json.success("Fiscal years", rows);
    }

    /**
     * Each supplier (credit positive): the balance before the year, the year's purchases less
     * purchase returns (bill total, taxable amount and VAT), and the balance at the year's end.
     */
    private static JsonObject supplierSummary(Store store, Ledger ledger, JsonObject year) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject account : store.where("accounts", a -> "SUPPLIER".equals(Json.str(a, "type")))) {
            int id = Json.integer(account, "id");
            double opening = -ledger.opening(account);
            for (JsonObject posting : ledger.postings()) {
                if (Json.integer(posting, "accountId") == id && Dates.of(posting, start(year)).compareTo(start(year)) < 0) {
                    opening += Json.num(posting, "credit") - Json.num(posting, "debit");
                }
            }
            double purchase = 0;
            double taxable = 0;
            double tax = 0;
            for (JsonObject invoice : store.where("invoices", i -> Json.integer(i, "accountId") == id
                    && !"CANCELLED".equals(Json.str(i, "status")) && Json.str(i, "type").startsWith("PURCHASE")
                    && Dates.between(i, start(year), end(year)))) {
                int sign = Json.str(invoice, "type").endsWith("RETURN") ? -1 : 1;
                JsonObject totals = ledger.totals(invoice);
                purchase += sign * Json.num(totals, "totalBillAmount");
                taxable += sign * Json.num(totals, "taxableAmount");
                tax += sign * Json.num(totals, "vatAmount");
            }
            JsonObject row = new JsonObject();
            row.addProperty("accountName", Json.str(account, "name"));
            row.addProperty("openingBalance", Json.money(opening));
            row.addProperty("purchaseAmount", Json.money(purchase));
            row.addProperty("taxableAmount", Json.money(taxable));
            row.addProperty("taxAmount", Json.money(tax));
            row.addProperty("closingBalance", Json.money(-ledger.balance(id, end(year))));
            rows.add(row);
        }
        return Json.success("Supplier transaction summary", rows);
    }

    private static void add(JsonObject row, String key, double amount) {
        row.addProperty(key, Json.money(Json.num(row, key) + amount));
    }

    /** Per item purchased (or sold) in the year: quantity and amount, returns, and the net. */
    private static JsonObject productWise(Store store, String type, String prefix, JsonObject year) {
        Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject invoice : store.where("invoices", i -> !"CANCELLED".equals(Json.str(i, "status"))
                && Json.str(i, "type").startsWith(type) && Dates.between(i, start(year), end(year)))) {
            boolean isReturn = Json.str(invoice, "type").endsWith("RETURN");
            for (JsonElement element : Ledger.lines(invoice)) {
                JsonObject line = element.getAsJsonObject();
                int itemId = Json.integer(line, "itemId");
                JsonObject row = rows.get(itemId);
                if (row == null) {
                    JsonObject item = store.item(itemId);
                    row = new JsonObject();
                    row.addProperty("itemId", itemId);
                    row.addProperty("groupName", Json.str(store.find("itemGroups", Json.integer(item, "itemGroupId")), "name"));
                    row.addProperty("itemName", Json.str(item, "name"));
                    row.addProperty("itemCode", Json.str(item, "itemCode"));
                    row.addProperty("unit", unit(store, item));
                    rows.put(itemId, row);
                }
                double quantity = Json.num(line, "quantity");
                add(row, isReturn ? "returnQty" : prefix + "Qty", quantity);
                add(row, isReturn ? "returnAmount" : prefix + "Amount", quantity * Json.num(line, "rate"));
            }
        }
        for (JsonObject row : rows.values()) {
            add(row, prefix + "Qty", 0);
            add(row, prefix + "Amount", 0);
            add(row, "returnQty", 0);
            add(row, "returnAmount", 0);
            row.addProperty("netQty", Json.money(Json.num(row, prefix + "Qty") - Json.num(row, "returnQty")));
            row.addProperty("netAmount", Json.money(Json.num(row, prefix + "Amount") - Json.num(row, "returnAmount")));
        }
        return Json.success("Product wise", new ArrayList<>(rows.values()));
    }

    /** The tax-register row of each sales invoice of the year, in date order. */
    private static JsonObject taxRegister(Store store, Ledger ledger, JsonObject year) {
        List<JsonObject> invoices = store.where("invoices", i -> "SALES".equals(Json.str(i, "type"))
                && !"CANCELLED".equals(Json.str(i, "status")) && Dates.between(i, start(year), end(year)));
        invoices.sort((a, b) -> Json.str(a, "dateNepali").compareTo(Json.str(b, "dateNepali")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject invoice : invoices) {
            JsonObject account = store.account(Json.integer(invoice, "accountId"));
            JsonObject datum = ledger.totals(invoice);
            datum.remove("discount");
            datum.addProperty("shipDate", Json.str(invoice, "date"));
            datum.addProperty("shipDateNepali", Json.str(invoice, "dateNepali"));
            datum.addProperty("billNo", Json.integer(invoice, "billNo"));
            datum.addProperty("accountName", Json.str(account, "name"));
            datum.addProperty("address", Json.str(account, "address"));
            JsonObject row = new JsonObject();
            row.add("datum", datum);
            rows.add(row);
        }
        return Json.success("Tax register", rows);
    }
}
