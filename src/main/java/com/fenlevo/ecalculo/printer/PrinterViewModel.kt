/*
 * Keeps one ThermalPrinterPage in an AndroidViewModel, starting from a fresh empty page.
 */
package com.fenlevo.ecalculo.printer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.fenlevo.ecalculo.thermalprinter.ThermalPrinterPage

class PrinterViewModel(application: Application) : AndroidViewModel(application) {
    var thermalPrinterPage : ThermalPrinterPage = ThermalPrinterPage()
    set(value) {
        // Assigning a page whose isEmpty() is true is ignored, so the previous page stays.
        if (!value.isEmpty()) field = value
    }
}
