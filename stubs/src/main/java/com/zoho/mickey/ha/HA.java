package com.zoho.mickey.ha;

// Stand-in for the maker's high-availability contract (this stand-in runs a single node that is always the master).
public interface HA {
    enum Mode {
        MASTER,
        SLAVE
    }

    void initialize(HAConfig config) throws Exception;

    void postStartProcess() throws Exception;

    String getCurrentNodeMode();
}
