/*
 * Fills the order-and-challan base with its order parts: the purchase title the extra is compared
 * against, the two order endpoints, SalesOrderDTO for parsing and SalesOrderAdapter for the rows.
 */
package com.fenlevo.ecalculo.activities.transactions.view;

import com.fenlevo.ecalculo.adapters.transactionAdapter.view.SalesOrderAdapter;
import com.fenlevo.ecalculo.dtos.SalesOrderDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * The sales or purchase order list (extra "salesInvoice" = "Sales Order View" or "Purchase Order
 * View") between two dates, each row with the actions of SalesOrderAdapter.
 */
public class SalesOrderViewActivity extends OrderChallanViewActivity<SalesOrderDTO, SalesOrderAdapter> {

    @Override
    protected String purchaseTitle() {
        // Must equal the extra exactly, or a purchase order list opens as the sales one under the
        // "Customer" heading.
        return "Purchase Order View";
    }

    @Override
    protected String url(boolean purchase) {
        return purchase ? APIs.purchaseOrderView : APIs.salesOrderView;
    }

    @Override
    protected Class<SalesOrderDTO> type() {
        return SalesOrderDTO.class;
    }

    @Override
    protected SalesOrderAdapter adapter(List<SalesOrderDTO> list, String transactionType) {
        // The argument order differs from SalesChallanAdapter's: the list comes before
        // transactionType, and this is again passed twice.
        return new SalesOrderAdapter(this, list, transactionType, this);
    }

    @Override
    protected void resetList(SalesOrderAdapter adapter, List<SalesOrderDTO> list) {
        adapter.resetList(list);
    }
}
