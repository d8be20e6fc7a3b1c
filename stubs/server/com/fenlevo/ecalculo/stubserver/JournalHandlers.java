// Part of the stand-in server: the journal, payment, receipt and cash-withdrawal registers.
package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The voucher registers (one row a voucher line), the account list of the pickers, the next
 * journal voucher number and the update that replaces a voucher's lines.
 */
class JournalHandlers {

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        Ledger ledger = new Ledger(store);

        // allAccountMasterListForTransaction/{organisationId}/{userId}: the active accounts with
        // their closing balances as of today.
        routes.putIfAbsent("GET allAccountMasterListForTransaction", request -> {
            String today = Dates.todayNepali();
            JsonArray data = new JsonArray();
            for (JsonObject account : store.where("accounts", a -> "ACTIVE".equals(Json.str(a, "status")))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Json.integer(account, "id"));
                row.addProperty("name", Json.str(account, "name"));
                row.addProperty("closingBalance", ledger.balance(Json.integer(account, "id"), today));
                data.add(row);
            }
            return Json.success("Account list", data);
        });

        // journalVoucherNumber/{organisationId}/{fyId}: the next journal voucher number.
        routes.put("GET journalVoucherNumber", request -> {
            int last = 0;
            for (JsonObject voucher : vouchers(store, "JOURNAL")) {
                last = Math.max(last, Json.integer(voucher, "voucherNo"));
            }
            return Json.success("Journal voucher no ", String.valueOf(last + 1));
        });

        // voucherRegister/{organisationId}/{fyId}/{type}/{from}/{to}: the lines of the vouchers of
        // the register's type between the dates.
        routes.put("GET voucherRegister", request -> {
            String type = voucherType(request.param(2));
            String from = request.param(3);
            String to = request.param(4);
            List<JsonObject> vouchers = store.where("vouchers", v -> type.equals(Json.str(v, "type")) && Dates.between(v, from, to));
            vouchers.sort(Comparator.comparing((JsonObject v) -> Json.str(v, "date")).thenComparing(v -> Json.integer(v, "voucherNo")));
            JsonArray data = new JsonArray();
            for (JsonObject voucher : vouchers) {
                for (JsonElement element : voucher.getAsJsonArray("lines")) {
                    JsonObject line = element.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("transactionDateNepali", Json.str(voucher, "dateNepali"));
                    row.addProperty("transactionDate", Json.str(voucher, "date"));
                    row.addProperty("voucher", String.valueOf(Json.integer(voucher, "voucherNo")));
                    row.addProperty("accountId", Json.integer(line, "accountId"));
                    row.addProperty("accountName", Json.str(store.account(Json.integer(line, "accountId")), "name"));
                    String remarks = Json.str(line, "remarks");
                    row.addProperty("remarks", remarks != null ? remarks : Json.str(voucher, "narration"));
                    row.addProperty("debitBalance", Json.num(line, "debit"));
                    row.addProperty("creditBalance", Json.num(line, "credit"));
                    data.add(row);
                }
            }
            return Json.success("Voucher register", data);
        });

        // updateVoucher/{organisationId}/{type}/{voucherNo}, body {lines: [{accountMaster: {id, name},
        // txnAmount, drCr, narration3}]}: replaces the voucher's lines when debits equal credits.
        // A line's account is found by id.
        routes.put("PUT updateVoucher", request -> {
            String type = voucherType(request.param(1));
            int voucherNo = request.intParam(2);
            List<JsonObject> found = store.where("vouchers", v -> type.equals(Json.str(v, "type")) && Json.integer(v, "voucherNo") == voucherNo);
            if (found.isEmpty()) {
                return Json.failed("Voucher not found");
            }
            JsonArray lines = new JsonArray();
            double debits = 0;
            double credits = 0;
            int nextLineId = nextLineId(store);
            for (JsonElement element : request.body.getAsJsonArray("lines")) {
                JsonObject sent = element.getAsJsonObject();
                JsonObject account = account(store, sent.getAsJsonObject("accountMaster"));
                double amount = Json.num(sent, "txnAmount");
                if (account == null || amount <= 0) {
                    return Json.failed("Each line needs an account and an amount");
                }
                boolean debit = "Dr".equals(Json.str(sent, "drCr"));
                JsonObject line = new JsonObject();
                line.addProperty("id", nextLineId++);
                line.addProperty("accountId", Json.integer(account, "id"));
                line.addProperty("debit", debit ? amount : 0);
                line.addProperty("credit", debit ? 0 : amount);
                line.addProperty("remarks", Json.str(sent, "narration3"));
                lines.add(line);
                debits += debit ? amount : 0;
                credits += debit ? 0 : amount;
            }
            if (lines.size() == 0 || Json.money(debits) != Json.money(credits)) {
                return Json.failed("Debit and Credit are not equal");
            }
            found.get(0).add("lines", lines);
            return Json.success("Voucher updated successfully", null);
        });
    }

    /** The stored voucher type of a register: "jou", "pay", "rec" or "cashWithDrawRegister". */
    private static String voucherType(String register) {
        switch (register) {
            case "jou":
                return "JOURNAL";
            case "pay":
                return "PAYMENT";
            case "rec":
                return "RECEIPT";
            default:
                return "CONTRA";
        }
    }

    private static List<JsonObject> vouchers(Store store, String type) {
        return store.where("vouchers", v -> type.equals(Json.str(v, "type")));
    }

    private static JsonObject account(Store store, JsonObject accountMaster) {
        if (accountMaster == null) {
            return null;
        }
        return store.account(Json.integer(accountMaster, "id"));
    }

    private static int nextLineId(Store store) {
        int last = 0;
        for (JsonObject voucher : store.all("vouchers")) {
            for (JsonElement element : voucher.getAsJsonArray("lines")) {
                last = Math.max(last, Json.integer(element.getAsJsonObject(), "id"));
            }
        }
        return last + 1;
    }
}
