// Stand-in for the maker's file-sync toolkit: runs a sync job.
package com.zoho.toolkit.filesync.internal;

import com.zoho.toolkit.filesync.SyncResult;
import com.zoho.toolkit.filesync.configurations.SynchronizationBuilder;

public interface FileSynchronizer {

	SyncResult sync(SynchronizationBuilder job) throws Exception;
}
