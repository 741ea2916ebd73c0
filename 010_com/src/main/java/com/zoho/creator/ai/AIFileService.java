/*
 * Contract for storing an app's meta, data and integration text as files; getInstance returns a
 * new AIFileServiceImpl bound to the given base file name.
 */
package com.zoho.creator.ai;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface AIFileService {

    static AIFileService getInstance(String fileName) {
        return new AIFileServiceImpl(fileName);
    }

    void uploadAppMetaFileInStratus(JSONObject meta) throws Exception;

    void uploadAppDataFileInStratus(Map<String, List<List<String>>> appData) throws Exception;
    
	void uploadIntegrationDSInStratus(String ds) throws Exception;
}
