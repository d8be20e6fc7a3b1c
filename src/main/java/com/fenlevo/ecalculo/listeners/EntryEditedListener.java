package com.fenlevo.ecalculo.listeners;

/**
 * Callback that reports an edited entry by its int id, not by position.
 */
public interface EntryEditedListener {

    void onEntryEdited(int id);

}
