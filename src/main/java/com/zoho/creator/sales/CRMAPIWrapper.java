/*
 * Contract for a CRM API client bound to one module. Request methods send a call and return the
 * raw response text, and helper methods build criteria, column lists and request bodies in the
 * API's format.
 */
package com.zoho.creator.sales;

import java.util.List;

public interface CRMAPIWrapper {

	String getEndPoint();

	String searchRecordByCriteria(String selectedColumns, String criteria);

	String getRelatedRecords(String selectedColumns, String id, String parentApiName);

	String insertRecord(String data, Boolean triggerWF, Boolean overwrite, String lar_id);

	String updateRecord(String data, String id);

	String updateRecordWithWF(String data, String id);

	String constructRequestData();

	/**
	 * Extracts one key's value from a raw response; CRMApiV2 returns null when it cannot.
	 */
	String parseResponse(String response, String xpath, String keyName, String keyApiName);

	String formatCriteria(String name, String apiName, String value);

	String getSelectedColumn(String name, String apiName);

	String formatSelectedColumn(List<String> columns, String moduleName);

	String getCOQL(String selectQuery);

}
