/*
 * Lists item groups with a serial number, a name, and edit and delete icons, and handles editing
 * and deleting a group through dialogs and Volley requests. Tapping edit stores the group's id in
 * groupId and opens a dialog whose save button calls sendData for a PUT. Tapping delete asks for a
 * reason and calls callDeleteApi for a DELETE. On success, both paths call getItemGroupList, whose
 * response replaces itemGroupDTOList and redraws the rows. The progressDialog, the dialog field
 * and groupId are shared between the click handlers and the response listeners, and each new edit
 * overwrites them.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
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

public class ItemGroupAdapter extends RecyclerView.Adapter<ItemGroupAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ItemGroupAdapter itemGroupAdapter;
    /**
     * getItemGroupList's response replaces this list as a whole. getItemCount and onBindViewHolder
     * read whichever list the field holds at the time they run.
     */
    private List<ItemGroupDTO> itemGroupDTOList;
    private RequestQueue requestQueue;
    /**
     * getItemGroupList and sendData show this dialog; the response and error listeners dismiss it.
     */
    private androidx.appcompat.app.AlertDialog progressDialog;
    private int scrollX = 0;
    private SharedPreferences preferences;
    /**
     * Set when an edit dialog opens and read by sendData when the user saves.
     */
    private int groupId;
    /**
     * Holds the most recently opened edit dialog. Its cancel button and a successful update both
     * dismiss whatever dialog this field holds.
     */
    private AlertDialog dialog;

    public ItemGroupAdapter(Context context, List<ItemGroupDTO> itemGroupDTOList) {
        this.context =context;
        this.itemGroupDTOList = itemGroupDTOList;
        inflater = LayoutInflater.from(context);
        requestQueue = Volley.newRequestQueue(context);
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(context);


    }

    @NonNull
    @Override
    public ItemGroupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_item_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemGroupAdapter.ViewHolder holder, int position) {
        ItemGroupDTO tDTO = itemGroupDTOList.get(position);

        // Rows are striped by position: position 0 is white and position 1 is gray. The serial
        // shown below is the position plus one.
        if (position % 2 == 1)
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        else
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        holder.tVSNo.setText(String.valueOf(position+1));
        holder.tVItemGroup.setText(tDTO.getName());

        // Deleting needs a non-empty reason. With one, the group's id and the reason go to
        // callDeleteApi; with none, a toast asks for a reason and no request is sent.
        holder.iVDelete.setOnClickListener(view -> {

            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setTitle("Delete");
            adb.setMessage("Are you sure, You want to delete this Item?");
            final EditText input = new EditText(context);
            input.setHint("Reason");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            input.setLayoutParams(lp);
            adb.setView(input);
            adb.setPositiveButton("yes", (dialog, which) -> {
                String remark = input.getText().toString();
                if(!remark.equals("")) {
                    callDeleteApi(tDTO.getId(),remark);
                    dialog.dismiss();
                }else {
                    Toast.makeText(context,"Please enter reason",Toast.LENGTH_LONG).show();
                }
            });
            adb.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
            adb.create().show();
        });
        holder.iVEdit.setOnClickListener(view -> {

            // The edit dialog is prefilled with the group's current name, and an empty name is
            // refused before any request is made.
            View dialogView = inflater.inflate(R.layout.layout_add_item_category, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
            builder.setView(dialogView);
            TextView tVSaveItemCat = dialogView.findViewById(R.id.tVSaveItemCat);
            TextView tVCancelItemCat = dialogView.findViewById(R.id.tVCancelItemCat);
            EditText eTItemCategory = dialogView.findViewById(R.id.eTItemCategory);

            // sendData builds its URL from groupId: the tapped row's group
            groupId = tDTO.getId();
            String groupName = tDTO.getName();
            eTItemCategory.setText(groupName);

            tVSaveItemCat.setOnClickListener(v -> {
                String itemGrpName = eTItemCategory.getText().toString();
                if (!itemGrpName.isEmpty()) {
                    sendData(itemGrpName);
                } else {
                    AppUtil.showErrorTitleBox(context, "Please enter Item group.");
                }
            });
            // The listener reads the dialog field only when tapped, and by then the field holds
            // the dialog created just below.
            tVCancelItemCat.setOnClickListener(v -> dialog.dismiss());
            builder.setCancelable(false);
            dialog = builder.create();
            // getWindow is called after create, which stretches the dialog to full width and
            // centres it.
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialog.show();
        });
        }

    /**
     * Reloads the organisation's groups with a GET to itemGroup followed by organisationId.
     */
    private void getItemGroupList() {
        progressDialog.show();
        String url = APIs.itemGroup + preferences.getString("organisationId", "");
        APIRequest request = new APIRequest(Request.Method.GET, url, itemGroupResponse(), activityErrorListener(), context);
        requestQueue.add(request);
    }

    private Response.Listener<JSONObject> itemGroupResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();

            try {
                if (response.getString("status").equals("SUCCESS")) {
                    // A new list is filled from the elements of data in server order, and
                    // notifyDataSetChanged then redraws the rows from it.
                    itemGroupDTOList = new ArrayList<>();
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        ItemGroupDTO itemGrpDTO = gson.fromJson(jsonObject.toString(), ItemGroupDTO.class);
                        itemGroupDTOList.add(itemGrpDTO);
                    }
                    notifyDataSetChanged();
                    if (itemGroupDTOList.size() > 0) {
                        itemGroupAdapter = new ItemGroupAdapter(context, itemGroupDTOList);
                        new FixedGridLayoutManager();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                } else {
                    // A non-SUCCESS status shows the server's message. Missing keys or bad JSON go
                    // to the catch block, which shows a generic error dialog.
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(context, message);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }

    /**
     * Sends a PUT to itemGroup followed by the stored groupId, with the body {"name":
     * itemGrpName]; for example, groupId 7 gives itemGroup + "7". groupId must already have been
     * set by an edit tap.
     */
    private void sendData(String itemGrpName) {
        progressDialog.show();
        String url = APIs.itemGroup + groupId;
        System.out.println("url::: "+url);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", itemGrpName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest request = new APIRequest(Request.Method.PUT, url, jsonObject, submitItemGroupResponse(), activityErrorListener(), context);
        requestQueue.add(request);
    }

    private Response.Listener<JSONObject> submitItemGroupResponse() {
        return response -> {
            System.out.println("submitResponse:: " + response);
            try {
                // message is read before status, so a reply with no message key goes to the
                // generic error dialog even when the update succeeded.
                String message = response.getString("message");
                if (response.getString("status").equals("SUCCESS")) {
                    // On success, the progress dialog and the edit dialog close, the list reload
                    // starts and a confirmation appears. On failure, the edit dialog stays open
                    // and shows the server's message.
                    progressDialog.dismiss();
                    dialog.dismiss();
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("SUCCESS");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    getItemGroupList();
                    builder.setPositiveButton("OK", (dialog1, which) -> dialog1.dismiss());
                    builder.show();
                } else {
                    progressDialog.dismiss();
                    AppUtil.infoDialog(context, "Error!", message);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }

    private void callDeleteApi(int ItemGroupId,String remark) {

        // The reason is typed by the user, so it is encoded as a single path segment
        String url= APIs.deleteItemGroup+ItemGroupId+"/"+preferences.getInt("userId", 0)+"/"+Uri.encode(remark);

        // Sends a null body. The path is deleteItemGroup, the group id, userId from preferences (0
        // if absent) and the encoded reason, so id 4, user 9 and the reason "no longer used" give
        // .../4/9/no%20longer%20used.
        APIRequest request = new APIRequest(Request.Method.DELETE, url, null, deleteAccountHead(), activityErrorListener(), context);
        requestQueue.add(request);
    }

    /**
     * Handles the delete reply. Unlike the update path it dismisses no progress dialog, because
     * the delete path never shows one.
     */
    private Response.Listener<JSONObject> deleteAccountHead() {
        return response -> {
            System.out.println("submitResponse:: " + response);
            try {
                String message = response.getString("message");
                if (response.getString("status").equals("SUCCESS")) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("SUCCESS");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    // The reload starts as soon as the delete succeeds, before OK is pressed, and
                    // its response redraws the list.
                    getItemGroupList();
                    builder.setPositiveButton("OK", (dialog1, which) -> {
                        dialog1.dismiss();
                        notifyDataSetChanged();
                    });
                    builder.show();
                } else {
                    AppUtil.infoDialog(context, "Error!", message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(context);
            }
        };
    }

    /**
     * The list, update and delete requests all use this listener: it logs the error, closes the
     * progress dialog and shows the Volley error.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(context, error);
        };
    }

    @Override
    public int getItemCount() {
        return itemGroupDTOList.size();
    }

    /**
     * Finds each row's views once, when the row is inflated, so binding only sets text, colour and
     * click listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSNo, tVItemGroup;
        ImageView iVEdit, iVDelete;
        LinearLayout lLDataLayout;
        public ViewHolder(View view) {
            super(view);
            tVSNo = view.findViewById(R.id.tVSNo);
            tVItemGroup = view.findViewById(R.id.tVItemGroup);
            iVEdit = view.findViewById(R.id.iVEdit);
            iVDelete = view.findViewById(R.id.iVDelete);
            lLDataLayout = view.findViewById(R.id.lLDataLayout);
        }
    }
}
