/*
 * Manages the mailbox of the current scope: it creates it, checks and reads it, deletes it
 * together with its hosted domain, and registers a notify URL. Each constructor sets or looks up
 * the mailbox name and then runs obtainOrgId, which may provision the organisation through the
 * inherited createOrg when no connection exists yet. The mailbox operations reuse the inherited
 * domain, address and request helpers.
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

public class MailboxIntegrator extends Mail360Integrator implements SystemServiceManager{
	
	private static Logger logger = Logger.getLogger(MailboxIntegrator.class.getName());

	private MailboxIntegrator() throws Exception{
		// With mailboxName still null, obtainOrgId does not provision here; it only reads the
		// mailbox name stored in an existing connection.
		this.mailboxName = obtainOrgId();
	}
	
	private MailboxIntegrator(String mailboxName) throws Exception {
		this.mailboxName = mailboxName;
		obtainOrgId();
	}
	
	public MailboxIntegrator(JSONObject args) throws Exception {
		// Unlike getInstance(JSONObject), a missing key does not throw here.
		this.mailboxName = args.optString(ConnectionConstants.ConfigParam.MAILBOX_NAME.getKey());
		obtainOrgId();
	}
	
	public static MailboxIntegrator getInstance() throws Exception {
		return new MailboxIntegrator();
	}
	
	public static MailboxIntegrator getInstance(JSONObject mailObj) throws Exception {
		// Reads the mailbox_name key and throws if it is absent.
		String mailboxName = mailObj.getString("mailbox_name");
		return new MailboxIntegrator(mailboxName);
	}
	
	@Override
	public boolean createMailBox() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		String domainValue = constructDomain();
		params.put("domain", domainValue);
		// Unlike createOrg, an already hosted domain is not an error here; hosting is attempted
		// only when the status says the domain is not hosted.
		boolean portalStatus = checkPortalStatus(params);
		if(!portalStatus) {
			if(!hostDomain(domainValue)) {
				throw new Exception("Exception occurred in host domain");
		  }
		}
		
		String defaultMailboxAddress = constructMailAddress(domainValue);
		
		if(!createServiceOrgEmailIfNotExists(userInfo.getScopeId(), defaultMailboxAddress)){
			logger.log(Level.SEVERE, "Service Org Email addition failed");
			throw new Exception();
		}
		
		// A failed mailbox creation returns false and skips the notify step; the steps done
		// earlier are not undone.
		if(addMailBox(defaultMailboxAddress)) {
			return addNotifyAccount();
		}
		
		return false;
	}
	
	@Override
	public boolean deleteMailBox() {
		try {
			JSONObject mailBoxJson = getMailBoxDetails();
			String defaultEmail = mailBoxJson.optString("email", null);
	        if(defaultEmail == null) {
	        	return false;
	        }
			String domain = defaultEmail.split("@")[1];
			
			JSONObject deleteResp = deleteServiceMailBox();
			int statusCode = deleteResp.optJSONObject("status").optInt("code");
			// The domain is deleted only after the mailbox delete returns 200.
			return statusCode == 200 ? deleteHostedDomain(domain) : false;
		}catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception occurred while deleting mailbox: {0}", e);
			return false;
		}
	}
	
	@Override
	public boolean hasMailBox() {
		// getMailBoxDetails returns an empty object on any failure, so an error reads as having no
		// mailbox.
		return getMailBoxDetails().has("email");
	}

	@Override
	public JSONObject getMailBoxDetails() {
		try {
	        Map<String, String> mailBoxParams = new HashMap<String, String>();
	        mailBoxParams.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
	        mailBoxParams.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
	
	        setRequestParams(mailBoxParams);
	        responseInfo = connectAndExecute(MailBoxAPI.GET_MAILBOX_DETAILS, MailBoxAPI.GET_MAILBOX_DETAILS.get());
	
	        JSONObject getMailResp = new JSONObject(responseInfo.getData());
	        logger.log(Level.INFO, "MAIL360 GET MAILBOX RESPONSE: {0}", getMailResp);
	
	        // getJSONObject throws when data is missing, and the catch turns that into an empty
	        // object.
	        return getMailResp.getJSONObject("data");
        }catch(Exception e) {
        	logger.log(Level.SEVERE, "Exception occurred while getting mailbox: {0}", e);
        	return new JSONObject();
        }
	}
	
	public boolean isMailBoxDomainUnique(String domainName) throws Exception {
		 Map<String, String> params = new HashMap<String, String>();	
		 params.put("domain", domainName);
		 // Returns the hosted status unchanged, so true means the domain is already hosted.
		 return checkPortalStatus(params);
	}

	public JSONObject addNotifyURL(String serverName) throws Exception {
		
		String notifyURL = "https://"+serverName+"/internalapi/v2/emaildatacallback";
		Map<String, String> params = new HashMap<String, String>();	
		params.put("notifyUrl", notifyURL);	
		params.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
		
		setRequestParams(params);
		setRequestBody(new JSONObject().toString(), HttpClientFactory.ContentType.JSON);
		responseInfo = connectAndExecute(MailBoxAPI.ADD_NOTIFY_URL, MailBoxAPI.ADD_NOTIFY_URL.get());
		JSONObject notifyResp = new JSONObject(responseInfo.getData());

		logger.log(Level.SEVERE, "MAIL360 ADD NOTIFY URL RESP: {0}", notifyResp);
		return notifyResp;
	}
}
