/*
 * Outcome of a print attempt: either failed or finished.
 */
package com.fenlevo.ecalculo.thermalprinter

enum class PrintStatus {
    FAILED, FINISHED
}
