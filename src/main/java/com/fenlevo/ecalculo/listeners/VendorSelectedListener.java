package com.fenlevo.ecalculo.listeners;

/**
 * Callback with the id first, then name, a gst string and a double rating.
 */
public interface VendorSelectedListener {
    void onVendorSelected(int id, String name, String gst, double rating);
}
