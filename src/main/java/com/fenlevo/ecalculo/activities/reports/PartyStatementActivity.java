package com.fenlevo.ecalculo.activities.reports;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.adapters.reportsAdapter.AccountStatementAdapter;
import com.fenlevo.ecalculo.dtos.AccountStatementLedgerDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in customer's ledger statement for the current fiscal year: each entry with the
 * balance before and after it, exported as a PDF from any row.
 */
public class PartyStatementActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rVPartyStatement;
    private HorizontalScrollView scrollMain;
    private LinearLayout lLNoData;
    private TextView tVTitle, tVCancelPartyStatement;
    private AlertDialog progressDialog;
    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    private AccountStatementAdapter accountStatementAdapter;
    private List<AccountStatementLedgerDTO> accountStatementLedgerDTOList;
    private PartyStatementActivity activity = this;
    private int scrollX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_statement);
        init();
        initRecyclerView();
        getPartyStatement();
    }

    private void init() {
        tVTitle = findViewById(R.id.tVTitle);
        tVCancelPartyStatement = findViewById(R.id.tVCancelPartyStatement);
        rVPartyStatement = findViewById(R.id.rVPartyStatement);
        scrollMain = findViewById(R.id.scrollMain);
        lLNoData = findViewById(R.id.lLNoData);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        requestQueue = Volley.newRequestQueue(activity);
        tVTitle.setText("Ledger Statement");
        tVCancelPartyStatement.setOnClickListener(activity);
        rVPartyStatement.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX += dx;
                scrollMain.scrollTo(scrollX, 0);
            }
        });
    }

    private void initRecyclerView() {
        accountStatementLedgerDTOList = new ArrayList<>();
        accountStatementAdapter = new AccountStatementAdapter(activity, accountStatementLedgerDTOList);
        FixedGridLayoutManager gridLayoutManager = new FixedGridLayoutManager();
        gridLayoutManager.setTotalColumnCount(1);
        rVPartyStatement.setLayoutManager(gridLayoutManager);
        rVPartyStatement.setAdapter(accountStatementAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tVCancelPartyStatement) {
            finish();
        }
    }

    private void getPartyStatement() {
        progressDialog.show();
        String url = APIs.partyStatement + preferences.getString("organisationId", "") + "/"
                + preferences.getString("fyId", "") + "/" + preferences.getInt("userId", 0);
        APIRequest request = new APIRequest(Request.Method.GET, url, partyStatementResponse(), activityErrorListener(), activity);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    private Response.Listener<JSONObject> partyStatementResponse() {
        return response -> {
            progressDialog.dismiss();
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        accountStatementLedgerDTOList.add(new Gson().fromJson(data.getJSONObject(i).toString(), AccountStatementLedgerDTO.class));
                    }
                    if (accountStatementLedgerDTOList.size() > 0) {
                        lLNoData.setVisibility(View.GONE);
                        rVPartyStatement.setVisibility(View.VISIBLE);
                        accountStatementAdapter.notifyDataSetChanged();
                    } else {
                        lLNoData.setVisibility(View.VISIBLE);
                        rVPartyStatement.setVisibility(View.GONE);
                    }
                } else {
                    AppUtil.showErrorTitleBox(activity, response.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    private Response.ErrorListener activityErrorListener() {
        return error -> {
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }
}
