package com.fenlevo.ecalculo.listeners;

/**
 * Callback that receives a selected item group's name and int id.
 */
public interface ItemGroupSelectedListener {

    void onItemGroupSelected(String name,int id);

}
