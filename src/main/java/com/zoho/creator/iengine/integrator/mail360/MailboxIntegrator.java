/*
 * Manages the portal's mailbox through the remote mailbox API: creating it, deleting it with its
 * hosted domain, reading its details and registering a notify URL. Creation checks or hosts the
 * domain, records the default address, then adds the mailbox and a notify account. Each remote
 * call first sets request parameters, and a body where needed, on the inherited request state,
 * then runs connectAndExecute, which replaces responseInfo. The status code in the JSON reply
 * decides the outcome. mailboxName, shared with the parent, is set in every constructor.
 */
package com.zoho.creator.iengine.integrator.mail360;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;
import com.zoho.creator.iengine.resource.mail360.MailBoxAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MailboxIntegrator extends Mail360Integrator implements SystemServiceManager {

	/**
	 * Here the mailbox name is whatever obtainOrgId returns, while the other constructors set the
	 * name first and then only resolve the org id.
	 */
	private MailboxIntegrator() throws Exception {
		super.mailboxName = obtainOrgId();
	}

	private MailboxIntegrator(String mailboxName) throws Exception {
		super.mailboxName = mailboxName;
		obtainOrgId();
	}

	/**
	 * Reads the name with optString, so a missing key does not throw, unlike
	 * getInstance(JSONObject), which uses getString.
	 */
	public MailboxIntegrator(JSONObject args) throws Exception {
		super.mailboxName = args.optString(ConnectionConstants.ConfigParam.MAILBOX_NAME.getKey());
		obtainOrgId();
	}

	public static MailboxIntegrator getInstance() throws Exception {
		return new MailboxIntegrator();
	}

	public static MailboxIntegrator getInstance(JSONObject mailObj) throws Exception {
		String mailboxName = mailObj.getString("mailbox_name");
		return new MailboxIntegrator(mailboxName);
	}

	/**
	 * Create Mail Box 1. Sub domain Name validation 2. Host Domain 3. Create Mail
	 * Box
	 */
	public boolean createMailBox() throws Exception {
		// Check for Sub Domain Name Status
		Map < String, String > params = new HashMap < String, String > ();
		String domainValue = constructDomain();
		params.put("domain", domainValue);
		// A true portal status lets the code skip hosting; only when it is false is hostDomain
		// tried, and if that also fails an exception is thrown.
		boolean portalStatus = checkPortalStatus(params);
		// Host the Domain to Mail 360
		if (portalStatus || hostDomain(domainValue)) {
			// Add default mailbox address
			String defaultMailboxAddress = constructMailAddress(domainValue);
			// A failed record insert aborts with an exception before any mailbox is added; a false
			// from addMailBox instead returns false without touching the record.
			if (createServiceOrgEmailIfNotExists(userInfo.getScopeId(), defaultMailboxAddress)) {
				// Create Mail Box
				if (addMailBox(defaultMailboxAddress))
					return addNotifyAccount();
			} else {
				logger.log(Level.SEVERE, "Service Org Email addition failed");
				throw new Exception();
			}
			return false;
		} else {
			throw new Exception("Exception occurred in host domain");
		}
	}

	/**
	 * Delete Mail Box 1. Delete Mail Box 2. Delete Hosted Domain
	 */
	public boolean deleteMailBox() {
		try {
			JSONObject mailBoxJson = getMailBoxDetails();
			String defaultEmail = mailBoxJson.optString("email",null);
			if (defaultEmail == null) 
				return false;
			String domain = defaultEmail.split("@")[1];
			Map < String, String > params = new HashMap < String, String > ();
			params.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
			params.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
			// The scope id is sent as the mailbox id in this request.
			params.put("mbId", String.valueOf(userInfo.getScopeId()));
			setRequestParams(params);
			responseInfo = connectAndExecute(MailBoxAPI.DELETE_MAILBOX, MailBoxAPI.DELETE_MAILBOX.get(new String[0]));
			JSONObject deleteResp = new JSONObject(responseInfo.getData());
			logger.log(Level.SEVERE, "MAIL360 DELETE MAILBOX RESPONSE: {0}", deleteResp);
			int statusCode = deleteResp.optJSONObject("status").optInt("code");
			// The hosted domain is removed only after the mailbox delete returns 200, and the
			// method then returns that removal's result.
			return statusCode == 200 ? deleteHostedDomain(domain) : false;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while deleting mailbox: {0}", e);
		}
		return false;
	}

	/**
	 * Checks For User Has Mailbox or Not
	 */
	public boolean hasMailBox() {
		// Failures throw, so errors are not read as no mailbox.
		return getMailBoxDetails(true).has("email");
	}

	/**
	 * get Mailbox Details of Portal
	 */
	public JSONObject getMailBoxDetails() {
		// Failures return an empty object here.
		return getMailBoxDetails(false);
	}

	/**
	 * Both public readers share this request; the flag only chooses whether an exception is
	 * rethrown as IllegalStateException after logging or turned into an empty object.
	 */
	private JSONObject getMailBoxDetails(boolean throwOnFailure) {
		try {
			Map < String, String > mailBoxParams = new HashMap < String, String > ();
			mailBoxParams.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
			mailBoxParams.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
			setRequestParams(mailBoxParams);
			responseInfo = connectAndExecute(MailBoxAPI.GET_MAILBOX_DETAILS, MailBoxAPI.GET_MAILBOX_DETAILS.get(new String[0]));
			JSONObject getMailResp = new JSONObject(responseInfo.getData());
			logger.log(Level.INFO, "MAIL360 GET MAILBOX RESPONSE: {0}", getMailResp);
			// A missing data object yields an empty object.
			JSONObject data = getMailResp.optJSONObject("data");
			return data != null ? data : new JSONObject();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while getting mailbox: {0}", e);
			if (throwOnFailure) {
				throw new IllegalStateException("Unable to get mailbox details", e);
			}
		}
		return new JSONObject();
	}

	/**
	 * Returns checkPortalStatus directly for the given domain, the same check createMailBox makes
	 * before hosting.
	 */
	public boolean isMailBoxDomainUnique(String domainName) throws Exception {
		Map < String, String > params = new HashMap < String, String > ();
		params.put("domain", domainName);
		return checkPortalStatus(params);
	}

	/**
	 * Adding Notifyurl to retrive MailBox details
	 */
	public JSONObject addNotifyURL(String serverName) throws Exception {
		String notifyURL = "https://" + serverName + "/internalapi/v2/emaildatacallback";
		Map < String, String > params = new HashMap < String, String > ();
		params.put("notifyUrl", notifyURL);
		params.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
		setRequestParams(params);
		setRequestBody(new JSONObject().toString(), HttpClientFactory.ContentType.JSON);
		responseInfo = connectAndExecute(MailBoxAPI.ADD_NOTIFY_URL, MailBoxAPI.ADD_NOTIFY_URL.get(new String[0]));
		JSONObject notifyResp = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "MAIL360 ADD NOTIFY URL RESP: {0}", notifyResp);
		return notifyResp;
	}

	private static Logger logger = Logger.getLogger(MailboxIntegrator.class.getName());
}
