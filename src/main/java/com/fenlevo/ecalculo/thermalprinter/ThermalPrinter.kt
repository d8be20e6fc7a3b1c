/*
 * Keeps a Bluetooth link to a paired printer and sends pages to it as bytes. On construction it
 * registers itself for adapter-state and disconnection broadcasts and collects the bonded devices
 * whose class matches the printer constant. It then restores the last chosen device from shared
 * preferences and starts connecting in the background. Each broadcast marks the link as down and
 * repeats that scan, so any adapter change leads to a reconnect attempt. printPage waits for a
 * connection job, takes the socket's output stream and sends each page item according to its type,
 * while connection state is published through LiveData.
 */
package com.fenlevo.ecalculo.thermalprinter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import com.fenlevo.ecalculo.R
import java.io.IOException
import java.io.OutputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission")
class ThermalPrinter(@SuppressLint("StaticFieldLeak") private val context: Context) :
    BroadcastReceiver() {

    /**
     * Compared with each bonded device's deviceClass to decide which devices are kept as printers.
     */
    private val BLUETOOTH_CLASS_DEVICE_PRINTER = 1664
    private var bluetoothSocket: BluetoothSocket? = null
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord when a socket is opened.
     */
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Assigned only in printPage from the open socket; the print helpers write through whatever
     * stream the last printPage assigned.
     */
    private var outputStream: OutputStream? = null

    /**
     * Written from IO coroutines and from the broadcast callback, hence volatile; every broadcast
     * resets it to false so the next connectToDevice opens a new socket.
     */
    @Volatile
    var isConnected: Boolean = false

    private val FEED_LINE = byteArrayOf(10)

    /**
     * Rebuilt on each initPrinters call; getPairedPrinters hands out this same list, so callers
     * see later rescans.
     */
    private val printingDevices = mutableListOf<BluetoothDevice>()

    /**
     * The setter persists the address before storing the field, and assigning null saves a null
     * address. It needs preferences to be built already, which holds because the init block runs
     * after that property.
     */
    var selectedDevice: BluetoothDevice? = null
        set(value) {
            preferences.edit()
                .putString(PRINTER_DEVICE, value?.address)
                .apply()

            field = value
        }

    private val preferences = context
        .getSharedPreferences(
            PREFERENCES_NAME, Context.MODE_PRIVATE
        )

    /**
     * Posted from IO coroutines, but initPrinters sets it directly with value, which LiveData
     * allows only on the main thread.
     */
    var printerStatus: MutableLiveData<ThermalPrinterStatus> =
        MutableLiveData<ThermalPrinterStatus>()
    var isConnecting: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private val fontSize: Float =
        context.resources.getDimension(R.dimen.font_size_px)
    private val printerSize: Float = context.resources.getDimension(R.dimen.printer_size_px)

    /**
     * Must stay below the preferences property: initPrinters can reach the selectedDevice setter,
     * which writes to preferences.
     */
    init {
        // Listen for device disconnections and Bluetooth state changes
        val filter = IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(this, filter)

        initPrinters()
    }

    fun getPairedPrinters(): List<BluetoothDevice> =
        printingDevices

    private fun initPrinters() {
        //Get the local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        // Keep the paired devices that are printers
        bluetoothAdapter
            ?.let {
                // A disabled adapter and a missing adapter both leave the device list untouched
                // and report BLUETOOTH_ERROR.
                if (it.isEnabled) {
                    val pairedDevices = it.bondedDevices
                    // Cleared before refilling so repeated rescans after broadcasts do not
                    // duplicate devices.
                    printingDevices.clear()
                    printingDevices.addAll(
                        pairedDevices
                            .filter { pd ->
                                pd.bluetoothClass.deviceClass == BLUETOOTH_CLASS_DEVICE_PRINTER
                            }
                    )

                    // Restoring the saved device first lets connectToDevice reuse it instead of
                    // falling back to the first printer.
                    initSavedData()
                    connectToDevice()
                } else {
                    printerStatus.value = ThermalPrinterStatus.BLUETOOTH_ERROR
                }
            }
            ?: run {
                printerStatus.value = ThermalPrinterStatus.BLUETOOTH_ERROR
            }
    }

    private fun initSavedData() {
        if (printingDevices.isNotEmpty()) {
            val printerDeviceAddress = preferences
                .getString(PRINTER_DEVICE, "")!!

            if (printerDeviceAddress.isNotEmpty()) {
                // If the saved address is no longer among the bonded printers, selectedDevice
                // keeps its previous value.
                for (pd in printingDevices) {
                    if (pd.address == printerDeviceAddress) {
                        selectedDevice = pd
                    }
                }
            }
        }
    }

    /**
     * Whatever the action, each broadcast first marks the link as down.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action

        isConnected = false

        println("Broadcast received: $intent")

        if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
            when (intent?.getIntExtra(
                BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR
            )) {
                // Both states trigger a rescan; with the adapter off, the rescan only reports
                // BLUETOOTH_ERROR.
                BluetoothAdapter.STATE_ON -> initPrinters()
                BluetoothAdapter.STATE_OFF -> initPrinters()
            }
        }

        // Reconnects through initPrinters, which reaches connectToDevice with isConnected already
        // false.
        if (BluetoothDevice.ACTION_ACL_DISCONNECTED == action) {
            initPrinters()
        }
    }

    /**
     * Returns the launched job so callers such as printPage can join it and then read isConnected.
     */
    fun connectToDevice(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            if (selectedDevice != null) {
                try {
                    // Skips the socket work when already connected, so each printPage reuses the
                    // open socket.
                    if (!isConnected) {
                        bluetoothSocket =
                            selectedDevice!!.createRfcommSocketToServiceRecord(SPP_UUID)
                        bluetoothAdapter?.cancelDiscovery()

                        isConnecting.postValue(true)

                        // Blocks this IO thread until the link is up or an IOException is thrown.
                        bluetoothSocket?.connect()

                        isConnected = true

                        isConnecting.postValue(false)
                        printerStatus
                            .postValue(
                                ThermalPrinterStatus.PRINTER_CONNECTED
                            )
                    }
                } catch (e: IOException) {
                    e.printStackTrace()

                    isConnecting.postValue(false)

                    isConnected = false

                    printerStatus
                        .postValue(
                            ThermalPrinterStatus.PRINTER_DISCONNECTED
                        )
                }
            } else {
                if (printingDevices.isEmpty()) {
                    printerStatus
                        .postValue(
                            ThermalPrinterStatus.PRINTER_NOT_FOUND
                        )
                } else {
                    // With no saved choice, the first bonded printer is picked and persisted
                    // through the setter. This function then runs again and its job is joined, so
                    // the outer job ends only after that attempt.
                    selectedDevice = printingDevices[0]
                    connectToDevice().join()
                }
            }
        }
    }

    /**
     * Closes the stream before the socket; an IOException is only logged.
     */
    fun disconnect() {
        try {
            outputStream?.close()
            bluetoothSocket?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * printStatus is invoked on an IO thread, not on the caller's thread.
     */
    fun printPage(
        page: ThermalPrinterPage,
        printStatus: (PrintStatus) -> Unit = {}
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                connectToDevice().join()
                // If the joined job ends without a connection, check throws IllegalStateException,
                // which is caught below and reported as FAILED.
                check(isConnected) { "Printer not connected" }

                outputStream = bluetoothSocket?.outputStream

                // Items of any other type are skipped without output.
                for (pd in page.getPageItems()) {
                    if (pd is PrintDataText) {
                        printTextAsImage(pd)
                    } else if (pd is PrintDataImage) {
                        printImage(pd)
                    } else if (pd is PrintDataBreak) {
                        printLineBreak(pd)
                    }
                }

                outputStream?.write(FEED_LINE)
                outputStream?.write(FEED_LINE)

                printStatus(PrintStatus.FINISHED)
            } catch (e: Exception) {
                // Any exception ends the page at that item, and earlier items have already been
                // written. For example, a text item with null text throws from the !! in
                // printTextAsImage.
                printStatus(PrintStatus.FAILED)
                e.printStackTrace()
            }
        }
    }

    /**
     * Hands the bitmap and the current stream to PrintUtilImage, then flushes so the bytes go out
     * before the next item.
     */
    private fun printImage(imageData: PrintDataImage) {
        PrintUtilImage(imageData.bitmap, outputStream)
        outputStream?.flush()
    }

    private fun printText(textData: PrintDataText) {
        if (isConnected) {
            outputStream!!.write(byteArrayOf())

            if (textData.center) {
                outputStream!!.write(byteArrayOf())
            }

            outputStream!!.write(
                textData.text!!.toByteArray(Charsets.UTF_8)
            )

            if (textData.center) {
                outputStream!!.write(byteArrayOf())
            }

            outputStream!!.write(FEED_LINE)
        }

        outputStream?.flush()
    }

    /**
     * Blank text writes nothing. Other text goes to PrintUtilImage with the fontSize and
     * printerSize dimension resources and the item's typeface.
     */
    private fun printTextAsImage(textData: PrintDataText) {
        if (isConnected && !textData.text!!.isBlank()) {
            PrintUtilImage(
                textData.text,
                textData.center,
                fontSize,
                printerSize,
                outputStream,
                textData.typeface
            )
        }
    }

    private fun printLineBreak(printDataBreak: PrintDataBreak) {
        if (isConnected) {
            for (i in 0..printDataBreak.lines) {
                outputStream?.write(FEED_LINE)
            }
        }
    }

    companion object {
        val LINE_SPACING = 30

        private const val PREFERENCES_NAME = "settings_meter_mark"
        private const val PRINTER_DEVICE = "SELECTED PRINTER"
    }
}
