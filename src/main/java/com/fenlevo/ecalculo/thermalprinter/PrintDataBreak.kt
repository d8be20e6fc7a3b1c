package com.fenlevo.ecalculo.thermalprinter

/**
 * @param lines amount of lines to break
 */
data class PrintDataBreak(val lines: Int) : PrintData()
