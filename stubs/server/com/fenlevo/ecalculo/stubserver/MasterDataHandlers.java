// Part of the stand-in server: the master-data lists of area [I] with their edits and deletes.
package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Account, bank, customer and expense ledgers (sales bill sundries are area [E]'s); item groups,
 * sub-groups, units, warehouses and items. Lists are read from the store, edits and deletes change it. An account,
 * item or item group still in use by a document (or an item) is not deleted.
 */
class MasterDataHandlers {

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        Ledger ledger = new Ledger(store);
        Stock stock = new Stock(store);

        // organisationId/fyId: the organisation's own ledgers (no customers or suppliers)
        routes.put("GET accountLedgerList", r -> Json.success("Account ledgers.",
                rows(store, a -> !party(a), a -> accountRow(store, ledger, a))));
        routes.put("GET bankLedgerList", r -> Json.success("Bank accounts.",
                rows(store, a -> "BANK".equals(Json.str(a, "type")), a -> bankRow(ledger, a))));
        routes.put("GET customerLedgerList", r -> Json.success("Customers.",
                rows(store, a -> "CUSTOMER".equals(Json.str(a, "type")), a -> customerRow(ledger, a))));
        // organisationId
        routes.put("GET expenseLedgerList", r -> Json.success("Expense ledgers.",
                rows(store, a -> "EXPENSE".equals(Json.str(a, "type")), a -> accountRow(store, ledger, a))));

        routes.put("GET accountHeadList", r -> Json.success("Account groups.", names(store, "accountHeads")));
        routes.put("GET accountSubHeadList", r -> Json.success("Account sub-groups.", names(store, "accountSubHeads")));

        // accountId/{office|customerAcc}/fyId
        routes.put("PUT updateAccountMaster", r -> updateAccount(store, r.intParam(0), r.body));
        // accountMasterId/fyId
        routes.put("PUT updateBankDetails", r -> updateBank(store, r.intParam(0), r.body));
        // id/userId/fyId/reason: an account here; bill sundries go on to area [E]'s answer
        StubServer.Handler sundries = routes.get("DELETE deleteAccountMaster");
        routes.put("DELETE deleteAccountMaster", r -> store.account(r.intParam(0)) == null && sundries != null
                ? sundries.handle(r) : deleteAccount(store, r.intParam(0), null));
        // id/fyId/reason
        routes.put("DELETE deleteBankDetails", r -> deleteAccount(store, r.intParam(0), "BANK"));

        // organisationId (GET) or groupId (PUT)
        routes.put("GET itemGroup", r -> Json.success("Item groups.", names(store, "itemGroups")));
        routes.put("PUT itemGroup", r -> renameGroup(store, r.intParam(0), Json.str(r.body, "name")));
        // groupId/userId/reason
        routes.put("DELETE deleteItemGroup", r -> {
            JsonObject group = store.find("itemGroups", r.intParam(0));
            if (group == null) {
                return Json.failed("Item group not found.");
            }
            if (!store.where("items", i -> Json.integer(i, "itemGroupId") == r.intParam(0)).isEmpty()) {
                return Json.failed("Item group " + Json.str(group, "name") + " has items and cannot be deleted.");
            }
            store.remove("itemGroups", r.intParam(0));
            return Json.success("Item group " + Json.str(group, "name") + " deleted.", null);
        });
        routes.put("GET itemSubGroup", r -> Json.success("Item sub-groups.", names(store, "itemSubGroups")));
        routes.put("GET measurementUnit", r -> Json.success("Units.", names(store, "units")));
        routes.put("GET warehouse", r -> Json.success("Warehouses.", names(store, "warehouses")));

        // organisationId
        routes.put("GET itemMasterList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject item : store.all("items")) {
                rows.add(itemRow(store, stock, item));
            }
            return Json.success("Items.", rows);
        });
        // organisationId/userId/fyId, the item's id in the body
        routes.put("PUT updateItemMaster", r -> updateItem(store, r.body));
        // itemId/userId/reason
        routes.put("DELETE deleteItemMaster", r -> {
            JsonObject item = store.item(r.intParam(0));
            if (item == null) {
                return Json.failed("Item not found.");
            }
            for (JsonObject movement : stock.movements()) {
                if (Json.integer(movement, "itemId") == r.intParam(0) && !"Opening".equals(Json.str(movement, "voucherType"))) {
                    return Json.failed("Item " + Json.str(item, "name") + " has transactions and cannot be deleted.");
                }
            }
            store.remove("items", r.intParam(0));
            return Json.success("Item " + Json.str(item, "name") + " deleted.", null);
        });
    }

    private static boolean party(JsonObject account) {
        return "CUSTOMER".equals(Json.str(account, "type")) || "SUPPLIER".equals(Json.str(account, "type"));
    }

    private static List<JsonObject> rows(Store store, Predicate<JsonObject> test, Function<JsonObject, JsonObject> row) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject account : store.where("accounts", test)) {
            rows.add(row.apply(account));
        }
        return rows;
    }

    private static List<JsonObject> names(Store store, String collection) {
        return names(store.all(collection));
    }

    private static List<JsonObject> names(List<JsonObject> records) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : records) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.integer(record, "id"));
            row.addProperty("name", Json.str(record, "name"));
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject reference(int id) {
        JsonObject reference = new JsonObject();
        reference.addProperty("id", id);
        return reference;
    }

    /** Opening plus every debit less every credit, debit positive. */
    private static double closing(Ledger ledger, JsonObject account) {
        double balance = ledger.opening(account);
        for (JsonObject posting : ledger.postings()) {
            if (Json.integer(posting, "accountId") == Json.integer(account, "id")) {
                balance += Json.num(posting, "debit") - Json.num(posting, "credit");
            }
        }
        return Json.money(balance);
    }

    /** The fields every ledger row has: name, balances and side, status. */
    private static JsonObject ledgerRow(Ledger ledger, JsonObject account) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(account, "id"));
        row.addProperty("name", Json.str(account, "name"));
        row.addProperty("shortName", Json.str(account, "shortName"));
        row.addProperty("closingBalance", Math.abs(closing(ledger, account)));
        row.addProperty("openingBalance", Json.num(account, "openingBalance"));
        row.addProperty("drCr", Json.str(account, "drCr"));
        row.addProperty("status", Json.str(account, "status"));
        row.addProperty("isSystemOnly", Json.bool(account, "isSystemOnly"));
        return row;
    }

    private static JsonObject accountRow(Store store, Ledger ledger, JsonObject account) {
        JsonObject row = ledgerRow(ledger, account);
        JsonObject head = store.find("accountHeads", Json.integer(account, "accountHeadId"));
        JsonObject subHead = store.find("accountSubHeads", Json.integer(account, "accountSubHeadId"));
        row.addProperty("accountNatureName", head == null ? "" : Json.str(head, "nature"));
        row.addProperty("accountTypeName", Json.str(account, "type"));
        row.addProperty("accountHeadName", head == null ? "" : Json.str(head, "name"));
        row.addProperty("accountSubHeadName", subHead == null ? "" : Json.str(subHead, "name"));
        row.add("accountHead", reference(Json.integer(account, "accountHeadId")));
        row.add("accountSubHead", reference(Json.integer(account, "accountSubHeadId")));
        return row;
    }

    private static JsonObject bankRow(Ledger ledger, JsonObject account) {
        JsonObject row = ledgerRow(ledger, account);
        row.addProperty("accountMasterId", Json.integer(account, "id"));
        row.addProperty("accountNumber", Json.str(account, "accountNumber"));
        row.addProperty("branch", Json.str(account, "branch"));
        row.addProperty("openingDate", Json.str(account, "openingDate"));
        row.addProperty("type", Json.str(account, "bankType") == null ? "Saving" : Json.str(account, "bankType"));
        return row;
    }

    private static JsonObject customerRow(Ledger ledger, JsonObject account) {
        JsonObject row = ledgerRow(ledger, account);
        row.addProperty("contactName", Json.str(account, "contactName"));
        row.addProperty("address", Json.str(account, "address"));
        row.addProperty("primaryContactNumber", Json.str(account, "contactNumber"));
        row.addProperty("telContact", Json.str(account, "telContact"));
        row.addProperty("secondaryContactNumber", Json.str(account, "secondaryContactNumber"));
        row.addProperty("creditDays", Json.str(account, "creditDays"));
        row.addProperty("email", Json.str(account, "email"));
        row.addProperty("panNo", Json.str(account, "panNo"));
        return row;
    }

    /** The opening balance the app sends as text ("" is none). */
    private static double amount(JsonObject body) {
        String text = Json.str(body, "openingBalance");
        return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.replace(",", "").trim());
    }

    /** Name, short name, group and sub-group (office ledgers), contact fields (customers), balance, status. */
    private static JsonObject updateAccount(Store store, int id, JsonObject body) {
        JsonObject account = store.account(id);
        if (account == null) {
            return Json.failed("Account not found.");
        }
        if (Json.bool(account, "isSystemOnly")) {
            return Json.failed("A system account cannot be changed.");
        }
        String name = Json.str(body, "name");
        if (name == null || name.trim().isEmpty()) {
            return Json.failed("Enter the account's name.");
        }
        if (body.has("accountHeadId") && store.find("accountHeads", Json.integer(body, "accountHeadId")) == null) {
            return Json.failed("Select the account group.");
        }
        double opening;
        try {
            opening = amount(body);
        } catch (NumberFormatException e) {
            return Json.failed("Enter the opening balance as a number.");
        }
        String[][] fields = {{"name", "name"}, {"shortName", "shortName"}, {"status", "status"}, {"drCr", "drCr"},
                {"accountHeadId", "accountHeadId"}, {"accountSubHeadId", "accountSubHeadId"}, {"address", "address"},
                {"primaryContactNumber", "contactNumber"}, {"telContact", "telContact"}, {"email", "email"},
                {"panNo", "panNo"}, {"contactName", "contactName"}, {"secondaryContactNumber", "secondaryContactNumber"},
                {"creditDays", "creditDays"}};
        for (String[] field : fields) {
            if (body.has(field[0])) {
                account.add(field[1], body.get(field[0]));
            }
        }
        account.addProperty("openingBalance", opening);
        return Json.success("Account " + name + " updated.", null);
    }

    private static JsonObject updateBank(Store store, int id, JsonObject body) {
        JsonObject account = store.account(id);
        if (account == null || !"BANK".equals(Json.str(account, "type"))) {
            return Json.failed("Bank account not found.");
        }
        String name = Json.str(body, "name");
        if (name == null || name.trim().isEmpty()) {
            return Json.failed("Enter the bank's name.");
        }
        double opening;
        try {
            opening = amount(body);
        } catch (NumberFormatException e) {
            return Json.failed("Enter the opening balance as a number.");
        }
        account.addProperty("name", name);
        account.addProperty("branch", Json.str(body, "branch"));
        account.addProperty("accountNumber", Json.str(body, "accountNumber"));
        account.addProperty("bankType", Json.str(body, "type"));
        account.addProperty("status", Json.str(body, "status"));
        account.addProperty("drCr", Json.str(body, "drCr"));
        account.addProperty("openingDate", Json.str(body, "openingDate"));
        account.addProperty("openingBalance", opening);
        return Json.success("Bank account " + name + " updated.", null);
    }

    /** Deletes an account (of the type, if given) that is not system-only and no document names. */
    private static JsonObject deleteAccount(Store store, int id, String type) {
        JsonObject account = store.account(id);
        if (account == null || (type != null && !type.equals(Json.str(account, "type")))) {
            return Json.failed("Account not found.");
        }
        if (Json.bool(account, "isSystemOnly")) {
            return Json.failed("A system account cannot be deleted.");
        }
        for (String collection : new String[]{"invoices", "orders", "challans"}) {
            if (!store.where(collection, d -> Json.integer(d, "accountId") == id).isEmpty()) {
                return Json.failed("Account " + Json.str(account, "name") + " has transactions and cannot be deleted.");
            }
        }
        for (JsonObject voucher : store.all("vouchers")) {
            for (JsonElement line : voucher.getAsJsonArray("lines")) {
                if (Json.integer(line.getAsJsonObject(), "accountId") == id) {
                    return Json.failed("Account " + Json.str(account, "name") + " has transactions and cannot be deleted.");
                }
            }
        }
        store.remove("accounts", id);
        return Json.success("Account " + Json.str(account, "name") + " deleted.", null);
    }

    private static JsonObject renameGroup(Store store, int id, String name) {
        JsonObject group = store.find("itemGroups", id);
        if (group == null) {
            return Json.failed("Item group not found.");
        }
        if (name == null || name.trim().isEmpty()) {
            return Json.failed("Enter the item group's name.");
        }
        if (!store.where("itemGroups", g -> Json.integer(g, "id") != id && name.equalsIgnoreCase(Json.str(g, "name"))).isEmpty()) {
            return Json.failed("An item group named " + name + " exists already.");
        }
        group.addProperty("name", name);
        return Json.success("Item group renamed to " + name + ".", null);
    }

    private static JsonObject itemRow(Store store, Stock stock, JsonObject item) {
        JsonObject group = store.find("itemGroups", Json.integer(item, "itemGroupId"));
        JsonObject subGroup = store.find("itemSubGroups", Json.integer(item, "itemSubGroupId"));
        JsonObject unit = store.unit(Json.integer(item, "unitId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.integer(item, "id"));
        row.add("itemGroupId", reference(Json.integer(item, "itemGroupId")));
        row.add("itemSubGroupId", reference(Json.integer(item, "itemSubGroupId")));
        row.add("measurementId", reference(Json.integer(item, "unitId")));
        row.addProperty("vatType", "NON_TAXABLE".equals(Json.str(item, "vatType")) ? "Exempt" : "Exclusive");
        row.addProperty("groupName", group == null ? "" : Json.str(group, "name"));
        row.addProperty("subGroupName", subGroup == null ? "" : Json.str(subGroup, "name"));
        row.addProperty("name", Json.str(item, "name"));
        row.addProperty("itemCode", Json.str(item, "itemCode"));
        row.addProperty("availableQty", stock.closing(Json.integer(item, "id"), 0, null));
        row.addProperty("unitName", unit == null ? "" : Json.str(unit, "name"));
        row.addProperty("status", Json.str(item, "status"));
        return row;
    }

    /** The app sends ids and rates as text; a rate is absent unless the rate dialog was saved. */
    private static JsonObject updateItem(Store store, JsonObject body) {
        int id = Json.integer(body, "id");
        JsonObject item = store.item(id);
        if (item == null) {
            return Json.failed("Item not found.");
        }
        String code = Json.str(body, "itemCode");
        if (!store.where("items", i -> Json.integer(i, "id") != id && code != null && code.equalsIgnoreCase(Json.str(i, "itemCode"))).isEmpty()) {
            return Json.failed("Item code " + code + " is taken.");
        }
        if (store.find("itemGroups", Json.integer(body, "itemGroup")) == null || store.unit(Json.integer(body, "measurement")) == null) {
            return Json.failed("Select the item's group and unit.");
        }
        item.addProperty("name", Json.str(body, "name"));
        item.addProperty("itemCode", code);
        item.addProperty("itemGroupId", Json.integer(body, "itemGroup"));
        item.addProperty("itemSubGroupId", Json.integer(body, "itemSubGroup"));
        item.addProperty("unitId", Json.integer(body, "measurement"));
        if (body.has("vatType")) {
            item.addProperty("vatType", "Exempt".equals(Json.str(body, "vatType")) ? "NON_TAXABLE" : "TAXABLE");
        }
        String[][] rates = {{"salesRate", "sellingRate"}, {"purchaseRate", "purchaseRate"}, {"mrp", "mrp"},
                {"wholesaleRate", "wholesaleRate"}, {"discountPercentage", "discountPercentage"},
                {"salesMarginPercentage", "salesMarginPercentage"}};
        for (String[] rate : rates) {
            if (body.has(rate[0]) && !Json.str(body, rate[0]).trim().isEmpty()) {
                item.addProperty(rate[1], Json.num(body, rate[0]));
            }
        }
        item.addProperty("status", Json.str(body, "status"));
        item.addProperty("description", Json.str(body, "description"));
        return Json.success("Item updated.", null);
    }
}
