/*
 * The tax register report. The base class fetches it for the session's organisation and fiscal
 * year, and TaxRegisterAdapter shows the rows.
 */
package com.fenlevo.ecalculo.activities.reports;

import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.reportsAdapter.TaxRegisterAdapter;
import com.fenlevo.ecalculo.dtos.TaxRegisterDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Tax Register: the tax-register row of each sales invoice of the fiscal year.
 */
public class TaxRegisterActivity extends FetchedListActivity<TaxRegisterDTO, TaxRegisterAdapter> {

    @Override
    protected String title() {
        return "Tax Register";
    }

    @Override
    protected String url() {
        // The path is the base endpoint followed by organisation, "/" and fiscal year. Missing
        // values give empty segments.
        return APIs.taxRegister + organisationId() + "/" + fyId();
    }

    @Override
    protected Class<TaxRegisterDTO> type() {
        return TaxRegisterDTO.class;
    }

    @Override
    protected TaxRegisterAdapter adapter(List<TaxRegisterDTO> list) {
        return new TaxRegisterAdapter(this, list);
    }
}
