/*
 * Fetches options for an external-record select field from a CRM REST API and turns them into JSON
 * options. getData builds a GET URL from the service type, module type, search term, record ids
 * and paging offset. It sends the request with forwarded client-IP headers and, for CRM URLs, an
 * org header, then reads and parses the body. getDataListForModule turns the first array in the
 * response into user objects or id/text pairs. It also sets searchCounter, which getCount and
 * isSaturated read, so those two only reflect a page after getData has run.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalRecord extends SelectFieldOption {
	private static final Logger LOGGER = Logger.getLogger(ExternalRecord.class.getName());
	int searchCounter = 0;// number of records in the last response
	int noOfRecsInCache = 0;// used for pagination
	int serType;
	int modType;
	/**
	 * When non-blank, searchTerm takes precedence over inputId in getData, so a search and an id
	 * lookup are never combined in one URL.
	 */
	String searchTerm;
	String inputId;

	ExternalRecord(ZCFormField field, int serType, int modType) {
		super(field);
		this.serType = serType;
		this.modType = modType;
	}

	/**
	 * Used for paging through search results; noOfRecsInCache decides which 200-record page
	 * getData requests next.
	 */
	ExternalRecord(ZCFormField field, int serType, int modType, String searchTerm, int noOfRecsInCache) {
		super(field);
		this.serType = serType;
		this.modType = modType;

		this.searchTerm = searchTerm;
		this.noOfRecsInCache = noOfRecsInCache;
	}

	/**
	 * Used to look up specific records: a non-blank inputId is URL-encoded into the ids parameter
	 * when no search term is given.
	 */
	public ExternalRecord(ZCFormField field, int serType, int modType, String searchTerm, String inputId) {
		super(field);
		this.serType = serType;
		this.modType = modType;

		this.searchTerm = searchTerm;
		this.inputId = inputId;
	}

	public JSONArray getData() throws Exception {
		@SuppressWarnings("static-access")
		String userTicket = IAMUtil.getCurrentTicket();
		// Pages are 200 records, so the page number follows the number of records already cached;
		// for example 450 cached gives 450/200+1 = 3, and 0 gives page 1.
		int page = (noOfRecsInCache == 0) ? 1 : (noOfRecsInCache / 200 + 1);
		int perPage = 200;
		IntegrationUtil.logExternalFieldDetails(serType, modType, 3);
		String urlString = ZohoIntegrationUtil.ZOHOCRM_URL;
		switch (serType) {
			case 1:
				// module 18: CRM users
				if (modType == 18) {
					urlString += "/crm/v2/users" + "?type=ActiveUsers" + "&ticket=" + userTicket + "&per_page="
							+ perPage + "&page=" + page;
				} else {
					String linkName = getModifiedModuleLinkName();
					if (StringUtils.isNotBlank(searchTerm)) {
						String searchCriteria = "";
						// Parentheses are backslash-escaped so they cannot end the criteria
						// expression early; "Acme (US)" becomes "Acme \(US\)".
						searchTerm = searchTerm.replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)");
						// Person-like modules 1 and 4 match the term against either the last name
						// or the first name; other modules match on their single key from
						// getSearchKey.
						if (modType == 4 || modType == 1) {
							searchCriteria = URLEncoder.encode(
									"((Last_Name:starts_with:" + searchTerm + ")OR(First_Name:starts_with:"
											+ searchTerm + "))",
									"UTF-8");
						} else {
							searchCriteria = URLEncoder
									.encode(getSearchKey(modType) + ":starts_with:" + searchTerm, "UTF-8");
						}
						urlString += ("/crm/v2/" + linkName + "/search" + "?ticket=" + userTicket + "&criteria="
								+ searchCriteria + "&page=" + page + "&per_page=" + perPage);
					} else {
						if (StringUtils.isNotBlank(inputId)) {
							urlString += ("/crm/v2/" + linkName + "?ticket=" + userTicket + "&ids="
									+ URLEncoder.encode(inputId, "UTF-8"));
						} else {
							// Without a search or ids, records are listed page by page, sorted
							// ascending on the module's key field.
							urlString += ("/crm/v2/" + linkName + "?ticket=" + userTicket + "&per_page=" + perPage
									+ "&page=" + page + "&sort_by=" + URLEncoder.encode(getSearchKey(modType), "UTF-8")
									+ "&sort_order=asc");
						}
					}
				}
				break;
			case 3:
				// For serType 3 the base URL replaces the CRM one and no path or query is
				// appended; any other serType keeps the bare CRM base URL.
				urlString = ZohoIntegrationUtil.SDPOD_URL;
				break;
		}
		HttpClientResponse httpResp = null;
		InputStream inputStream = null;
		StringBuilder strBuilder = new StringBuilder();
		try {
			HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
			HttpServletRequest reqObj = SecurityUtil.getCurrentRequest();
			Map<String, String> requestHeaders = new HashMap<String, String>();
			// The client IP and its signature are forwarded only when a servlet request is bound
			// to the current thread.
			if (reqObj != null) {
				requestHeaders.put("REMOTE_USER_IP", reqObj.getHeader("REMOTE_USER_IP"));
				requestHeaders.put("Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature(reqObj));
			}
			if (urlString.contains("/crm/v2")) {
				LOGGER.log(Level.SEVERE, "CRM INTERNAL URL DEBUG :: sending headers");
				requestHeaders.put("X-ZOHO-SERVICE", "creator/integration");
				String soid = "";
				try {
					soid = ConnectionUtil.getOrgIDforCRM();
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());
				}
				// soid stays empty if the lookup threw, and then the org header is left out.
				if (!soid.isEmpty()) {
					LOGGER.log(Level.SEVERE, "::::PASSING ORG_ID to CRM ER :::: {0}", soid);
					requestHeaders.put("X-CRM-ORG", soid);
				}
				httpClient.setProxy(false);
			}
			httpClient.setHeaders(requestHeaders);
			httpClient.setProxy(false);
			httpResp = httpClient.execute();
			// Any non-200 status yields an empty array and leaves searchCounter at its previous
			// value.
			if (httpResp.getStatusCode() != 200) {
				LOGGER.log(Level.SEVERE, "C4 CRM Field :: CRM Response code :: {0}", httpResp.getStatusCode());
				return new JSONArray();
			} else {
				inputStream = httpResp.getResponseStream();
				String line = "";
				BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				while ((line = r1.readLine()) != null) {
					strBuilder.append(line).append("\n");
				}
				r1.close();
			}
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
			throw hce;
		} finally {
			// Runs on the early return as well, so the response and stream are released on every
			// path.
			HttpClientFactory.closeResource(new Closeable[] { httpResp, inputStream });
		}
		String jsonResponse = strBuilder.toString().trim();
		JSONObject response = new JSONObject(jsonResponse);
		return getDataListForModule(response);
	}

	@Override
	protected int getCount() {
		return searchCounter;
	}

	@Override
	protected boolean isSaturated() {
		// A page with fewer than 200 records is taken as the last one; 150 records gives true,
		// while exactly 200 gives false, so another page is requested.
		return searchCounter <= 199 ? true : false;
	}

	/**
	 * Three link names use an underscore form in the v2 paths; all other names pass through
	 * unchanged.
	 */
	private String getModifiedModuleLinkName() throws JSONException {
		String moduleLinkName = ZohoIntegrationUtil.getCRMLinkName(modType);
		JSONObject modules = new JSONObject();
		modules.put("PriceBooks", "Price_Books");
		modules.put("PurchaseOrders", "Purchase_Orders");
		modules.put("SalesOrders", "Sales_Orders");
		return modules.has(moduleLinkName) ? modules.optString(moduleLinkName) : moduleLinkName;
	}

	private JSONArray getDataListForModule(JSONObject response) throws JSONException {
		JSONArray extRecords = new JSONArray();
		// Records are read from the first key returned by the response's key iterator whose value
		// is an array.
		String data = "";
		Iterator<?> keys = response.keys();
		while (keys.hasNext()) {
			String k = keys.next().toString();
			if (response.optJSONArray(k) != null) {
				data = k;
				break;
			}
		}
		// Only serType 1 responses are converted; for any other service the returned array stays
		// empty.
		if (serType == 1) {
			if (modType == 18) {
				String userID = "";
				String userName = "";
				String emailID = "";
				JSONArray moduleName = new JSONArray(response.get(data).toString());
				// searchCounter is set from the raw response length, before any conversion, so it
				// counts records returned, not records added.
				searchCounter = moduleName.length();
				LOGGER.log(Level.SEVERE, "CRM USERS RESPONSE RECORD COUNT :: {0}", searchCounter);
				for (int i = 0; i < searchCounter; i++) {
					JSONObject userObj = new JSONObject(moduleName.get(i).toString());
					JSONObject user = new JSONObject();
					// id and email are required and throw JSONException when absent, while a
					// missing full_name becomes an empty string.
					userID = userObj.getString("id");
					userName = userObj.optString("full_name");
					emailID = userObj.getString("email");
					user.put("id", userID);
					user.put("UserName", userName);
					user.put("EmailID", emailID);
					extRecords.put(user);
				}

			} else {
				JSONArray moduleName = new JSONArray(response.get(data).toString());
				searchCounter = moduleName.length();
				LOGGER.log(Level.SEVERE, "CRM RESPONSE RECORD COUNT :: {0}", searchCounter);
				String key = getSearchKey(this.modType);
				for (int i = 0; i < searchCounter; i++) {
					String firstName = "";
					String lastName = "";
					String salutation = "";
					String value = "";
					JSONObject resultObject = new JSONObject();
					JSONObject moduleObject = moduleName.getJSONObject(i);
					if (this.modType == 4 || this.modType == 1) {
						// A null Salutation or First_Name is turned into "" so the literal text
						// "null" never appears in the display text.
						salutation = moduleObject.isNull("Salutation") ? "" : moduleObject.optString("Salutation");
						firstName = moduleObject.isNull("First_Name") ? "" : moduleObject.optString("First_Name");
						lastName = moduleObject.optString(key);
						// The parts are joined with single spaces even when empty; a null
						// salutation, "Ann" and "Lee" give " Ann Lee".
						value = salutation + " " + firstName + " " + lastName;
					} else {
						value = moduleObject.optString(key);
					}
					// id is read with get, so a record without an id aborts the whole conversion
					// with JSONException.
					String pkValue = moduleObject.get("id").toString();
					resultObject.put("id", pkValue);
					resultObject.put("text", value);
					extRecords.put(resultObject);
				}
			}

		}
		return extRecords;
	}

	/**
	 * Returns the field used both in search criteria, as the sort key and as the display text.
	 * Module types that are not listed get "", which makes the criteria and sort_by values blank.
	 */
	private String getSearchKey(int modType) {
		String key = "";
		switch (modType) {
			case 1:
			case 4:
				key = "Last_Name";
				break;
			case 2:
				key = "Account_Name";
				break;
			case 3:
				key = "Deal_Name";
				break;
			case 11:
				key = "Price_Book_Name";
				break;
			case 10:
				key = "Product_Name";
				break;
			case 5:
				key = "Campaign_Name";
				break;
			case 9:
				key = "Solution_Title";
				break;
			case 13:
				key = "Vendor_Name";
				break;
			case 8:
			case 12:
			case 14:
			case 15:
			case 16:
				key = "Subject";
				break;

			default:
				key = "";
		}
		return key;
	}

}
