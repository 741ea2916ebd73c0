/*
 * Forwards request parameters to internal integrators and writes their results back as JSON.
 * getIndustryInfo and getSingularizedStringForms share printResponse, which reshapes the reply
 * into status plus message or status plus results. enrichLeads packs service_name, action and the
 * parsed query_info into one object and prints the integrator's JSON data unchanged.
 */
package com.zoho.creator.ipaas.action;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.integrator.platformai.PlatformAIInternalIntegrator;
import com.zoho.creator.iengine.integrator.scrapy.ScrapyIntegrator;
import com.zoho.creator.ipaas.executor.bean.IntegrationActionBean;
import com.zoho.creator.ipaas.util.Util;

import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformAIAction extends IntegrationActionBean
{	
	private static final String STATUS = "status", ERROR = "error", SUCCESS = "success", MESSAGE = "message", DATA = "data", RESULTS = "results";

    public void getIndustryInfo() throws Exception
	{
		String name = request.getParameter("name") != null ? request.getParameter("name") : null;
		String portal_Id = request.getParameter("portal_id") != null ? request.getParameter("portal_id") : null;
		IntegResponseInfo responseInfo = PlatformAIInternalIntegrator.getInstance().getIndustryInfo(name,portal_Id);
		printResponse(responseInfo);
	}

    public void getSingularizedStringForms() throws Exception
	{
		String inputString = request.getParameter("text") != null ? request.getParameter("text") : null;
		String portal_Id = request.getParameter("portal_id") != null ? request.getParameter("portal_id") : null;
		IntegResponseInfo responseInfo = PlatformAIInternalIntegrator.getInstance().singularizeTexts(inputString, portal_Id);
		printResponse(responseInfo);
	}

    public void enrichLeads() throws Exception
    {
    	String serviceName = request.getParameter("service_name");
		String action = request.getParameter("action");
		String queryInfo = request.getParameter("query_info");
		// query_info must be valid JSON text; otherwise the JSONObject constructor throws.
		JSONObject queryInfoJson = queryInfo != null ? new JSONObject(queryInfo) : null;
		JSONObject dataObj = new JSONObject();
		dataObj.put("serviceName", serviceName);
		dataObj.put("action", action);
		// When query_info is absent, org.json's put with a null value removes the key instead of
		// storing null.
		dataObj.put("queryInfo", queryInfoJson);
		IntegResponseInfo responseInfo = ScrapyIntegrator.getInstance().enrichLeads(dataObj);
		String respStr = responseInfo.getData();
		// Missing data from the integrator is printed as an empty object.
		JSONObject responseObj = respStr != null ? new JSONObject(respStr) : new JSONObject();
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(responseObj);
    }

	/**
	 * Null data prints "{}". An error entry becomes status error with its message, or an empty
	 * string if the message is missing. Otherwise the data object is required, and its results
	 * array is copied.
	 */
	private void printResponse(IntegResponseInfo responseInfo) throws Exception {
		String respStr = responseInfo.getData();
		JSONObject respObj = new JSONObject();
		if (respStr != null) {
			JSONObject responseObj = new JSONObject(respStr);
			if (responseObj.has(ERROR)) {
				JSONObject errorObj = responseObj.getJSONObject(ERROR);
				String msg = errorObj.optString(MESSAGE);
				respObj.put(STATUS, ERROR);
				respObj.put(MESSAGE, msg);
			}
			else {
				JSONArray respArr = responseObj.getJSONObject(DATA).optJSONArray("results");
				respObj.put(STATUS, SUCCESS);
				// If results is absent, optJSONArray gives null and put drops the key, so only
				// status success is sent.
				respObj.put(RESULTS, respArr);
			}
		}
		PrintWriter out  = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(respObj);
	}

}
