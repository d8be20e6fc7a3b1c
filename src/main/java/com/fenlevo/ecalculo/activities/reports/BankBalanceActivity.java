/*
 * The bank balance report. The base class fetches it for the session's organisation and fiscal
 * year, and BankBalanceAdapter shows the rows.
 */
package com.fenlevo.ecalculo.activities.reports;

import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.reportsAdapter.BankBalanceAdapter;
import com.fenlevo.ecalculo.dtos.BankBalanceDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Bank Balance: each bank account's debits, credits and closing balance.
 */
public class BankBalanceActivity extends FetchedListActivity<BankBalanceDTO, BankBalanceAdapter> {

    @Override
    protected String title() {
        return "Bank Balance";
    }

    @Override
    protected String url() {
        // An organisation or fiscal year missing from preferences leaves an empty segment in this
        // path.
        return APIs.bankBalance + organisationId() + "/" + fyId();
    }

    @Override
    protected Class<BankBalanceDTO> type() {
        return BankBalanceDTO.class;
    }

    @Override
    protected BankBalanceAdapter adapter(List<BankBalanceDTO> list) {
        return new BankBalanceAdapter(this, list);
    }
}
