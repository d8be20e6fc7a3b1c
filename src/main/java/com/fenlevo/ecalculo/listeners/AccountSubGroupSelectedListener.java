package com.fenlevo.ecalculo.listeners;

/**
 * Callback that receives a selected account subgroup's name and int id.
 */
public interface AccountSubGroupSelectedListener{

    void onAccountSubGroupSelected(String name,int id);

}
