/*
 * Downloads a document chosen through the cloud picker with source box, and returns the gadgets
 * server's response stream for the file.
 */
package com.zoho.creator.integration.docs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class Box extends DocsIntegration {
	public Box(String sharedBy) {
		super(sharedBy);
	}

	/**
	 * Reads the docId and fileName strings from the details object. A missing key makes
	 * JSONObject.get throw JSONException. The name is URL-encoded and docId is appended as given.
	 * Errors are rethrown. A declared content length above getFileSizeLimit() fails with
	 * FILETOOLARGE before the body is opened.
	 */
	public InputStream downloadDocument(JSONObject fileDetailsObj) throws Exception {
		String docId = (String) fileDetailsObj.get("docId");
		String fileName = (String) fileDetailsObj.get("fileName");
		String urlString = GADGETSURL + "/cloudpicker.do?source=box&mode=download&docId=" + docId + 
						   "&docName=" + URLEncoder.encode(fileName);
		urlString = urlString + "&zservice=" + ZSERVICE;
		return getResponseFromUrlGet(urlString, Boolean.TRUE, getFileSizeLimit());	
	}

	public JSONObject uploadDocument(File file, String fileName) throws Exception {
		return null;
	}

	@Override
	public Map<String, String> getDocuments(String docpath)
			throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, JSONException {
		return null;
	}

	@Override
	public List<Map<String, String>> getFolders(String folderParam) throws JSONException, IOException {
		return null;
	}
}
