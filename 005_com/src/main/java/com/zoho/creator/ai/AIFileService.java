package com.zoho.creator.ai;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface AIFileService {

	/**
	 * Each call returns a new instance. The given name is the prefix of the uploaded keys: name +
	 * "-meta.json" and name + "-data.txt".
	 */
	public static AIFileService getInstance(String fileName) {
		return new AIFileServiceImpl(fileName);
	}

	/**
	 * Uploads the app meta JSON to Stratus
	 * 
	 * @param metaObj
	 * @throws Exception
	 */
	public void uploadAppMetaFileInStratus(JSONObject metaObj) throws Exception;

	/**
	 *  Uploads the app data map {@code Map<String, List<List<String>>>} to Stratus
	 *  
	 * @param dataObj
	 * @throws Exception
	 */
	public void uploadAppDataFileInStratus(Map<String, List<List<String>>> dataObj) throws Exception;

}
