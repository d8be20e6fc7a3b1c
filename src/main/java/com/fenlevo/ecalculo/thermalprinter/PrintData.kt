/*
 * Sealed root for print items: line breaks, images and styled text.
 */
package com.fenlevo.ecalculo.thermalprinter

sealed class PrintData
