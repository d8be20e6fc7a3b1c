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
    public static String balanceSheet = BASE_URL + "balanceSheet/";
    public static String trialBalance = BASE_URL + "trialBalance/";
    public static String profitLoss = BASE_URL + "profitLoss/";
    public static String tradingReport = BASE_URL + "tradingReport/";
    public static String allAccountMasterListForTransaction = BASE_URL + "allAccountMasterListForTransaction/";
    public static String cashBook = BASE_URL + "cashBook/";

    // [D] stock and purchase reports
    public static String inventoryInout = BASE_URL + "inventoryInout/";
    public static String itemDayBook = BASE_URL + "itemDayBook/";
    public static String purchaseSupplierWise = BASE_URL + "purchaseSupplierWise/";
    public static String salesCustomerWise = BASE_URL + "salesCustomerWise/";
    public static String purchaseSupplierMonthlyWise = BASE_URL + "purchaseSupplierMonthlyWise/";
    public static String salesCustomerMonthlyWise = BASE_URL + "salesCustomerMonthlyWise/";
    public static String partyAgedPayable = BASE_URL + "partyAgedPayable/";
    public static String partyAgedReceivable = BASE_URL + "partyAgedReceivable/";

    // [E] POS

    // [F] transaction entry

    // [G1] invoice lists

    // [G2] order and challan lists

    // [H] journal registers

    // [I] master data

    // [J] read-only lists
}
