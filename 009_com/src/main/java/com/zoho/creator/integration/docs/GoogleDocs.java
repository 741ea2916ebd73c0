/*
 * Works with the gadgets server's gdrive endpoints. It downloads a document by id and type through
 * the shared GET helper and uploads a file as multipart into the folder held in fid. It also lists
 * documents as a map from "docId,docType" to document name. The listing reads the POST helper's
 * response as UTF-8 text and parses it only when it begins with a JSON array.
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

public class GoogleDocs extends DocsIntegration {
	
	/**
	 * Folder id sent as fId in upload requests.
	 */
	private String fid = null;
	
	private static Logger logger = Logger.getLogger(GoogleDocs.class.getName());
	
	public GoogleDocs(String sharedBy) {
		super(sharedBy);
	}
	
	/**
	 * docId and docType must be string values, since they are cast, and neither is URL-encoded.
	 * Size-limit and HTTP errors propagate to the caller.
	 */
	public InputStream downloadDocument(JSONObject fileDetailsObj) throws Exception {
		String docId = (String) fileDetailsObj.get("docId");
		String docType = (String) fileDetailsObj.get("docType");
		String urlString = GADGETSURL + "/cloudpicker.do?source=gdrive&mode=download";
		urlString = urlString + "&docType=" + docType;
		urlString = urlString + "&docId=" + docId;
		urlString = urlString + "&zservice=" + ZSERVICE;
		return getResponseFromUrlGet(urlString, Boolean.TRUE, getFileSizeLimit());
	}

	/**
	 * On status 200 with a non-empty body, copies docType, docId and editUrl, and stores docName
	 * as fileName. Any other status gives an empty object. A body lacking any of the four keys
	 * throws JSONException inside the try, which is logged and also gives an empty object. The
	 * response is closed in finally.
	 */
	public JSONObject uploadDocument(File file, String fileName) throws IOException, JSONException {
		String urlString = GADGETSURL + "/zgdocs.do?mode=uploadInFolder&fId=" + fid;
		HttpClientResponse response = null;
		try {
			HttpClientFactory request = HttpClientFactory.getInstance(GAppsIntegrationUtil.appendTicketInURL(urlString), HttpClientFactory.HttpMethod.POST);
			ContentPart filePart = new ContentPart();
			filePart.setFilePart("dataFile", file);
			request.setContentPart(filePart);
			request.setHeaders(GAppsIntegrationUtil.getOAuthForHeaders());
			response = request.execute();
			JSONObject resultJson = new JSONObject();
			int status = response.getStatusCode();
			if (status == 200) {
				String responseStr = response.getResponse();
				if (!responseStr.isEmpty()) {
					JSONObject jsonObj = new JSONObject(responseStr);
					resultJson.put("docType", jsonObj.get("docType"));
					resultJson.put("docId", jsonObj.get("docId"));
					resultJson.put("editUrl", jsonObj.get("editUrl"));
					resultJson.put("fileName", jsonObj.get("docName"));
				}
			}
			return resultJson;
		} catch (HttpClientException hce) {
			logger.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		} finally {
			HttpClientFactory.closeResource(new Closeable[]{response});
		}
		return new JSONObject();
	}

	@Override
	public Map<String, String> getDocuments(String docpath)
			throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, JSONException {
		Map<String, String> hm = new HashMap<String, String>();
		String urlString = GADGETSURL + "/zgsyncoauth.do?";
		urlString = urlString + "mode=getMoreDocs";
		urlString = urlString + "&docsLimit=500";
		urlString = urlString + "&zservice=" + ZSERVICE;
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
		// Each entry maps docId,docType to docName. For example, id abc of type document named
		// Notes gives key abc,document with value Notes. A repeated id and type pair keeps only
		// the last name. Non-string fields fail the casts with ClassCastException.
		if (!jsonString.isEmpty() && jsonString.indexOf("[") == 0) {
			JSONArray jsonArrUsers = new JSONArray(jsonString);
			for (int i=0; i < jsonArrUsers.length(); i++) {
				JSONObject jsObj = (JSONObject) jsonArrUsers.get(i);
				String docName = (String) jsObj.get("docName");
				String docId = (String) jsObj.get("docId");
				String docType = (String) jsObj.get("docType");
				hm.put(docId+","+docType, docName);
			}
		}
		return hm;
	}

	@Override
	public List<Map<String, String>> getFolders(String folderId) throws JSONException {
		return null;
	}
}
