package com.fenlevo.ecalculo.activities.reports;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.adapters.reportsAdapter.TaxRegisterAdapter;
import com.fenlevo.ecalculo.dtos.TaxRegisterDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Tax Register: the tax-register row of each sales invoice of the fiscal year.
 */
public class TaxRegisterActivity extends ReadOnlyListActivity<TaxRegisterDTO> {

    @Override
    protected String title() {
        return "Tax Register";
    }

    @Override
    protected String url() {
        return APIs.taxRegister + organisationId() + "/" + fyId();
    }

    @Override
    protected Class<TaxRegisterDTO> type() {
        return TaxRegisterDTO.class;
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(List<TaxRegisterDTO> list) {
        return new TaxRegisterAdapter(this, list);
    }
}
