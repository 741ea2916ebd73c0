/*
 * Turns a JSON config into page data by its "type": form-data and image-field configs go to
 * FormDataExecutor, "Text" configs yield their own text, and any other type goes to
 * ExternalDataExecutor. getValue aggregates and formats one value, getDataList returns the raw
 * list, and getIntegData settles a connection id into the config before reading project or sheet
 * data.
 */
package com.zoho.creator.page.live.executor;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.page.live.util.FormDataProcessorUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class DataExecutor {
	private static final Logger LOGGER = Logger.getLogger(DataExecutor.class.getName()); 
	
	public static Object getValue(Map<String, Object> contextMap,JSONObject configJSON) throws Exception {
		Object output = null;
		String type= configJSON.get("type").toString();
		if(type.equalsIgnoreCase("Form Data") || type.equalsIgnoreCase("imgfield")) {
			FormDataExecutor formdata = new FormDataExecutor(contextMap, configJSON);
			output = formdata.processAggregate();
			FormDataProcessorUtil formProcessor = new FormDataProcessorUtil(configJSON, contextMap);
			// A null aggregate is passed as null, not turned into the string "null".
			output  = formProcessor.prepareFinalText((output == null ? null : output.toString()));
			
		} else if(type.equalsIgnoreCase("Text")){
			output = configJSON.get("text");
			// Placeholders in the text are filled from the "pageParams" map held in contextMap.
			output = ContentGenerationUtil.getInstance().getValueString((Map)contextMap.get("pageParams"), output+"");
		}else {
			ExternalDataExecutor externalData = new ExternalDataExecutor(contextMap,configJSON);
			output = externalData.processAggregate();
		}
		return output;
	}
	
	public static Object getDataList(Map<String, Object> contextMap,JSONObject configJSON) throws Exception {
		Object output = null;
		Executor dataExecutor = null;
		String type= String.valueOf(configJSON.get("type"));
		if(type.equalsIgnoreCase("Form Data") || type.equalsIgnoreCase("imgfield")) {
			dataExecutor = new FormDataExecutor(contextMap, configJSON);
			output = dataExecutor.processList();
		} else if(type.equalsIgnoreCase("Text")){
			// Unlike getValue, the text is returned without filling placeholders.
			output= configJSON.get("text");
		}else {
			dataExecutor = new ExternalDataExecutor(contextMap,configJSON);
			output = dataExecutor.processList();
		}
		return output;
	}
	
	public static Object getIntegData(Map<String, Object> contextMap,JSONObject configJSON) {
		Object output = "";
		try {
			String type= configJSON.get("textType")+"";
			// A "0" id counts as no connection; an id such as "1234" is stored back as the Long
			// 1234, and a non-numeric id throws and ends in the catch below.
			if(configJSON.has("connectionId") && !configJSON.optString("connectionId").equals("0")) {
				configJSON.put("connectionId", Long.valueOf(configJSON.opt("connectionId")+""));
			}
			else {
				// no explicit connection: fall back to the system connection of the service
				Connections.SystemService systemService = null;
				if(type.equalsIgnoreCase("projectsData")) {
					systemService = Connections.SystemService.ZOHOPROJECTS;
				}
				else if(type.equalsIgnoreCase("sheetValue")){
					systemService = Connections.SystemService.ZOHOSHEET;
				}
				if(systemService != null) {
					ZCConnection systemConnection = ZCConnection.getInstance(systemService);
					// With no system connection found, an empty id is stored instead.
					configJSON.put("connectionId",systemConnection!=null?(Object)systemConnection.getConnectionId():"");
				}
			}
			
			ExternalDataExecutor externalData = new ExternalDataExecutor(contextMap,configJSON);
			if(type.equalsIgnoreCase("projectsData")) {
				output = externalData.getProjectData();
			}
			else if(type.equalsIgnoreCase("sheetValue")) {
				// A cell address selects a single-cell read; without one, a named range is read.
				if(configJSON.has("cellAddress")) {
					output = externalData.getSheetData();
				}
				else {
					output = externalData.getSheetNamedRangeData();
				}
			}
		} catch(Exception e) {
			// Errors are only logged, so the caller gets "", as it does for any other textType.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return output;
	}

}
