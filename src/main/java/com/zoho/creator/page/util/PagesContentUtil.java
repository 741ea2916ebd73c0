/*
 * Loads the JSON stored under the page's file id through TemplatesUtil and returns its
 * "privateElemConfig" object, or null when there is no content or no such key.
 */
package com.zoho.creator.page.util;

import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import org.json.JSONObject;

public class PagesContentUtil {
	
	static private PagesContentUtil pageContentObj;
	
	
	/**
	 * Each call creates a new instance and replaces the static field.
	 */
	public static PagesContentUtil getInstance() {
		pageContentObj = new PagesContentUtil();
		return pageContentObj;
	}
	
	public JSONObject getPrivateElement(ZCPage pageObj) throws Exception{
		Long fileId = pageObj.getFileId();

		String jsonString = TemplatesUtil.getInstance().getFileContent(fileId);

		if (jsonString == null) 
		
			return null;
			
		JSONObject jsonObj = new JSONObject(jsonString);
		
		if (jsonObj.has("privateElemConfig")) {
			
			return jsonObj.getJSONObject("privateElemConfig");
		}
		
		return null;
	}

}
