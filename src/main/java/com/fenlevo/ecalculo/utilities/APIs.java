package com.fenlevo.ecalculo.utilities;

/**
 * The server's endpoints. Each ends with "/", so that callers append the path's ids directly.
 * BASE_URL comes from the system property "ecalculo.api", which points the app at the server.
 */
public class APIs {

    public static final String BASE_URL = System.getProperty("ecalculo.api", "http://127.0.0.1:8080/");

    // [A] start and sign-in
    public static String login = BASE_URL + "login/";
    public static String resetPassword = BASE_URL + "resetPassword/";
    public static String inquiry = BASE_URL + "inquiry/";

    // [B] customer reports
    public static String customerInvoiceReport = BASE_URL + "customerInvoiceReport/";
    public static String customerOrderReport = BASE_URL + "customerOrderReport/";
    public static String partyStatement = BASE_URL + "partyStatement/";
    public static String deleteSales = BASE_URL + "deleteSales/";
    public static String deletePurchase = BASE_URL + "deletePurchase/";
    public static String posSalesDetail = BASE_URL + "posSalesDetail/";

    // [C] financial reports

    // [D] stock and purchase reports

    // [E] POS

    // [F] transaction entry

    // [G1] invoice lists

    // [G2] order and challan lists
    public static String salesOrderView = BASE_URL + "salesOrderView/";
    public static String purchaseOrderView = BASE_URL + "purchaseOrderView/";
    public static String salesChallanView = BASE_URL + "salesChallanView/";
    public static String purchaseChallanView = BASE_URL + "purchaseChallanView/";
    public static String updateSalesReport = BASE_URL + "updateSalesReport/";
    public static String updatePurchaseReport = BASE_URL + "updatePurchaseReport/";
    public static String salesOrderDelete = BASE_URL + "salesOrderDelete/";
    public static String purchaseOrderDelete = BASE_URL + "purchaseOrderDelete/";
    public static String salesOrderItemList = BASE_URL + "salesOrderItemList/";
    public static String wareHouseList = BASE_URL + "wareHouseList/";
    public static String orderFromList = BASE_URL + "orderFromList/";

    // [H] journal registers

    // [I] master data

    // [J] read-only lists
}
