package com.fenlevo.ecalculo.listeners;

/**
 * Callback that receives a selected account group's name and int id.
 */
public interface AccountGroupSelectedListener {

    void onAccountGroupSelected(String name,int id);
}
