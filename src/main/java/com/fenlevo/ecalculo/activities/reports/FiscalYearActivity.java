/*
 * The fiscal year list. The base class fetches it by organisation and FiscalYearAdapter shows the
 * rows.
 */
package com.fenlevo.ecalculo.activities.reports;

import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.reportsAdapter.FiscalYearAdapter;
import com.fenlevo.ecalculo.dtos.FiscalYearDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Fiscal Year: the organisation's fiscal years.
 */
public class FiscalYearActivity extends FetchedListActivity<FiscalYearDTO, FiscalYearAdapter> {

    @Override
    protected String title() {
        return "Fiscal Year";
    }

    @Override
    protected String url() {
        // Only the organisation is sent, so the result does not depend on the fyId saved in
        // preferences.
        return APIs.fiscalYear + organisationId();
    }

    @Override
    protected Class<FiscalYearDTO> type() {
        return FiscalYearDTO.class;
    }

    @Override
    protected FiscalYearAdapter adapter(List<FiscalYearDTO> list) {
        return new FiscalYearAdapter(this, list);
    }
}
