/*
 * Builds a cloudpicker download URL with source=skydrive from the docId and fileName in the given
 * JSON, and returns the stream the inherited GET helper fetches, capped by getFileSizeLimit.
 * Upload, document listing and folder listing each return null.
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

public class SkyDrive extends DocsIntegration {

	public SkyDrive(String sharedBy) {
		super(sharedBy);
	}

	@Override
	public InputStream downloadDocument(JSONObject fileDetailsObj)
			throws Exception {
		String docId = (String) fileDetailsObj.get("docId");
		String fileName = (String) fileDetailsObj.get("fileName");
		String urlString = GADGETSURL
				+ "/cloudpicker.do?source=skydrive&mode=download&docId=" + URLEncoder.encode(docId, "UTF-8") + "&docName="+ URLEncoder.encode(fileName);
		urlString = urlString+"&zservice=zcreator";
		return getResponseFromUrlGet(urlString, Boolean.TRUE,getFileSizeLimit());
	}

	@Override
	public JSONObject uploadDocument(File file,String fileName)	throws Exception {
		return null;
	}

	@Override
	public Map<String, String> getDocuments(String docpath) throws ParserConfigurationException,
    SAXException, IOException, XPathExpressionException, JSONException {
		return null;
	}

	@Override
	public List<Map<String, String>> getFolders(String folderParam) throws JSONException,IOException {
		return null;
	}
}
