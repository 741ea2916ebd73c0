/*
 * Contract for writing, reading and updating backup audits. The static getInstance returns the
 * concrete LargeAppBackupAuditImpl singleton rather than the interface type.
 */
package com.zoho.creator.cassandra.largeappbackup;

public interface LargeAppBackupAuditApi {

	public static LargeAppBackupAuditImpl getInstance() {
		return LargeAppBackupAuditImpl.getInstance();
	}
	
	public void write(LargeAppBackupAudit largeAppBackupAudit) throws  Exception;
	public Long getRequesterZUID(Long scopeId, String filePathPrefix) throws Exception;
	public LargeAppBackupAuditPage readAudit(LargeAppBackupPredicate largeAppBackupPredicate) throws Exception;
	public void updateStatus(LargeAppBackupAudit largeAppBackupAudit) throws Exception;
}
