/*
 * Declares the record operations on a module: adding and updating records from input JSON, plus
 * several reads that take no arguments, so their inputs come from the implementing object rather
 * than from the call.
 */
package com.zoho.creator.iengine.manager;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

import org.json.JSONObject;

public interface ModuleDataManager {
	
	public IntegResponseInfo addRecord(JSONObject inputJson) throws Exception;
    public IntegResponseInfo updateRecord(JSONObject inputJson) throws Exception;
    public IntegResponseInfo getRecords() throws Exception;
    public IntegResponseInfo searchRecords() throws Exception;
    public IntegResponseInfo getRecordsForIds() throws Exception;
    public IntegResponseInfo getRecordsForReport() throws Exception;
    public IntegResponseInfo getRecordForEdit() throws Exception;
}
