/*
 * Base for screens that load one list from the server and show it. onCreate builds the views,
 * creates the row list and gives it to the subclass's adapter, then getList sends a GET to url().
 * listResponse turns each element of the reply's data array into a type() object and appends it to
 * that same list. Subclasses supply the title, URL, row class and adapter, and may swap the layout
 * and list id. The protected list() and adapter() accessors let them change rows after loading.
 */
package com.fenlevo.ecalculo.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fetched list: fetches the rows from the screen's endpoint, Gsons each element of "data" into
 * the screen's DTO and shows them through the screen's adapter, one row a line. Serves the
 * read-only report lists and the master-data lists alike.
 */
public abstract class FetchedListActivity<T, A extends RecyclerView.Adapter<?>> extends AppCompatActivity {

    /**
     * The default shared preferences. They are set in onCreate before getList runs, so a
     * subclass's url() can read session keys from them.
     */
    protected SharedPreferences preferences;

    private RecyclerView rVList;

    private LinearLayout lLNoData;

    private RequestQueue requestQueue;

    private AlertDialog progressDialog;

    /**
     * Created once in onCreate and shared by reference with the adapter. Rows added in
     * listResponse therefore appear after notifyDataSetChanged without giving the adapter a new
     * list.
     */
    private List<T> list;

    private A adapter;

    /**
     * Called from inside onCreate, as are url() and adapter(list). None of them can rely on state
     * a subclass sets up after its call to super.onCreate.
     */
    protected abstract String title();

    protected abstract String url();

    protected abstract Class<T> type();

    protected abstract A adapter(List<T> list);

    /** The screen's layout, holding tVTitle, lLNoData and the list. */
    protected int layout() {
        return R.layout.activity_fetched_list;
    }

    /** The id of the list in layout(). */
    protected int listId() {
        return R.id.rVList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        // Must come before getList, because subclass url() implementations build the path from
        // organisationId() and fyId().
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = AppUtil.progressDialog(this, "Please wait...");
        ((TextView) findViewById(R.id.tVTitle)).setText(title());
        lLNoData = findViewById(R.id.lLNoData);
        rVList = findViewById(listId());

        list = new ArrayList<>();
        adapter = adapter(list);
        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
        layoutManager.setTotalColumnCount(1);
        rVList.setLayoutManager(layoutManager);
        rVList.setAdapter(adapter);
        // This is the only call to getList, so the list loads once per onCreate and appending
        // without clearing never duplicates rows.
        getList();
    }

    /** The rows shown, the same list the adapter was given. */
    protected List<T> list() {
        return list;
    }

    protected A adapter() {
        return adapter;
    }

    protected String organisationId() {
        // Returns "" when the key is missing, which leaves an empty path segment in any URL built
        // from it; fyId() does the same.
        return preferences.getString("organisationId", "");
    }

    protected String fyId() {
        return preferences.getString("fyId", "");
    }

    private void getList() {
        progressDialog.show();
        APIRequest request = new APIRequest(Request.Method.GET, url(), listResponse(), error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(this, error);
        }, this);
        requestQueue.add(request);
        AppUtil.customizeRequest(request);
    }

    private Response.Listener<JSONObject> listResponse() {
        return response -> {
            // Dismissed before parsing, so the dialog closes on every reply, including a failure
            // status or malformed JSON.
            progressDialog.dismiss();
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        // A new Gson is made for each row. A JSONException part way through keeps
                        // the rows already added but skips the visibility update and the notify
                        // below.
                        list.add(new Gson().fromJson(data.getJSONObject(i).toString(), type()));
                    }
                    // An empty data array shows the no-data panel and hides the list; one or more
                    // rows do the reverse.
                    lLNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    rVList.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    // Any status other than exactly "SUCCESS" shows the server's message and
                    // leaves the list empty.
                    AppUtil.showErrorTitleBox(this, response.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(this);
            }
        };
    }
}
