/*
 * The supplier transaction summary report. The base class fetches it for the session's
 * organisation and fiscal year, and SupplierTransactionSummaryAdapter shows the rows.
 */
package com.fenlevo.ecalculo.activities.reports;

import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.reportsAdapter.SupplierTransactionSummaryAdapter;
import com.fenlevo.ecalculo.dtos.SupplierTransactionSummaryDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Supplier Transaction Summary: per supplier the opening balance, purchases, taxable amount, tax and closing balance.
 */
public class SupplierTransactionSummaryActivity extends FetchedListActivity<SupplierTransactionSummaryDTO, SupplierTransactionSummaryAdapter> {

    @Override
    protected String title() {
        return "Supplier Transaction Summary";
    }

    @Override
    protected String url() {
        // Organisation and fiscal year are read from preferences by the base helpers, and a
        // missing key leaves an empty segment.
        return APIs.supplierTransactionSummary + organisationId() + "/" + fyId();
    }

    @Override
    protected Class<SupplierTransactionSummaryDTO> type() {
        return SupplierTransactionSummaryDTO.class;
    }

    @Override
    protected SupplierTransactionSummaryAdapter adapter(List<SupplierTransactionSummaryDTO> list) {
        return new SupplierTransactionSummaryAdapter(this, list);
    }
}
