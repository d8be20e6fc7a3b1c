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
import com.fenlevo.ecalculo.adapters.creationAdapter.ItemGroupAdapter;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.dtos.ItemGroupDTO;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the item groups of the organisation, each with rename and delete.
 */
public class ItemGroupActivity extends AppCompatActivity {

    private ItemGroupActivity activity = this;
    private RecyclerView rVMasterList;
    private LinearLayout lLNoData;
    private RequestQueue requestQueue;
    private androidx.appcompat.app.AlertDialog progressDialog;
    private SharedPreferences preferences;

    private List<ItemGroupDTO> itemGroupDTOList;
    private ItemGroupAdapter itemGroupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_list);
        ((TextView) findViewById(R.id.tVTitle)).setText(R.string.master_item_groups);
        rVMasterList = findViewById(R.id.rVMasterList);
        lLNoData = findViewById(R.id.lLNoData);

        requestQueue = Volley.newRequestQueue(activity);
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        getMasterList();
    }

    private void getMasterList() {
        progressDialog.show();
        final String url = APIs.itemGroup + preferences.getString("organisationId", "");
        APIRequest apiRequest = new APIRequest(Request.Method.GET, url, masterList(), activityErrorListener(), activity);
        requestQueue.add(apiRequest);
    }

    private Response.Listener<JSONObject> masterList() {
        return response -> {
            progressDialog.dismiss();
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    itemGroupDTOList = new ArrayList<>();
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        itemGroupDTOList.add(new Gson().fromJson(obj.toString(), ItemGroupDTO.class));
                    }
                    lLNoData.setVisibility(itemGroupDTOList.isEmpty() ? View.VISIBLE : View.GONE);

                    itemGroupAdapter = new ItemGroupAdapter(activity, itemGroupDTOList);
                    FixedGridLayoutManager manager = new FixedGridLayoutManager();
                    manager.setTotalColumnCount(1);
                    rVMasterList.setLayoutManager(manager);
                    rVMasterList.setAdapter(itemGroupAdapter);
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
}
