package com.fenlevo.ecalculo.activities.creation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.creationAdapter.AccountLedgerAdapter;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.dtos.AccountLedgerDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the account ledgers of the organisation, each with edit and delete.
 */
public class AccountLedgerActivity extends AppCompatActivity implements EntryDeletedListener {

    private AccountLedgerActivity activity = this;
    private RecyclerView rVMasterList;
    private LinearLayout lLNoData;
    private RequestQueue requestQueue;
    private androidx.appcompat.app.AlertDialog progressDialog;
    private SharedPreferences preferences;

    private List<AccountLedgerDTO> accountLedgerDTOList;
    private AccountLedgerAdapter accountLedgerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_list);
        ((TextView) findViewById(R.id.tVTitle)).setText(R.string.master_account_ledger);
        rVMasterList = findViewById(R.id.rVMasterList);
        lLNoData = findViewById(R.id.lLNoData);

        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        getMasterList();
    }

    private void getMasterList() {
        progressDialog.show();
        final String url = APIs.accountLedgerList + preferences.getString("organisationId", "") + "/" + preferences.getString("fyId", "");
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, masterList(), activityErrorListener(), activity);
        requestQueue.add(apiRequest);
    }

    private Response.Listener<JSONObject> masterList() {
        return response -> {
            progressDialog.dismiss();
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    accountLedgerDTOList = new ArrayList<>();
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        accountLedgerDTOList.add(new Gson().fromJson(obj.toString(), AccountLedgerDTO.class));
                    }
                    lLNoData.setVisibility(accountLedgerDTOList.isEmpty() ? View.VISIBLE : View.GONE);

                    accountLedgerAdapter = new AccountLedgerAdapter(activity, accountLedgerDTOList, activity);
                    FixedGridLayoutManager manager = new FixedGridLayoutManager();
                    manager.setTotalColumnCount(1);
                    rVMasterList.setLayoutManager(manager);
                    rVMasterList.setAdapter(accountLedgerAdapter);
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
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    @Override
    public void onEntryDeleted(int pos) {
        accountLedgerDTOList.remove(pos);
        accountLedgerAdapter.resetList(accountLedgerDTOList);
    }
}
