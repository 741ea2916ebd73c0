/*
 * Record-level operations that a module manager offers, each returning an IntegResponseInfo. Only
 * addRecord and updateRecord take input, a JSON object. The read methods take no arguments, so any
 * query details come from the implementing instance.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dto.IntegResponseInfo;

import org.json.JSONObject;

public interface ModuleDataManager {

	IntegResponseInfo addRecord(JSONObject zcResponse) throws Exception;

	IntegResponseInfo updateRecord(JSONObject zcResponse) throws Exception;

	IntegResponseInfo getRecords() throws Exception;

	IntegResponseInfo searchRecords() throws Exception;

	IntegResponseInfo getRecordsForIds() throws Exception;

	IntegResponseInfo getRecordsForReport() throws Exception;

	IntegResponseInfo getRecordForEdit() throws Exception;

}
