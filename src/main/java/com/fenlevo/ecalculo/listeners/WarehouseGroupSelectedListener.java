package com.fenlevo.ecalculo.listeners;

/**
 * Callback that receives a selected warehouse group's name and int id.
 */
public interface WarehouseGroupSelectedListener {

    void onWarehouseGroupSelected(String name,int id);

}
