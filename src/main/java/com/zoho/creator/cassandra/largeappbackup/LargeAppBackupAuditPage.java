/*
 * One batch of fetched audits plus a cursor for reading the next batch. The package-private
 * constructor derives the cursor from the list size.
 */
package com.zoho.creator.cassandra.largeappbackup;

import java.util.List;

public class LargeAppBackupAuditPage {

	private List<LargeAppBackupAudit> largeAppBackupAudits; 
	private Long lastFetchedTime;
	
	public List<LargeAppBackupAudit> getLargeAppBackupAudits() {
		return this.largeAppBackupAudits;
	}
	public Long getLastFetchedTime() {
		return this.lastFetchedTime;
	}

	LargeAppBackupAuditPage(List<LargeAppBackupAudit> largeAppBackupAudits) {
		this.largeAppBackupAudits = largeAppBackupAudits;
		// The cursor is set only when the batch is full. With FETCH_LIMIT 50, it takes the
		// backupTime of index 49. A shorter batch leaves lastFetchedTime null, and a null list
		// throws NullPointerException.
		if(largeAppBackupAudits.size() == LargeAppBackupAuditConstants.FETCH_LIMIT ) {
			this.lastFetchedTime = this.largeAppBackupAudits.get((int) (LargeAppBackupAuditConstants.FETCH_LIMIT - 1)).getBackupTime();
		}
	}
	
}
