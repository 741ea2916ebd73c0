/*
 * Declares reading, writing and deleting of export audit records per application, with a static
 * factory returning ExportAuditApiImpl's instance so callers never name the implementation.
 */
package com.zoho.creator.edit.audittrial.exportaudit;

import com.zoho.creator.export.ExportAuditApiImpl;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public interface ExportAuditAPI {
	public static ExportAuditAPI getInstance() {
		return ExportAuditApiImpl.getInstance();
	}
	
	public List<JSONObject> readExportAudit(Long appId, int limit, Long fromTime, Long toTime, String searchKey) throws Exception;
	
	public List<JSONObject> readExportAudit(Long appId, String exportId) throws Exception;
	
	public List<JSONObject> readExportAudit(Long appId, int limit, Long fromTime, Long toTime, UUID exportId, UUID authId) throws Exception;
	
	public void writeExportAudit(ExportAudit exportAudit) throws Exception;
	
	public void deleteExportAudit(Long appId, List<Long> endTimeList) throws Exception;
	
	/**
	 * Implementations that do not override this throw UnsupportedOperationException when it is
	 * called, so stale-audit cleanup works only where an implementation supplies it.
	 */
	public default void deleteStaleAudits() throws Exception {
		throw new UnsupportedOperationException("METHOD NOT IMPLEMENTED");
	}
	
	
}
