/*
 * Declares the read, write and delete operations on record audits; both static factories return
 * the single RecordAuditApiImpl instance.
 */
package com.adventnet.appcreator.recordaudit;

import java.util.List;

import org.json.JSONObject;

public interface RecordAuditApi {
	public static RecordAuditApi getInstance() {
		return RecordAuditApiImpl.getInstance();
	}
	
	public static RecordAuditApi getC4Instance() {
		return RecordAuditApiImpl.getC4Instance();
	}

	public List<JSONObject> readRecordAudit(RecordAuditInput recordAuditInput) throws Exception;
	
	public void writeRecordAudit(RecordAudit recordAudit) throws Exception;
	
	public void deleteRecordAudit(Long formId) throws Exception;

}
