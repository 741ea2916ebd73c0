/*
 * Provisions a mail organisation for the current user's scope and keeps the resulting system
 * connection in zcConnection. createOrg takes a subdomain built from mailboxName and setupName,
 * checks that it is not yet hosted, registers the service org email, creates or reuses the system
 * connection, hosts the domain, creates an admin mailbox and registers a notify account. If any
 * step fails, the steps already done are undone in reverse order and the original exception is
 * rethrown. The remote helpers all share inherited request state: each sets its own params and
 * body, calls connectAndExecute, and then reads the inherited responseInfo field, so these calls
 * must not interleave on one instance.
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
import com.zoho.creator.iengine.facade.ConnectionProvider;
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

public class Mail360Integrator<R extends Enum<R> & InternalIntegratorResource> extends ZCRESTIntegrator<R> implements MailOrg{
	
	/**
	 * Subdomain label that constructDomain builds on; it is not assigned within this class, and
	 * obtainOrgId only provisions an org when it is non-null.
	 */
	protected String mailboxName  = null;
	protected IEClientServiceInterface clientService = null;
	protected IEClientUserInfo userInfo = null;
	protected IEClientServiceInfo clientServiceInfo = null;
	/**
	 * Deployment name that selects the domain suffix in constructDomain.
	 */
	protected String setupName = null;
	protected IEClientProperties clientProperties = null;
	private static Logger logger = Logger.getLogger(Mail360Integrator.class.getName());
	
	public Mail360Integrator() {
		this.clientService = IEClientFactory.getInstance();
		this.userInfo = clientService.getClientUserInfo();
		this.clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
		this.setupName = clientServiceInfo.getSetupName();
		this.clientProperties = IEClientFactory.getInstance().getClientProperties();
		// A failed lookup is only logged, so the instance is still built; obtainOrgId then treats
		// a missing connection as the cue to provision.
		try {
			super.zcConnection = ZCConnection.getInstance(Connections.SystemService.MAIL360);
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occurred while fetching Mail360 service connection :: {0}", Connections.SystemService.MAIL360.getServiceLinkName());
		}
	}
	
	@Override
	public String obtainOrgId() throws Exception {
		// Provisioning runs only when there is no connection, or the connection lacks
		// ORGANIZATION_ID, and a mailbox name is set. For example, with mailboxName "shop" and no
		// connection, createOrg runs; with mailboxName null, the existing connection is used
		// unchanged.
		if((zcConnection == null || zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) == null) && mailboxName != null) {
			Long connectionId = createOrg();
			logger.log(Level.SEVERE, "## ORG CREATED ##:: {0}", connectionId);
			if(connectionId != null) {
				zcConnection = ZCConnection.getInstance(connectionId);
			}
		}
		// The value returned is the connection's MAILBOX_NAME config entry, or null when there is
		// no connection or no such entry.
		return zcConnection != null && zcConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILBOX_NAME) != null ? zcConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILBOX_NAME) : null;
	}
	
	@Override
	public Long createOrg() throws Exception {

		Long connectionId = null;

		// Each flag is set only after its step succeeds, and the catch block reads these flags to
		// decide which steps to undo.
		boolean serviceOrgCreated = false;
		boolean connectionCreated = false;
		boolean domainHosted = false;
		boolean mailboxCreated = false;

		long scopeId = userInfo.getScopeId();
		String defaultMailboxAddress = null;
		String domainValue = null;

		try{

			Map<String, String> params = new HashMap<String, String>();	
			domainValue = constructDomain();
			// Step 1: Check if domain already hosted
			params.put("domain", domainValue);
			// A true status means the domain is already hosted; checkPortalStatus also returns
			// true for any non-200 status, and either case aborts before anything is created.
			boolean portalStatus = checkPortalStatus(params);

			if(portalStatus){
				logger.log(Level.SEVERE, "Domain already hosted: {0}", domainValue);
				throw new Exception("Invalid Subdomain Name");
			}

			defaultMailboxAddress = constructMailAddress(domainValue);

			// Step 2: Create Service Org Email
			if(!createServiceOrgEmailIfNotExists(scopeId, defaultMailboxAddress)){
				logger.log(Level.SEVERE, "Service Org Email addition failed for mailId: {0}", defaultMailboxAddress);
				throw new Exception("Create Service Org Email API Failed");
			}

			serviceOrgCreated = true;

			// Step 3: Create Connection
			JSONObject configParams = new JSONObject();
			// The scope id is stored as a string through concatenation, e.g. 42 becomes "42".
			configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), ""+ scopeId);
			configParams.put(ConnectionConstants.ConfigParam.MAILBOX_NAME.getKey(), mailboxName);

			Long createdBy = clientService.getClientInfo().getLoginUserId();

			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,Connections.SystemService.MAIL360.getServiceLinkName()));
			connectionInfo.setDisplayName("Zoho Mail360");
			connectionInfo.setLinkName(Connections.SystemService.MAIL360.getConnectionLinkName());
			connectionInfo.setConfigParams(configParams);
			connectionInfo.setCreatedBy(createdBy);
			connectionInfo.setModifiedBy(createdBy);

			// The previous connection is kept so the code can tell whether createIfNotExist made a
			// new connection or returned the existing one.
			ZCConnection existingConnection = zcConnection;
			connectionId = clientServiceInfo.createIfNotExist(connectionInfo, false);
			zcConnection = ZCConnection.getInstance(connectionId);

			// When createIfNotExist returns the id of the connection already held,
			// connectionCreated stays false, so a rollback never deletes a connection that existed
			// before this call.
			connectionCreated = existingConnection == null || !connectionId.equals(existingConnection.getConnectionId());

			// Step 4: Host Domain
			if(!hostDomain(domainValue)){
				logger.log(Level.SEVERE, "Domain hosting failed for domain: {0}", domainValue);
				throw new Exception("HostDomain API Failed");
			}

			domainHosted = true;

			// Step 5: Create Mailbox
			if(!addMailBox(defaultMailboxAddress)){
				logger.log(Level.SEVERE, "Mailbox creation failed for mailId: {0}", defaultMailboxAddress);
				throw new Exception("Mailbox Creation API Failed");
			}

			mailboxCreated = true;

			// Step 6: Add Notify Account
			if(!addNotifyAccount()){
				logger.log(Level.SEVERE, "Notify Account addition failed");
				throw new Exception("Notify Account API Failed");
			}

			return connectionId;

		}catch(Exception e){

			// A failure before any flag is set, such as an already-hosted domain, skips every
			// rollback step and only rethrows.
			logger.log(Level.SEVERE, "ERROR: " + e.getMessage());

			// Rollback (reverse order)

			if(mailboxCreated){
				// Mailbox deletion can throw, so it is guarded here to let the later rollback
				// steps still run.
				try {
					deleteServiceMailBox();
					logger.log(Level.SEVERE, "Mailbox Deleted during rollback");
				} catch (Exception rollbackException) {
					logger.log(Level.SEVERE, "Exception occurred while deleting mailbox during rollback", rollbackException);
				}
			}

			if(domainHosted){
				// deleteHostedDomain catches its own exceptions and returns false, and that result
				// is not checked here.
				deleteHostedDomain(domainValue);
				logger.log(Level.SEVERE, "Hosted Domain Deleted during rollback");
			}

			// connectionCreated is only assigned after connectionId, so connectionId is set
			// whenever this branch runs.
			if(connectionCreated){
				ZCConnection systemConnection = ZCConnection.getInstance(connectionId);
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setConnectionId(systemConnection.getConnectionId());
				connectionInfo.setConnector(systemConnection.getConnector());
				ConnectionProvider.getInstance().delete(connectionInfo);
				logger.log(Level.SEVERE, "Connection Deleted during rollback");
			}

			if(serviceOrgCreated && defaultMailboxAddress != null){
				deleteServiceOrgEmail(scopeId, defaultMailboxAddress);
				logger.log(Level.SEVERE, "Service Org Email Deleted during rollback, mailId: {0}", defaultMailboxAddress);
			}

			throw e; // rethrow original error
		}

	}

	
	@Override
	public BaseQuery initQuery() {
		return null;
	}

	/**
	 * Turns any exception from the inherited createServiceOrgEmailIfNotExist into false, so
	 * createOrg reports a failed step instead of that exception.
	 */
	protected boolean createServiceOrgEmailIfNotExists(long scopeId, String generatedMailId){
		try{
			return createServiceOrgEmailIfNotExist(scopeId, generatedMailId, null);
		}catch(Exception ex){
			logger.log(Level.SEVERE, "Exception occurred in Service Org Email addition", ex);
			return false;
		}
	}
	
	/**
	 * Adds type and servicename to the caller's map before sending it as query params. A
	 * status-less response with status_code 400 throws. A status code of 200 returns
	 * data.hostStatus, e.g. {"status":{"code":200},"data":{"hostStatus":false}} gives false and
	 * lets createOrg continue. Any other response returns true.
	 */
	protected boolean checkPortalStatus(Map<String, String> params) throws Exception {
		params.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
		params.put("servicename",AccountsConstants.OrgType.CREATOR.getServiceName());
		setRequestParams(params);
		responseInfo = connectAndExecute(MailBoxAPI.HOST_DOMAIN_STATUS,MailBoxAPI.HOST_DOMAIN_STATUS.get());
		JSONObject response = new JSONObject(responseInfo.getData());
		
    logger.log(Level.SEVERE, "Host Domain Status response ::: {0}:::", new Object[]{response.toString()});
    JSONObject statusObj = response.optJSONObject(APIConstants.Common.STATUS.getKey());
    if(statusObj == null && response.optInt(APIConstants.Common.STATUS_CODE.getKey()) == 400) {
    		throw new Exception("Invalid Subdomain Name");
    }
     
    if(statusObj != null && statusObj.getInt(APIConstants.Common.CODE.getKey()) == 200) {
    		JSONObject dataObj = response.optJSONObject(APIConstants.Common.DATA.getKey());
    		return dataObj.getBoolean("hostStatus");
    }
    return true;
	}
	
	/**
	 * Sends the domain in a JSON body with mode "hostDomain". Success means status.code is 200;
	 * optInt yields 0 for a missing code, which gives false.
	 */
	protected boolean hostDomain(String hostDomain) throws Exception {
		// Try to host domain
		Map<String, String> hostParams = new HashMap<String, String>();
		hostParams.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
		hostParams.put("servicename",AccountsConstants.OrgType.CREATOR.getServiceName());
		setRequestParams(hostParams);
		JSONObject hostBodyParams = new JSONObject();
		hostBodyParams.put("mode", "hostDomain");
		hostBodyParams.put("domain", hostDomain);
		setRequestBody(hostBodyParams.toString());
		responseInfo = connectAndExecute(MailBoxAPI.HOST_DOMAIN, MailBoxAPI.HOST_DOMAIN.get());
		JSONObject response = new JSONObject(responseInfo.getData());
	  logger.log(Level.SEVERE, "MAIL360 HOST DOMAIN RESPONSE :: {0,e}", new Object[]{response.toString()});	   
	  JSONObject statusObj = response.optJSONObject(APIConstants.Common.STATUS.getKey());
	  return statusObj.optInt(APIConstants.Common.CODE.getKey()) == 200 ? true : false;
	}
	
	/**
	 * Requests a mailbox for the given address through the JSON field emailid; only a status code
	 * of 200 counts as success.
	 */
	protected boolean addMailBox(String defaultMailboxAddress) throws Exception {
		Map<String, String> mailParams = new HashMap<>();
		mailParams.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
		mailParams.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
		setRequestParams(mailParams);
		
		JSONObject MailBodyParams = new JSONObject();
		MailBodyParams.put("emailid", defaultMailboxAddress);
		setRequestBody(MailBodyParams.toString());

		responseInfo = connectAndExecute(MailBoxAPI.CREATE_MAILBOX,MailBoxAPI.CREATE_MAILBOX.get());
		JSONObject resp = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "MAIL360 CREATE MAIL BOX RESPONSE :: {0,e}", new Object[]{resp.toString()});
		JSONObject statusObj = resp.optJSONObject(APIConstants.Common.STATUS.getKey());
		return statusObj.optInt(APIConstants.Common.CODE.getKey()) == 200 ? true : false;
	}
	
	/**
	 * After the domain is deleted with code 200, this also removes the service org email. That
	 * address is rebuilt from the current mailboxName and setupName, so it matches createOrg's
	 * address only if neither has changed. Any exception is logged and reported as false.
	 */
	protected boolean deleteHostedDomain(String domain) {
		try {

			Map<String, String> hostParams = new HashMap<String, String>();
			hostParams.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
			hostParams.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
			hostParams.put("domain", domain);

			setRequestParams(hostParams);
			responseInfo = connectAndExecute(MailBoxAPI.DELETE_HOSTED_DOMAIN, MailBoxAPI.DELETE_HOSTED_DOMAIN.get());

			JSONObject hostResp = new JSONObject(responseInfo.getData());
			logger.log(Level.SEVERE, "MAIL360 DELETE HOSTED DOMAIN RESPONSE: {0}", hostResp);

			// A non-200 code stops here, so the service org email is left in place.
			if(hostResp.optJSONObject("status").optInt("code") != 200) {
				return false;
			}

			return deleteServiceOrgEmail(userInfo.getScopeId(), constructMailAddress(constructDomain()));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception occurred while deleting hosted domain: {0}", e.getMessage());
			return false;
		}
	}
	
	/**
	 * The suffix depends on setupName. For example, "shop" with setup "dev" or "local" gives
	 * "shop.localappmailhost.example", with "us" gives "shop.appmailhost.example", and with "eu"
	 * gives "shop.appmailhost.eu".
	 */
	protected String constructDomain() {
		String doaminName = "";
		if("dev".equals(setupName) || "local".equals(setupName)) {
			doaminName = mailboxName+".localappmailhost.example";
		} else if("us".equals(setupName)) {
			doaminName = mailboxName+".appmailhost.example";
		} else {
			doaminName = mailboxName+".appmailhost."+ setupName;
		}
		return doaminName;
	}
	
	/**
	 * Registers the notify account whose id is read from the server property email_data_notify_id.
	 * The request has an empty JSON body, and servicename is the literal "creator". getInt throws
	 * if the status object has no code.
	 */
	protected boolean addNotifyAccount() throws Exception { 
		Map<String, String> params = new HashMap<String, String>();
		String notifyId = clientProperties.getServerProperty("email_data_notify_id");
		params.put("servicename", "creator");
		params.put("notifyId", notifyId);
		setRequestParams(params);
		setRequestBody(new JSONObject().toString(), HttpClientFactory.ContentType.JSON);
		responseInfo = connectAndExecute(MailBoxAPI.ADD_NOTIFY_ACCOUNT, MailBoxAPI.ADD_NOTIFY_ACCOUNT.get());
		JSONObject response = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "MAIL360 NOTIFY ACCOUNT RESPONSE: {0}", response);
		JSONObject statusObj = response.optJSONObject(APIConstants.Common.STATUS.getKey());
    return statusObj.getInt(APIConstants.Common.CODE.getKey()) == 200 ? true : false;
	}
	
	protected String constructMailAddress(String domainValue) {
		String mailAddress = "admin@"+domainValue;
		return mailAddress;
	}
	
	/**
	 * Identifies the mailbox by the user's scope id passed as mbId. The raw response is returned
	 * without checking its status, and createOrg's rollback ignores it.
	 */
	protected JSONObject deleteServiceMailBox() throws Exception{
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
		params.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
		params.put("mbId", String.valueOf(userInfo.getScopeId()));
		setRequestParams(params);
		responseInfo = connectAndExecute(MailBoxAPI.DELETE_MAILBOX, MailBoxAPI.DELETE_MAILBOX.get());
		JSONObject deleteResp = new JSONObject(responseInfo.getData());
		logger.log(Level.SEVERE, "MAIL360 DELETE MAILBOX RESPONSE: {0}", deleteResp);
		return deleteResp;
	}
 }
