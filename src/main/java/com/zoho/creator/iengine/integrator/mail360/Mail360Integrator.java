/*
 * Sets up a mail organization for the current scope and wraps the REST calls that host a domain,
 * create its admin mailbox, register a notification account and remove the hosted domain. Each
 * request follows the same steps: query parameters, plus a body where needed, are set on the
 * integrator, then connectAndExecute stores the reply in the shared responseInfo field, and the
 * status.code of the JSON reply decides success. obtainOrgId calls createOrg when the stored
 * connection has no organization id and a mailboxName is set, and createOrg then loads the new
 * connection into zcConnection. The domain and the admin address are both built from mailboxName
 * and the setup name, so mailboxName must be set before any of these methods run.
 */
package com.zoho.creator.iengine.integrator.mail360;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.iengine.adapter.org.MailOrg;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.mail360.MailBoxAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * R is the resource enum type that connectAndExecute takes; the MailBoxAPI constants used below
 * are cast to R.
 */
public class Mail360Integrator <R extends Enum<R> & InternalIntegratorResource > extends ZCRESTIntegrator<R> implements MailOrg {
	protected String mailboxName = null;
	protected IEClientServiceInterface clientService = IEClientFactory.getInstance();
	/**
	 * Instance field initializers run in declaration order, after the superclass constructor and
	 * before this constructor's body, so clientServiceInfo already exists when setupName reads it.
	 */
	protected IEClientUserInfo userInfo = clientService.getClientUserInfo();
	protected IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
	/**
	 * setupName selects the domain suffix in constructDomain.
	 */
	protected String setupName = clientServiceInfo.getSetupName();
	protected IEClientProperties clientProperties = IEClientFactory.getInstance().getClientProperties();

	public Mail360Integrator() {
		try {
			// A failed lookup is logged and not rethrown, so construction still completes and
			// obtainOrgId later checks zcConnection for null.
			super.zcConnection = ZCConnection.getInstance(Connections.SystemService.MAIL360);
		}
		catch (Exception exception) {
			logger.log(Level.SEVERE,"Exception occurred while fetching Mail360 service connection :: {0}",Connections.SystemService.MAIL360.getServiceLinkName());
		}
	}

	/**
	 * Creates the organization only when the connection is absent or has no ORGANIZATION_ID and
	 * mailboxName is non-null; otherwise it only reads. The result is the connection's
	 * MAILBOX_NAME config entry, or null when there is no connection or no such entry. If
	 * createOrg returns null, the zcConnection that createOrg itself stored is kept.
	 */
	public String obtainOrgId() throws Exception  {
		if (( zcConnection == null || zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID)==null ) && mailboxName!=null) {
			Long connectionId = createOrg();
			logger.log(Level.SEVERE,"## ORG CREATED ##:: {0}",connectionId);
			if(connectionId!=null){
				zcConnection = ZCConnection.getInstance(connectionId);
			}
		}
		
		return zcConnection!= null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILBOX_NAME) != null ? zcConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILBOX_NAME) : null;
	}

	/**
	 * Runs the setup in order: domain status check, service org email registration, local
	 * connection creation, then the remote host, mailbox and notify calls. The status check and
	 * the email registration abort by throwing. Once the connection is stored, failures of the
	 * remote calls are only logged, and the connection id is returned whatever their outcome.
	 */
	public Long createOrg() throws Exception {
		// Check for Sub Domain Name Status
		Map <String,String> params = new HashMap<String,String>();
		String domainValue = constructDomain();
		params.put("domain",domainValue);
		// A true status aborts before anything is written; for mailboxName acme on setup eu the
		// domain checked is acme.mailhost.eu.
		boolean portalStatus = checkPortalStatus(params);
		if(portalStatus) {
			throw new Exception("Invalid Subdomain Name");
		}
		
		//Add default mailbox address
		long scopeId = userInfo.getScopeId();
		String defaultMailboxAddress = constructMailAddress(domainValue);
		if(!createServiceOrgEmailIfNotExists(scopeId,defaultMailboxAddress)) {
			throw new Exception();
		}
		logger.log(Level.SEVERE,"Service Org Email Addition success");
		
		//create db connection
		JSONObject configParams = new JSONObject();
		// The scope id is stored as a string organization id, which is the entry obtainOrgId
		// checks for on later calls.
		configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), scopeId+"");
		configParams.put(ConnectionConstants.ConfigParam.MAILBOX_NAME.getKey(), mailboxName);
		Long createdBy = clientService.getClientInfo().getLoginUserId();
				
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
		connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.MAIL360.getServiceLinkName()));
		connectionInfo.setDisplayName("Zoho Mail360");
		connectionInfo.setLinkName(Connections.SystemService.MAIL360.getConnectionLinkName());
		connectionInfo.setConfigParams(configParams);
		connectionInfo.setCreatedBy(createdBy);
		connectionInfo.setModifiedBy(createdBy);
		Long connectionId = clientServiceInfo.createIfNotExist(connectionInfo,false);
		
		// The returned id is reloaded into zcConnection, so obtainOrgId's later read of
		// MAILBOX_NAME uses the new connection.
		zcConnection = ZCConnection.getInstance(connectionId);
		
		// Host the Domain to Mail 360
		if (hostDomain(domainValue)) {
			// Create Mail Box
			if(addMailBox(defaultMailboxAddress)) {
				// addNotifyAccount runs only after the domain is hosted and the mailbox is
				// created; a false result falls through to the same return as success.
				if (addNotifyAccount()) {
					return connectionId;
				}
			}
			else {
				logger.log(Level.SEVERE,"Mailbox Creation API Failed");
			}
		}
		else {
			logger.log(Level.SEVERE,"HostDomain API Failed");
		}
		
		return connectionId;
	}

	/**
	 * No query object is built for this integrator.
	 */
	public BaseQuery initQuery() {
		return null;
	}

	/*
	 * Add Default Mailbox if not exists in service org email table
	 * @param scopeId ScopeId of the mailbox
	 * @param generatedMailId generated mailbox address 
	 */
	
	protected boolean createServiceOrgEmailIfNotExists(long scopeId, String generatedMailId) {
		try {
			// Passes null as the third argument and turns any exception into false, so callers see
			// a failure only as a false result.
			return createServiceOrgEmailIfNotExist(scopeId, generatedMailId, null);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred in Service Org Email addition", ex);
		}
		return false;
	}
		
	/*
	 * Check for Sub Domain Name Status
	 * @param params a map with key value pairs which contains the domain name
	 */
	
	protected boolean checkPortalStatus(Map<String,String> params) throws Exception {
		// Adds type and servicename to the caller's map, so the map passed in is changed and its
		// domain entry is sent along with them.
		params.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
		params.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
		setRequestParams(params);
		responseInfo = connectAndExecute((R) MailBoxAPI.HOST_DOMAIN_STATUS, MailBoxAPI.HOST_DOMAIN_STATUS.get(new String[0]));
		JSONObject response = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "Host Domain Status response ::: {0}:::", new Object[]{ response.toString()});
		
		JSONObject statusObj = response.optJSONObject(APIConstants.Common.STATUS.getKey());
		
		// There are three outcomes: no status object with status code 400 throws; status.code 200
		// returns data.hostStatus; any other reply returns true. createOrg treats true as an
		// invalid subdomain, while createMailBox treats true as leave to skip hosting.
		if (statusObj == null && response.optInt(APIConstants.Common.STATUS_CODE.getKey()) == 400) {
			//Invalid subdomain Name
			throw new Exception("Invalid Subdomain Name");
		}
		else if(statusObj != null && statusObj.getInt(APIConstants.Common.CODE.getKey()) == 200) {
			JSONObject dataObj = response.optJSONObject(APIConstants.Common.DATA.getKey());
			return dataObj.getBoolean("hostStatus");
		}
		return true;
	}

	/* 
	 * Host the Domain to Mail 360 
	 * @param hostDomain domain to be hosted
	 */
	protected boolean hostDomain(String hostDomain) throws Exception {
		Map <String,String> hostParams = new HashMap<String,String>();
		hostParams.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
		hostParams.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
		setRequestParams(hostParams);
		
		JSONObject hostBodyParams = new JSONObject();
		// The domain goes in the JSON body with mode hostDomain; only type and servicename are
		// sent as query parameters.
		hostBodyParams.put("mode","hostDomain");
		hostBodyParams.put("domain",hostDomain);
		setRequestBody(hostBodyParams.toString());
		responseInfo = connectAndExecute((R) MailBoxAPI.HOST_DOMAIN, MailBoxAPI.HOST_DOMAIN.get(new String[0]));
		JSONObject response = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE,"MAIL360 HOST DOMAIN RESPONSE :: {0,e}",new Object[]{response.toString()});
		JSONObject statusObj = response.optJSONObject(APIConstants.Common.STATUS.getKey());
		// Success means status.code is 200 in the reply.
		return statusObj.optInt(APIConstants.Common.CODE.getKey()) == 200;
		
	} 
	
	/**
	 * Creating Default Mail Box
	 * @param defaultMailboxAddress mailbox address to be created
	 */
	protected boolean addMailBox(String defaultMailboxAddress) throws Exception {
		Map <String,String> mailParams = new HashMap<String,String>();
		mailParams.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
		mailParams.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
		setRequestParams(mailParams);
		
		JSONObject MailBodyParams = new JSONObject();
		// The mailbox is created by its full address, sent in the body under emailid.
		MailBodyParams.put("emailid",defaultMailboxAddress);
		setRequestBody(MailBodyParams.toString());
		responseInfo = connectAndExecute((R) MailBoxAPI.CREATE_MAILBOX, MailBoxAPI.CREATE_MAILBOX.get(new String[0]));
		JSONObject resp = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE,"MAIL360 CREATE MAIL BOX RESPONSE :: {0,e}",new Object[]{resp.toString()});
		JSONObject statusObj = resp.optJSONObject(APIConstants.Common.STATUS.getKey());
		return statusObj.optInt(APIConstants.Common.CODE.getKey()) == 200;
	}
	
	/**
	 * Delete the Hosted Domain After Successful Deletion of Mailbox
	 * @param domain Domain to be deleted
	 */
	protected boolean deleteHostedDomain(String domain) {
		try {
			Map < String, String > hostParams = new HashMap < String, String > ();
			hostParams.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
			hostParams.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
			// Unlike hostDomain, the domain is sent here as a query parameter, with no body.
			hostParams.put("domain", domain);
			setRequestParams(hostParams);
			responseInfo = connectAndExecute((R) MailBoxAPI.DELETE_HOSTED_DOMAIN, MailBoxAPI.DELETE_HOSTED_DOMAIN.get(new String[0]));
			JSONObject hostResp = new JSONObject(responseInfo.getData());
			logger.log(Level.SEVERE, "MAIL360 DELETE HOSTED DOMAIN RESPONSE: {0}", hostResp);
			if (hostResp.optJSONObject("status").optInt("code") != 200) return false;
			// After the remote delete reports 200, the service org email removed is the admin
			// address rebuilt from the current mailboxName and setup name, not from the domain
			// argument; any exception gives false.
			return deleteServiceOrgEmail(userInfo.getScopeId(), constructMailAddress(constructDomain()));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while deleting hosted domain: {0}", e.getMessage());
		}
		return false;
	}

	/**
	 * Constructing Domain Name
	 */
	protected String constructDomain() {
		String doaminName = "";
		// Suffix by setup name: dev or local give mailboxName.localmailhost.example, us gives
		// mailboxName.mailhost.example, and any other value, e.g. eu, gives
		// mailboxName.mailhost.eu.
		if ("dev".equals(setupName) || "local".equals(setupName)) {
			doaminName = mailboxName + ".localmailhost.example";
		} else {
			if ("us".equals(setupName)) {
				doaminName = mailboxName + ".mailhost.example";
			} else {
				doaminName = mailboxName + ".mailhost." + setupName;
			}
		}
		return doaminName;
	}
	
	/**
	 * Adding Notifyurl to retrive MailBox details
	 */
	protected boolean addNotifyAccount() throws Exception {
		Map <String,String> params = new HashMap<String,String>();
		// The notify id comes from the server property email_data_notify_id and is sent as a query
		// parameter with servicename creator; the body is an empty JSON object sent with the JSON
		// content type.
		String notifyId = clientProperties.getServerProperty("email_data_notify_id");
		params.put("servicename","creator");
		params.put("notifyId",notifyId);
		setRequestParams(params);
		setRequestBody(new JSONObject().toString(),HttpClientFactory.ContentType.JSON);
		this.responseInfo = connectAndExecute((R) MailBoxAPI.ADD_NOTIFY_ACCOUNT, MailBoxAPI.ADD_NOTIFY_ACCOUNT.get(new String[0]));
		JSONObject response = new JSONObject(this.responseInfo.getData());
		logger.log(Level.SEVERE,"MAIL360 NOTIFY ACCOUNT RESPONSE: {0}", response);
		JSONObject statusObj = response.optJSONObject(APIConstants.Common.STATUS.getKey());
		// getInt throws if code is missing, and that exception reaches the caller.
		return statusObj.getInt(APIConstants.Common.CODE.getKey()) == 200;
	}
	
	protected String constructMailAddress(String domainValue) {
		return "admin" + "@" + domainValue;
	}
	
	private static Logger logger = Logger.getLogger(Mail360Integrator.class.getName());
}
