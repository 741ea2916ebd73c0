package com.zoho.creator.page.live.executor;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.page.util.PagesUtil;

import java.net.URLEncoder;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches values from the sheet and projects services using the stored connection.
 */
public class ExternalDataExecutor extends Executor{

	Map<String, Object> contextMap;
	JSONObject configObj;
	Long appId;
	private static Logger logger = Logger.getLogger(ExternalDataExecutor.class.getName());
	
	public ExternalDataExecutor(Map<String, Object> contextMap,JSONObject configObj) {
		this.contextMap = contextMap;
		this.configObj = configObj;
	}

	@Override
	public Object processAggregate() throws Exception {
			Object dataValue = null;
			
			Variables var = AuthUtil.variables.get();
			// appId is assigned only here, and the fetch methods below pass whatever it currently
			// holds.
			appId = var.getApplication().getAppId();
			MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
			Long sharedBy = var.getScope().getScopeId();
			
		
		return dataValue;
	}
	
	protected Object getSheetData() throws Exception {
		Object dataValue = null;
		String cellIndex = configObj.get("cellAddress").toString();
		char[] c = cellIndex.toCharArray();
		// split the cell address into column letters (as a 1-based index) and row digits
		int columnCount=0, columnVal=0, rowIndex=0;
		for(int index = c.length -1; index >= 0; index--) {
			char i = c[index];
			if(i >= 65 && i <= 90) {
				if(columnCount == 0) {
					columnVal = Character.getNumericValue(i) - 9;
				}
				else {
					columnVal = (columnCount * (Character.getNumericValue(i) - 9) * 26) + columnVal; 
				}
				columnCount++;
			}
			else {
				rowIndex++;
			}
		}
		// A non-numeric row part throws NumberFormatException.
		int rowVal = Integer.parseInt(cellIndex.substring(c.length - rowIndex));
		StringBuilder urlString = new StringBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationSheetUrl") + "/api/v2/" + configObj.get("resourceId"));
		urlString.append("?method=cell.content.get&worksheet_name=" + URLEncoder.encode(configObj.get("worksheetName").toString(),  "UTF-8"));
		urlString.append("&row=" + rowVal + "&column=" + columnVal);
		MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
		// An absent connectionId reads as 0.
		String responseString = PagesUtil.getHttpPostResponse(urlString.toString(),
				ZCConnection.getInstance(Long.valueOf(configObj.optLong("connectionId")),appId).getAuthInfo().getHeaderMap());
		JSONObject responseJSON = new JSONObject(responseString);
		dataValue = responseJSON.get("content");
		return dataValue;
	}

	protected Object getSheetNamedRangeData() throws Exception{
		Object dataValue = null;
		StringBuilder urlString = new StringBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationSheetUrl") + "/api/v2/" + configObj.get("resourceId"));
		urlString.append("?method=namedrange.content.get&name_of_range=" + URLEncoder.encode(configObj.get("namedRange").toString(),"UTF-8"));
		MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
		String responseString = PagesUtil.getHttpPostResponse(urlString.toString(),
				ZCConnection.getInstance(Long.valueOf(configObj.optLong("connectionId")),appId).getAuthInfo().getHeaderMap());
		JSONObject responseJSON = new JSONObject(responseString);
		// Only a "success" status yields a value, namely the first cell of the first row of the
		// first range. Any other status returns null.
		if(responseJSON.get("status").toString().equals("success")) {
			JSONArray rowDetails = responseJSON.getJSONArray("range_details").getJSONObject(0).getJSONArray("row_details");
			dataValue = rowDetails.getJSONObject(0).get("content");
		}
		return dataValue;
	}

	protected Object getProjectData() throws Exception {
		Object dataValue = null;
		StringBuilder urlString = new StringBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationProjectsUrl") + "/restapi/portal/" + configObj.get("portalId").toString() + "/projects/" + configObj.get("projectId").toString() + "/");
		Map<String, String> headerMap = ZCConnection.getInstance(Long.valueOf(configObj.optLong("connectionId")), appId).getAuthInfo().getHeaderMap();
		// Marks the request as coming from CREATOR.
		headerMap.put("X-ZOHO-FROMSERVICE", "CREATOR");
		String responseString = PagesUtil.getHttpResponse(urlString.toString(), headerMap);
		JSONObject resultJSON = new JSONObject(responseString);
		// Only the first project is used. A missing "projects" key or an unknown projectType
		// returns null.
		if(resultJSON.has("projects")) {
			JSONObject projectDetails = resultJSON.getJSONArray("projects").getJSONObject(0);
			String countFor = configObj.get("countFor").toString();
			switch (configObj.get("projectType")+"") {
			case "Bugs":
				dataValue = getCountFor(projectDetails.getJSONObject("bug_count"), countFor);
				break;
			case "Milestones":
				dataValue = getCountFor(projectDetails.getJSONObject("milestone_count"),countFor );
				break;

			case "Tasks":
				dataValue = getCountFor(projectDetails.getJSONObject("task_count"),countFor);
				break;
			}	
		}
		
		return dataValue;
	}

	/**
	 * "all" sums open and closed counts as ints. An unknown countFor returns 0, and missing count
	 * keys throw.
	 */
	private Object getCountFor(JSONObject countValues,String countFor) throws Exception{
		Object value = 0;
		switch (countFor) {
		case "all":
			value = countValues.getInt("closed")+countValues.getInt("open");
			break;
		case "open":
			value =  countValues.get("open");
			break;

		case "closed":
			value = countValues.get("closed");
			break;
		}
		return value;
	}
	
	@Override
	protected Object processList() throws Exception {
		return null;
	}

}
