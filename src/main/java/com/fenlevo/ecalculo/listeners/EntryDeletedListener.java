package com.fenlevo.ecalculo.listeners;

/**
 * Callback that reports a deleted entry by its int position, not by id.
 */
public interface EntryDeletedListener {

    void onEntryDeleted(int position);

}
