/*
 * Contract for writing, reading and deleting export audit entries of an app; getInstance returns
 * ExportAuditApiImpl.getInstance(). Reads can page by a next-page key, cover a range of time
 * UUIDs, or fetch a single key.
 */
package com.zoho.creator.edit.audittrial.exportaudit;

import com.zoho.creator.export.ExportAuditApiImpl;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public interface ExportAuditAPI {

	static ExportAuditAPI getInstance() {
		return ExportAuditApiImpl.getInstance();
	}
	
	void writeExportAudit(ExportAudit exportAudit) throws Exception;
	
	List<JSONObject> readExportAudit(Long appId, int objectCategory, Long objectId, Long action, String nextPageKey) throws Exception;
	
	List<JSONObject> readExportAudit(Long appId, int objectCategory, Long objectId, Long action, UUID fromTimeUUID, UUID toTimeUUID) throws Exception;
	
	List<JSONObject> readExportAudit(Long appId, String key) throws Exception;
	
	void deleteExportAudit(Long appId, List<Long> formIdList) throws Exception;
	
}
