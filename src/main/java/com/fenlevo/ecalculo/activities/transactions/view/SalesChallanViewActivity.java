/*
 * Fills the order-and-challan base with its challan parts: the purchase title the extra is
 * compared against, the two challan endpoints, SalesChallanDTO for parsing and SalesChallanAdapter
 * for the rows.
 */
package com.fenlevo.ecalculo.activities.transactions.view;

import com.fenlevo.ecalculo.adapters.transactionAdapter.view.SalesChallanAdapter;
import com.fenlevo.ecalculo.dtos.SalesChallanDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * The sales or purchase challan list (extra "salesInvoice" = "Sales Challan View" or "Purchase Challan
 * View") between two dates, each row with the actions of SalesChallanAdapter.
 */
public class SalesChallanViewActivity extends OrderChallanViewActivity<SalesChallanDTO, SalesChallanAdapter> {

    @Override
    protected String purchaseTitle() {
        // Must equal the extra exactly, or a purchase challan list opens as the sales one under
        // the "Customer" heading.
        return "Purchase Challan View";
    }

    @Override
    protected String url(boolean purchase) {
        return purchase ? APIs.purchaseChallanView : APIs.salesChallanView;
    }

    @Override
    protected Class<SalesChallanDTO> type() {
        return SalesChallanDTO.class;
    }

    @Override
    protected SalesChallanAdapter adapter(List<SalesChallanDTO> list, String transactionType) {
        // this is passed twice; the base class is both an activity and an EntryDeletedListener.
        return new SalesChallanAdapter(transactionType, this, list, this);
    }

    @Override
    protected void resetList(SalesChallanAdapter adapter, List<SalesChallanDTO> list) {
        adapter.resetList(list);
    }
}
