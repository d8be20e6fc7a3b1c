package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Postings to accounts, derived from the stored vouchers, invoices (with their returns) and POS
 * sales, and the balances and totals computed from them. Debit is positive.
 */
public class Ledger {

    private final Store store;

    public Ledger(Store store) {
        this.store = store;
    }

    /** The system account of a type: CASH, SALES, PURCHASE or VAT. */
    public int systemAccount(String type) {
        return Json.integer(store.where("accounts", a -> type.equals(Json.str(a, "type"))).get(0), "id");
    }

    /** Amounts of an invoice, order, challan or POS sale, from its lines and the items' VAT type. */
    public JsonObject totals(JsonObject document) {
        double taxable = 0;
        double nonTaxable = 0;
        for (JsonElement element : document.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            double amount = Json.num(line, "quantity") * Json.num(line, "rate");
            if ("TAXABLE".equals(Json.str(store.item(Json.integer(line, "itemId")), "vatType"))) {
                taxable += amount;
            } else {
                nonTaxable += amount;
            }
        }
        // An invoice's tax type: "Exempt" charges no VAT, "Inclusive" rates already hold it.
        if ("Exempt".equals(Json.str(document, "taxType"))) {
            nonTaxable += taxable;
            taxable = 0;
        } else if ("Inclusive".equals(Json.str(document, "taxType"))) {
            taxable = taxable / 1.13;
        }
        double discount = Json.num(document, "discount");
        double vat = Json.money(taxable * 0.13);
        JsonObject totals = new JsonObject();
        totals.addProperty("subTotalAmount", Json.money(taxable + nonTaxable));
        totals.addProperty("nonTaxableAmount", Json.money(nonTaxable));
        totals.addProperty("taxableAmount", Json.money(taxable));
        totals.addProperty("vatAmount", vat);
        totals.addProperty("discount", discount);
        totals.addProperty("totalBillAmount", Json.money(taxable + nonTaxable - discount + vat));
        return totals;
    }

    public List<JsonObject> postings() {
        List<JsonObject> postings = new ArrayList<>();
        for (JsonObject voucher : store.all("vouchers")) {
            for (JsonElement element : voucher.getAsJsonArray("lines")) {
                JsonObject line = element.getAsJsonObject();
                postings.add(posting(voucher, Json.integer(line, "accountId"), Json.num(line, "debit"), Json.num(line, "credit"),
                        Json.str(voucher, "type") + " " + Json.integer(voucher, "voucherNo"),
                        Json.str(line, "remarks") != null ? Json.str(line, "remarks") : Json.str(voucher, "narration")));
            }
        }
        for (JsonObject invoice : store.where("invoices", i -> !"CANCELLED".equals(Json.str(i, "status")))) {
            String type = Json.str(invoice, "type");
            JsonObject totals = totals(invoice);
            double total = Json.num(totals, "totalBillAmount");
            double net = total - Json.num(totals, "vatAmount");
            double vat = Json.num(totals, "vatAmount");
            int party = Json.integer(invoice, "accountId");
            String name = type.replace('_', ' ') + " " + Json.integer(invoice, "billNo");
            // Sales and purchase returns post the reverse of the sale or purchase.
            int sign = type.endsWith("RETURN") ? -1 : 1;
            if (type.startsWith("SALES")) {
                postings.add(posting(invoice, party, sign * total, 0, name, Json.str(invoice, "remarks")));
                postings.add(posting(invoice, systemAccount("SALES"), 0, sign * net, name, null));
                postings.add(posting(invoice, systemAccount("VAT"), 0, sign * vat, name, null));
            } else {
                postings.add(posting(invoice, systemAccount("PURCHASE"), sign * net, 0, name, null));
                postings.add(posting(invoice, systemAccount("VAT"), sign * vat, 0, name, null));
                postings.add(posting(invoice, party, 0, sign * total, name, Json.str(invoice, "remarks")));
            }
        }
        for (JsonObject sale : store.all("posSales")) {
            JsonObject totals = totals(sale);
            String name = "POS " + Json.integer(sale, "billNo");
            postings.add(posting(sale, systemAccount("CASH"), Json.num(totals, "totalBillAmount"), 0, name, null));
            postings.add(posting(sale, systemAccount("SALES"), 0, Json.num(totals, "totalBillAmount") - Json.num(totals, "vatAmount"), name, null));
            postings.add(posting(sale, systemAccount("VAT"), 0, Json.num(totals, "vatAmount"), name, null));
        }
        // A negative amount on one side is a positive amount on the other.
        for (JsonObject posting : postings) {
            double debit = Json.num(posting, "debit");
            double credit = Json.num(posting, "credit");
            posting.addProperty("debit", Json.money(Math.max(debit, 0) + Math.max(-credit, 0)));
            posting.addProperty("credit", Json.money(Math.max(credit, 0) + Math.max(-debit, 0)));
        }
        postings.sort(Comparator.comparing(p -> Json.str(p, "date")));
        return postings;
    }

    private static JsonObject posting(JsonObject source, int accountId, double debit, double credit, String voucher, String narration) {
        JsonObject posting = new JsonObject();
        posting.addProperty("accountId", accountId);
        posting.addProperty("date", Json.str(source, "date"));
        posting.addProperty("dateNepali", Json.str(source, "dateNepali"));
        posting.addProperty("debit", debit);
        posting.addProperty("credit", credit);
        posting.addProperty("voucher", voucher);
        posting.addProperty("narration", narration);
        return posting;
    }

    /** Opening balance of an account, debit positive. */
    public double opening(JsonObject account) {
        double amount = Json.num(account, "openingBalance");
        return "Cr".equals(Json.str(account, "drCr")) ? -amount : amount;
    }

    /** Opening plus debits less credits up to and including the date. */
    public double balance(int accountId, String to) {
        double balance = opening(store.account(accountId));
        for (JsonObject posting : postings()) {
            if (Json.integer(posting, "accountId") == accountId && Dates.upTo(posting, to)) {
                balance += Json.num(posting, "debit") - Json.num(posting, "credit");
            }
        }
        return Json.money(balance);
    }

    public static JsonArray lines(JsonObject document) {
        return document.getAsJsonArray("lines");
    }
}
