// Stand-in for the script engine's client service (the class WEClientServiceFactory loads by name): the folder of the
// engine's service settings is the program's settings folder; the engine's other client services are not available.
package com.zoho.workengine;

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
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.deluge.WEClientServiceInterface;

public class WorkEngineServiceDetailsImpl implements WEClientServiceInterface {
	@Override
	public JSONObject mapToJson(HashMap requestParams) {
		throw new UnsupportedOperationException("mapToJson is not provided by the stand-in engine");
	}

	@Override
	public String getTSHashMapToString(HashMap ins) {
		throw new UnsupportedOperationException("getTSHashMapToString is not provided by the stand-in engine");
	}

	@Override
	public Map stringToMap(String inputData) {
		throw new UnsupportedOperationException("stringToMap is not provided by the stand-in engine");
	}

	@Override
	public Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
		throw new UnsupportedOperationException("jsonToMap is not provided by the stand-in engine");
	}

	@Override
	public String getHttpResponseString(CloseableHttpResponse httpResponse) throws Exception {
		throw new UnsupportedOperationException("getHttpResponseString is not provided by the stand-in engine");
	}

	@Override
	public String escapeURIString(String url) {
		throw new UnsupportedOperationException("escapeURIString is not provided by the stand-in engine");
	}

	@Override
	public String getUrlResponse(String url, Map<Object, Object> urlParamMap) {
		throw new UnsupportedOperationException("getUrlResponse is not provided by the stand-in engine");
	}

	@Override
	public String mapToString(HashMap postParameterMap, boolean isEncodeURI) {
		throw new UnsupportedOperationException("mapToString is not provided by the stand-in engine");
	}

	@Override
	public String mapToString(HashMap h1, Map<String, String> cloneStringReqMap) {
		throw new UnsupportedOperationException("mapToString is not provided by the stand-in engine");
	}

	@Override
	public boolean internalcall(String method) {
		throw new UnsupportedOperationException("internalcall is not provided by the stand-in engine");
	}

	@Override
	public void getWorkFlowExecException(Exception e, String errorMessage) throws Exception {
		throw new UnsupportedOperationException("getWorkFlowExecException is not provided by the stand-in engine");
	}

	@Override
	public Object invokeUrl(String url, String method, Map headerMap, HashMap postParams, Map dataMap) {
		throw new UnsupportedOperationException("invokeUrl is not provided by the stand-in engine");
	}

	@Override
	public Object invokeUrl(String url, String method, Map headerMap, HashMap postParams, Map dataMap, int nodeExecTimeout) {
		throw new UnsupportedOperationException("invokeUrl is not provided by the stand-in engine");
	}

	@Override
	public String getRebrandUrl() {
		return BusinessUtil.REBRAND_URL;
	}

	@Override
	public void fileError(String strMsg) {
		throw new UnsupportedOperationException("fileError is not provided by the stand-in engine");
	}

	@Override
	public void fileError(String strMsg, String fields, String msg) {
		throw new UnsupportedOperationException("fileError is not provided by the stand-in engine");
	}

	@Override
	public void fileError(String strMsg, String fields, String[] prop) {
		throw new UnsupportedOperationException("fileError is not provided by the stand-in engine");
	}

	@Override
	public byte[] getByteArray(InputStream fis) throws IOException {
		throw new UnsupportedOperationException("getByteArray is not provided by the stand-in engine");
	}

	@Override
	public Map<String, String> getRequestMap(Map<Object, Object> cloneHashtableReqMap, Map<String, Object> requestMap) {
		throw new UnsupportedOperationException("getRequestMap is not provided by the stand-in engine");
	}

	@Override
	public List tolist(String inputdata) {
		throw new UnsupportedOperationException("tolist is not provided by the stand-in engine");
	}

	@Override
	public Map tomap(String inp) {
		throw new UnsupportedOperationException("tomap is not provided by the stand-in engine");
	}

	@Override
	public Map getTSHashMap() {
		throw new UnsupportedOperationException("getTSHashMap is not provided by the stand-in engine");
	}

	@Override
	public Map getTSHashMap(Map<Object, Object> getData) {
		throw new UnsupportedOperationException("getTSHashMap is not provided by the stand-in engine");
	}

	@Override
	public String getXMLnodeValue(String xmlDateString, String parentNode, String subNode) {
		throw new UnsupportedOperationException("getXMLnodeValue is not provided by the stand-in engine");
	}

	@Override
	public void throwExecutionException(String message, String type, String code) throws Exception {
		throw new UnsupportedOperationException("throwExecutionException is not provided by the stand-in engine");
	}

	@Override
	public String getUrlResponse(String url, Map<Object, Object> urlParamMap, String requestMethod) {
		throw new UnsupportedOperationException("getUrlResponse is not provided by the stand-in engine");
	}

	@Override
	public String addExpense(String orgId, Map<Object, Object> xmlStringDataMap, String authToken) {
		throw new UnsupportedOperationException("addExpense is not provided by the stand-in engine");
	}

	@Override
	public String addExpenseCategory(String orgId, String categoryName, String authToken, Map<Object,Object> xmlStringDataMap, String requestType) {
		throw new UnsupportedOperationException("addExpenseCategory is not provided by the stand-in engine");
	}

	@Override
	public String getErrorMessage(HashMap responseMap, String node) {
		throw new UnsupportedOperationException("getErrorMessage is not provided by the stand-in engine");
	}

	@Override
	public String addEstimate(String orgId, Long customerId, Map<Object, Object> xmlStringDataMap, boolean sendmail, String authToken) {
		throw new UnsupportedOperationException("addEstimate is not provided by the stand-in engine");
	}

	@Override
	public String addPayment(String orgId, Long invoiceId, Map<Object, Object> xmlStringDataMap, String authToken) {
		throw new UnsupportedOperationException("addPayment is not provided by the stand-in engine");
	}

	@Override
	public JSONObject maptoJson(HashMap map) {
		throw new UnsupportedOperationException("maptoJson is not provided by the stand-in engine");
	}

	@Override
	public String mapToString(HashMap h1, String key, String value, String delimiter, Boolean isLastNodeBreak) {
		throw new UnsupportedOperationException("mapToString is not provided by the stand-in engine");
	}

	@Override
	public JSONArray convertListToJSONArray(List list) throws JSONException {
		throw new UnsupportedOperationException("convertListToJSONArray is not provided by the stand-in engine");
	}

	@Override
	public ArrayList getTSArrayList() {
		throw new UnsupportedOperationException("getTSArrayList is not provided by the stand-in engine");
	}

	@Override
	public Map<Object,Object> getPeopleParameterMap(String recOwner, Map<Object,Object> xmlMap) {
		throw new UnsupportedOperationException("getPeopleParameterMap is not provided by the stand-in engine");
	}

	@Override
	public Object executeMethod(String url, DoHttpRequest.HttpMethod httpMethod, Map<Object,Object> body, Map<String,Object> headerMap) {
		throw new UnsupportedOperationException("executeMethod is not provided by the stand-in engine");
	}

	@Override
	public List<Map> getJsonArrayAsListMap(JSONArray resultJSON) throws JSONException {
		throw new UnsupportedOperationException("getJsonArrayAsListMap is not provided by the stand-in engine");
	}

	@Override
	public HashMap<String, Object> getStringAsMap(String responseString) throws JSONException {
		throw new UnsupportedOperationException("getStringAsMap is not provided by the stand-in engine");
	}

	@Override
	public List<String> getRecruitModules() {
		throw new UnsupportedOperationException("getRecruitModules is not provided by the stand-in engine");
	}

	@Override
	public String getRecruitRow(String moduleName, Map<Object, Object> xmlMap, Hashtable<Object, Object> recruitMap) {
		throw new UnsupportedOperationException("getRecruitRow is not provided by the stand-in engine");
	}

	@Override
	public List<Object> getResponseStringAsList(String responseString) {
		throw new UnsupportedOperationException("getResponseStringAsList is not provided by the stand-in engine");
	}

	@Override
	public boolean isWorkFlowExecException(Exception e) {
		throw new UnsupportedOperationException("isWorkFlowExecException is not provided by the stand-in engine");
	}

	@Override
	public boolean isExecutionException(Exception e) {
		throw new UnsupportedOperationException("isExecutionException is not provided by the stand-in engine");
	}

	@Override
	public void throwWorkFlowExecException(String errorMessage) throws Exception {
		throw new UnsupportedOperationException("throwWorkFlowExecException is not provided by the stand-in engine");
	}

	@Override
	public InputStream getInputStream(String downloadURL) throws IOException {
		throw new UnsupportedOperationException("getInputStream is not provided by the stand-in engine");
	}
}
