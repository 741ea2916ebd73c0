package com.zoho.mickey.ha.slave;

import com.zoho.mickey.ha.HAConfig;
import com.zoho.mickey.ha.HAException;

// Stand-in for the maker's master health check run by a standby.
public interface MasterHealthDetector {
    void initialize(HAConfig config) throws HAException;

    boolean isMasterDown(String masterName) throws HAException;

    String getName();
}
