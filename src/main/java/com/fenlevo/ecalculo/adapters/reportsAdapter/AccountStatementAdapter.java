/*
 * Shows a list of ledger entries as rows in a list view and can export the whole list to a PDF
 * file. Each row is filled from one entry; even positions get a white background and odd positions
 * get gray. Tapping any row's PDF icon first checks the storage permissions. It then shows a
 * progress dialog and builds the document on a disk executor from the shared entry list and the
 * office details stored in shared preferences. When the file is written it opens in an external
 * viewer on the main thread; any failure is reported by showPdfError. The permission-result
 * callback uses the same request code as checkPermission, so a denial can prompt the user again.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.AccountStatementLedgerDTO;
import com.fenlevo.ecalculo.utilities.AppExecutors;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Serves as both the list adapter and the receiver of the permission result for request code 1,
 * the code that checkPermission sends.
 */
public class AccountStatementAdapter extends RecyclerView.Adapter<AccountStatementAdapter.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * The same list backs getItemCount, each row's binding and the PDF export. The export reads it
     * from a background thread at the moment the icon is tapped.
     */
    private List<AccountStatementLedgerDTO> accountStatementLedgerDTOList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The default shared preferences supply the office name, address, contact number and logo
     * location printed in the PDF header.
     */
    private SharedPreferences preferences;
    private AlertDialog progressDialog;
    /**
     * Shown just before the PDF work is handed to the disk executor. It is dismissed on the main
     * thread after success, or by showPdfError after a failure.
     */
    private AlertDialog pdfDialog;
    private android.app.AlertDialog dialog;


    /**
     * Both dialogs are built here, once per adapter. The context must be an Activity, because
     * checkPermission casts it to one when it asks for permissions.
     */
    public AccountStatementAdapter(Context context, List<AccountStatementLedgerDTO> accountStatementLedgerDTOList) {
        this.context = context;
        this.accountStatementLedgerDTOList = accountStatementLedgerDTOList;
        inflater = LayoutInflater.from(context);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        pdfDialog = AppUtil.progressDialog(context, "Generating Pdf. Please wait..");
    }

    @NonNull
    @Override
    public AccountStatementAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the list view attaches the row itself; passing the parent
        // still lets the row's layout parameters resolve against it.
        View view = inflater.inflate(R.layout.row_account_statement_ledger, viewGroup, false);
        AccountStatementAdapter.ViewHolder holder = new AccountStatementAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AccountStatementAdapter.ViewHolder viewHolder, int position) {
        AccountStatementLedgerDTO accountStatementLedgerDTO = accountStatementLedgerDTOList.get(position);

        // Rows alternate by position: position 0 is white, 1 is gray, 2 is white, and so on.
        if (position % 2 == 1) {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        viewHolder.tVNepaliDate.setText(accountStatementLedgerDTO.getTransactionDateNepali());
        viewHolder.tVEngDate.setText(accountStatementLedgerDTO.getTransactionDate());
        viewHolder.tVVoucherType.setText(accountStatementLedgerDTO.getEntryType());
        viewHolder.tVVoucherNumber.setText(accountStatementLedgerDTO.getVoucher());
        viewHolder.tVParticular.setText(accountStatementLedgerDTO.getRemarks());

        // Opening and closing balances go through AppUtil.formattedAmounts. The debit and credit
        // lines below use Double.toString, so a debit of 1500.5 shows as "1500.5".
        viewHolder.tvOpeningBalance.setText(AppUtil.formattedAmounts(accountStatementLedgerDTO.getOpeningBalance()));
        viewHolder.tvClosingBalance.setText(AppUtil.formattedAmounts(accountStatementLedgerDTO.getClosingBalance()));
        viewHolder.tVDrCr.setText(accountStatementLedgerDTO.getDrCr());
        viewHolder.tVDebitBalance.setText(Double.toString(accountStatementLedgerDTO.getDebitBalance()));
        viewHolder.tVCreditBalance.setText(Double.toString(accountStatementLedgerDTO.getCreditBalance()));



        // A listener is set on every bind, but the click exports the entire list, not just this
        // row, so any row's icon gives the same document.
        viewHolder.iVPdf.setOnClickListener(view -> {
            // An empty list skips generation and shows an error box instead.
            if (accountStatementLedgerDTOList.size() > 0) {
                // If a permission is missing, checkPermission has already asked for it and returns
                // false, so this tap ends here. The user must tap again once the permissions are
                // granted.
                if (checkPermission()) {

                    // The dialog is shown on the main thread before the work is handed off, so it
                    // is already visible while the file is built.
                    pdfDialog.show();
                    AppExecutors appExecutors = AppExecutors.create();
                    // The whole document is built on the disk executor so the main thread stays
                    // responsive. Every UI step inside it is posted back through mainThread().
                    appExecutors.diskIO().execute(() -> {

                            Document document = new Document();
                            // The file name is fixed, so each export overwrites the previous file
                            // in the app's external files directory.
                            String destination = context.getExternalFilesDir(null).getAbsolutePath() + "/Journal Ledger.pdf";
                try {

                                // The writer must be bound to the document before open(), and
                                // open() must come before any add(). A FileOutputStream that
                                // cannot be created throws FileNotFoundException, which is handled
                                // below.
                                PdfWriter.getInstance(document, new FileOutputStream(destination));
                                document.open();

                                //.....................................FIRST TABLE (HEADER)...............................................................
                                Font font;
                                Font fontTable;
                                font = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);
                                // The header is two columns with relative widths 2 and 8, so the
                                // logo takes 20% of the page width and the office text takes 80%.
                                PdfPTable table = new PdfPTable(2);
                                table.setWidthPercentage(100);
                                table.setHorizontalAlignment(Element.ALIGN_CENTER);
                                float[] colWidths = {2.0f, 8.0f};
                                table.setWidths(colWidths);

                                // The header text has three lines joined by newlines. A missing
                                // preference key gives an empty string, so that line prints blank.
                                String strInformation = preferences.getString("spOfficeName", "") + "\n"
                                        + preferences.getString("spOfficeAddress", "") + "\n"
                                        + preferences.getString("spContactNumber", "");


                                PdfPCell image = new PdfPCell();

                                // The logo location stored in preferences is passed unchanged to
                                // Image.getInstance.
                                String url = preferences.getString("spOfficeLogo", "");
                                System.out.println("url:" + url);
                                try {
                                    AppExecutors appExecutors3 = AppExecutors.create();
                                    appExecutors3.mainThread().execute(() -> {
                                        Toast.makeText(context, "No company Logo found, using default logo", Toast.LENGTH_SHORT).show();
                                    });
                                    // If loading the image throws BadElementException or
                                    // IOException, the cell stays empty but is still added below.
                                    // The header row therefore always has its two cells.
                                    Image imageLogo = Image.getInstance(url);
                                    // The logo is scaled to fit inside an 80 by 80 point box and
                                    // keeps its aspect ratio.
                                    imageLogo.scaleToFit(80f, 80f);
                                    image.addElement(imageLogo);
                                    image.setBorderWidth(0);
                                    image.setPadding(5);
                                    image.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    image.setVerticalAlignment(Element.ALIGN_LEFT);

                                } catch (BadElementException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // This cell holds the three-line office text in the 16-point bold
                                // font, centered in the wider column.
                                Phrase phrase = new Phrase(strInformation, font);
                                PdfPCell cell = new PdfPCell(phrase);
                                cell.setBorderWidth(0);
                                cell.setPadding(5);
                                cell.setExtraParagraphSpace(3);
                                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table.addCell(image);
                                table.addCell(cell);

                                //...................................SECOND TABLE (SPACING).........................................................
                                PdfPTable table2 = new PdfPTable(2);
                                // This table is a spacer: both of its cells hold only blank text
                                // and have zero border width, so it adds vertical space and draws
                                // no lines.
                                table2.getDefaultCell().setBorder(Rectangle.TOP);
                                table2.setWidthPercentage(100);
                                table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                                float[] colWidths2 = {1.0f, 1.0f};
                                table2.setWidths(colWidths2);


                                Phrase phrase2 = new Phrase("  ", font);
                                PdfPCell cell2 = new PdfPCell(phrase2);
                                cell2.setBorderColor(BaseColor.BLACK);
                                cell2.setBorderWidth(0);
                                cell2.setPadding(5);
                                cell2.setExtraParagraphSpace(3);
                                cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phrase3 = new Phrase("  ", font);
                                PdfPCell cell3 = new PdfPCell(phrase3);
                                cell3.setBorderColor(BaseColor.BLACK);
                                cell3.setBorderWidth(0);
                                cell3.setPadding(5);
                                cell3.setExtraParagraphSpace(3);
                                cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table2.addCell(cell2);
                                table2.addCell(cell3);

                                //...................................THIRD TABLE (REPORT NAME)......................................................
                                Font titleFont = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
                                // The title uses the same RGB value as the header cell backgrounds
                                // and most of the data-cell borders.
                                titleFont.setColor(new BaseColor(0, 204, 204));
                                // A single-column table holds the report title, centered and with
                                // no visible border.
                                PdfPTable table3 = new PdfPTable(1);
                                table3.getDefaultCell().setBorder(Rectangle.BOX);
                                table3.setWidthPercentage(100);
                                table3.setHorizontalAlignment(Element.ALIGN_LEFT);
                                float[] colWidths3 = {1.0f};
                                table3.setWidths(colWidths3);

                                Phrase phrase4 = new Phrase("Journal Ledger", titleFont);
                                PdfPCell cell4 = new PdfPCell(phrase4);
                                cell4.setBorderColor(BaseColor.BLACK);
                                cell4.setBorderWidth(0);
                                cell4.setPadding(5);
                                cell4.setExtraParagraphSpace(3);
                                cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                table3.addCell(cell4);

                                //...................................FOURTH TABLE (SPACING).........................................................
                                PdfPTable table4 = new PdfPTable(1);
                                // A second single-cell spacer separates the title from the column
                                // headers.
                                table4.getDefaultCell().setBorder(Rectangle.TOP);
                                table4.setWidthPercentage(100);
                                table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                                float[] colWidths4 = {1.0f};
                                table4.setWidths(colWidths4);


                                Phrase phrase5 = new Phrase("  ", font);
                                PdfPCell cell5 = new PdfPCell(phrase5);
                                cell5.setBorderColor(BaseColor.BLACK);
                                cell5.setBorderWidth(0);
                                cell5.setPadding(5);
                                cell5.setExtraParagraphSpace(3);
                                cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table4.addCell(cell5);

                                //....................................FIFTH TABLE (COLUMN HEADER)...............................................................
                                Font headerFont = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL);
                                headerFont.setColor(BaseColor.WHITE);

                                // Seven columns with relative widths that sum to 13. S.N gets 1/13
                                // (about 7.7%), Account Name 3/13 (about 23.1%), each 1.5 about
                                // 11.5% and each 2.0 about 15.4%. The data and total tables use
                                // the same array, so their columns line up with these headers even
                                // though they are separate tables.
                                PdfPTable table5 = new PdfPTable(7);
                                table5.getDefaultCell().setBorder(Rectangle.BOX);
                                table5.setWidthPercentage(100);
                                table5.setHorizontalAlignment(Element.ALIGN_LEFT);
                                float[] colWidths5 = {1.0f, 3.0f, 1.5f, 1.5f, 2.0f, 2.0f, 2.0f};
                                table5.setWidths(colWidths5);

                                // The header order is S.N, Account Name, Voucher No, Dr, Cr, Date,
                                // Remarks. The data cells and the total cells must be added in
                                // this same order.
                                Phrase phrase6 = new Phrase("S.N", headerFont);
                                PdfPCell cell6 = new PdfPCell(phrase6);
                                cell6.setBorderColor(BaseColor.WHITE);
                                cell6.setBackgroundColor(new BaseColor(0, 204, 204));
                                cell6.setBorderWidth(1);
                                cell6.setPadding(5);
                                cell6.setExtraParagraphSpace(3);
                                cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phrase7 = new Phrase("Account Name", headerFont);
                                PdfPCell cell7 = new PdfPCell(phrase7);
                                cell7.setBorderColor(BaseColor.WHITE);
                                cell7.setBackgroundColor(new BaseColor(0, 204, 204));
                                cell7.setBorderWidth(1);
                                cell7.setPadding(5);
                                cell7.setExtraParagraphSpace(3);
                                cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phrase8 = new Phrase("Voucher No", headerFont);
                                PdfPCell cell8 = new PdfPCell(phrase8);
                                cell8.setBorderColor(BaseColor.WHITE);
                                cell8.setBackgroundColor(new BaseColor(0, 204, 204));
                                cell8.setBorderWidth(1);
                                cell8.setPadding(5);
                                cell8.setExtraParagraphSpace(3);
                                cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phrase9 = new Phrase("Dr", headerFont);
                                PdfPCell cell9 = new PdfPCell(phrase9);
                                cell9.setBorderColor(BaseColor.WHITE);
                                cell9.setBackgroundColor(new BaseColor(0, 204, 204));
                                cell9.setBorderWidth(1);
                                cell9.setPadding(5);
                                cell9.setExtraParagraphSpace(3);
                                cell9.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell9.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phrase10 = new Phrase("Cr", headerFont);
                                PdfPCell cell10 = new PdfPCell(phrase10);
                                cell10.setBorderColor(BaseColor.WHITE);
                                cell10.setBackgroundColor(new BaseColor(0, 204, 204));
                                cell10.setBorderWidth(1);
                                cell10.setPadding(5);
                                cell10.setExtraParagraphSpace(3);
                                cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phrase11 = new Phrase("Date", headerFont);
                                PdfPCell cell11 = new PdfPCell(phrase11);
                                cell11.setBorderColor(BaseColor.WHITE);
                                cell11.setBackgroundColor(new BaseColor(0, 204, 204));
                                cell11.setBorderWidth(1);
                                cell11.setPadding(5);
                                cell11.setExtraParagraphSpace(3);
                                cell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell11.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phrase12 = new Phrase("Remarks", headerFont);
                                PdfPCell cell12 = new PdfPCell(phrase12);
                                cell12.setBorderColor(BaseColor.WHITE);
                                cell12.setBackgroundColor(new BaseColor(0, 204, 204));
                                cell12.setBorderWidth(1);
                                cell12.setPadding(5);
                                cell12.setExtraParagraphSpace(3);
                                cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell12.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table5.addCell(cell6);
                                table5.addCell(cell7);
                                table5.addCell(cell8);
                                table5.addCell(cell9);
                                table5.addCell(cell10);
                                table5.addCell(cell11);
                                table5.addCell(cell12);

                                //....................................................SIXTH TABLE (DATA ROW)...............................................................

                                PdfPTable table6 = new PdfPTable(7);
                                fontTable = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);

                                for (int i = 0; i < accountStatementLedgerDTOList.size(); i++) {
                                    table6.getDefaultCell().setBorder(Rectangle.BOX);
                                    table6.setWidthPercentage(100);
                                    table6.setHorizontalAlignment(Element.ALIGN_LEFT);
                                    float[] colWidths6 = {1.0f, 3.0f, 1.5f, 1.5f, 2.0f, 2.0f, 2.0f};
                                    // The widths are set again on every pass with the same values,
                                    // and the result matches table5.
                                    table6.setWidths(colWidths6);


                                    // This holds the serial number, not a date: index i prints as
                                    // i + 1, so the first entry reads "1".
                                    String crDate = String.valueOf(i + 1);
                                    Phrase financialPhrase = new Phrase(crDate, fontTable);
                                    PdfPCell financialCell = new PdfPCell(financialPhrase);
                                    financialCell.setBorderColor(new BaseColor(0, 204, 204));
                                    financialCell.setBorderWidth(1);
                                    financialCell.setPadding(5);
                                    financialCell.setExtraParagraphSpace(3);
                                    financialCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    financialCell.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                    String accountName = accountStatementLedgerDTOList.get(i).getAccountName();
                                    Phrase financialPhrase2 = new Phrase(accountName, fontTable);
                                    PdfPCell financialCell2 = new PdfPCell(financialPhrase2);
                                    financialCell2.setBorderColor(new BaseColor(0, 204, 204));
                                    financialCell2.setBorderWidth(1);
                                    financialCell2.setPadding(5);
                                    financialCell2.setExtraParagraphSpace(3);
                                    financialCell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    financialCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    String branch = accountStatementLedgerDTOList.get(i).getVoucher();
                                    Phrase financialPhrase3 = new Phrase(branch, fontTable);
                                    PdfPCell financialCell3 = new PdfPCell(financialPhrase3);
                                    financialCell3.setBorderColor(new BaseColor(0, 204, 204));
                                    financialCell3.setBorderWidth(1);
                                    financialCell3.setPadding(5);
                                    financialCell3.setExtraParagraphSpace(3);
                                    financialCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    financialCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                    // The boxed Double is unboxed when passed to formattedAmounts.
                                    Double debtAmount = accountStatementLedgerDTOList.get(i).getDebitBalance();
                                   String debtCrBalance = AppUtil.formattedAmounts(debtAmount);

                                    Phrase financialPhrase5 = new Phrase(debtCrBalance, fontTable);
                                    PdfPCell financialCell5 = new PdfPCell(financialPhrase5);
                                    financialCell5.setBorderColor(new BaseColor(0, 204, 204));
                                    financialCell5.setBorderWidth(1);
                                    financialCell5.setPadding(5);
                                    financialCell5.setExtraParagraphSpace(3);
                                    financialCell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    financialCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                    double cramt = accountStatementLedgerDTOList.get(i).getCreditBalance();
                                    String credtamt = AppUtil.formattedAmounts(cramt);

                                    Phrase financialPhrase6 = new Phrase(credtamt, fontTable);
                                    PdfPCell financialCell6 = new PdfPCell(financialPhrase6);
                                    financialCell6.setBorderColor(new BaseColor(0, 204, 204));
                                    financialCell6.setBorderWidth(1);
                                    financialCell6.setPadding(5);
                                    financialCell6.setExtraParagraphSpace(3);
                                    financialCell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                                    financialCell6.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                    // The Date column uses the Nepali transaction date; the
                                    // English date appears only in the on-screen row.
                                    String createtredAt = accountStatementLedgerDTOList.get(i).getTransactionDateNepali();

                                    Phrase financialPhrase7 = new Phrase(createtredAt, fontTable);
                                    PdfPCell financialCell7 = new PdfPCell(financialPhrase7);
                                    // The date and remarks cells use a different border color and
                                    // are right-aligned, unlike the centered cells before them.
                                    financialCell7.setBorderColor(new BaseColor(0, 186, 139));
                                    financialCell7.setBorderWidth(1);
                                    financialCell7.setPadding(5);
                                    financialCell7.setExtraParagraphSpace(3);
                                    financialCell7.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    financialCell7.setVerticalAlignment(Element.ALIGN_RIGHT);


                                    String branchCredit = accountStatementLedgerDTOList.get(i).getRemarks();
                                    Phrase financialPhrase4 = new Phrase(branchCredit, fontTable);
                                    PdfPCell financialCell4 = new PdfPCell(financialPhrase4);
                                    financialCell4.setBorderColor(new BaseColor(0, 186, 139));
                                    financialCell4.setBorderWidth(1);
                                    financialCell4.setPadding(5);
                                    financialCell4.setExtraParagraphSpace(3);
                                    financialCell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                    financialCell4.setVerticalAlignment(Element.ALIGN_RIGHT);

                                    // The add order, not the variable numbers, sets the columns:
                                    // cell5 (debit) and cell6 (credit) come before cell7 (date)
                                    // and cell4 (remarks), which matches the header order.
                                    table6.addCell(financialCell);
                                    table6.addCell(financialCell2);
                                    table6.addCell(financialCell3);
                                    table6.addCell(financialCell5);
                                    table6.addCell(financialCell6);
                                    table6.addCell(financialCell7);
                                    table6.addCell(financialCell4);
                                }

                                //...............................SEVENTH TABLE (TOTAL)...................................................................


                                fontTable = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                PdfPTable table7 = new PdfPTable(7);
                                table7.getDefaultCell().setBorder(Rectangle.BOX);
                                table7.setWidthPercentage(100);
                                table7.setHorizontalAlignment(Element.ALIGN_LEFT);
                                float[] colWidths7 = {1.0f, 3.0f, 1.5f, 1.5f, 2.0f, 2.0f, 2.0f};
                                table7.setWidths(colWidths7);

                                Phrase phrase13 = new Phrase("", fontTable);
                                PdfPCell cell13 = new PdfPCell(phrase13);
                                cell13.setBorderColor(new BaseColor(0, 204, 204));
                                cell13.setBorderWidth(1);
                                cell13.setPadding(5);
                                cell13.setExtraParagraphSpace(3);
                                cell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell13.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phrase14 = new Phrase("Total ", fontTable);
                                PdfPCell cell14 = new PdfPCell(phrase14);
                                cell14.setBorderColor(new BaseColor(0, 204, 204));
                                cell14.setBorderWidth(1);
                                cell14.setPadding(5);
                                cell14.setExtraParagraphSpace(3);
                                cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell14.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phrase15 = new Phrase("", fontTable);
                                PdfPCell cell15 = new PdfPCell(phrase15);
                                cell15.setBorderColor(new BaseColor(0, 204, 204));
                                cell15.setBorderWidth(1);
                                cell15.setPadding(5);
                                cell15.setExtraParagraphSpace(3);
                                cell15.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell15.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                // Sums the debit values of all entries. For example, entries of
                                // 100.0 and 250.5 give 350.5, which is then formatted into the Dr
                                // column of the total row.
                                double total = 0;
                                for (int i = 0; i < accountStatementLedgerDTOList.size(); i++) {

                                    total = total + accountStatementLedgerDTOList.get(i).getDebitBalance();
                                }

                                Phrase phrase16 = new Phrase(AppUtil.formattedAmounts(total), fontTable);
                                PdfPCell cell16 = new PdfPCell(phrase16);
                                cell16.setBorderColor(new BaseColor(0, 204, 204));
                                cell16.setBorderWidth(1);
                                cell16.setPadding(5);
                                cell16.setExtraParagraphSpace(3);
                                cell16.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                cell16.setVerticalAlignment(Element.ALIGN_RIGHT);

                                // The credit values are summed the same way. These sums are plain
                                // double additions, so fractional amounts carry ordinary
                                // floating-point rounding before formatting.
                                double crTotalAmount = 0;
                                for (int i = 0; i < accountStatementLedgerDTOList.size(); i++) {
                                    crTotalAmount = crTotalAmount + accountStatementLedgerDTOList.get(i).getCreditBalance();
                                }

                                Phrase phrase17 = new Phrase(AppUtil.formattedAmounts(crTotalAmount), fontTable);
                                PdfPCell cell17 = new PdfPCell(phrase17);
                                cell17.setBorderColor(new BaseColor(0, 204, 204));
                                cell17.setBorderWidth(1);
                                cell17.setPadding(5);
                                cell17.setExtraParagraphSpace(3);
                                cell17.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                cell17.setVerticalAlignment(Element.ALIGN_RIGHT);


                                Phrase phrase19 = new Phrase("", fontTable);
                                PdfPCell cell19 = new PdfPCell(phrase19);
                                cell19.setBorderColor(new BaseColor(0, 204, 204));
                                cell19.setBorderWidth(1);
                                cell19.setPadding(5);
                                cell19.setExtraParagraphSpace(3);
                                cell19.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell19.setVerticalAlignment(Element.ALIGN_MIDDLE);


                                Phrase phrase20 = new Phrase("", fontTable);
                                PdfPCell cell20 = new PdfPCell(phrase20);
                                cell20.setBorderColor(new BaseColor(0, 204, 204));
                                cell20.setBorderWidth(1);
                                cell20.setPadding(5);
                                cell20.setExtraParagraphSpace(3);
                                cell20.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell20.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                // The cells follow the header layout: blank, "Total", blank, debit
                                // total, credit total, blank, blank. cell20 and cell19 are both
                                // empty, so their order has no visible effect.
                                table7.addCell(cell13);
                                table7.addCell(cell14);
                                table7.addCell(cell15);
                                table7.addCell(cell16);
                                table7.addCell(cell17);
                                table7.addCell(cell20);
                                table7.addCell(cell19);

                                //...........................................Eight TABLE...................................................................

                                PdfPTable table8 = new PdfPTable(2);
                                table8.getDefaultCell().setBorder(Rectangle.TOP);
                                table8.setWidthPercentage(100);
                                table8.setHorizontalAlignment(Element.ALIGN_LEFT);
                                float[] colWidths8 = {1.0f, 1.0f};
                                table8.setWidths(colWidths8);


                                Phrase phrase21 = new Phrase("", font);
                                PdfPCell cell21 = new PdfPCell(phrase21);
                                cell21.setBorderColor(new BaseColor(0, 204, 204));
                                cell21.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT);
                                cell21.setBorderWidth(1);
                                cell21.setPadding(5);
                                cell21.setExtraParagraphSpace(3);
                                cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                Phrase phrase22 = new Phrase("Receiver's Sign & Seal", font);
                                PdfPCell cell22 = new PdfPCell(phrase22);
                                cell22.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT);
                                cell22.setBorderColor(new BaseColor(0, 204, 204));
                                cell22.setBorderWidth(1);
                                cell22.setPadding(5);
                                cell22.setExtraParagraphSpace(3);
                                cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                                cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table8.addCell(cell21);
                                table8.addCell(cell22);

                                //.................................NineTH TABLE(COMPANY INFO)...........................................................

                                Font footerFont = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD);
                                footerFont.setColor(new BaseColor(0, 204, 204));
                                // A single borderless cell holds the footer text, right-aligned.
                                PdfPTable table9 = new PdfPTable(1);
                                table9.getDefaultCell().setBorder(Rectangle.BOX);
                                table9.setWidthPercentage(100);
                                table9.setHorizontalAlignment(Element.ALIGN_LEFT);
                                float[] colWidths9 = {1.0f};
                                table9.setWidths(colWidths9);

                                Phrase phrase23 = new Phrase("Powered By - Sumwise | Brightpath Labs Pvt. Ltd.", footerFont);
                                PdfPCell cell23 = new PdfPCell(phrase23);
                                cell23.setBorderWidth(0);
                                cell23.setPadding(5);
                                cell23.setExtraParagraphSpace(3);
                                cell23.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                cell23.setVerticalAlignment(Element.ALIGN_RIGHT);
                                table9.addCell(cell23);

                                // Tables appear on the page in the order they are added: header,
                                // spacer, title, spacer, column headers, data, totals, signature,
                                // footer.
                                document.add(table);
                                document.add(table2);
                                document.add(table3); //report name
                                document.add(table4);
                                document.add(table5);//column header
                                document.add(table6);//data
                                document.add(table7);//total
                                document.add(table8);//signature
                                document.add(table9);//company name
                                // close() finishes and flushes the file. The viewer is opened only
                                // after this point so it never reads a partly written document.
                                document.close();

                                AppExecutors appExecutors2 = AppExecutors.create();
                                // Dismissing the dialog and starting the viewer both touch the UI,
                                // so they are posted to the main thread.
                                appExecutors2.mainThread().execute(() -> {
                                    pdfDialog.dismiss();
                                    viewPdf(destination);
                                });


                } catch (DocumentException e) {
                    e.printStackTrace();
                    showPdfError();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    showPdfError();

                } catch (Exception e) {
                    e.printStackTrace();
                    showPdfError();

                }
            });

                }
            } else {
                    // Reached when the list is empty at tap time; no file is created.
                    AppUtil.showErrorTitleBox(context, "Sorry, No Details to create Pdf File.");
            }
        });


    } //END OF ONBINDVIEW

    @Override
    public int getItemCount() {
        // The row count is the live list size, so changes to the list show after the adapter is
        // notified.
        return accountStatementLedgerDTOList.size();
    }

    /**
     * Each holder looks up its row's views once when the row is inflated, so binding only sets
     * text and colors.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tVNepaliDate, tVEngDate, tVVoucherType, tVVoucherNumber, tVParticular, tvOpeningBalance, tvClosingBalance, tVDrCr, tVDebitBalance, tVCreditBalance, tVAccount, tVBalance;
        ImageView iVViewVoucher, iVPdf;
        LinearLayout lLDataLayout;


        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tVNepaliDate = itemView.findViewById(R.id.tVNepaliDate);
            tVEngDate = itemView.findViewById(R.id.tVEngDate);
            tVVoucherType = itemView.findViewById(R.id.tVVoucherType);
            tVVoucherNumber = itemView.findViewById(R.id.tVVoucherNumber);
            tVParticular = itemView.findViewById(R.id.tVParticular);
            // The opening and closing balance views are looked up under the ids tVChequeDate and
            // tVChequeNumber. The row layout must keep those ids for these fields to bind.
            tvOpeningBalance = itemView.findViewById(R.id.tVChequeDate);
            tvClosingBalance = itemView.findViewById(R.id.tVChequeNumber);
            tVDrCr = itemView.findViewById(R.id.tVDrCr);
            tVDebitBalance = itemView.findViewById(R.id.tVDebitBalance);
            tVCreditBalance = itemView.findViewById(R.id.tVCreditBalance);
            iVViewVoucher = itemView.findViewById(R.id.iVViewVoucher);
            iVPdf = itemView.findViewById(R.id.iVPdf);
            lLDataLayout = itemView.findViewById(R.id.lLDataLayout);

        }
    }

    /**
     * Dismisses the progress dialog and tells the user that the PDF could not be created. It runs
     * on the main thread.
     */
    private void showPdfError() {
        // This is called from the background catch blocks, so the dialog dismissal and the error
        // box are posted to the main thread.
        AppExecutors.create().mainThread().execute(() -> {
            pdfDialog.dismiss();
            AppUtil.showErrorTitleBox(context, "Sorry, the Pdf File could not be created.");
        });
    }

    /**
     * Opens the generated file in another app that can view PDFs.
     */
    private void viewPdf(String filename) {
        File file = new File(filename);
        // The authority is the package name plus ".provider". It must match a FileProvider
        // registered under that authority whose paths cover the external files directory, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The read grant lets the receiving app open the content URI. setFlags replaces any
        // earlier flags, so it has to come before addFlags for the second flag to survive.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            // If no installed app handles a PDF view intent, the exception is caught and a short
            // toast is shown instead of a crash.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true only when writing is allowed now. Otherwise it starts the system request and
     * returns false.
     */
    private boolean checkPermission() {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // Runtime permissions apply from API 23 (M). Below that they are granted at install time,
        // so the check returns true at once.
        if(currentAPIVersion>= Build.VERSION_CODES.M)
        {
            System.out.println("above or equals android M");
            // Both write and read external storage must be granted; if either is missing, both are
            // requested again.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                System.out.println( "has write permission");
                return true;
            }
            else {
                System.out.println("no write permission");
                // The cast requires the adapter's context to be an Activity. Request code 1 is the
                // value onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},1) ;
                return false;
            }
        }
        else
        {
            System.out.println("below android M");
            return true;
        }
    }

    /**
     * Handles the answer to the request made in checkPermission. Results for other request codes
     * are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode==1)
        {
            // The results follow the order of the requested array: index 0 is write and index 1 is
            // read. Both must be granted to take the success path.
            if (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED && grantResults[1]== PackageManager.PERMISSION_GRANTED)
            {
                // Granting does not start the export; the user has to tap the PDF icon again.
                System.out.println( "permission granted");

            }
            else
            {
                System.out.println( "permission denied");
                // On denial, an info box explains that the permissions are needed.
                AlertDialog.Builder builder = AppUtil.getAlertBox(context, "Info!", "Please allow required permissions");
                // The dialog is dismissed only through its buttons: OK asks for the permissions
                // again, and Cancel closes it without asking.
                builder.setCancelable(false);

                // OK calls checkPermission again, which requests the permissions once more while
                // they are still missing. If they are already granted it returns true, but this
                // handler ignores the result.
                builder.setPositiveButton("OK", (DialogInterface.OnClickListener) (dialog, which) -> {
                    dialog.dismiss();
                    checkPermission();
                });
                // Cancel only closes the box; no further request is made until the next tap on a
                // PDF icon.
                builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                builder.show();
            }
        }
    }

}
