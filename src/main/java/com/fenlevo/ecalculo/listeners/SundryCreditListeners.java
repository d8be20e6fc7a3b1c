package com.fenlevo.ecalculo.listeners;

/**
 * Single-method callback that takes a name and an int id, in that order.
 */
public interface SundryCreditListeners {

    void onCreditListeners(String name,int id);

}
