/*
 * Stores uploads in the creator file store under this instance's scope and reads them back by
 * path. The upload result always records the given name, and adds the stored path when a name was
 * given.
 */
package com.zoho.creator.integration.docs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class DefaultDoc extends DocsIntegration {
	public DefaultDoc(String sharedBy) {
		super(sharedBy);
	}
	
	/**
	 * Reads through the default file-store instance, not one chosen by sharedBy, and applies no
	 * size limit.
	 */
	public InputStream downloadDocument(JSONObject fileDetailsObj) throws Exception {
		String filePath = (String) fileDetailsObj.get("filePath");
		InputStream is = CreatorFileAPI.getInstance().getFile(filePath);
		return is;
	}

	public JSONObject uploadDocument(File file, String fileName) throws Exception {
		JSONObject resultObj = new JSONObject();
		resultObj.put("fileName", fileName);
		// A null or empty name skips the write. Otherwise each listed character, such as space,
		// comma, & or /, becomes _, so "my file.txt" becomes my_file.txt. A millisecond prefix is
		// then added.
		if (fileName != null && !"".equals(fileName)) {
			InputStream inputstream = new FileInputStream(file);
			// Replace special characters in the file name with underscores
			String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
			fileName = fileName.replaceAll(pattern, "_");
			fileName = new Date().getTime() + "_" + fileName;
			String uploadedUrl = AppCreatorUtil.WriteStreamtoZFS(this.scope, inputstream, fileName);
			resultObj.put("filePath", "/" + uploadedUrl);
		}
		return resultObj;
	}

	@Override
	public Map<String, String> getDocuments(String docpath)
			throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, JSONException {
		return null;
	}

	@Override
	public List<Map<String, String>> getFolders(String folderParam) throws JSONException {
		return null;
	}
	
}
