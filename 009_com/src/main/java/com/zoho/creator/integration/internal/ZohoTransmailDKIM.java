/*
 * Manages DKIM signing setup for sending domains by calling the Transmail internal DKIM service
 * and keeping a DKIM_Configuration row per domain, with the service's record stored as JSON in
 * CONFIGURATION_DETAILS. addDKIMRecord fetches a record and stores it with status DOMAIN_VERIFIED
 * when no row exists for that domain name. Later, updateDKIMConfig and getPublishedDKIMSelector
 * use the stored selector to ask the validation endpoint whether the record is live in DNS. A
 * positive answer sets DOMAIN_PUBLISHED and a published_at timestamp that is trusted for ten days
 * before the next check. Every remote call goes through sendDKIMRequest, and the remaining methods
 * read, list or delete rows by id, name or status.
 */
package com.zoho.creator.integration.internal;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.util.CoreUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoTransmailDKIM {
	/**
	 * Single shared instance, reached only through getInstance because the constructor is private.
	 */
	private static final ZohoTransmailDKIM TRANSMAIL_DKIM = new ZohoTransmailDKIM();

	/**
	 * Base endpoint used for fetching a record; when the transmailOrgOAuth setting is off,
	 * sendDKIMRequest appends "/" plus the domain name to it.
	 */
	private static final String TRANSMAIL_DKIM_URL = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationTransmailUrl")+"/internal/v1.0/internal-service/domain-dkim";

	private static final String TRANSMAIL_DKIM_VALIDATION_URL = TRANSMAIL_DKIM_URL+"/validation";
	
	//0 ::> Pending verification, 1 ::> Domain verified, 2 ::> DKIM record published in DNS

	//3 ::> Domain inactive, 8 ::> Domain disabled by the system
	public static final int 	VERIFICATION_PENDING = 0, DOMAIN_VERIFIED = 1, DOMAIN_PUBLISHED = 2, DOMAIN_INACTIVE = 3, SYSTEM_DISABLE = 8;							
	
	/**
	 * Keys of the map built by validatePublishRecords; both always start out false.
	 */
	private static final String IS_VALID_RECORD = "isValidRecord", INVOKE_VALIDATION_API = "invokeValidationApi";
	
	private static final Logger LOGGER = Logger.getLogger(ZohoTransmailDKIM.class.getName());

	private ZohoTransmailDKIM() {
	}

	public static ZohoTransmailDKIM getInstance() {
		return TRANSMAIL_DKIM;
	}
	

	/**
	 * A null or empty domain returns an empty object with no remote call. On a response with
	 * "data", only the first element's dkim-record is used, and populateDKIMRecord stores it and
	 * adds domain_id to that same object before it is returned. Any other response, including the
	 * empty object sendDKIMRequest returns after a failure, is passed back unchanged.
	 */
	public JSONObject addDKIMRecord(String domain_name) throws Exception {
		JSONObject dkimRecord = new JSONObject();
		if (domain_name != null && !"".equals(domain_name)) {
			JSONObject respObj = sendDKIMRequest(TRANSMAIL_DKIM_URL, domain_name,null);
			if(respObj.has("data")) {
				dkimRecord = respObj.getJSONArray("data").getJSONObject(0).getJSONObject("dkim-record");
				populateDKIMRecord(dkimRecord);
			}
			else {
				dkimRecord = respObj;
			}
		}
		return dkimRecord;
	}

	public void updateDomainStatus(long domain_id,int status_change) throws Exception {
		UpdateQuery updateEmailQry = new UpdateQueryImpl("DKIM_Configuration");
		// Matches the row by id and, through the second condition, by a STATUS match against the
		// pending and verified values, so rows in other statuses are left as they are.
		Criteria cri = CDACriteria.get(new Column("DKIM_Configuration", "DOMAIN_ID"), domain_id, 0);
		cri = cri.and(CDACriteria.get(new Column("DKIM_Configuration", "STATUS"), new Integer[] {VERIFICATION_PENDING,DOMAIN_VERIFIED}, 9));
		updateEmailQry.setCriteria(cri);
		updateEmailQry.setUpdateColumn("STATUS", status_change);
		ZohoCreatorUtil.getPersistence().update(updateEmailQry);
	}
	
	/**
	 * Decides from STATUS and published_at whether the stored record can be trusted or must be
	 * rechecked remotely. DOMAIN_VERIFIED always asks for a recheck. DOMAIN_PUBLISHED asks for one
	 * only once ten days have passed: published_at 1,000,000 gives an expiry of 1,000,000 +
	 * 864,000,000 = 865,000,000 ms, and before that the record counts as valid. Any other status
	 * leaves both flags false. A published row without published_at makes the JSON lookup throw,
	 * and that reaches the caller's catch.
	 */
	private Map<String,Boolean> validatePublishRecords(Row dkimRow) {
		Map<String,Boolean> retVal = new HashMap<>();
		retVal.put(IS_VALID_RECORD, false);
		retVal.put(INVOKE_VALIDATION_API, false);
		int status = (int) dkimRow.get("STATUS");
		String dkimConfigStr = (String) dkimRow.get("CONFIGURATION_DETAILS");
		JSONObject dkimConfig = new JSONObject(dkimConfigStr);
		if (status == DOMAIN_VERIFIED) {
			retVal.put(INVOKE_VALIDATION_API, true);
		} else if (status == DOMAIN_PUBLISHED) {
			Long published_at = Long.parseLong(dkimConfig.get("published_at").toString());
			Long expiryTime = published_at + TimeUnit.DAYS.toMillis(10);
			if (System.currentTimeMillis() >= expiryTime) {
				retVal.put(INVOKE_VALIDATION_API, true);
			} else {
				retVal.put(IS_VALID_RECORD, true);
			}
		}
		return retVal;
	}

	/**
	 * Rechecks one domain and stores the outcome, returning whether the record counts as
	 * published. It returns false when no row exists or on any exception, which is only logged.
	 */
	public boolean updateDKIMConfig(long domain_id) {
		boolean isValidRecord = false;
		try {
			SelectQuery selQry = new SelectQueryImpl(new Table("DKIM_Configuration"));
			selQry.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
			selQry.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_NAME"));
			selQry.addSelectColumn(new Column("DKIM_Configuration", "STATUS"));
			selQry.addSelectColumn(new Column("DKIM_Configuration", "CONFIGURATION_DETAILS"));
			selQry.setCriteria(CDACriteria.get(new Column("DKIM_Configuration", "DOMAIN_ID"), domain_id, 0));
			// The row is read with a lock before the status and config are rewritten at the end of
			// this method.
			selQry.setLock(true);
			DataObject dobj = AppCreatorUtil.getReadPersistence().get(selQry);
			Row updateRow = dobj.getRow("DKIM_Configuration");
			if (updateRow != null) {
				String domainName = updateRow.get("DOMAIN_NAME").toString();
				LOGGER.log(Level.SEVERE,"DKIM DOMAIN CHECK STARTS :: DOMAIN :: {0}",new Object[] {domainName});
				String dkimConfigStr = (String) updateRow.get("CONFIGURATION_DETAILS");
				JSONObject dkimConfig = new JSONObject(dkimConfigStr);
				String selector = dkimConfig.get("selector").toString();
				Map<String, Boolean> validaterecords = validatePublishRecords(updateRow);
				isValidRecord = validaterecords.get(IS_VALID_RECORD);
				boolean invokeValidationApi = validaterecords.get(INVOKE_VALIDATION_API);
				// Statuses other than verified and published never reach this branch, so those
				// rows are not rewritten here.
				if (invokeValidationApi) {
					if (isDKIMRecordPublished(domainName, selector)) {
						isValidRecord = true;
						// Restarts the ten-day window that validatePublishRecords checks.
						dkimConfig.put("published_at", System.currentTimeMillis());
						updateRow.set("STATUS", DOMAIN_PUBLISHED);
						updateRow.set("CONFIGURATION_DETAILS", dkimConfig.toString());
					}else {
						// A failed or negative check, including one on an expired published row,
						// moves the row back to DOMAIN_VERIFIED, so isDomainAuthenticated then
						// reports false.
						updateRow.set("STATUS", DOMAIN_VERIFIED);
					}
					dobj.updateRow(updateRow);
					AppCreatorUtil.getPersistence().update(dobj);
				}
			}
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "DKIM PUBLISH EXCEPTION ",ex);
		}
		return isValidRecord;
	}
	
	/**
	 * Returns isDKIMRecordPublished and selector for a domain, or an empty object when the row is
	 * missing or any step fails. The read takes no lock. When a recheck is due, it is handed to
	 * updateDKIMConfig on the bean looked up as "ZohoCreatorNT", and that result replaces the
	 * local one.
	 */
	public JSONObject getPublishedDKIMSelector(long domain_id) {
		JSONObject dkimDetails = new JSONObject();
		try {
			SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
			dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
			dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "STATUS"));
			dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "CONFIGURATION_DETAILS"));
			dkimQuery.setCriteria(CDACriteria.get(new Column("DKIM_Configuration", "DOMAIN_ID"), domain_id, 0));
			DataObject dkimObj = AppCreatorUtil.getReadPersistence().get(dkimQuery);
			Row dkimRow = dkimObj.getRow("DKIM_Configuration");
			if (dkimRow != null) {
				String dkimConfigStr = (String) dkimRow.get("CONFIGURATION_DETAILS");
				JSONObject dkimConfig = new JSONObject(dkimConfigStr);
				String selector = dkimConfig.get("selector").toString();
				Map<String, Boolean> validateRecords = validatePublishRecords(dkimRow);
				boolean isValidRecord = validateRecords.get(IS_VALID_RECORD);
				boolean invokeValidationApi = validateRecords.get(INVOKE_VALIDATION_API);
				if(invokeValidationApi) {
					ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNT");
					isValidRecord = zcBean.updateDKIMConfig(domain_id);
				}
				dkimDetails.put("isDKIMRecordPublished", isValidRecord);
				dkimDetails.put("selector", selector);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "DKIM DOMAIN CHECK ERROR :: DOMAIN :: " + domain_id, e);
		}
		return dkimDetails;
	}

	/**
	 * Lists every configuration row. Domain, host name and host value are HTML-encoded, while
	 * status and selector are not. One row with unparseable config ends the loop, and the rows
	 * gathered before it are still returned.
	 */
	public JSONArray getDKIMDetails() {
		JSONArray dkimArray = new JSONArray();
		try {
			SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
			dkimQuery.addSelectColumn(new Column(null, "*"));
			DataObject dkimObj = AppCreatorUtil.getPersistence().get(dkimQuery);
			Iterator<Row> dkimRows = dkimObj.getRows("DKIM_Configuration");
			while (dkimRows.hasNext()) {
				Row dkimRow = dkimRows.next();
				JSONObject dkimDetail = new JSONObject();
				dkimDetail.put("domain", IAMEncoder.encodeHTML((String) dkimRow.get("DOMAIN_NAME")));
				dkimDetail.put("status", dkimRow.get("STATUS"));
				JSONObject dkimConfig = new JSONObject((String) dkimRow.get("CONFIGURATION_DETAILS"));
				dkimDetail.put("selector", dkimConfig.get("selector").toString());
				dkimDetail.put("host_name",IAMEncoder.encodeHTML((String) dkimConfig.get("host_name")));
				dkimDetail.put("host_value",IAMEncoder.encodeHTML((String) dkimConfig.get("host_value")));
				dkimArray.put(dkimDetail);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING DKIM DETAILS", e);
		}
		return dkimArray;
	}

	/**
	 * Reads through the cached persistence by exact domain name. It returns an empty map when
	 * there is no row, and every value, status included, is turned into a string.
	 */
	public Map<String, String> getDKIMDetailForDomain(String domainName) throws Exception {
		Map<String, String> dkimDetail = new HashMap<>();
		SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_NAME"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "STATUS"));
		dkimQuery.setCriteria(CDACriteria.get(new Column("DKIM_Configuration", "DOMAIN_NAME"), domainName, 0));
		DataObject dkimObj = AppCreatorUtil.getCachedPer().get(dkimQuery);
		Row dkimRow = dkimObj.getRow("DKIM_Configuration");
		if (dkimRow != null) {
			dkimDetail.put("domain", (String) dkimRow.get("DOMAIN_NAME"));
			dkimDetail.put("authenticationStatus", String.valueOf(dkimRow.get("STATUS")));
			dkimDetail.put("domain_id", dkimRow.get("DOMAIN_ID").toString());
		}
		return dkimDetail;
	}

	/**
	 * Returns true only when a row with this id existed and its deletion was written. A missing id
	 * changes nothing.
	 */
	public boolean deleteDKIMRecord(long domain_id) throws DataAccessException {
		boolean result = false;
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
		dkimQuery.setCriteria(CDACriteria.get(new Column("DKIM_Configuration", "DOMAIN_ID"), domain_id, 0));
		DataObject dkimObj = pers.get(dkimQuery);
		Row dkimRow = dkimObj.getRow("DKIM_Configuration");
		if(dkimRow != null) {
			dkimObj.deleteRow(dkimRow);
			pers.update(dkimObj);
			result = true;
		}
		return result;
	}

	/**
	 * Returns names of rows whose status is DOMAIN_PUBLISHED, read through the cached persistence.
	 * A domain whose ten-day window has lapsed stays listed until a recheck changes its status.
	 */
	public List<String> getAuthenticatedDomains() throws DataAccessException {
		List<String> authenticatedDomains = new ArrayList<>();
		SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
		dkimQuery.addSelectColumn(new Column(null, "*"));
		dkimQuery.setCriteria(CDACriteria.get(new Column("DKIM_Configuration", "STATUS"), DOMAIN_PUBLISHED, 0));
		DataObject dkimObj = AppCreatorUtil.getCachedPer().get(dkimQuery);
		Iterator domainItr = dkimObj.getRows("DKIM_Configuration");
		while (domainItr.hasNext()) {
			Row dkimRow = (Row) domainItr.next();
			authenticatedDomains.add((String) dkimRow.get("DOMAIN_NAME"));
		}
		return authenticatedDomains;
	}

	/**
	 * Reports only the stored status and makes no remote call. The result is false for a missing
	 * row or any status other than DOMAIN_PUBLISHED.
	 */
	public boolean isDomainAuthenticated(Long domainId) throws Exception {
		SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "STATUS"));
		dkimQuery.setCriteria(CDACriteria.get(new Column("DKIM_Configuration", "DOMAIN_ID"), domainId, 0));
		DataObject dkimObj = AppCreatorUtil.getPersistence().get(dkimQuery);
		Row dkimRow = dkimObj.getRow("DKIM_Configuration");
		if (dkimRow != null) {
			int status = (int) dkimRow.get("STATUS");
			return status == DOMAIN_PUBLISHED;
		}
		return false;
	}

	/**
	 * Counts the record as published only when the first dkim-record in the response has the same
	 * selector that was sent and a verification_status of "verified", in any letter case. A
	 * response without "data", such as the empty object from a failed request, gives false.
	 */
	private boolean isDKIMRecordPublished(String domainName, String selector) throws Exception {
		String transMailUrl = TRANSMAIL_DKIM_VALIDATION_URL;
		Map<String, String> params = new HashMap<>();
		params.put("selector", selector);
		JSONObject response = sendDKIMRequest(transMailUrl, domainName, params);
		if (response.has("data")) {
			JSONObject dkimRecord = response.getJSONArray("data").getJSONObject(0).getJSONObject("dkim-record");
			String verficationStatus = dkimRecord.getString("verification_status");
			String respSelector = dkimRecord.get("selector").toString();
			if (respSelector.equals(selector) && verficationStatus.equalsIgnoreCase("verified")) {
				LOGGER.log(Level.SEVERE, "DKIM RECORD PUBLISHED IN DNS :: DOMAIN :: " + domainName);
				return true;
			}
		}
		return false;
	}

	/**
	 * Performs a GET and parses the body as JSON. Every exception inside the try is logged, not
	 * rethrown, so callers get an empty object and must test for "data". A params map passed in is
	 * changed in place by the entries added below.
	 */
	private JSONObject sendDKIMRequest(String url,String domainName, Map<String, String> params) throws IOException {
		HttpClientResponse httpresponse = null;
		JSONObject response = new JSONObject();
		try {
			Map<String, String> reqParams = params != null ? params : new HashMap<>();
			// A signature is added to every request, whichever authentication mode follows.
			reqParams.put("iscsignature", SecurityUtil.sign());
			Map<String, String> headers = new HashMap<>();
			String isTransmailOrgOAuth = ServerSettings.getProperty("transmailOrgOAuth");
			// A missing or empty setting means the auth-token mode below.
			boolean isOrgOAuth = !StringUtils.isEmpty(isTransmailOrgOAuth) ? Boolean.parseBoolean(isTransmailOrgOAuth) : Boolean.FALSE;
			if(isOrgOAuth) {
				// In OAuth mode the domain goes in as a parameter and the token in the
				// Authorization header.
				reqParams.put("domain_name", domainName);
				headers.put("Authorization", "Zoho-oauthtoken " + CoreUtils.getInstance().getTransMailAccessToken());
			}
			else {
				// In token mode the domain becomes a path segment and the headers map stays empty.
				url = url+"/"+domainName;
				reqParams.put("authtoken", BusinessUtil.getRebrandValForKey("transmail_authtoken"));
				reqParams.put("scope", "TransmailAPI");
			}
			HttpClientFactory req = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET, reqParams);
			req.setHeaders(headers);
			httpresponse = req.execute();
			String responseString = httpresponse.getResponse();
			response = new JSONObject(responseString);
			LOGGER.log(Level.SEVERE,"TRANSMAIL DKIM RECORD ::: URL ::: " + url +" API RESPONSE ::: "+ response);
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "ERROR IN TRANSMAIL DKIM API " + ex.getMessage(), ex);
		} finally {
			// Runs on success and failure alike, so the response is released even when parsing
			// throws.
			HttpClientFactory.closeResource(httpresponse);
		}
		return response;
	}

	/**
	 * Stores the record only when no row with its domain_name exists. An existing row keeps its
	 * old status and config, and only its DOMAIN_ID is copied back into the record.
	 */
	private void populateDKIMRecord(JSONObject dkimRecord) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
		dkimQuery.addSelectColumn(new Column(null, "*"));
		Criteria dkimCri = CDACriteria.get(new Column("DKIM_Configuration", "DOMAIN_NAME"), dkimRecord.getString("domain_name"), 0);
		dkimQuery.setCriteria(dkimCri);
		DataObject dkimObj = pers.get(dkimQuery);
		Row dkimRow = dkimObj.getRow("DKIM_Configuration");
		if (dkimRow == null) {
			Long accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
			dkimRow = new Row("DKIM_Configuration");
			dkimRow.set("ZC_ACCOUNT_ID", accountId);
			dkimRow.set("DOMAIN_NAME", dkimRecord.getString("domain_name"));
			// A newly stored record starts as DOMAIN_VERIFIED, so the first validatePublishRecords
			// call on it asks for a DNS check.
			dkimRow.set("STATUS", DOMAIN_VERIFIED);
			dkimRow.set("CONFIGURATION_DETAILS", dkimRecord.toString());
			dkimObj.addRow(dkimRow);
			pers.update(dkimObj);
			LOGGER.log(Level.SEVERE, "DKIM RECORD POPULATED :: DOMAIN :: " + dkimRecord.getString("domain_name"));
		}
		// Sets domain_id as a string on the caller's object, which addDKIMRecord then returns.
		dkimRecord.put("domain_id", dkimRow.get("DOMAIN_ID").toString());
	}
}
