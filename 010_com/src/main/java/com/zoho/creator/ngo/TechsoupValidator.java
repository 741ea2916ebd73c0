/*
 * Checks whether an organisation is a recognised nonprofit by querying a remote lookup service
 * with an org id, a pin and handle pair, or an agent token. Each validate method fetches the
 * lookup JSON through the matching getNGOData method. That method rejects empty input with an
 * empty JSONObject and otherwise builds the query parameters for getData. getData sends the
 * request to a URL built from the configured domain and token and returns the parsed body, or an
 * empty object on failure. isValidData then accepts only a non-empty "data" array.
 */
package com.zoho.creator.ngo;

import com.adventnet.appcreator.util.ServerSettings;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class TechsoupValidator extends NGOValidator {
	/**
	 * Both settings are read once at class load, so later changes to these server properties are
	 * not seen by this class.
	 */
	private final static String DOMAIN = "https://" + ServerSettings.getProperty("TECHSOUP_DOMAIN");
	private final static String TOKEN = ServerSettings.getProperty("TECHSOUP_TOKEN");
	private static final Logger LOGGER = Logger.getLogger(TechsoupValidator.class.getName());
	private static final String LOOKUP_API = "services/lookup/v_001";

	@Override
	public boolean validate(String orgId) {
		JSONObject data = getNGOData(orgId);
		return isValidData(data);
	}

	@Override
	public boolean validate(String pin, String handle) {
		JSONObject data = getNGOData(pin, handle);
		return isValidData(data);
	}

	@Override
	public boolean validateAgentToken(String token) {
		JSONObject data = getNGODataWithAgentToken(token);
		return isValidData(data);
	}

	@Override
	public JSONObject getNGOData(String orgId) {
		// Empty input returns an empty JSONObject without any network call, which isValidData then
		// reports as invalid.
		if(StringUtils.isEmpty(orgId)) {
			LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || WARNING || EMPTY ORGID");
			return new JSONObject();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("org_id", orgId);
		return getData(getLookupAPIUrl() , HttpClientFactory.HttpMethod.GET, params);
	}

	@Override
	public JSONObject getNGOData(String pin, String handle) {
		if(StringUtils.isEmpty(pin) || StringUtils.isEmpty(handle)) {
			LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || WARNING || EMPTY PIN/HANDLER");
			return new JSONObject();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("pin", pin);
		params.put("handle", handle);
		return getData(getLookupAPIUrl() , HttpClientFactory.HttpMethod.GET, params);
	}

	@Override
	public JSONObject getNGODataWithAgentToken(String token) {
		if(StringUtils.isEmpty(token)) {
			LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || WARNING || EMPTY TOKEN");
			return new JSONObject();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		return getData(getLookupAPIUrl() , HttpClientFactory.HttpMethod.GET, params);
	}

	private static String getLookupAPIUrl() {
		String url = DOMAIN+"/"+LOOKUP_API+"/"+TOKEN;
		// the token is the last path segment and is kept out of the log
		LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || DATALOG || URL : {0}", DOMAIN + "/" + LOOKUP_API + "/***");
		return url;
	}

	private static JSONObject getData(String url, HttpClientFactory.HttpMethod method, Map<String, String> params) {
		JSONObject data = new JSONObject();
		HttpClientResponse httpresponse = null;
		try {
			// Replaces everything after the last slash with "***", which hides the token only
			// because getLookupAPIUrl puts it last.
			String loggedUrl = url.substring(0, url.lastIndexOf('/') + 1) + "***";
			LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || DATALOG || DATA - {0} {1,e}", new Object[] {loggedUrl, params.toString()});
			HttpClientFactory request = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET, params);
			httpresponse = request.execute();
			if(httpresponse.hasEntity()) {
				// A body that is not valid JSON throws here and is caught below, so data stays the
				// empty object and the lookup counts as invalid.
				data = new JSONObject(httpresponse.getResponse());
				LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || DATALOG || RESPONSE DATA - {0,e}", data);
			} else {
				LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || WARNING || NO DATA FOUND");
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || EXCEPTION", ex);
		} finally {
			// The response is closed on success and on failure alike.
			HttpClientFactory.closeResource(new Closeable[] {httpresponse});
		}
		return data;
	}
	
	private static boolean isValidData(JSONObject data) {
		boolean isValid = false;
		try {
			// The list may sit inside a "returnStatus" object or at the top level, so
			// {"returnStatus":{"data":[{...}]}} and {"data":[{...}]} both pass while {"data":[]}
			// fails; a "data" value that is not an array throws and also yields false.
			data = data.length() > 0 && data.has("returnStatus") ? data.getJSONObject("returnStatus") : data;
			isValid = data.has("data") && data.getJSONArray("data").length() > 0;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || EXCEPTION", ex);
		}
		return isValid;
	}
}
