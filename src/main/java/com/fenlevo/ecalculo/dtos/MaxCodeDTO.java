package com.fenlevo.ecalculo.dtos;

/**
 * The next free item code.
 */
public class MaxCodeDTO {
}
