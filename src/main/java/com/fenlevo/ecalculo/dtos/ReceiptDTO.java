package com.fenlevo.ecalculo.dtos;

/**
 * Empty public class; only the implicit no-argument constructor exists.
 */
public class ReceiptDTO {
}
