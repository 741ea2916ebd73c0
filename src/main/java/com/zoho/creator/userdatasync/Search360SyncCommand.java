/*
 * Implements the sync interface as a no-op. Record batches are reported as not processed by
 * returning false, table batches are ignored, and the service id is fixed at 1.
 */
package com.zoho.creator.userdatasync;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class Search360SyncCommand implements RecordSyncInterface {
    
    private static final Logger LOGGER = Logger.getLogger(Search360SyncCommand.class.getName());
    private final long scopeToConnect;
    
    public Search360SyncCommand()
    {
        // Computed once per instance from the current space id. Every new command therefore
        // repeats both lookups.
        this.scopeToConnect = SpaceUtil.scopeToConnect(AppCreatorUtil.getZohoSpaceId());
    }
    
    @Override
    public boolean processDMLOperations(Long id, Iterator<Long> itr, int recordOperation) {
        return false;
    }

    @Override
    public void processDDLOperations(List<String> tableNames, int recordOperation) {
    }
    
    @Override
    public int getServiceId() {
        return 1;
    }
}
