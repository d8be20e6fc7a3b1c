package com.fenlevo.ecalculo.activities.reports;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.adapters.reportsAdapter.BankBalanceAdapter;
import com.fenlevo.ecalculo.dtos.BankBalanceDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Bank Balance: each bank account's debits, credits and closing balance.
 */
public class BankBalanceActivity extends ReadOnlyListActivity<BankBalanceDTO> {

    @Override
    protected String title() {
        return "Bank Balance";
    }

    @Override
    protected String url() {
        return APIs.bankBalance + organisationId() + "/" + fyId();
    }

    @Override
    protected Class<BankBalanceDTO> type() {
        return BankBalanceDTO.class;
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(List<BankBalanceDTO> list) {
        return new BankBalanceAdapter(this, list);
    }
}
