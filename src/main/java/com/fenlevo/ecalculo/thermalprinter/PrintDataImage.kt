package com.fenlevo.ecalculo.thermalprinter

import android.graphics.Bitmap

/**
 * @param bitmap image to print
 * @param center whether to center the image
 */
data class PrintDataImage(val bitmap: Bitmap, val center: Boolean) : PrintData()
