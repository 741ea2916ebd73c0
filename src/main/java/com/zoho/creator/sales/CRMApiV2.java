/*
 * Wraps the CRM v2 REST API for one module and account fixed at construction through getInstance.
 * URLs are built under the account's CRM domain plus the v2 path, and record data is wrapped into
 * a JSON body as a one-element data array. Every request goes through trigger, which adds an OAuth
 * authorization header and an optional record-owner header, and repeats the call once with a
 * regenerated token when the reply code is INVALID_TOKEN. Replies come back as raw JSON strings,
 * and parseResponse, filterResponse and getCOQL read values out of their data array.
 * constructRequestData turns the module's attributes into a flat JSON object string, the shape
 * that the insert and update methods parse as their data argument.
 */
package com.zoho.creator.sales;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.postmaster.Authenticator;

import java.io.Closeable;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class CRMApiV2 implements CRMAPIWrapper {

	/**
	 * Supplies the module name used in most URLs, and the attributes read by constructRequestData.
	 */
	CRMModule module;

	/**
	 * Supplies the CRM domain, token keys, sandbox flag and record owner that trigger reads on
	 * every attempt.
	 */
	CRMAccount crmAccount;

	/**
	 * Taken from the account once in the constructor, so a later change on the account is not seen
	 * here.
	 */
	Lead lead = null;
	
	CRMLogger crmLogger = null;

	private static final Logger LOGGER = Logger.getLogger(CRMApiV2.class.getName());
	
	private static final String CRITERIA = "criteria";

	private static final String SELECTCOLUMNS = "fields";

	private static final String LARID = "lar_id";

	private static final String DATA = "data";
	
	private static final String DETAILS = "details";

	private static final String TRIGGER = "trigger";

	private static final String CODE = "code";

	private static final String MESSAGE = "message";

	private static final String STATUS = "status";

	private static final String SELECT_QUERY = "select_query";

	private static final String WORKFLOW = "workflow";

	private static final String AUTHORIZATION = "Authorization";

	private static final String OWNER_ZUID = "X-ZOHO-ZUID";

	private static final String V2_ENDPOINT = "/crm/v2";

	/**
	 * The account must be non-null, because its lead and logger are read here at once.
	 */
	private CRMApiV2(CRMModule module, CRMAccount account) {
		this.module = module;
		this.crmAccount = account;
		this.lead = crmAccount.getLead();
		this.crmLogger = crmAccount.crmLogger;
	}

	public static CRMApiV2 getInstance(CRMModule module, CRMAccount account) {
		return new CRMApiV2(module, account);
	}

	@Override
	public String getEndPoint() {
		return crmAccount.getCRMDomain() + V2_ENDPOINT;
	}

	@Override
	public String searchRecordByCriteria(String selectColumns, String criteria) {
		String url = getEndPoint() + "/" + module.getModuleName() + "/search";
		Map<String, String> params = new HashMap<>();
		params.put(SELECTCOLUMNS, selectColumns);
		params.put(CRITERIA, criteria);
		return trigger(url, HttpClientFactory.HttpMethod.GET, params);
	}

	@Override
	public String getRelatedRecords(String selectColumns, String id, String parentModule) {
		// Always asks for Deals, whatever module this instance is bound to; e.g. parentModule
		// "Accounts" with id "123" gives <domain>/crm/v2/Accounts/123/Deals.
		String url = getEndPoint() + "/" + parentModule + "/" + id + "/Deals" ;
		Map<String, String> params = new HashMap<>();
		params.put(SELECTCOLUMNS, selectColumns);
		String response = trigger(url, HttpClientFactory.HttpMethod.GET, params);
		return filterResponse(response);
	}

	@Override
	public String insertRecord(String data, Boolean triggerWF, Boolean overWrite, String larid) {
		// The body sent is {"data":[record], "trigger":["workflow"], "lar_id":larid}, where the
		// last two keys appear only when asked for. A null triggerWF or larid throws inside the
		// try, which is logged and yields null.
		String url = getEndPoint() + "/" + module.getModuleName();
		try {
			JSONObject dataJSON = new JSONObject();
			dataJSON.put(DATA, new JSONArray().put(new JSONObject(data)));
			if (triggerWF) {
				dataJSON.put(TRIGGER, new JSONArray().put(WORKFLOW));
			}
			
			// An empty larid leaves the key out of the body altogether rather than sending an
			// empty value.
			if (!larid.isEmpty()) {
				dataJSON.put(LARID, larid);
			}
			
			return trigger(url, HttpClientFactory.HttpMethod.POST, null, dataJSON);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  EXCEPTION || PREPARING_REQUEST_PARAM : {0}", e);
		}
		return null;
	}

	@Override
	public String updateRecord(String data, String id) {
		// The record id goes in the path, and the body holds only the data array, so no workflow
		// trigger is requested.
		String url = getEndPoint() + "/" + module.getModuleName() + "/" + id;
		try {
			JSONObject dataJSON = new JSONObject();
			dataJSON.put(DATA, new JSONArray().put(new JSONObject(data)));
			return trigger(url, HttpClientFactory.HttpMethod.PUT, null, dataJSON);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  EXCEPTION || PREPARING_REQUEST_PARAM : {0}", e);
		}
		return null;
	}

	@Override
	public String updateRecordWithWF(String data, String id) {
		String url = getEndPoint() + "/" + module.getModuleName() + "/" + id;
		try {
			JSONObject dataJSON = new JSONObject();
			dataJSON.put(DATA, new JSONArray().put(new JSONObject(data)));
			// Differs from updateRecord only by this key, which asks the CRM to run workflows on
			// the update.
			dataJSON.put(TRIGGER, new JSONArray().put(WORKFLOW));
			return trigger(url, HttpClientFactory.HttpMethod.PUT, null, dataJSON);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  EXCEPTION || PREPARING_REQUEST_PARAM : {0}", e);
		}
		return null;
	}

	public String trigger(String endPoint, HttpClientFactory.HttpMethod method, Map<String, String> params) {
		return trigger(endPoint, method, params, null);
	}

	/**
	 * Returns the last reply body, or "{}" when a request fails or a reply has no entity. Failures
	 * are logged and never thrown to the caller.
	 */
	public String trigger(String endPoint, HttpClientFactory.HttpMethod method, Map<String, String> params, JSONObject data) {

		String response = "{}";
		TokenHandler tokenHandler = TokenHandler.getInstance(crmAccount.getCRMDomain(), crmAccount.getZgid(), crmAccount.getNotifierKey());

		HttpClientResponse httpresponse = null;
		boolean isRetry = true;
		boolean regenerateToken = false;
		int counter = 0;
		// On an invalid token the request is sent once more with a regenerated token
		while (isRetry && counter < 2) {
			try {
				// The counter allows at most two attempts: the first, plus one retry with a fresh
				// token.
				counter++;
				HttpClientFactory request = HttpClientFactory.getInstance(endPoint, method, params);
				// Reset on each attempt so a failed retry does not return the previous attempt's
				// INVALID_TOKEN body.
				response = "{}";
				if (data != null) {
					request.setRequestBody(data.toString(), HttpClientFactory.ContentType.JSON);
				}
				Map<String, String> map = new HashMap<>();
				if (crmAccount.isSandboxAccount()) {
					// Sandbox accounts get a token from the shared authenticator with fixed scope
					// and service settings, not from the per-org TokenHandler.
					String token = Authenticator.getOauthToken(PropertiesUtil.ZCProperties.get("crmSalesAdminScope"), "ZohoCRMSandboxSales",
							"https://" + PropertiesUtil.ZCProperties.get("pmCRMAuth") + "/oauth/v2/token", regenerateToken);
					map.put(AUTHORIZATION, "Zoho-oauthToken " + token);
				} else {
					String token = tokenHandler.getOrgToken(regenerateToken);
					// Adds the scheme prefix only when it is missing; e.g. "abc" becomes
					// "Zoho-oauthToken abc", while an already prefixed token is kept as is.
					token = token.indexOf("Zoho-oauthToken ") < 0 ? "Zoho-oauthToken " + token : token;
					map.put(AUTHORIZATION, token);
				}
				
				String ownerZuid = crmAccount.getRecordOwnerZuid();
				// The owner header is sent only for a non-empty owner zuid.
				if (!ownerZuid.isEmpty()) {
					map.put(OWNER_ZUID, ownerZuid);
				}
				request.setHeaders(map);
				httpresponse = request.execute();
				if (httpresponse.hasEntity()) {
					response = httpresponse.getResponse();
				}
			} catch (HttpClientException hce) {
				LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  EXCEPTION || REQUEST_FAILURE : {0}", e);
			} finally {
				// Runs on success and failure alike, so the response is closed before the next
				// attempt.
				HttpClientFactory.closeResource(new Closeable[] { httpresponse });
			}
			isRetry = logResponseStatus(response);
			// The next attempt asks the token source to regenerate rather than reuse its cached
			// token.
			regenerateToken = isRetry;
		}
		return response;
	}

	/**
	 * Returns true only for a reply whose code is INVALID_TOKEN, in any case, which is the one
	 * signal trigger retries on. Other non-success codes are logged, and unparsable bodies are
	 * logged and count as no retry.
	 */
	private boolean logResponseStatus(String response) {
		try {
			JSONObject resp = new JSONObject(response);
			if (resp.has(CODE) && !resp.getString(CODE).equalsIgnoreCase("SUCCESS")) {
				String code = resp.getString(CODE);
				if (code.equalsIgnoreCase("INVALID_TOKEN")) {
					return true;
				} else {
					LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW || WARNING || RESPONSE_CODE || CODE: {0} STATUS : {1} MESSAGE:{2}",
							new Object[] { code, resp.getString(STATUS), resp.getString(MESSAGE) });
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  EXCEPTION || LOG_RESPONSE_STATUS : {0,e} \n {1}", new Object[] { response, ex });
		}
		return false;
	}
	
	// Keeps only the first related record whose Zoho_Service is Creator or One
	private String filterResponse(String response) {
		// A null reply is passed back unchanged, with no parsing.
		if(response == null) {
			return response;
		}
		try {
			JSONObject resp = new JSONObject(response);
			if (resp.has(DATA)) {
				JSONArray dataObj =  (JSONArray) resp.get(DATA);
				JSONArray newDataArray = new JSONArray();
				JSONObject obj;
				for (int index=0; index < dataObj.length(); index++){
					obj = dataObj.getJSONObject(index);	
					if(obj.has("Zoho_Service") && (obj.get("Zoho_Service").equals("Creator") || obj.get("Zoho_Service").equals("One"))) {
						newDataArray.put(obj);
						// Replaces data with a one-element array and returns at the first match,
						// so later matches are dropped.
						resp.put(DATA, newDataArray);
						return resp.toString();
					}
				}
				// When nothing matches, the data key is removed, so callers see a reply with no
				// data.
				resp.remove(DATA);
				return resp.toString();
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  EXCEPTION || FILTERING_POTENTIALS : {0,e} \n {1}", new Object[] { response, ex });
		}
		// Reached when there is no data key or parsing failed; the reply is then returned
		// unchanged.
		return response;
	}

	@Override
	public String parseResponse(String response, String xPath, String keyName, String keyApiName) {
		String responseValue = null;
		try {
			JSONObject resp = new JSONObject(response);
			if (resp.has(DATA)) {
				JSONArray dataObj = (JSONArray) resp.get(DATA);
				JSONObject obj;
				obj = (JSONObject) dataObj.get(0);
				if(obj.has(keyApiName)) {
					return obj.get(keyApiName).toString();
				}else if(obj.has(DETAILS)) {
					return obj.getJSONObject(DETAILS).get(keyApiName).toString();
				}else {
					return obj.get(keyApiName) == null ? responseValue : obj.get(keyApiName).toString();
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  EXCEPTION || RESPONSE_PARSE_FAIL  KEY: {0} \n RESPONSE: {1,e}", new Object[] { keyApiName, response });
		}
		return responseValue;
	}

	@Override
	public String constructRequestData() {
		JSONObject dataJSON = new JSONObject();
		try {
			CRMModule.ModuleAttribute attribute;
			String apiName;
			Object value;
			Iterator<CRMModule.ModuleAttribute> attrbutesItr = module.getModuleAttributes();
			while (attrbutesItr.hasNext()) {
				attribute = attrbutesItr.next();
				value = attribute.getValue();
				apiName = attribute.getApiName();
				if (apiName.equals("Registration_Date") && value != null && !value.equals("") && !value.equals("null")) {
					try {
						SimpleDateFormat sdfIn = new SimpleDateFormat("mm/dd/yyyy");
						Date date = sdfIn.parse(value.toString());
						SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-mm-dd");
						value = sdfOut.format(date).toString();
					} catch (Exception e) {
						// A date that fails to parse is sent as an empty string rather than
						// dropped.
						value = "";
					}
				} else if ("Contacts".equals(module.getModuleName()) && apiName.equals("Zoho_Service")) {
					value = new JSONArray().put(value);
				} else if (value == null || value.equals("null") || value.equals("NULL")){
					// A null value and the literal strings null and NULL are all sent as JSON
					// null.
					value = JSONObject.NULL;
				} else if (apiName.equals("Signup_URL")){
					try {
						// Decodes a URL-encoded signup URL, e.g. "a%20b" becomes "a b". A value
						// that fails to decode is sent as an empty string.
						value = URLDecoder.decode(value.toString(), "UTF-8");
					} catch (Exception e) {
						value = "";
					}
				}
				dataJSON.put(attribute.getApiName(), value);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  EXCEPTION || DATA_CONSTRUCTION :", e);
		}
		LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  DATA_LOG || REQUEST_DATA DATA: {0,e}", dataJSON);
		return dataJSON.toString();
	}

	@Override
	public String formatCriteria(String name, String apiName, String value) {
		// name is ignored; e.g. apiName "Email" with value "x" gives "(Email:equals:x)".
		return "(" + apiName + ":equals:" + value + ")";
	}

	@Override
	public String getSelectedColumn(String name, String apiName) {
		return apiName;
	}

	@Override
	public String formatSelectedColumn(List<String> fieldNames, String moduleName) {
		// Joins the names with commas and no spaces, e.g. ["Last_Name","Email"] gives
		// "Last_Name,Email".
		return StringUtils.join(fieldNames, ",");
	}

	@Override
	public String getCOQL(String selectQuery) {
		String url = getEndPoint() + "/coql";
		String response = "";
		try {
			JSONObject data = new JSONObject();
			data.put(SELECT_QUERY, selectQuery);
			response = trigger(url, HttpClientFactory.HttpMethod.POST, null, data);
			JSONObject resp = new JSONObject(response);
			if (resp.has(DATA)) {
				JSONArray dataObj = (JSONArray) resp.get(DATA);
				return dataObj.get(0).toString();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  EXCEPTION || getCOQL :", e);
		}
		return response;
	}

}
