/*
 * Declares the operations that the client service from WEClientServiceFactory.getInstance must
 * supply. These include conversions among maps, lists, JSON and strings, and HTTP calls with
 * response reading. Others raise or test errors, or build requests from an organisation id, an
 * auth token and a data map. Every member is abstract, so all behaviour lies in the implementation
 * that the factory loads by reflection. Callers should allow for getInstance returning null when
 * that load fails.
 */
package com.zoho.creator.deluge;

import com.zoho.creator.deluge.httpclient.DoHttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface WEClientServiceInterface {

	public JSONObject mapToJson(HashMap requestParams);
	public String getTSHashMapToString(HashMap ins);
	public Map stringToMap(String inputData);
	public Map<String, Object> jsonToMap(JSONObject json) throws JSONException;
	/**
	 * Declares Exception, so any failure while reading the response reaches the caller as a
	 * checked exception.
	 */
	public String getHttpResponseString(CloseableHttpResponse httpResponse) throws Exception;
	public String escapeURIString(String url);
	public String getUrlResponse(String url, Map<Object, Object> urlParamMap);
	/**
	 * One of three mapToString overloads: this one is picked by a boolean encoding flag, another
	 * by a second map, and a third by key, value and delimiter strings.
	 */
	public String mapToString(HashMap postParameterMap, boolean isEncodeURI);
	public String mapToString(HashMap h1, Map<String, String> cloneStringReqMap);
	public boolean internalcall(String method);
	public void getWorkFlowExecException(Exception e, String errorMessage) throws Exception;
	public Object invokeUrl(String url, String method, Map headerMap, HashMap postParams, Map dataMap);
	/**
	 * Takes the same arguments as the five-argument invokeUrl plus an int timeout.
	 */
	public Object invokeUrl(String url, String method, Map headerMap, HashMap postParams,
			Map dataMap, int nodeExecTimeout);
	public String getRebrandUrl();
	public void fileError(String strMsg);
	public void fileError(String strMsg, String fields, String msg);
	/**
	 * The third argument is a String array here but a single String in the overload above.
	 */
	public void fileError(String strMsg, String fields, String[] prop);
	public byte[] getByteArray(InputStream fis) throws IOException;
	public Map<String, String> getRequestMap(Map<Object, Object> cloneHashtableReqMap, Map<String, Object> requestMap);
	public List tolist(String inputdata);
	public Map tomap(String inp);
	public Map getTSHashMap();
	public Map getTSHashMap(Map<Object, Object> getData);
	public String getXMLnodeValue(String xmlDateString, String parentNode, String subNode);
	/**
	 * Declared to throw Exception, so each call site must catch or declare it.
	 */
	public void throwExecutionException(String message, String type, String code) throws Exception;
	public String getUrlResponse(String url, Map<Object, Object> urlParamMap, String requestMethod);
	public String addExpense(String orgId, Map<Object, Object> xmlStringDataMap, String authToken);
	public String addExpenseCategory(String orgId, String categoryName, String authToken, Map<Object,Object> xmlStringDataMap, String requestType);
	public String getErrorMessage(HashMap responseMap, String node);
	public String addEstimate(String orgId, Long customerId, Map<Object, Object> xmlStringDataMap, boolean sendmail, String authToken);
	public String addPayment(String orgId, Long invoiceId, Map<Object, Object> xmlStringDataMap, String authToken);
	public JSONObject maptoJson(HashMap map);
	public String mapToString(HashMap h1, String key, String value, String delimiter, Boolean isLastNodeBreak);
	public JSONArray convertListToJSONArray(List list)throws JSONException;
	public ArrayList getTSArrayList();
	public Map<Object,Object> getPeopleParameterMap(String recOwner, Map<Object,Object> xmlMap);
	/**
	 * Unlike invokeUrl, the verb is passed as DoHttpRequest.HttpMethod rather than a String, and
	 * the body is a Map<Object,Object>.
	 */
	public Object executeMethod(String url, DoHttpRequest.HttpMethod httpMethod, Map<Object,Object> body, Map<String,Object> headerMap);
	public List<Map> getJsonArrayAsListMap(JSONArray resultJSON)  throws JSONException;
	public HashMap<String, Object> getStringAsMap(String responseString)   throws JSONException;
	public List<String> getRecruitModules();
	public String getRecruitRow(String moduleName, Map<Object, Object> xmlMap, Hashtable<Object, Object> recruitMap);
	public List<Object> getResponseStringAsList(String responseString);
	public boolean isWorkFlowExecException(Exception e);
	public boolean isExecutionException(Exception e);
	public void throwWorkFlowExecException(String errorMessage) throws Exception;
	/**
	 * IOException is declared, so a failure to obtain the stream reaches the caller as a checked
	 * exception.
	 */
	public InputStream getInputStream(String downloadURL) throws IOException;
}
