/*
 * Fetches Google document content, sheet listings, group membership and domain data through the
 * inherited gadgets proxy, and returns the raw reply text to the caller. Each public method builds
 * a fresh parameter map and passes it to setRequestParams before calling connectAndExecute. The
 * reply is stored in the inherited responseInfo field, which the same method reads right after.
 * Every failure is logged and rethrown as ResourceException. fetchGoogleSheets builds the
 * comma-joined id strings that downloadGoogleDocs splits.
 */
package com.zoho.creator.iengine.integrator.gadgets;

import com.zoho.creator.iengine.adapter.ZohoGadgetsProxy;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.resource.GAppsIntegratorAPI;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GAppsModuleIntegrator extends ZohoGadgetsProxy<GAppsIntegratorAPI> {

	
	/**
	 * Request parameter keys and values; every request built here sends SERVICE_NAME with
	 * SERVICE_VALUE, and MODE selects the operation.
	 */
	private static final String SERVICE_NAME = "zservice";
	private static final String SERVICE_VALUE = "zcreator";
	private static final String MODE = "mode";
	private static final String TYPE = "type";
	private static final String DOC_ID = "gdocId";
	private static final String READ_DOC = "readDoc";
	private static final String DOC_TYPE = "docType";
	private static final String MORE_DOCS  = "getMoreDocs";
	private static final String DOWNLOAD  = "download";
	private static final String SHEETS = "sheets";
	private static final String IS_GROUP_MEMBER = "isGroupMember";
	private static final String GROUP_IDS = "groupIds";
	private static final String ADMIN = "admin";
	


	private static Logger out = Logger.getLogger(GAppsModuleIntegrator.class.getName());

	public static GAppsModuleIntegrator getInstance() throws Exception {
		return new GAppsModuleIntegrator();
	}

	/**
	 * Reads one document in readDoc mode and wraps the whole reply text in an in-memory stream, so
	 * nothing more is read from the network once it returns.
	 */
	public InputStream getGDoc(String docId) throws ResourceException {
		InputStream inputStream = null;
		try {
			HashMap<String,String> requestData = new HashMap<String,String>();
			requestData.put(DOC_ID, docId);
            requestData.put(MODE,READ_DOC);
			requestData.put(SERVICE_NAME,SERVICE_VALUE);
			setRequestParams(requestData);
			responseInfo = connectAndExecute(GAppsIntegratorAPI.FETCH_DOCS_FROM_DRIVE, GAppsIntegratorAPI.FETCH_DOCS_FROM_DRIVE.get());
			String responseStr = responseInfo.getData();
			// getBytes() with no charset uses the platform default encoding, unlike
			// fetchGoogleSheets, which encodes and decodes as UTF-8.
			inputStream = new ByteArrayInputStream(responseStr.getBytes());
			return inputStream;
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			throw new ResourceException("Error while fetching the form from the server :::" + e.getMessage(), e);
		}
	}
	
	/**
	 * Expects docIds as "docId,docType", with any further parts ignored, which matches the values
	 * fetchGoogleSheets builds: "a1,sheet,Budget.xls" gives id a1 and type sheet. A string with no
	 * comma fails on gDocsArr[1] before the try, so it surfaces as ArrayIndexOutOfBoundsException
	 * rather than ResourceException.
	 */
	public InputStream downloadGoogleDocs(String docIds) throws ResourceException {
		String[] gDocsArr = docIds.split(",");
		String docType = gDocsArr[1];
		String docId = gDocsArr[0];
		InputStream inputStream = null;
		try {
			HashMap<String,String> requestData = new HashMap<String,String>();
			requestData.put(DOC_ID, docId);
			requestData.put(DOC_TYPE,docType);
            requestData.put(MODE,DOWNLOAD);
			requestData.put(SERVICE_NAME,SERVICE_VALUE);
			setRequestParams(requestData);
			responseInfo = connectAndExecute(GAppsIntegratorAPI.DOWNLOAD_FROM_GOOGLE_DOCS, GAppsIntegratorAPI.DOWNLOAD_FROM_GOOGLE_DOCS.get());
			String responseStr = responseInfo.getData();
			inputStream = new ByteArrayInputStream(responseStr.getBytes());
			return inputStream;
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			throw new ResourceException("Error while fetching the form from the server :::" + e.getMessage(), e);
		}
	}
	
	public HashMap fetchGoogleSheets() throws ResourceException {
		HashMap sheetMap = new HashMap();
		try {
			HashMap<String,String> requestData = new HashMap<String,String>();
            // Uses the same endpoint as downloadGoogleDocs; only the mode and type parameters
            // differ.
            requestData.put(MODE,MORE_DOCS);
			requestData.put(TYPE,SHEETS);
			requestData.put(SERVICE_NAME,SERVICE_VALUE);
			setRequestParams(requestData);
			responseInfo = connectAndExecute(GAppsIntegratorAPI.DOWNLOAD_FROM_GOOGLE_DOCS, GAppsIntegratorAPI.DOWNLOAD_FROM_GOOGLE_DOCS.get());
			String responseStr = responseInfo.getData();
			InputStream inputStream = new ByteArrayInputStream(responseStr.getBytes("UTF-8"));
			StringBuilder strBuilder = new StringBuilder();
			String line = "";
			// Re-reads the text line by line and rejoins it with "\n", which leaves a trailing
			// newline after the array that the JSONArray parse does not read.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while ((line = reader.readLine()) != null) {
				strBuilder.append(line).append("\n");
			}
			String jsonString = strBuilder.toString();
			inputStream.close();
			// Only a reply whose first character is '[' is parsed; an empty reply, leading
			// whitespace or any other shape gives an empty map instead of an error.
			if(!(jsonString.isEmpty())&&((jsonString.indexOf("["))==0)){
				JSONArray jsonArrUsers = new JSONArray(jsonString);
			
			for (int i = 0; i < jsonArrUsers.length(); i++) {
				JSONObject jsObj = (JSONObject) jsonArrUsers.get(i);
				// Each entry needs string docName, docId and docType fields; a missing or
				// non-string field throws and is wrapped as ResourceException. For docName
				// "Budget", docId "a1" and docType "sheet", the key is "Budget.xls" and the value
				// is "a1,sheet,Budget.xls". A later entry with the same name replaces an earlier
				// one.
				String docName = (String) jsObj.get("docName") + ".xls";
				String docId = (String) jsObj.get("docId");
				String docType = (String) jsObj.get("docType");
				sheetMap.put(docName, (docId + "," + docType + "," + docName));
			}
			}

			return sheetMap;

		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			throw new ResourceException("Error while fetching the form from the server :::" + e.getMessage(), e);
		}

	}
	
	public InputStream isGroupMember(String groupIds) throws ResourceException {
		InputStream inputStream = null;
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put(MODE, IS_GROUP_MEMBER);
		requestData.put(SERVICE_NAME, SERVICE_VALUE);
		requestData.put(GROUP_IDS, groupIds);
		try {
			setRequestParams(requestData);
			responseInfo = connectAndExecute(GAppsIntegratorAPI.G_APPS, GAppsIntegratorAPI.G_APPS.get());
			String responseStr = responseInfo.getData();
			inputStream = new ByteArrayInputStream(responseStr.getBytes());
			return inputStream;
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			throw new ResourceException("Error while fetching the form from the server :::" + e.getMessage(), e);
		}

	}
	
	/**
	 * The caller's moduleType is sent as the mode value itself, so this one method serves
	 * whichever G_APPS operation that string names.
	 */
	public InputStream getDomainList(String moduleType, String ownerEmail) throws ResourceException {
		InputStream inputStream = null;
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put(MODE, moduleType);
		requestData.put(SERVICE_NAME, SERVICE_VALUE);
		// admin is sent only for a non-null ownerEmail; an empty string is still sent.
		if(ownerEmail != null) {
			requestData.put(ADMIN, ownerEmail);
		}
		try {
			setRequestParams(requestData);
			responseInfo = connectAndExecute(GAppsIntegratorAPI.G_APPS, GAppsIntegratorAPI.G_APPS.get());
			String responseStr = responseInfo.getData();
			inputStream = new ByteArrayInputStream(responseStr.getBytes());
			return inputStream;
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			throw new ResourceException("Error while fetching the form from the server :::" + e.getMessage(), e);
		}

	}
}
