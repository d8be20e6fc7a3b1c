/*
 * Shows daily point-of-sale totals, one POSDailySalesDTO per row, with each item's name, code,
 * unit and formatted sales quantity. Binding follows the usual RecyclerView path:
 * onCreateViewHolder inflates the row and onBindViewHolder fills it by position with alternating
 * gray and white backgrounds. The adapter also holds helpers for storage permissions and for
 * opening a PDF in an external viewer. checkPermission asks for permission through the hosting
 * Activity, and onRequestPermissionsResult re-runs it when the user refuses. The constructor reads
 * default shared preferences and creates two progress dialogs through AppUtil.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.POSDailySalesDTO;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.io.File;
import java.util.List;

public class POSDailySalesAdapter extends RecyclerView.Adapter<POSDailySalesAdapter.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Kept as passed in; each bind and count reads it, so it must not be null.
     */
    private List<POSDailySalesDTO> posReportDTOS;
    private Context context;
    private LayoutInflater inflater;
    private AlertDialog progressDialog;
    private int billNumber, id;
    private String salesQty, itemName, itemCode, unit;
    private Double discountAmount, amount;
    private AlertDialog pdfDialog;
    private SharedPreferences preferences;

    /**
     * The context must be an Activity, because checkPermission casts it to one to request
     * permissions.
     */
    public POSDailySalesAdapter(Context context, List<POSDailySalesDTO> posReportDTOS) {
        this.context = context;
        this.posReportDTOS = posReportDTOS;
        this.inflater = LayoutInflater.from(context);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both dialogs are only created here; nothing in this class shows them.
        this.progressDialog = AppUtil.progressDialog(context, "Please wait...");
        this.pdfDialog = AppUtil.progressDialog(context, "Generating Pdf. Please wait..");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_pos_daily_sales, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The background is set in both branches so a recycled row never keeps the previous row's
        // color.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        POSDailySalesDTO posDailySalesDTO = posReportDTOS.get(position);
        // The serial number is position plus one, so the first row shows "1".
        holder.tVSN.setText(String.valueOf( position + 1 ));
        holder.tVItemName.setText(posDailySalesDTO.getItemName());
        holder.tVItemCode.setText(posDailySalesDTO.getItemCode());
        holder.tVUnit.setText(posDailySalesDTO.getUnitName());
        // The sales quantity goes through AppUtil.formattedAmounts rather than being printed raw.
        holder.tVSalesQty.setText(AppUtil.formattedAmounts(posDailySalesDTO.getSalesQty()));

    }

    @Override
    public int getItemCount() {
        return posReportDTOS.size();
    }

    /**
     * Looks up every row view once, including three icons that onBindViewHolder leaves untouched.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSN, tVItemName, tVItemCode, tVUnit, tVSalesQty;
        ImageView iVEdit, iVDelete, iVPdf;
        LinearLayout lLDataLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVSN = itemView.findViewById(R.id.tVSN);
            tVItemName = itemView.findViewById(R.id.tVItemName);
            tVItemCode = itemView.findViewById(R.id.tVItemCode);
            tVUnit = itemView.findViewById(R.id.tVUnit);
            tVSalesQty = itemView.findViewById(R.id.tVSalesQty);
            iVEdit = itemView.findViewById(R.id.iVEdit);
            iVDelete = itemView.findViewById(R.id.iVDelete);
            iVPdf = itemView.findViewById(R.id.iVPdf);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);
        }
    }

    /**
     * Returns true only if both storage permissions are already granted. Otherwise it asks for
     * both under request code 1 and returns false at once, before the user answers, so callers
     * must wait for the result callback. Below API 23 it returns true because permissions are
     * granted at install time there.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            System.out.println("above or equals android M");
            if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE")
                            == PackageManager.PERMISSION_GRANTED) {
                System.out.println("has write permission");
                return true;
            } else {
                System.out.println("no write permission");
                // The cast throws ClassCastException if the adapter was built with a context that
                // is not an Activity.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            System.out.println("below android M");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // A value of 0 is PackageManager.PERMISSION_GRANTED, and both entries must be 0, one
            // for write and one for read, in the order they were requested.
            if (grantResults.length > 0 && grantResults[0] == 0 && grantResults[1] == 0) {
                System.out.println("permission granted");
            } else {
                System.out.println("permission denied");
                AlertDialog.Builder alertBox = AppUtil.getAlertBox(context, "Info!", "Please allow required permissions");
                // The alert cannot be cancelled, so the user must press OK, which asks for the
                // permissions again. A user who keeps refusing sees this loop each time.
                alertBox.setCancelable(false);
                alertBox.setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    checkPermission();
                });
                alertBox.show();
            }
        }
    }


    /**
     * Opens the file at pdfFilePath in any app that handles application/pdf.
     */
    private void viewPdf(String pdfFilePath) {
        File file = new File(pdfFilePath);
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // setFlags replaces any earlier flags, so it must come before addFlags; the read grant
        // lets the viewer open the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
