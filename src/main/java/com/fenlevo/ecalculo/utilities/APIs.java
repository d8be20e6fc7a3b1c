/*
 * Holds the server's base address and every endpoint as a string built from it once, when the
 * class first loads. Callers append ids or query parts after each trailing slash, so changing the
 * base moves every call together.
 */
package com.fenlevo.ecalculo.utilities;

/**
 * The server's endpoints. Each ends with "/", so that callers append the path's ids directly.
 * BASE_URL comes from the system property "ecalculo.api", which points the app at the server.
 */
public class APIs {

    /**
     * Read only once, when APIs is first initialised, so setting "ecalculo.api" later has no
     * effect; this is why TestSupport.server() sets it before any screen is built. Unless code in
     * the same process sets the property first, the default loopback address on port 8080 is used.
     * The value must end with "/", because every endpoint is joined to it with no separator: a
     * base ending in the port number would run straight into "login/".
     */
    public static final String BASE_URL = System.getProperty("ecalculo.api", "http://127.0.0.1:8080/");

    // [A] start and sign-in
    public static String login = BASE_URL + "login/";
    /**
     * These fields are not final, so any class may reassign one at run time and every later reader
     * sees the new value. Each string repeats its field name exactly, case included, as its path
     * segment (inventoryInout, wareHouseList, savesChallan). Renaming a field therefore touches
     * only Java code, while changing a string changes the request the server receives.
     */
    public static String resetPassword = BASE_URL + "resetPassword/";
    public static String inquiry = BASE_URL + "inquiry/";

    // [B] customer reports
    public static String customerInvoiceReport = BASE_URL + "customerInvoiceReport/";
    /**
     * An id goes straight after the slash: partyStatement followed by 15 gives a path ending in
     * "partyStatement/15".
     */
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
    public static String posDailySalesSummaryReport = BASE_URL + "posDailySalesSummaryReport/";
    /**
     * Every entry in this group, like all the others, is built from the same BASE_URL, so the
     * whole group moves with it.
     */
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
    public static String orderFromList = BASE_URL + "orderFromList/";
    public static String salesOrderItemList = BASE_URL + "salesOrderItemList/";
    /**
     * The path keeps the capital H of wareHouseList even though the store types are spelled
     * WarehouseDTO and WarehouseListDTO.
     */
    public static String wareHouseList = BASE_URL + "wareHouseList/";
    public static String salesChallanLoadPage = BASE_URL + "salesChallanLoadPage/";
    public static String purchaseChallanLoadPage = BASE_URL + "purchaseChallanLoadPage/";
    public static String savesChallan = BASE_URL + "savesChallan/";
    public static String savesPurchaseChallan = BASE_URL + "savesPurchaseChallan/";
    public static String salesInvoiceLoadPage = BASE_URL + "salesInvoiceLoadPage/";
    public static String purchaseInvoiceLoadPage = BASE_URL + "purchaseInvoiceLoadPage/";
    public static String saveSalesInvoice = BASE_URL + "saveSalesInvoice/";
    public static String savePurchaseInvoice = BASE_URL + "savePurchaseInvoice/";
    public static String saveCustomer = BASE_URL + "saveCustomer/";
    public static String saveCustomerOrder = BASE_URL + "saveCustomerOrder/";

    // [G1] invoice lists
    public static String salesInvoice = BASE_URL + "salesInvoice/";
    public static String purchaseInvoice = BASE_URL + "purchaseInvoice/";
    public static String salesReturn = BASE_URL + "salesReturn/";
    public static String purchaseReturn = BASE_URL + "purchaseReturn/";
    public static String cancelSales = BASE_URL + "cancelSales/";
    public static String cancelPurchase = BASE_URL + "cancelPurchase/";
    public static String updateSalesReport = BASE_URL + "updateSalesReport/";
    public static String updatePurchaseReport = BASE_URL + "updatePurchaseReport/";

    // [G2] order and challan lists
    public static String salesOrderView = BASE_URL + "salesOrderView/";
    public static String purchaseOrderView = BASE_URL + "purchaseOrderView/";
    public static String salesChallanView = BASE_URL + "salesChallanView/";
    public static String purchaseChallanView = BASE_URL + "purchaseChallanView/";
    public static String salesOrderDelete = BASE_URL + "salesOrderDelete/";
    public static String purchaseOrderDelete = BASE_URL + "purchaseOrderDelete/";

    // [H] journal registers
    public static String journalVoucherNumber = BASE_URL + "journalVoucherNumber/";
    public static String voucherRegister = BASE_URL + "voucherRegister/";
    public static String updateVoucher = BASE_URL + "updateVoucher/";

    // [I] master data
    public static String accountLedgerList = BASE_URL + "accountLedgerList/";
    /**
     * All the ledger lists share the base and differ only in the segment, so adding a list means
     * adding one more line of the same form.
     */
    public static String bankLedgerList = BASE_URL + "bankLedgerList/";
    public static String customerLedgerList = BASE_URL + "customerLedgerList/";
    public static String expenseLedgerList = BASE_URL + "expenseLedgerList/";
    public static String itemMasterList = BASE_URL + "itemMasterList/";
    public static String updateAccountMaster = BASE_URL + "updateAccountMaster/";
    public static String accountHeadList = BASE_URL + "accountHeadList/";
    public static String accountSubHeadList = BASE_URL + "accountSubHeadList/";
    public static String updateBankDetails = BASE_URL + "updateBankDetails/";
    public static String deleteBankDetails = BASE_URL + "deleteBankDetails/";
    public static String itemGroup = BASE_URL + "itemGroup/";
    public static String deleteItemGroup = BASE_URL + "deleteItemGroup/";
    public static String itemSubGroup = BASE_URL + "itemSubGroup/";
    public static String measurementUnit = BASE_URL + "measurementUnit/";
    public static String warehouse = BASE_URL + "warehouse/";
    public static String maxItemCode = BASE_URL + "maxItemCode/";
    public static String updateItemMaster = BASE_URL + "updateItemMaster/";
    public static String deleteItemMaster = BASE_URL + "deleteItemMaster/";

    // [J] read-only lists
    public static String itemClosingBalanceStoreWise = BASE_URL + "itemClosingBalanceStoreWise/";
    public static String itemClosingBalance = BASE_URL + "itemClosingBalance/";
    public static String bankBalance = BASE_URL + "bankBalance/";
    public static String fiscalYear = BASE_URL + "fiscalYear/";
    public static String supplierTransactionSummary = BASE_URL + "supplierTransactionSummary/";
    public static String purchaseProductWise = BASE_URL + "purchaseProductWise/";
    public static String salesProductWise = BASE_URL + "salesProductWise/";
    public static String taxRegister = BASE_URL + "taxRegister/";
}
