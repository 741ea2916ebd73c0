package com.zoho.mickey.ha;

// Stand-in for the maker's hook run when a standby takes over.
public interface TakeOverHandler {
    void initialize(HAConfig config);

    void onTakeover() throws HAException;
}
