/*
 * Declares uploads of app metadata, app data tables, an integration string and dashboard metadata.
 * getInstance builds a new AIFileServiceImpl for the given file name on every call.
 */
package com.zoho.creator.ai;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface AIFileService {

	void uploadAppMetaFileInStratus(JSONObject appMeta) throws Exception;

	void uploadAppDataFileInStratus(Map<String, List<List<String>>> appData) throws Exception;

	void uploadIntegrationDSInStratus(String integrationDs) throws Exception;

	void uploadDashboardMetaFileInStratus(JSONObject dashboardMeta) throws Exception;
	
	public static AIFileService getInstance( String fileName ){
	    return new AIFileServiceImpl( fileName );
	}
}
