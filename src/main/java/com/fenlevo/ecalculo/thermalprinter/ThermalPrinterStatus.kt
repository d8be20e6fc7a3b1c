/*
 * Names the connection states of a Bluetooth thermal printer.
 */
package com.fenlevo.ecalculo.thermalprinter

enum class ThermalPrinterStatus {
    BLUETOOTH_CONNECTING,
    BLUETOOTH_ERROR,
    PRINTER_DISCONNECTED,
    PRINTER_CONNECTED,
    PRINTER_NOT_FOUND
}
