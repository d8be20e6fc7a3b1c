package com.fenlevo.ecalculo.thermalprinter

import android.graphics.Typeface

/**
 * @param text text to print
 * @param center whether to center the text
 * @param typeface font for print
 */
data class PrintDataText(val text: String, val center: Boolean, val typeface: Typeface) : PrintData()
