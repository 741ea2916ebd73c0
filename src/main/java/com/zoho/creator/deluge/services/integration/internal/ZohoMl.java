/*
 * Sends text, phone numbers, files and images to remote ML and DL HTTP services and returns their
 * replies as maps. Each group of overloads fills in defaults (English, "OCR", "eng", "en" or null
 * options) and hands off to one full method. Query-parameter calls go through executeAPI, which
 * adds a User-Agent header and the account's ISC signature, and then through getAPIResponse to
 * turn the body into a map. Multipart calls (OCR, address parsing, object detection) build string
 * parts by hand and call WEClientServiceFactory.invokeUrl, sending the signature as a part.
 * Sentiment, language, phone and OCR methods log failures and return a map, while the others let
 * exceptions reach the caller.
 */
package com.zoho.creator.deluge.services.integration.internal;

import com.zoho.creator.deluge.WEClientServiceFactory;
import com.zoho.creator.deluge.error.IntegrationException;
import com.zoho.creator.deluge.httpclient.DoHttpRequest;
import com.zoho.creator.deluge.httpclient.DoHttpRequest.ContentType;
import com.zoho.creator.deluge.httpclient.DoHttpRequest.HttpMethod;
import com.zoho.creator.deluge.httpclient.file.File;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoMl {
	public static final Logger LOGGER = Logger.getLogger(ZohoMl.class.getName());
	/**
	 * Both service base URLs and the account info are read from the client factory once, when the
	 * object is built.
	 */
	private IEClientAccountsInfo clientAccountsInfo = IEClientFactory.getInstance().getClientAccountsInfo();
	private String mlURL = IEClientFactory.getInstance().getClientProperties().getIntegrationUrl("integrationMLUrl");
	private String dlURL = IEClientFactory.getInstance().getClientProperties().getIntegrationUrl("integrationDLUrl");

	private Map<String, Object> enabledProperties = null;
	/**
	 * Only ocr(String, ...) reads this map, for its "adminscope" value.
	 */
	private Map<String, String> detailsMap;

	public ZohoMl(Map<String, String> detailsMap, Map<String, Object> enabledProperties) {
		this.detailsMap = detailsMap;
		this.enabledProperties = enabledProperties;
	}

	/**
	 * Returns the label under "Prediction" and the class probabilities under "Probability". Any
	 * failure is logged and the map built so far is returned, which may be empty.
	 */
	public Map<Object, Object> findSentiment(String inputValue) {
		Map<Object, Object> outputMap = new HashMap<Object, Object>();
		Map<Object, Object> tempMap = new HashMap<Object, Object>();
		HashMap<Object, Object> inputMap = new HashMap<Object, Object>();
		try {
			String urlString = mlURL+"/api/v1/tools/sentiment";
			inputMap.put("queryValue", inputValue);
			inputMap.put("modelType", "pyramidal");
			JSONObject respJSON = new JSONObject(executeAPI(urlString, HttpMethod.GET, inputMap, null));			
			if (respJSON.get("message").equals("SUCCESS")) {
				respJSON = (JSONObject) respJSON.getJSONObject("data").getJSONArray("items").get(0);
				// The score comes as a decimal string, so "2.0" becomes 2 and maps to Positive; a
				// value outside 0 to 2 leaves out the "Prediction" key.
				int predictedValue = new BigDecimal(respJSON.getString("predictionValue")).intValue();
				switch(predictedValue) {
					case 0:
						outputMap.put("Prediction", "Negative");
						break;
					case 1:
						outputMap.put("Prediction", "Neutral");
						break;
					case 2:
						outputMap.put("Prediction", "Positive");
						break;
				}
				JSONArray array = respJSON.getJSONArray("predictionProbability");
				// Each probability object is keyed by its class as a decimal string, and scaling
				// by 10^2 turns a share into a percentage: "0.8731" becomes "87.31%".
				BigDecimal positive = (new BigDecimal((((JSONObject) array.get(2))).getString("2.0"))).scaleByPowerOfTen(2);
			    BigDecimal negative = (new BigDecimal((((JSONObject) array.get(0))).getString("0.0"))).scaleByPowerOfTen(2);
			    BigDecimal neutral = (new BigDecimal((((JSONObject) array.get(1))).getString("1.0"))).scaleByPowerOfTen(2);
			    tempMap.put("Positive", positive.toPlainString() + "%");
			    tempMap.put("Negative", negative.toPlainString() + "%");
			    tempMap.put("Neutral", neutral.toPlainString() + "%");
			    outputMap.put("Probability", tempMap);
			} else {
				// The key has a trailing space, so callers must match it exactly.
				outputMap.put("Error Message ", respJSON.get("message"));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, " ZohoMl Sentiment ---- got error --------::{0} :: {1}",
					new Object[] { e.getMessage(), System.currentTimeMillis() });
		}
		return outputMap;
	}

	public Map<Object, Object> findLanguage(String sentence) {
		Map<Object, Object> outputMap = new HashMap<Object, Object>();
		HashMap<Object, Object> inputMap = new HashMap<Object, Object>();
		try {
			inputMap.put("queryValue", sentence);
			// Unlike sentiment, this sends version 2 of the endpoint and passes the whole reply
			// through unchanged as a map.
			String v2Url = mlURL+"/api/v2/tools/langpred";
			outputMap = getAPIResponse(v2Url, HttpMethod.GET, inputMap, null);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, " ZohoMl LanguagePrediction ---- got error --------:: {0} :: {1}",
					new Object[] { e.getMessage(), System.currentTimeMillis()});
		}
		return outputMap;
	}

	public Map<Object, Object> phoneNumberParser(Long phoneNumber, String countryCode) {
		return phoneNumberParser(Long.toString(phoneNumber), countryCode, "english");
	}

	public Map<Object, Object> phoneNumberParser(Long phoneNumber, String countryCode, String language) {
		return phoneNumberParser(Long.toString(phoneNumber), countryCode, language);
	}

	public Map<Object, Object> phoneNumberParser(String phoneNumber, String countryCode) {
		return phoneNumberParser(phoneNumber, countryCode, "english");
	}

	/**
	 * On an "OK" reply the first parsed item is returned as the whole result; any other message is
	 * returned under "Error Message"; exceptions are logged and give an empty map.
	 */
	public Map<Object, Object> phoneNumberParser(String phoneNumber, String countryCode, String language) {
		Map<Object, Object> outputMap = new HashMap<Object, Object>();
		HashMap<Object, Object> inputMap = new HashMap<Object, Object>();
		try {
			String urlString = mlURL+"/api/v2/nlp/phonenumberparser";
			inputMap.put("phoneNumber", phoneNumber);
			// Only the first two letters are sent, so "india" becomes "IN"; a code shorter than
			// two characters throws and ends in an empty map.
			inputMap.put("countryName", countryCode.substring(0,2).toUpperCase());
			inputMap.put("language", language.toUpperCase());
			JSONObject output = new JSONObject(executeAPI(urlString, HttpMethod.GET, inputMap, null));
			if (output.get("message").equals("OK")) {
				return WEClientServiceFactory.getInstance().stringToMap((output.getJSONObject("data").getJSONArray("items")).get(0).toString());
			} else {
				outputMap.put("Error Message", output.get("message"));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, " ZohoMl phoneNumberParser ---- got error --------::{0} :: {1}",
					new Object[] { e.getMessage(), System.currentTimeMillis()});
		}
		return outputMap;
	}

	public Map<Object, Object> ocr(File file) {
		return ocr(file, "OCR");
	}
	
	public Map<Object, Object> ocr(File file, String modelType) {
		return ocr(file, modelType, "eng");
	}
	
	/**
	 * Any exception is turned into status false, so callers get a map and never an exception.
	 */
	public Map<Object, Object> ocr(File file, String modelType, String language) {
		try{
			// This block only logs size diagnostics and swallows its own errors, so it never stops
			// the upload; a 20 MB file logs the 15, 10 and 5 MB lines.
			int ONE_MB = 1048576;
			String fileType = "";
			if(file != null){
				String[] filetypearray = file.getName().split("\\.");
				fileType = filetypearray.length>1 ? filetypearray[filetypearray.length-1] : fileType; 
			}
			// A null file counts as size 0 here but throws at getName below, which the catch turns
			// into "Internal Error".
			int size = file == null ? 0 : file.getSize().intValue();
			if(size > (50*ONE_MB)){
				LOGGER.log(Level.SEVERE, "FILE SIZE UPLOAD LIMIT EXCEEDED 50MB :: size :: {0}", new Object[] {size/ONE_MB, fileType});
			}
			if(size > (15*ONE_MB)){
				LOGGER.log(Level.SEVERE, "FILE SIZE UPLOAD LIMIT EXCEEDED 15MB :: size :: {0}", new Object[] {size/ONE_MB, fileType});
			}
			if(size > (10*ONE_MB)){
				LOGGER.log(Level.SEVERE, "FILE SIZE UPLOAD LIMIT EXCEEDED 10MB :: size :: {0}", new Object[] {size/ONE_MB, fileType});
			}
			if(size > (5*ONE_MB)){
				LOGGER.log(Level.SEVERE, "FILE SIZE UPLOAD LIMIT EXCEEDED 10MB :: size :: {0}", new Object[] {size/ONE_MB, fileType});
			}else if(size > ONE_MB && size < (5*ONE_MB)){
				LOGGER.log(Level.SEVERE, "FILE SIZE UPLOAD LIMIT LESS THAN 5MB :: size :: {0}", new Object[] {size/ONE_MB, fileType});
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception Occured");
		}
		Map<Object, Object> outputMap = new HashMap<Object, Object>();
		HashMap<String, File> filePart = new HashMap<String, File>();
		Map<String, Map<String, String>> stringPart = new HashMap<String, Map<String, String>>();
		Map<String, String> stringPartDetails = new HashMap<String, String>();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("Content-Type", "multipart/form-data");
		// The start time lets the catch tell a slow call, over 50 seconds, from other failures.
		long time = System.currentTimeMillis();
		try {
			String url = mlURL+"/api/v2/tools/ocr";
			// A file with an empty name is sent as "document".
			if (file.getName().isEmpty()) {
				file.setName("document");
			}
			filePart.put("queryFile", file);
			// Every string part is its own map with the text under "content", which is why a new
			// details map is made for each part.
			stringPartDetails.put("content", modelType);
			stringPart.put("modelType", stringPartDetails);
			stringPartDetails = new HashMap<String, String>();
			stringPartDetails.put("content", language);
			stringPart.put("lang", stringPartDetails);
			stringPartDetails = new HashMap<String, String>();
			stringPartDetails.put("content", clientAccountsInfo.getISCSignature());
			stringPart.put("iscsignature", stringPartDetails);
			Object output = WEClientServiceFactory.getInstance().invokeUrl(url, "POST", headerMap, filePart, stringPart);
			if (output != null) {
				// The reply must read {"message":"OK","data":{"items":[{"text":...}]}} to yield
				// {"text": ...}; if any level is missing, isResponseAdded stays false and the
				// reply is logged.
				JSONObject json = WEClientServiceFactory.getInstance().maptoJson((HashMap) output);
				if (json.getString("message").equals("OK")) {
					Boolean isResponseAdded = false;
					if(json.has("data")){
						json = json.getJSONObject("data");
						if(json.has("items")){
							JSONArray items = json.getJSONArray("items");
							if(items.length()>0){
								JSONObject firstItem = items.getJSONObject(0);
								if(firstItem.has("text")){
									outputMap.put("text", firstItem.getString("text"));
									isResponseAdded = true;
								}
							}
						}
					}
					if(!isResponseAdded){
						outputMap.put("status",false);
		                outputMap.put("statusMessage", "Internal Error");
		                LOGGER.log(Level.SEVERE,"Improper ML Response: :::: {0}",json.toString());
					}
				} else {
					// A non-"OK" message from the service is handed back as the status message.
					outputMap.put("status",false);
					outputMap.put("statusMessage", json.getString("message"));
				}
			}else{
                outputMap.put("status",false);
                outputMap.put("statusMessage", "Invalid Input");
            }
		} catch (Exception e) {
			outputMap.put("status",false);
            if((System.currentTimeMillis() - time) > 50000){
                outputMap.put("statusMessage", "Timed out. Please try again with smaller image");
            }else{
                outputMap.put("statusMessage", "Internal Error");
            }
            LOGGER.log(Level.SEVERE, " ZohoMl NBFileQuery ---- got error --------::{0} :: {1}",
					new Object[] { e.getMessage(), System.currentTimeMillis() });
		}
		return outputMap;
	}
	
	public Map<Object, Object> ocr(String file) throws IOException {
		return ocr(file, "OCR");
	}
	
	public Map<Object, Object> ocr(String file, String modelType) throws IOException {
		return ocr(file, modelType, "eng");
	}
	
	/**
	 * Loads the stored file's bytes with the admin scope from detailsMap, names it "document" and
	 * sends it through the File version.
	 */
	public Map<Object, Object> ocr(String file, String modelType, String language) throws IOException {
		String adminscope = detailsMap.get("adminscope");
		// The stored path is looked up with a leading slash, so "folder/a.png" becomes
		// "/folder/a.png".
		file = "/"+file;
		Map fileDetails = IEClientFactory.getInstance().getClientServiceInfo().getFileContent(file, adminscope);
		byte[] bytes = (byte[])fileDetails.get("filecontent");
		InputStream ipStream = new ByteArrayInputStream(bytes);
		File tempFile = new File("document", ipStream);
		return ocr(tempFile, modelType, language);
	}

	public Object findEntities(String queryValue, List<String> entityTypes) throws Exception {
		// The list is joined with commas, so ["PERSON","ORG"] is sent as "PERSON,ORG".
		String entities = StringUtils.join(entityTypes.toArray(), ',');
		return findEntities(queryValue, entities);
	}
	
	public Object findEntities(String queryValue, String entityTypes) throws Exception {
		Map<Object, Object> reqParams = new HashMap<Object, Object>();
		String urlString = mlURL+"/api/v2/tools/ner";
		reqParams.put("modelType", "ENTITY_FINDER");
		reqParams.put("queryValue", queryValue);
		reqParams.put("entityTypes", entityTypes);
		// Exceptions are not caught here, so an HTTP or parse failure reaches the caller.
		return (Object) getAPIResponse(urlString, HttpMethod.GET, reqParams, null);
	}

	public Object parseAddress(String queryValue) throws Exception {
		return doParseAddress(queryValue, null);
	}

	public Object parseAddress(List<String> queryList) throws Exception {
		return doParseAddress(null, queryList);
	}	
	
	/**
	 * Sends one address or a JSON array of addresses to the same NER endpoint with model type
	 * ADDRESS_PARSER and returns the raw invokeUrl result.
	 */
	private Object doParseAddress(String queryValue, List<String> queryList) throws Exception {
		Map<String, String> headerMap = new HashMap<String, String>();
		Map<String, Map<String, String>> stringPart = new HashMap<String, Map<String, String>>();
		Map<String, String> stringPartDetails = new HashMap<String, String>();
		headerMap.put("Content-Type", "multipart/form-data");
		String urlString = mlURL+"/api/v2/tools/ner";
		// A single value wins when both inputs are given; when both are null only the signature
		// and model type are sent.
		if (queryValue != null) {	
			stringPartDetails.put("content", queryValue);
			stringPart.put("queryValue", stringPartDetails);
		} else if (queryList != null){
			stringPartDetails.put("content", WEClientServiceFactory.getInstance().convertListToJSONArray(queryList).toString());
			stringPart.put("queryList", stringPartDetails);
		}
		stringPartDetails = new HashMap<String, String>();
		stringPartDetails.put("content", clientAccountsInfo.getISCSignature());
		stringPart.put("iscsignature", stringPartDetails);
		stringPartDetails = new HashMap<String, String>();
		stringPartDetails.put("content", "ADDRESS_PARSER");
		stringPart.put("modelType", stringPartDetails);
		Object output = (Object) WEClientServiceFactory.getInstance().invokeUrl(urlString, HttpMethod.POST.name(), headerMap, null, stringPart);
		return output;
	}
	
	public Map translate(String content, String target_language) throws Exception {
		return translate(content, target_language, "en");
	}
	
	/**
	 * A single sentence is wrapped in a one-element list so one request shape serves both
	 * overloads.
	 */
	public Map translate(String content, String target_language, String source_language) throws Exception {
		List<String> sentence = WEClientServiceFactory.getInstance().getTSArrayList();
		sentence.add(content);
		return translate(sentence, target_language, source_language);
	}
	
	public Map translate(List<String> content, String target_language) throws Exception {
		return translate(content, target_language, "en");
	}
	
	public Map translate(List<String> content, String target_language, String source_language) throws Exception {
		String urlString = dlURL+"/api/v2/nlp/translation/translate";
		// The signature goes in the query string because this call passes null params, and
		// executeAPI only adds the signature to a non-null params map.
		urlString = urlString+"?iscsignature="+clientAccountsInfo.getISCSignature();
		Map<String, Object> requestBody = new HashMap<String, Object>();
		Map<String, List<String>> sentenceMap = new HashMap<String, List<String>>();
		// The body nests the sentences as
		// {"text":{"sentences":[...]},"source_language":...,"target_language":...} and is
		// serialized to a string before it is sent.
		sentenceMap.put("sentences", content);
		requestBody.put("text", sentenceMap);
		requestBody.put("source_language", source_language);
		requestBody.put("target_language", target_language);
		return (Map) getAPIResponse(urlString, HttpMethod.POST, null, WEClientServiceFactory.getInstance().mapToString((HashMap) requestBody, null, null, null, false));
	}
	
	/**
	 * 10*1024*1024 = 10485760 bytes, compared as a double against the file's size.
	 */
	public final static Double TENMB_LIMIT = (double) 10*1024*1024;
	public Map detectObject(File inputFile) throws Exception {
		// Files over the limit raise IntegrationException 103 before any request is made.
		if (inputFile.getSize().intValue() > TENMB_LIMIT) {
			throw new IntegrationException(103);
		}
		HashMap<String, File> filePart = new HashMap<String, File>();
		Map<String, Map<String, Object>> stringPart = new HashMap<String, Map<String, Object>>();
		Map<String, Object> stringPartDetails = new HashMap<String, Object>();
		String urlString = dlURL+"/cv/obj/v2/detect";
		filePart.put("image", inputFile);
		stringPartDetails.put("content", clientAccountsInfo.getISCSignature());
		stringPart.put("iscsignature", stringPartDetails);
		// No header map is passed here, unlike the OCR call, and the result is cast straight to a
		// Map.
		Map output = (Map) WEClientServiceFactory.getInstance().invokeUrl(urlString, HttpMethod.POST.name(), null, filePart, stringPart);
		return output;
	}
	
	public Map extractKeywords(String content) throws Exception {
		return extractKeywords(content, null);
	}
	
	public Map extractKeywords(String content, Long numberOfElements) throws Exception {
		return extractKeywords(content, numberOfElements, null);
	}
	
	public Map extractKeywords(String content, Long numberOfElements, String modelType) throws Exception {
		return extractKeywords(content, numberOfElements, modelType, null);
	}
	
	/**
	 * Optional settings are left out of the request when null, so the service's own defaults
	 * apply.
	 */
	public Map extractKeywords(String content, Long numberOfElements, String modelType, Long keywordLength) throws Exception {
		String urlString = mlURL+"/api/v2/nlp/keywordextraction";
		Map<Object, Object> paramMap = new HashMap<Object, Object>();
		paramMap.put("queryValue", content);
		if (numberOfElements != null) {
			paramMap.put("topN", numberOfElements);
		}
		if (modelType != null) {
			paramMap.put("modelType", modelType);
		}
		if (keywordLength != null) {
			paramMap.put("maxKeywordLength", keywordLength);
		}
		// POST with a params map, so executeAPI adds the signature to paramMap.
		return (Map) getAPIResponse(urlString, HttpMethod.POST, paramMap, null);
	}
	
	private Map<Object, Object> getAPIResponse(String urlString, HttpMethod method, Map<Object, Object> params,
			String requestBody) throws Exception {
		// The raw body text from executeAPI is parsed into a map; a body that cannot be parsed
		// throws to the caller.
		return WEClientServiceFactory.getInstance().tomap(executeAPI(urlString, method, params, requestBody));
	}

	/**
	 * Shared HTTP path for the query-parameter calls; it returns the response body as a string and
	 * logs and rethrows any failure so each caller chooses how to handle it.
	 */
	private String executeAPI(String urlString, HttpMethod method, Map<Object, Object> params, String requestBody)
			throws Exception {
		try {
			DoHttpRequest request = new DoHttpRequest(urlString, method, params);
			Map<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("User-Agent", "Deluge");
			request.setHeaders(headerMap);
			if (params != null) {
				// The signature is put into the caller's own map, so that map holds "iscsignature"
				// after the call.
				params.put("iscsignature", clientAccountsInfo.getISCSignature());
			} 
			if(requestBody != null){
				// A body is attached only when given, as plain text; translate is the only caller
				// that passes one.
				request.setRequestBody(requestBody, ContentType.PLAINTEXT);
			}
			CloseableHttpResponse httpResp = request.execute();
			return EntityUtils.toString(httpResp.getEntity());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, " ZohoML ------ exception of apicall--------:: {0}",
					new Object[] { e.getMessage(), System.currentTimeMillis()});
			throw e;
		}
	}
}
