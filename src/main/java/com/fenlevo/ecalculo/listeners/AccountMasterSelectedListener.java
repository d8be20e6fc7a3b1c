package com.fenlevo.ecalculo.listeners;

/**
 * Callback passing a selected account's name, int id and double balance.
 */
public interface AccountMasterSelectedListener {
    void onAccountSelected(String name, int id, double balance);
}
