/*
 * Talks to a Dropbox service reached through the inherited GADGETSURL to download a file as a
 * stream, upload a file, and list the entries of a folder. Each method builds a query URL from the
 * inherited ZSERVICE value and, for upload and listing, the instance's uid, then sends it and
 * parses the reply. The two listing methods read the whole body into a string and parse it only
 * when it starts with a JSON array, so any other reply gives an empty map or list. Upload sends a
 * multipart POST with OAuth headers and returns the first object of the reply array.
 */
package com.zoho.creator.integration.docs;

import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class DropBox extends DocsIntegration {
	public DropBox(String sharedBy) {
		super(sharedBy);
	}
	
	/**
	 * Sent as the uid query value by upload and both listing calls, but not by downloadDocument.
	 */
	private String dropBoxUid = "";
	
	private static Logger logger = Logger.getLogger(DropBox.class.getName());
	
	/**
	 * Casts docId and accountId to String, so a non-string value throws ClassCastException; only
	 * filePath is URL-encoded, and accountId is appended as it stands.
	 */
	public InputStream downloadDocument(JSONObject fileDetailsObj) throws Exception {
		String filePath = (String) fileDetailsObj.get("docId");
		String accountId = (String) fileDetailsObj.get("accountId");
		String urlString = GADGETSURL + "/api/dropbox/v1/download?zservice=" + ZSERVICE + "&accountId=" + accountId;
		urlString = urlString + "&response_type=raw&filePath=" + URLEncoder.encode(filePath, "UTF-8");
		
		return getResponseFromUrlGet(urlString, Boolean.TRUE,getFileSizeLimit());
	}

	public JSONObject uploadDocument(File file, String fileName) throws IOException, JSONException {
		String urlString = GADGETSURL + "/zdropbox.do?mode=pushFiles&folderPath=/Sample&uid="+dropBoxUid;
		HttpClientResponse response = null;
		try {
			// The ticket is added to the URL here, while the OAuth values go in the headers.
			HttpClientFactory request = HttpClientFactory.getInstance(GAppsIntegrationUtil.appendTicketInURL(urlString), HttpClientFactory.HttpMethod.POST);
			ContentPart filePart = new ContentPart();
			filePart.setFilePart("datafile", file);
			request.setContentPart(filePart);
			request.setHeaders(GAppsIntegrationUtil.getOAuthForHeaders());
			response = request.execute();
			JSONObject resultJson = new JSONObject();
			int status = response.getStatusCode();
			// Any status other than 200 returns the empty resultJson.
			if (status == 200) {
				String responseStr = response.getResponse();
				// For example, a body "[{a},{b}]" returns {a}, while a body starting with "{"
				// returns an empty object.
				if (!responseStr.isEmpty() && responseStr.indexOf("[") == 0) {
					JSONArray jsonArr = new JSONArray(responseStr);
					resultJson = (JSONObject) jsonArr.get(0);
				}
			}
			return resultJson;
		} catch (HttpClientException hce) {
			logger.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			// Only the two declared checked types are rethrown; any other exception is logged and
			// ends in the empty object.
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			if (e instanceof JSONException) {
				throw (JSONException) e;
			}
		} finally {
			// Runs on every path, including when execute threw and response is still null.
			HttpClientFactory.closeResource(new Closeable[]{response});
		}
		return new JSONObject();
	}

	@Override
	public Map<String, String> getDocuments(String docpath)
			throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, JSONException {
		Map<String, String> hm = new HashMap<String, String>();
		// Always lists /Sample, whatever docpath is passed.
		String urlString = GADGETSURL + "/zdropbox.do?mode=getMetaData&folderPath=/Sample&uid="+dropBoxUid+"&zservice=" + ZSERVICE;
		InputStream inputStream = getResponseFromUrl(urlString);
		StringBuilder strBuilder = new StringBuilder();
		BufferedReader r1 = null;
		String line = "";
		try {
			r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while ((line = r1.readLine()) != null) {
				strBuilder.append(line).append("\n");
			}
		} finally {
			inputStream.close();
		}
		String jsonString = strBuilder.toString();
		// The '[' must be the very first character; leading whitespace or an error object yields
		// an empty map.
		if (!jsonString.isEmpty() && jsonString.indexOf("[") == 0) {
			JSONArray jsonArr = new JSONArray(jsonString);
			for (int i=0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArr.get(i);
				String key = jsonObj.get("lastModifiedDate").toString();
				String name = jsonObj.get("fileName").toString();
				String path = jsonObj.get("filePath").toString();
				// Keyed by lastModifiedDate with the value "name,path", so two files with the same
				// date keep only the later entry.
				hm.put(key, name+","+path);
			}
		}
		return hm;
	}

	@Override
	public List<Map<String, String>> getFolders(String folderParam) throws JSONException, IOException {
		List<Map<String, String>> folderList = new ArrayList<>();		
		// A null folder means the root "/".
		folderParam = folderParam == null ? "/" : folderParam;
		String urlString =  GADGETSURL + "/zdropbox.do?mode=getMetaData&folderPath=" + folderParam + "&uid=" +
				dropBoxUid + "&zservice=" + ZSERVICE;
		InputStream inputStream = getResponseFromUrl(urlString);
		StringBuilder strBuilder = new StringBuilder();
		BufferedReader r1 = null;
		String line = "";
		try {
			r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while ((line = r1.readLine()) != null) {
				strBuilder.append(line).append("\n");
			}
		} finally {
			inputStream.close();
		}
		String jsonString = strBuilder.toString();
		if (!jsonString.isEmpty() && jsonString.indexOf("[") == 0) {
			JSONArray jsonArr = new JSONArray(jsonString);
			for (int i=0; i < jsonArr.length(); i++) {
				Map<String, String> hm = new HashMap<String, String>();
				JSONObject jsonObj = (JSONObject) jsonArr.get(i);
				// A missing isDirectory throws JSONException and a non-boolean value throws
				// ClassCastException, which aborts the whole listing.
				boolean isDirectory= (Boolean) jsonObj.get("isDirectory");
				if(isDirectory){
					String folderName = jsonObj.get("fileName").toString();
					String filePath = jsonObj.get("filePath").toString();
					String parentPath = jsonObj.get("parentPath").toString();
					hm.put("displayName", folderName);
					// The folder's path serves as its id, so it can be passed back as folderParam
					// to list its children.
					hm.put("folderid", filePath);
					hm.put("parentid",parentPath);
					folderList.add(hm);
				}
			}
		}
		return folderList;
	}
	
}
