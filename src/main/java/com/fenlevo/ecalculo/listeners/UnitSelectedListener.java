package com.fenlevo.ecalculo.listeners;

/**
 * Callback that receives a selected unit's name and int id.
 */
public interface UnitSelectedListener {
    void onUnitSelected(String name,int id);
}
