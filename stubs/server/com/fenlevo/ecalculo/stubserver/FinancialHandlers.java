// Part of the stand-in server: the financial reports ([C]) and the account list of the pickers.
package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Balance sheet, trial balance, profit and loss and trading: the tree of account heads, sub heads
 * and accounts, each node with its balance as of the date, summed from the opening balances and
 * the ledger postings up to that date. The cash book: one account's postings between two dates
 * with the running balance. The account list of the pickers with each account's balance.
 */
class FinancialHandlers {

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        Ledger ledger = new Ledger(store);
        // Path: organisationId / fyId / asOfDate. The period's profit or loss stands under Capital.
        routes.put("GET balanceSheet", r -> tree(store, ledger, r.param(2),
                head -> !nature(head, "Income") && !nature(head, "Expenses"), account -> true, "Capital"));
        routes.put("GET trialBalance", r -> tree(store, ledger, r.param(2), head -> true, account -> true, null));
        routes.put("GET profitLoss", r -> tree(store, ledger, r.param(2),
                head -> nature(head, "Income") || nature(head, "Expenses"), account -> true, null));
        // Trading: the sales and purchase accounts of the income and expense heads.
        routes.put("GET tradingReport", r -> tree(store, ledger, r.param(2),
                head -> nature(head, "Income") || nature(head, "Expenses"),
                account -> "SALES".equals(Json.str(account, "type")) || "PURCHASE".equals(Json.str(account, "type")), null));
        // Path: organisationId / userId.
        routes.put("GET allAccountMasterListForTransaction", r -> {
            Map<Integer, Double> balances = balances(store, ledger, null);
            List<JsonObject> accounts = new ArrayList<>();
            for (JsonObject account : store.where("accounts", a -> "ACTIVE".equals(Json.str(a, "status")))) {
                JsonObject dto = new JsonObject();
                dto.addProperty("id", Json.integer(account, "id"));
                dto.addProperty("name", Json.str(account, "name"));
                dto.addProperty("closingBalance", Json.money(balances.get(Json.integer(account, "id"))));
                accounts.add(dto);
            }
            return Json.success("Account list", accounts);
        });
        // Path: organisationId / fyId / accountId / from / to.
        routes.put("GET cashBook", r -> cashBook(store, ledger, r.intParam(2), r.param(3), r.param(4)));
    }

    private static boolean nature(JsonObject head, String nature) {
        return nature.equals(Json.str(head, "nature"));
    }

    /** Each account's opening plus debits less credits up to the date (all postings when null). */
    private static Map<Integer, Double> balances(Store store, Ledger ledger, String to) {
        Map<Integer, Double> balances = new HashMap<>();
        for (JsonObject account : store.all("accounts")) {
            balances.put(Json.integer(account, "id"), ledger.opening(account));
        }
        for (JsonObject posting : ledger.postings()) {
            if (to == null || Dates.upTo(posting, to)) {
                balances.merge(Json.integer(posting, "accountId"), Json.num(posting, "debit") - Json.num(posting, "credit"), Double::sum);
            }
        }
        return balances;
    }

    /**
     * The heads that pass, their sub heads, and the accounts that pass under each; a sub head or
     * head left without accounts is left out. Every node carries its balance debit positive split
     * into debitBalance and creditBalance, and as closingBalance on the side of its head's nature
     * (assets and expenses debit, liabilities and income credit). The head named profitHead (none
     * when null) also holds "Profit and Loss": the income and expense accounts' balances summed.
     */
    private static JsonObject tree(Store store, Ledger ledger, String to, Predicate<JsonObject> headTest, Predicate<JsonObject> accountTest,
                                   String profitHead) {
        Map<Integer, Double> balances = balances(store, ledger, to);
        JsonArray root = new JsonArray();
        for (JsonObject head : store.where("accountHeads", headTest)) {
            int sign = nature(head, "Assets") || nature(head, "Expenses") ? 1 : -1;
            JsonArray subHeads = new JsonArray();
            double headBalance = 0;
            for (JsonObject subHead : store.where("accountSubHeads", s -> Json.integer(s, "accountHeadId") == Json.integer(head, "id"))) {
                JsonArray accounts = new JsonArray();
                double subHeadBalance = 0;
                for (JsonObject account : store.where("accounts", a -> Json.integer(a, "accountSubHeadId") == Json.integer(subHead, "id") && accountTest.test(a))) {
                    double balance = balances.get(Json.integer(account, "id"));
                    accounts.add(node(Json.str(account, "name"), balance, sign, new JsonArray()));
                    subHeadBalance += balance;
                }
                if (accounts.size() > 0) {
                    subHeads.add(node(Json.str(subHead, "name"), subHeadBalance, sign, accounts));
                    headBalance += subHeadBalance;
                }
            }
            if (Json.str(head, "name").equals(profitHead)) {
                double profit = profitOrLoss(store, balances);
                subHeads.add(node("Profit and Loss", profit, sign, new JsonArray()));
                headBalance += profit;
            }
            if (subHeads.size() > 0) {
                root.add(node(Json.str(head, "name"), headBalance, sign, subHeads));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.addProperty("message", "Report");
        answer.add("root", root);
        return answer;
    }

    /** The income and expense accounts' balances summed, debit positive: a profit is negative. */
    private static double profitOrLoss(Store store, Map<Integer, Double> balances) {
        double sum = 0;
        for (JsonObject head : store.where("accountHeads", h -> nature(h, "Income") || nature(h, "Expenses"))) {
            for (JsonObject subHead : store.where("accountSubHeads", s -> Json.integer(s, "accountHeadId") == Json.integer(head, "id"))) {
                for (JsonObject account : store.where("accounts", a -> Json.integer(a, "accountSubHeadId") == Json.integer(subHead, "id"))) {
                    sum += balances.get(Json.integer(account, "id"));
                }
            }
        }
        return sum;
    }

    private static JsonObject node(String name, double balance, int sign, JsonArray children) {
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("debitBalance", Json.money(Math.max(balance, 0)));
        data.addProperty("creditBalance", Json.money(Math.max(-balance, 0)));
        data.addProperty("closingBalance", Json.money(sign * balance));
        JsonObject node = new JsonObject();
        node.add("data", data);
        node.add("childList", children);
        return node;
    }

    /**
     * The account's postings between the dates, each with the other accounts of its voucher and
     * the running balance from the balance before the first date.
     */
    private static JsonObject cashBook(Store store, Ledger ledger, int accountId, String from, String to) {
        JsonObject account = store.account(accountId);
        if (account == null) {
            return Json.failed("Account not found");
        }
        List<JsonObject> postings = ledger.postings();
        double balance = ledger.opening(account);
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject posting : postings) {
            if (Json.integer(posting, "accountId") != accountId) {
                continue;
            }
            if (Dates.of(posting, from).compareTo(from) < 0) {
                balance += Json.num(posting, "debit") - Json.num(posting, "credit");
            } else if (Dates.between(posting, from, to)) {
                balance += Json.num(posting, "debit") - Json.num(posting, "credit");
                JsonObject line = new JsonObject();
                line.addProperty("transactionDateNepali", Json.str(posting, "dateNepali"));
                line.addProperty("voucher", Json.str(posting, "voucher"));
                line.addProperty("accountName", others(store, postings, posting));
                line.addProperty("debitBalance", Json.num(posting, "debit"));
                line.addProperty("creditBalance", Json.num(posting, "credit"));
                line.addProperty("drCr", String.format(Locale.US, "%.2f %s", Math.abs(Json.money(balance)), balance < 0 ? "Cr" : "Dr"));
                lines.add(line);
            }
        }
        return Json.success("Cash book", lines);
    }

    /** Names of the other accounts posted by the same voucher. */
    private static String others(Store store, List<JsonObject> postings, JsonObject posting) {
        List<String> names = new ArrayList<>();
        for (JsonObject other : postings) {
            if (Json.str(other, "voucher").equals(Json.str(posting, "voucher")) && Json.str(other, "date").equals(Json.str(posting, "date"))
                    && Json.integer(other, "accountId") != Json.integer(posting, "accountId")) {
                String name = Json.str(store.account(Json.integer(other, "accountId")), "name");
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        return String.join(", ", names);
    }
}
