package com.zoho.mickey.ha.filereplication;

import com.zoho.mickey.ha.HAConfig;
import com.zoho.mickey.ha.HAException;

import java.util.List;

// Stand-in for the maker's file replication contract (copies files to the peer).
public interface FileReplicationHandler {
    void replicateFiles(HAConfig config, List<String> files, String targetDir) throws HAException;
}
