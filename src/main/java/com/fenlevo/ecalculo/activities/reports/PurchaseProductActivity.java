/*
 * A product-wise purchase or sales report for the session's organisation and fiscal year, shown
 * through FetchedListActivity. The intent extra "analysisReport" chooses the endpoint and also
 * becomes the title and the adapter's third argument.
 */
package com.fenlevo.ecalculo.activities.reports;

import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.reportsAdapter.PurchaseProductAdapter;
import com.fenlevo.ecalculo.dtos.PurchaseProductWiseDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Product-wise purchases or sales of the fiscal year: per item the quantity and amount, the returns
 * and the net. The extra "analysisReport" is "Purchase Product Wise" or "Sales Product Wise", the
 * title and the adapter's transactionType.
 */
public class PurchaseProductActivity extends FetchedListActivity<PurchaseProductWiseDTO, PurchaseProductAdapter> {

    private String analysisReport() {
        // Read from the intent on every call rather than stored.
        return getIntent().getStringExtra("analysisReport");
    }

    @Override
    protected String title() {
        return analysisReport();
    }

    @Override
    protected String url() {
        // Only the exact text "Purchase Product Wise" selects the purchase endpoint. Any other
        // value, "Sales Product Wise" for example, goes to the sales endpoint.
        String url = analysisReport().equals("Purchase Product Wise") ? APIs.purchaseProductWise : APIs.salesProductWise;
        return url + organisationId() + "/" + fyId();
    }

    @Override
    protected Class<PurchaseProductWiseDTO> type() {
        return PurchaseProductWiseDTO.class;
    }

    @Override
    protected PurchaseProductAdapter adapter(List<PurchaseProductWiseDTO> list) {
        return new PurchaseProductAdapter(this, list, analysisReport());
    }
}
