/*
 * Robolectric tests that open the sales invoice, journal, POS report, sales order and sales
 * challan lists, tap a row's print icon and check the PrinterFragment that appears in rootView.
 * Each test first sets the shadow Bluetooth adapter with bluetooth(). Then list() opens and
 * searches a screen, row() lays out its RecyclerView so the wanted holder exists, and print() taps
 * the icon and checks that a preview was drawn. pageText() reads the text items of the page held
 * by the activity's PrinterViewModel, status() reads the fragment's status line, and finished()
 * finds the showing dialog whose positive button says Finish. Bytes written to the printer are
 * caught by a PipedInputStream that is set as the output stream of the shadow socket.
 */
package com.fenlevo.ecalculo.printing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.POSReportActivity;
import com.fenlevo.ecalculo.activities.transactions.view.InvoiceViewActivity;
import com.fenlevo.ecalculo.activities.transactions.view.JournalViewActivity;
import com.fenlevo.ecalculo.activities.transactions.view.SalesChallanViewActivity;
import com.fenlevo.ecalculo.activities.transactions.view.SalesOrderViewActivity;
import com.fenlevo.ecalculo.printer.PrinterFragment;
import com.fenlevo.ecalculo.printer.PrinterViewModel;
import com.fenlevo.ecalculo.thermalprinter.PrintData;
import com.fenlevo.ecalculo.thermalprinter.PrintDataText;
import com.fenlevo.ecalculo.thermalprinter.ThermalPrinter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** The print icon of each list row opens PrinterFragment; a shadow Bluetooth printer takes the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintRowsTest {

    /**
     * The address of the one bonded device that bluetooth() can add; the printing tests get the
     * same address through getRemoteDevice to reach its socket's shadow.
     */
    private static final String PRINTER = "00:11:22:33:44:55";

    @Before
    public void signIn() {
        // the staff user, whose POS sales the POS report lists
        TestSupport.signIn("sunita", "sunita@123");
    }

    /**
     * Checks only the page built for the preview, read from the view model, so no printer is
     * needed and Bluetooth stays off.
     */
    @Test
    public void eachRowsPrintIconOpensAPreviewOfThatRow() {
        bluetooth(false, false);
        AppCompatActivity invoices = invoices();
        // the first of several rows: the page holds its own number and date, not the last-bound row's
        printsItsNumberAndDate(invoices, row(invoices, R.id.rVSalesInvoice, 0));
        // Invoice pages write the client with no space after the colon, unlike the POS page's
        // "Name: ".
        assertTrue(pageText(invoices), pageText(invoices).contains("Client Name:Ramesh Shrestha"));

        AppCompatActivity journal = journal();
        // The journal heading reads "Voucher No:" and "Date:", not "Order No:", so
        // printsItsNumberAndDate does not fit here and the expected text is spelled out.
        print(journal, row(journal, R.id.rVJournalView, 0));
        assertTrue(pageText(journal), pageText(journal).contains("Voucher No:1      Date: 2083-06-01"));

        AppCompatActivity pos = list(POSReportActivity.class, "postype", "Pos Report", "2083-08-25", R.id.rVPOSEntry);
        // The second row, so the name and contact must come from the tapped sale and not from the
        // first one.
        print(pos, row(pos, R.id.rVPOSEntry, 1));
        assertTrue(pageText(pos), pageText(pos).contains("Name: Hari Karki\nContact: 9851000002"));
        // the sale's taxable amount, apart from the cash tendered
        assertTrue(pageText(pos), pageText(pos).contains("Vatable Amount: 24000.0\n"));

        AppCompatActivity orders = list(SalesOrderViewActivity.class, "salesInvoice", "Sales Order View", "2083-04-01", R.id.rVList);
        // Also the second row, for the same reason as in the POS report.
        print(orders, row(orders, R.id.rVList, 1));
        assertTrue(pageText(orders), pageText(orders).contains("Client Name:Sita Traders"));
        assertTrue(pageText(orders), pageText(orders).contains("Order No: 2        Order Date: 2083-07-10"));

        // a second sales challan, so that the tapped row is not the last one bound
        JsonObject second = TestSupport.server().store.find("challans", 1).deepCopy();
        // deepCopy leaves the stored challan 1 as it was; only the copy gets number 2 and its own
        // date.
        second.addProperty("challanNo", 2);
        second.addProperty("dateNepali", "2083-06-20");
        // Stored before the list opens, and 2083-06-20 lies inside the searched range of
        // 2083-04-01 to 2083-08-29, so the search returns both challans.
        TestSupport.server().store.add("challans", second);
        AppCompatActivity challans = list(SalesChallanViewActivity.class, "salesInvoice", "Sales Challan View", "2083-04-01", R.id.rVList);
        // Challan pages use the same "Order No:" and "Order Date:" heading as orders and invoices.
        printsItsNumberAndDate(challans, row(challans, R.id.rVList, 0));
        assertTrue(pageText(challans), pageText(challans).contains("Client Name:Sita Traders"));
    }

    @Test
    public void aPairedPrinterConnectsAndPrintSendsThePage() throws Exception {
        // Bluetooth on and the printer bonded, so the fragment can reach "Printer connected".
        bluetooth(true, true);
        AppCompatActivity invoices = invoices();
        View first = row(invoices, R.id.rVSalesInvoice, 0);
        // the rows fetch the office logo (image_url) when they bind
        TestSupport.waitFor(() -> ReflectionHelpers.getField(((RecyclerView) invoices.findViewById(R.id.rVSalesInvoice)).getAdapter(), "bitmap") != null);
        PrinterFragment fragment = print(invoices, first);
        TestSupport.waitFor(() -> status(fragment).equals("Printer connected"));
        // Print is set up by delayed work in the first second after opening, so the fake clock is
        // moved on before its enabled state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fragment.requireView().findViewById(R.id.btnPrint).isEnabled());

        // the socket's own pipe holds 1 KB and lets the writer on once a second: give it room
        PipedInputStream sent = new PipedInputStream(1 << 20);
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER);
        // From here on, what the app writes to the socket lands in sent. Its buffer of 1 << 20
        // bytes, that is 1,048,576, takes the whole page while nothing reads it.
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(new PipedOutputStream(sent));
        fragment.requireView().findViewById(R.id.btnPrint).performClick();
        // The Finish dialog marks the end of printing, so the bytes are read only once it shows.
        TestSupport.waitFor(() -> finished() != null);

        // available() is the count of bytes held in the pipe, so this array takes everything that
        // was sent.
        byte[] bytes = new byte[sent.available()];
        sent.read(bytes);
        // the logo as an image: ESC 3 24, and its first band ESC * 33 of 120 columns
        assertArrayEquals(new byte[]{0x1B, 0x33, 24, 0x1B, 0x2A, 33, 120, 0}, Arrays.copyOf(bytes, 8));
        // The page ends with two line feeds (byte 10).
        assertArrayEquals(new byte[]{10, 10}, Arrays.copyOfRange(bytes, bytes.length - 2, bytes.length));
        finished().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping Finish must also remove the fragment from rootView.
        assertNull(invoices.getSupportFragmentManager().findFragmentById(R.id.rootView));
        // the "Printing Please wait" box closed when printing ended
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aDroppedPrinterIsListedOnceAndPrintWaitsUntilItReconnects() throws Exception {
        bluetooth(true, true);
        AppCompatActivity invoices = invoices();
        PrinterFragment fragment = print(invoices, row(invoices, R.id.rVSalesInvoice, 0));
        TestSupport.waitFor(() -> status(fragment).equals("Printer connected"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the printer drops, and connecting again hangs until it answers
        PipedInputStream sent = new PipedInputStream(1 << 20);
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER);
        ShadowBluetoothSocket socket = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        socket.setOutputStream(new PipedOutputStream(sent));
        // From now on connect() on this shadow socket blocks until unblockConnect() is called,
        // which keeps the reconnect hanging.
        socket.blockConnect();
        // The broadcast carries no device; idling the main looper delivers it before the paired
        // list is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // The printer is read from the fragment's private thermalPrinter field; after the drop the
        // list must still hold one entry, not a duplicate.
        assertEquals(1, ((ThermalPrinter) ReflectionHelpers.getField(fragment, "thermalPrinter")).getPairedPrinters().size());

        fragment.requireView().findViewById(R.id.btnPrint).performClick();
        // A real half-second sleep gives work off the main thread time to run, and idling then
        // delivers anything it posted, so a missing dialog means printing really waited.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // no outcome while the printer is away: printing waits for the connection
        assertNull(finished());
        socket.unblockConnect();
        // Once the connect goes through, printing must finish on its own.
        TestSupport.waitFor(() -> finished() != null);
        byte[] bytes = new byte[sent.available()];
        sent.read(bytes);
        // each printed image starts ESC 3 24: the page's text lines went out, not the logo alone
        int images = 0;
        // The bound i + 2 < length keeps bytes[i + 2] inside the array: for 8 bytes, i runs from 0
        // to 5.
        for (int i = 0; i + 2 < bytes.length; i++) {
            images += bytes[i] == 0x1B && bytes[i + 1] == 0x33 && bytes[i + 2] == 24 ? 1 : 0;
        }
        // The logo alone would give a count of 1, so more than 1 shows that text lines were
        // printed too; the message is the count.
        assertTrue(String.valueOf(images), images > 1);
    }

    @Test
    public void bluetoothOffShowsTheErrorAndExitLeavesTheListUsable() {
        bluetooth(false, false);
        AppCompatActivity journal = journal();
        View row = row(journal, R.id.rVJournalView, 0);
        PrinterFragment fragment = print(journal, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With Bluetooth off, the status is already set once the first second has passed.
        assertEquals("Bluetooth is off or unavailable", status(fragment));
        assertFalse(fragment.requireView().findViewById(R.id.btnPrint).isEnabled());

        fragment.requireView().findViewById(R.id.btnExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exit alone must take the fragment out of rootView.
        assertNull(journal.getSupportFragmentManager().findFragmentById(R.id.rootView));

        // the list takes taps again: with Bluetooth on and nothing paired, the printer is not found
        bluetooth(true, false);
        // print() asserts a new PrinterFragment in rootView, which proves that the row's icon
        // works again after Exit.
        PrinterFragment again = print(journal, row(journal, R.id.rVJournalView, 0));
        TestSupport.waitFor(() -> status(again).equals("Printer not found"));
        assertFalse(again.requireView().findViewById(R.id.btnPrint).isEnabled());

        // Exit within the first second: the delayed set-up of Print no longer runs on a closed view
        again.requireView().findViewById(R.id.btnExit).performClick();
        // A full second of fake time after Exit brings due any delayed work posted when the
        // fragment opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(journal.getSupportFragmentManager().findFragmentById(R.id.rootView));
    }

    /**
     * Sets the adapter's enabled state and replaces its whole bonded set. With printer false the
     * set is empty, so a call also unpairs a printer that an earlier call added.
     */
    private static void bluetooth(boolean on, boolean printer) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(on);
        Set<BluetoothDevice> bonded = new HashSet<>();
        if (printer) {
            BluetoothDevice device = adapter.getRemoteDevice(PRINTER);
            // BluetoothClass has no public constructor, so reflection builds one from the int
            // value 1664 for the bonded device.
            shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                    ReflectionHelpers.ClassParameter.from(int.class, 1664)));
            bonded.add(device);
        }
        shadowOf(adapter).setBondedDevices(bonded);
    }

    /** Opens a list with its kind, searches from the given day to 2083-08-29 and waits for rows. */
    private static AppCompatActivity list(Class<? extends AppCompatActivity> screen, String extra, String kind, String from, int listId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, kind);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the dates are typed.
        AppCompatActivity list = Robolectric.buildActivity(screen, intent).setup().get();
        ((TextView) list.findViewById(R.id.tVDateFrom)).setText(from);
        ((TextView) list.findViewById(R.id.tVDateTo)).setText("2083-08-29");
        list.findViewById(R.id.buttonSearch).performClick();
        // Returns only once the adapter holds at least one row; it does not wait for every row to
        // arrive.
        TestSupport.waitFor(() -> ((RecyclerView) list.findViewById(listId)).getAdapter().getItemCount() > 0);
        return list;
    }

    private static AppCompatActivity invoices() {
        return list(InvoiceViewActivity.class, "salesInvoice", "Sales Invoice View", "2083-04-01", R.id.rVSalesInvoice);
    }

    private static AppCompatActivity journal() {
        return list(JournalViewActivity.class, "transactionType", "jou", "2083-04-01", R.id.rVJournalView);
    }

    private static View row(AppCompatActivity screen, int listId, int position) {
        RecyclerView rv = screen.findViewById(listId);
        // A RecyclerView creates holders only during layout. Measuring exactly 2000 by 4000 pixels
        // and laying out at that size gives the first rows room to be bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 2000, 4000);
        // findViewHolderForAdapterPosition gives null for a position that was not laid out, and
        // reading itemView from null then throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's print icon; the fragment sits in rootView with a preview. */
    private static PrinterFragment print(AppCompatActivity screen, View row) {
        row.findViewById(R.id.iVPrint).performClick();
        // Idling runs the posted fragment transaction, so the fragment can be found in rootView.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.rootView);
        assertTrue(fragment instanceof PrinterFragment);
        ViewGroup preview = fragment.requireView().findViewById(R.id.printPreview);
        // The preview's first child must have children of its own, which means a page was drawn
        // into it.
        assertTrue(((ViewGroup) preview.getChildAt(0)).getChildCount() > 0);
        return (PrinterFragment) fragment;
    }

    private static void printsItsNumberAndDate(AppCompatActivity screen, View row) {
        // The expected heading is built from the row's own number and date, so it holds for
        // whichever row is passed. Exactly eight spaces separate the number from "Order Date".
        String heading = "Order No: " + ((TextView) row.findViewById(R.id.tVBillNumber)).getText()
                + "        Order Date: " + ((TextView) row.findViewById(R.id.tVNepaliDate)).getText();
        print(screen, row);
        assertTrue(pageText(screen), pageText(screen).contains(heading));
    }

    private static String pageText(AppCompatActivity screen) {
        StringBuilder text = new StringBuilder();
        // The activity-scoped PrinterViewModel is the one looked up here; only PrintDataText items
        // add text, and every other PrintData item, such as an image, is skipped.
        for (PrintData item : new ViewModelProvider(screen).get(PrinterViewModel.class).getThermalPrinterPage().getPageItems()) {
            if (item instanceof PrintDataText) {
                text.append(((PrintDataText) item).getText()).append('\n');
            }
        }
        return text.toString();
    }

    private static String status(Fragment fragment) {
        return ((TextView) fragment.requireView().findViewById(R.id.tvStatus)).getText().toString();
    }

    private static AlertDialog finished() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The null check comes before reading the button's text, since some dialogs have no
            // positive button; contentEquals compares the label whatever CharSequence type it is.
            if (dialog.isShowing() && dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && "Finish".contentEquals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                return (AlertDialog) dialog;
            }
        }
        // No showing dialog with a Finish button yet, which the tests read as printing not having
        // ended.
        return null;
    }
}
