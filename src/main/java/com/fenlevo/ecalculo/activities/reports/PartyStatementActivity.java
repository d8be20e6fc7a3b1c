/*
 * The signed-in user's ledger statement for the session's fiscal year, shown through
 * FetchedListActivity with its own layout and list. onCreate adds a Cancel button and mirrors the
 * list's horizontal scroll onto scrollMain.
 */
package com.fenlevo.ecalculo.activities.reports;

import android.os.Bundle;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.reportsAdapter.AccountStatementAdapter;
import com.fenlevo.ecalculo.dtos.AccountStatementLedgerDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * The signed-in customer's ledger statement for the current fiscal year: each entry with the
 * balance before and after it, exported as a PDF from any row.
 */
public class PartyStatementActivity extends FetchedListActivity<AccountStatementLedgerDTO, AccountStatementAdapter> {

    /**
     * The sum of every horizontal delta the list has reported. For example, scrolls of 30 then -10
     * leave it at 20, and scrollMain is moved to x 20.
     */
    private int scrollX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because it sets the layout from layout(); the findViewById calls below
        // would return null without it. It also starts the fetch.
        super.onCreate(savedInstanceState);
        HorizontalScrollView scrollMain = findViewById(R.id.scrollMain);
        findViewById(R.id.tVCancelPartyStatement).setOnClickListener(v -> finish());
        ((RecyclerView) findViewById(R.id.rVPartyStatement)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX += dx;
                scrollMain.scrollTo(scrollX, 0);
            }
        });
    }

    @Override
    protected int layout() {
        // The layout must also hold tVTitle and lLNoData, because the base onCreate looks them up.
        return R.layout.activity_party_statement;
    }

    @Override
    protected int listId() {
        // The same list that onCreate attaches the scroll listener to.
        return R.id.rVPartyStatement;
    }

    @Override
    protected String title() {
        return "Ledger Statement";
    }

    @Override
    protected String url() {
        // userId is read as an int, and 0 is used when it is missing.
        return APIs.partyStatement + organisationId() + "/" + fyId() + "/" + preferences.getInt("userId", 0);
    }

    @Override
    protected Class<AccountStatementLedgerDTO> type() {
        return AccountStatementLedgerDTO.class;
    }

    @Override
    protected AccountStatementAdapter adapter(List<AccountStatementLedgerDTO> list) {
        return new AccountStatementAdapter(this, list);
    }
}
