package com.fenlevo.ecalculo.listeners;

/**
 * Callback passing a name, an int id, a String value and a boxed rate, which may be null.
 */
public interface ItemListSelectedListener {
    void onItemListSelected(String name, int id, String value,Double rate);
}
