/*
 * Eagerly created singleton that implements LargeAppBackupAuditApi. The private constructor leaves
 * getInstance, or the interface's static getInstance that delegates to it, as the only way to
 * reach the object. Each method throws LargeAppBackupAuditException, which is unchecked, so
 * callers get it as a RuntimeException.
 */
package com.zoho.creator.cassandra.largeappbackup;

public class LargeAppBackupAuditImpl implements LargeAppBackupAuditApi {
	
	/**
	 * The instance is built while the class initializes, and the JVM guarantees that happens once,
	 * so no locking is needed.
	 */
	private static final LargeAppBackupAuditImpl INSTANCE = new LargeAppBackupAuditImpl();

	private LargeAppBackupAuditImpl(){
		
	}
	
	public static LargeAppBackupAuditImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void write(LargeAppBackupAudit largeAppBackupAudit) throws Exception {
		throw new LargeAppBackupAuditException(LargeAppBackupAuditException.ErrorCode.THIS_FEATURE_IS_NOT_IMPLEMENTED);
	}

	@Override
	public Long getRequesterZUID(Long scopeId, String filePathPrefix) throws Exception {
		throw new LargeAppBackupAuditException(LargeAppBackupAuditException.ErrorCode.THIS_FEATURE_IS_NOT_IMPLEMENTED);
	}

	@Override
	public LargeAppBackupAuditPage readAudit(LargeAppBackupPredicate largeAppBackupPredicate) throws Exception {
		throw new LargeAppBackupAuditException(LargeAppBackupAuditException.ErrorCode.THIS_FEATURE_IS_NOT_IMPLEMENTED);
	}

	@Override
	public void updateStatus(LargeAppBackupAudit largeAppBackupAudit) throws Exception {
		throw new LargeAppBackupAuditException(LargeAppBackupAuditException.ErrorCode.THIS_FEATURE_IS_NOT_IMPLEMENTED);
	}

}
