/*
 * Shows a preview of a thermal-printer page and lets the user connect to a paired Bluetooth
 * printer and print it. The page given to the fragment is stored in an activity-scoped
 * PrinterViewModel, and the preview and the print job both read it from there. A ThermalPrinter
 * exposes two observed values, printerStatus and isConnecting, which drive the status text, icon,
 * tint and the print and reconnect buttons. Each status change also rebuilds the printer picker.
 * The print click listener is attached one second after setup, and the print result callback shows
 * a dialog, then clears the printing overlay.
 */
package com.fenlevo.ecalculo.printer

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.transition.MaterialFadeThrough
import com.fenlevo.ecalculo.R
import com.fenlevo.ecalculo.thermalprinter.PrintStatus
import com.fenlevo.ecalculo.thermalprinter.ThermalPrinter
import com.fenlevo.ecalculo.thermalprinter.ThermalPrinterPage
import com.fenlevo.ecalculo.thermalprinter.ThermalPrinterStatus
import com.fenlevo.ecalculo.utilities.AppUtil
import com.fenlevo.ecalculo.utilities.activityViewModels
import com.fenlevo.ecalculo.utilities.observeNullable

/**
 * The page passed here is only read in onActivityCreated, where it is copied into the view model;
 * the no-argument default gives an empty ThermalPrinterPage.
 */
class PrinterFragment(private var thermalPrinterPage: ThermalPrinterPage = ThermalPrinterPage()) : Fragment() {
    companion object {
        val TAG = "READING_PRINT_FRAGMENT"
        @JvmStatic
        fun newInstance(thermalPrinterPage: ThermalPrinterPage): Fragment = PrinterFragment(thermalPrinterPage)
    }

    /**
     * Scoped to the activity, so the page stored here is shared with anything else using the same
     * activity's PrinterViewModel.
     */
    private val viewModel: PrinterViewModel by activityViewModels()

    /**
     * Created in onActivityCreated; onDestroy and setUpPrinterSelection assume it is already
     * initialised.
     */
    private lateinit var thermalPrinter: ThermalPrinter

    /**
     * Main-looper handler used only for the delayed print-button setup; onDestroyView clears its
     * pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitTransition = MaterialFadeThrough()
        enterTransition = MaterialFadeThrough()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_printer, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts with the disabled Bluetooth icon until the first status arrives.
        requireView().findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_bluetooth_disabled)
        viewModel.apply {
            // Replaces whatever page the view model held with this fragment's page, so the preview
            // and printPage below use it.
            this.thermalPrinterPage = this@PrinterFragment.thermalPrinterPage
        }
        thermalPrinter = ThermalPrinter(requireContext()).apply {
            // Every branch updates the status widgets and then rebuilds the printer list, so the
            // picker reflects the latest paired devices and selection.
            printerStatus.observeNullable(viewLifecycleOwner) {
                when (it) {
                    ThermalPrinterStatus.BLUETOOTH_ERROR -> {
                        bluetoothError(getString(R.string.bluetooth_error))
                        setUpPrinterSelection()
                    }
                    ThermalPrinterStatus.PRINTER_DISCONNECTED -> {
                        printerDisconnected(getString(R.string.printer_disconnected))
                        setUpPrinterSelection()
                    }
                    ThermalPrinterStatus.PRINTER_CONNECTED -> {
                        printerConnected(getString(R.string.bluetooth_connected))
                        setUpPrinterSelection()
                    }
                    ThermalPrinterStatus.PRINTER_NOT_FOUND -> {
                        printerNotFound(getString(R.string.printer_not_found))
                        setUpPrinterSelection()
                    }
                    else -> {
                        // Any status not listed above is shown the same way as a disconnected
                        // printer.
                        printerDisconnected(getString(R.string.printer_disconnected))
                        setUpPrinterSelection()
                    }
                }
            }
            isConnecting.observeNullable(viewLifecycleOwner) {
                // Only a true value changes the UI; false leaves it as is until the next
                // printerStatus update sets the final state.
                if (it) {
                    requireView().findViewById<TextView>(R.id.tvStatus).text = getString(R.string.connecting)
                    requireView().findViewById<ImageView>(R.id.btnReconBluetooth).visibility = View.GONE
                    DrawableCompat.setTint(requireView().findViewById<ImageView>(R.id.ivStatus).drawable, ContextCompat.getColor(requireContext(), R.color.grey_200));
                    requireView().findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_bluetooth_disabled)
                }
            }
        }

        // Adds the page's Android view as the preview, then hides the loading spinner.
        requireView().findViewById<FrameLayout>(R.id.printPreview).addView(viewModel.thermalPrinterPage.getAndroidPreview(requireContext()))
        requireView().findViewById<ProgressBar>(R.id.viewLoading).visibility = View.GONE
        // The print listener is attached only after 1000 ms; a tap before then does nothing.
        handler.postDelayed({
            requireView().findViewById<Button>(R.id.btnPrint).setOnClickListener {
                // A blocking message box stays open until the result callback dismisses it.
                val printingBox = AppUtil.showAlertBox(context, "Message", "Printing Please wait")
                (context as Activity).runOnUiThread {
                    requireView().findViewById<Button>(R.id.btnPrint).isEnabled = false
                    // The exit button is enabled and an overlay covers the screen while the job
                    // runs.
                    requireView().findViewById<Button>(R.id.btnExit).isEnabled = true
                    requireView().findViewById<FrameLayout>(R.id.viewPrintingOverlay).visibility = View.VISIBLE
                }
                // The callback is dispatched to the UI thread with activity?.runOnUiThread, so
                // nothing runs if the fragment is no longer attached.
                thermalPrinter.printPage(viewModel.thermalPrinterPage) {
                    activity?.runOnUiThread {
                    when (it) {
                        PrintStatus.FAILED -> {
                            // A failed print only shows a dismissable error; the second block
                            // below still hides the overlay but leaves the print button disabled.
                            AlertDialog.Builder(requireContext()).setTitle(getString(R.string.error_printing)).setPositiveButton(getString(R.string.okay), null).show()
                        }
                        PrintStatus.FINISHED -> {
                            // Not cancelable, so the only way out is the finish button, which pops
                            // this fragment off the back stack.
                            AlertDialog.Builder(requireContext()).setTitle(getString(R.string.print_finished)).setCancelable(false)
                                .setPositiveButton(getString(R.string.finish)) { dialogInterface: DialogInterface, i: Int ->
                                    requireActivity().supportFragmentManager.popBackStack()
                                }
                                .show()
                        }
                        else -> {
                        }
                    }
                    }
                    // Runs for every status, including values other than FAILED and FINISHED.
                    activity?.runOnUiThread {
                        printingBox.dismiss()
                        requireView().findViewById<Button>(R.id.btnPrint).isEnabled = false
                        requireView().findViewById<FrameLayout>(R.id.viewPrintingOverlay).visibility = View.GONE
                    }

                }
            }
        }, 1000)
        // Manual reconnect; this button is shown by printerDisconnected and printerNotFound and
        // hidden while connecting.
        requireView().findViewById<ImageView>(R.id.btnReconBluetooth).setOnClickListener { thermalPrinter.connectToDevice() }
        requireView().findViewById<Button>(R.id.btnExit).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

    }

    private fun setUpPrinterSelection() {
        // The adapter holds BluetoothDevice objects, which the item click below casts back.
        requireView().findViewById<MaterialAutoCompleteTextView>(R.id.atvPrinterList).setAdapter(ArrayAdapter(requireContext(), R.layout.list_single_line, thermalPrinter.getPairedPrinters()))
        // Shows the current device's address, or clears the field when no device is selected.
        requireView().findViewById<MaterialAutoCompleteTextView>(R.id.atvPrinterList).setText(thermalPrinter.selectedDevice?.address)
        // Picking an entry makes it the selected device and starts a connection, which in turn
        // produces new status updates.
        requireView().findViewById<MaterialAutoCompleteTextView>(R.id.atvPrinterList).setOnItemClickListener { _, _, i, _ ->
            val selectedBluetoothDevice = requireView().findViewById<MaterialAutoCompleteTextView>(R.id.atvPrinterList).adapter.getItem(i) as BluetoothDevice
            thermalPrinter.selectedDevice = selectedBluetoothDevice
            thermalPrinter.connectToDevice()
        }
        // With zero or one paired printer there is nothing to choose between, so the picker is
        // disabled.
        if (thermalPrinter.getPairedPrinters().size <= 1) {
            requireView().findViewById<TextInputLayout>(R.id.tilPrinterList).isEnabled = false
        }
    }

    override fun onDestroyView() {
        // Drops the delayed print setup so it cannot call requireView after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disconnects first, then unregisters the printer, which is a broadcast receiver
        // registered with this context.
        thermalPrinter.disconnect()
        try {
            // unregisterReceiver throws if the receiver is not registered; the exception is
            // printed and teardown continues.
            requireContext().unregisterReceiver(thermalPrinter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Error state: the print button is disabled and the icon is tinted with the error colour; the
     * reconnect button is left as it was.
     */
    private fun bluetoothError(message: String) {
        requireView().findViewById<TextView>(R.id.tvStatus).text = message
        requireView().findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_bluetooth_disabled)
        requireView().findViewById<Button>(R.id.btnPrint).isEnabled = false
        DrawableCompat.setTint(requireView().findViewById<ImageView>(R.id.ivStatus).drawable, ContextCompat.getColor(requireContext(), R.color.state_error));
    }

    /**
     * Like bluetoothError, but uses the print-disabled icon and shows the reconnect button.
     */
    private fun printerDisconnected(message: String) {
        requireView().findViewById<TextView>(R.id.tvStatus).text = message
        requireView().findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_print_disabled)
        requireView().findViewById<Button>(R.id.btnPrint).isEnabled = false
        requireView().findViewById<ImageView>(R.id.btnReconBluetooth).visibility = View.VISIBLE
        DrawableCompat.setTint(requireView().findViewById<ImageView>(R.id.ivStatus).drawable, ContextCompat.getColor(requireContext(), R.color.state_error));
    }

    /**
     * The only state handler that enables printing; the reconnect button keeps its earlier
     * visibility.
     */
    private fun printerConnected(message: String) {
        requireView().findViewById<TextView>(R.id.tvStatus).text = message
        requireView().findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_print)
        requireView().findViewById<Button>(R.id.btnPrint).isEnabled = true
        DrawableCompat.setTint(requireView().findViewById<ImageView>(R.id.ivStatus).drawable, ContextCompat.getColor(requireContext(), R.color.state_success));
    }

    /**
     * Receives the printer-not-found message text and shows the same disabled state as
     * printerDisconnected.
     */
    private fun printerNotFound(address: String) {
        requireView().findViewById<TextView>(R.id.tvStatus).text = address
        requireView().findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_print_disabled)
        requireView().findViewById<Button>(R.id.btnPrint).isEnabled = false
        requireView().findViewById<ImageView>(R.id.btnReconBluetooth).visibility = View.VISIBLE
        DrawableCompat.setTint(requireView().findViewById<ImageView>(R.id.ivStatus).drawable, ContextCompat.getColor(requireContext(), R.color.state_error));

    }


}
