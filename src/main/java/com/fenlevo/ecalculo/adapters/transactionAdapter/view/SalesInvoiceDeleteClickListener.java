/*
 * Handles the confirm click of a delete-with-reason dialog for an invoice or return entry by
 * sending an authenticated Volley DELETE to the server. After checking that a reason was typed, it
 * picks the purchase or sales delete endpoint from the adapter's transactionType. It takes the
 * record id from the adapter's report list at the stored position and writes the URL into the
 * adapter's shared url field. On success the response callbacks report the deletion to the
 * adapter's deleteListener, and on failure they show the error text. Both outcomes close the
 * progress and reason dialogs.
 */
package com.fenlevo.ecalculo.adapters.transactionAdapter.view;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.HashMap;
import java.util.Map;

class SalesInvoiceDeleteClickListener implements View.OnClickListener {
    final SalesInvoiceViewAdapter adapter;
    final EditText text;
    final int position;
    final Dialog dialog;

    SalesInvoiceDeleteClickListener(SalesInvoiceViewAdapter adapter, EditText text, int position, Dialog dialog) {
        this.adapter = adapter;
        this.text = text;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the exact empty string is rejected; a reason of whitespace counts as entered.
        if (text.getText().toString().equals("")) {
            AppUtil.infoDialog(adapter.context, "Message",
                    "Please enter reason");
        } else {
            // The progress dialog shown here is dismissed in whichever Volley callback runs.
            adapter.progressDialog.show();
            // the reason is sent as a URL path segment
            if (adapter.transactionType.equals("Purchase Invoice View")) {
                // position must still index salesPurchaseReportDTOList when the click happens, or
                // get throws. Uri.encode turns spaces and slashes in the reason into %20 and %2F,
                // so the reason stays inside one path segment; a missing userId preference yields
                // 0.
                adapter.url = APIs.deletePurchase + adapter.salesPurchaseReportDTOList.get(position).getId() + "/"
                        + adapter.preferences.getInt("userId", 0) + "/"
                        + Uri.encode(text.getText().toString());

            } else if (adapter.transactionType.equals("Sales Invoice View")){
                adapter.url = APIs.deleteSales + adapter.salesPurchaseReportDTOList.get(position).getId() + "/"
                        + adapter.preferences.getInt("userId", 0) + "/"
                        + Uri.encode(text.getText().toString());
            } else if (adapter.transactionType.equals("Purchase Return/Debit Note")){
                // Purchase returns go to the sales delete endpoint, and sales returns (below) go
                // to the purchase one. An unmatched type leaves adapter.url as it was.
                adapter.url = APIs.deleteSales + adapter.salesPurchaseReportDTOList.get(position).getId() + "/"
                        + adapter.preferences.getInt("userId", 0) + "/"
                        + Uri.encode(text.getText().toString());
            } else if (adapter.transactionType.equals("Sales Return/Credit Note")){
                adapter.url = APIs.deletePurchase + adapter.salesPurchaseReportDTOList.get(position).getId() + "/"
                        + adapter.preferences.getInt("userId", 0) + "/"
                        + Uri.encode(text.getText().toString());
            }
            System.out.println(adapter.urlTag + adapter.url);
            StringRequest stringRequest = new StringRequest(Request.Method.DELETE,
                    adapter.url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            AppUtil.infoDialog(adapter.context, "Message", "Successfully deleted");
                            System.out.println(adapter.responseTag + response);
                            // Only the success path notifies the listener, so the adapter is not
                            // told of a failed delete.
                            adapter.deleteListener.onEntryDeleted(position);
                            adapter.progressDialog.dismiss();
                            dialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AppUtil.infoDialog(adapter.context, "message", error.toString());
                            adapter.progressDialog.dismiss();
                            dialog.dismiss();
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    final Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json"); // add headers <key,value>
                    // A missing access_token preference sends "Bearer " with an empty token.
                    headers.put("Authorization", "Bearer " + adapter.preferences.getString("access_token", ""));
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };
            adapter.requestQueue.add(stringRequest);
        }
    }
}
