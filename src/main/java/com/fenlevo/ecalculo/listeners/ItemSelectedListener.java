package com.fenlevo.ecalculo.listeners;

/**
 * Callback that receives a selected item's name and int id.
 */
public interface ItemSelectedListener {
    void onItemSelectedListener(String name,int id);
}
