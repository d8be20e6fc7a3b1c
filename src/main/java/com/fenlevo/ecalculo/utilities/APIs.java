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
    public static String posDailySalesSummaryReport = BASE_URL + "posDailySalesSummaryReport/";
    public static String posReport = BASE_URL + "posReport/";
    public static String posUnsettleReport = BASE_URL + "posUnsettleReport/";
    public static String posSettleUnsettleReport = BASE_URL + "posSettleUnsettleReport/";
    public static String paymentStatusUpdate = BASE_URL + "paymentStatusUpdate/";
    public static String posItemClosingStock = BASE_URL + "posItemClosingStock/";
    public static String posItemWiseStockEntry = BASE_URL + "posItemWiseStockEntry/";
    public static String updatePurchaseAndSalesRate = BASE_URL + "updatePurchaseAndSalesRate/";
    public static String getBillSundryPurchase = BASE_URL + "getBillSundryPurchase/";
    public static String debitCreditAccountList = BASE_URL + "debitCreditAccountList/";
    public static String saveSundry = BASE_URL + "saveSundry/";
    public static String updateSundry = BASE_URL + "updateSundry/";
    public static String deleteAccountMaster = BASE_URL + "deleteAccountMaster/";

    // [F] transaction entry

    // [G1] invoice lists

    // [G2] order and challan lists

    // [H] journal registers

    // [I] master data

    // [J] read-only lists
}
