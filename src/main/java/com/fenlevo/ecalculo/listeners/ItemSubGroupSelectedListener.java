package com.fenlevo.ecalculo.listeners;

/**
 * Callback that receives a selected item subgroup's name and int id.
 */
public interface ItemSubGroupSelectedListener {

    void onItemSubGroupSelected(String name,int id);

}
