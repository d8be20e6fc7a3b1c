package com.fenlevo.ecalculo.thermalprinter

import android.graphics.Bitmap

/**
 * @param bitmap image to print
 */
data class PrintDataImageUrl( val bitmap: Bitmap) : PrintData()
