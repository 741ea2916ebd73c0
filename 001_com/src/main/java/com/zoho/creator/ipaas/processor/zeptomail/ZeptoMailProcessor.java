/*
 * Runs the step-by-step setup that links this account to an external transactional mail service
 * and then answers questions about that link. Progress is kept in two places: a numeric sync
 * status on the account info row, and the organization id and mail agent key stored in the config
 * params of a system connection. Each step method reads both, calls a remote integrator, and then
 * moves the status forward with a conditional update. That update only takes effect when the
 * stored status still equals the expected one, and a step counts as done only when exactly one row
 * changed. The steps must run in order: initiateZemIntegration, createOrLinkZemAccount,
 * confirmMailAgent, importSenderAddress, finishZemIntegration. The agent-key update, token and
 * sender helpers depend on isZemIntegrated; the sender checks do not, and they use whatever agent
 * key the connection holds.
 */
package com.zoho.creator.ipaas.processor.zeptomail;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.zeptomail.ZeptoMailAccountInfo;
import com.zoho.creator.iengine.dto.zeptomail.ZeptoMailAgentInfo;
import com.zoho.creator.iengine.dto.zeptomail.ZeptoMailSenderInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zeptomail.ZeptoMailAccountIntegrator;
import com.zoho.creator.iengine.integrator.zeptomail.ZeptoMailAgentIntegrator;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state, so every method reads the status and the connection afresh on each
 * call.
 */
public class ZeptoMailProcessor {

	private static final Logger LOGGER = Logger.getLogger(ZeptoMailProcessor.class.getName());
	
	/**
	 * The integration steps in order. Other methods compare these values with <, >= and <=, so any
	 * new step must keep the values ascending.
	 */
	public static final int INTEGRATION_NOT_INITIATED = 0;
	public static final int INTEGRATION_INITIATED = 1;
	public static final int ORG_LINKED = 2;
	public static final int MAILAGENT_LINKED = 3;
	public static final int SENDER_ADDRESS_IMPORT_IN_PROGRESS = 4;
	public static final int SENDER_ADDRESS_IMPORT_COMPLETED = 5;
	public static final int INTEGRATION_FINISHED = 6;
	
	/**
	 * When passed as actionType to getZemIntegrationDetails, skips the remote account lookup while
	 * the status is still 0 or 1.
	 */
	public static final int SKIP_LIST_API = 1;
	
	private static ZeptoMailProcessor zeptoMailObj;
	
	/**
	 * Creates the shared instance lazily on the first call and returns the same object afterwards.
	 */
	public static ZeptoMailProcessor getInstance() {
		if(zeptoMailObj == null) {
			zeptoMailObj = new ZeptoMailProcessor();
		}
		return zeptoMailObj;
	}
	
	/**
	 * Builds the status payload. Non super admins only get zem_org_id -1 together with the status
	 * and the admin flag. Statuses 2 to 6 add details only when the connection holds an org id; a
	 * status from 2 up without a stored org id adds no zem_org_id at all. Statuses 0 and 1 look up
	 * an existing remote org, and zem_org_id is -1 when none is found.
	 */
	public JSONObject getZemIntegrationDetails(int actionType) throws Exception {
		JSONObject zeptoMailDetails = new JSONObject();
		int zemIntegrationStatus = getZemIntegrationStatus();
		
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		// An org counts as linked only when the connection exists, has config params and holds a
		// non-empty organization id. The other methods repeat the same test.
		boolean isZemOrgLinked = (zemConnection != null && zemConnection.getConfigParams() != null && StringUtils.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID)));
		
		boolean isSuperAdmin = ZCAccountUsers.getInstance().isSuperAdmin(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()), true);
		if(isSuperAdmin) {
			if(zemIntegrationStatus >= ORG_LINKED && zemIntegrationStatus <= INTEGRATION_FINISHED && isZemOrgLinked) {
				zeptoMailDetails.put("zem_org_id", zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
				
				String linkedMailAgentKey = zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);
				// Passing true only at INTEGRATION_FINISHED returns every agent. Earlier statuses
				// return at most the single linked agent.
				JSONObject mailAgentDetails = getMailAgentDetails(linkedMailAgentKey, (zemIntegrationStatus == INTEGRATION_FINISHED));
				
				boolean isLinkedMailAgentExist = mailAgentDetails.optBoolean("is_mailagent_exist");

				JSONArray mailAgentArray = mailAgentDetails.optJSONArray("mailagent_array");
				// The array is always present. It is empty when the listing failed or, before the
				// finished status, when the linked key was not found, and in those cases
				// mailagent_details is left out.
				if(mailAgentArray.length() > 0) {
					zeptoMailDetails.put("mailagent_details", mailAgentArray);
				}
				
				// The existence flag is only sent at MAILAGENT_LINKED, the status at which
				// confirmMailAgent is the next step.
				if(zemIntegrationStatus == MAILAGENT_LINKED) {
					zeptoMailDetails.put("is_linked_mailagent_exist", isLinkedMailAgentExist);
				}
				
				if(zemIntegrationStatus >= SENDER_ADDRESS_IMPORT_IN_PROGRESS) {
					zeptoMailDetails.put("zem_sender_redirect_url", DataModelConstants.ZEPTOMAIL_EXTERNAL_DOMAIN + "/#senderAddress");
					zeptoMailDetails.put("zem_domain_redirect_url", DataModelConstants.ZEPTOMAIL_EXTERNAL_DOMAIN + "/#domains");
				}
				
				if(zemIntegrationStatus == INTEGRATION_FINISHED) {
					zeptoMailDetails.put("zem_mailagent_redirect_url", getMailAgentUrl(linkedMailAgentKey));
				}
			} else if(zemIntegrationStatus == INTEGRATION_NOT_INITIATED || zemIntegrationStatus == INTEGRATION_INITIATED) {
				// Example: with actionType 1 the object is empty, so the response gets zem_org_id
				// -1 without any remote call.
				JSONObject orgDetails =  actionType == SKIP_LIST_API ? new JSONObject() : listAccDetails();
				if(orgDetails.length() > 0) {
					zeptoMailDetails.put("zem_org_id", orgDetails.optString("zem_org_id"));
					zeptoMailDetails.put("zem_org_name", orgDetails.optString("zem_org_name"));
				} else {
					zeptoMailDetails.put("zem_org_id", -1);
				}
			}
		} else {
			zeptoMailDetails.put("zem_org_id", -1);
		}
		zeptoMailDetails.put("zem_integration_status", zemIntegrationStatus);
		zeptoMailDetails.put("is_super_admin", isSuperAdmin);
		
		return zeptoMailDetails;
	}
	
	/**
	 * Moves the status from 0 to 1. From any other status no row changes and the response is an
	 * empty object.
	 */
	public JSONObject initiateZemIntegration() throws Exception {
		JSONObject resp = new JSONObject();
		
		int rowCount = updateZemIntegrationStatus(INTEGRATION_NOT_INITIATED, INTEGRATION_INITIATED);
		if(rowCount == 1) {
			resp.put("zem_integration_status", INTEGRATION_INITIATED);
		}
		
		return resp;
	}
	
	/**
	 * Links the account to an existing remote org when the listing finds one, and creates a new
	 * org otherwise. The org id and agent key are then saved on a disabled system connection and
	 * the status moves from 1 to 2. The remote work is skipped when the status is already
	 * ORG_LINKED or the connection already has an org id.
	 */
	public JSONObject createOrLinkZemAccount() throws Exception {
		JSONObject zeptoMailAccountDetails = new JSONObject();
		int zemIntegrationStatus = getZemIntegrationStatus();
		
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZeptoMailOrgLinked = (zemConnection != null && zemConnection.getConfigParams() != null && StringUtils.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID)));
		
		// The final update only fires from INTEGRATION_INITIATED, so initiateZemIntegration must
		// have run first for the status to advance.
		if(zemIntegrationStatus != ORG_LINKED && !isZeptoMailOrgLinked) {
			ZeptoMailAccountInfo zeptoMailAccountInfo = null;
			
			JSONObject orgDetails = listAccDetails();
			if(orgDetails.length() > 0 && orgDetails.has("zem_org_id")) {
				String zemOrgId = orgDetails.optString("zem_org_id");
				zeptoMailAccountInfo = ZeptoMailAccountIntegrator.getInstance().linkAccount(zemOrgId);
			} else {
				zeptoMailAccountInfo = ZeptoMailAccountIntegrator.getInstance().createAccount();
			}
			
			// Only a successful response whose link status is exactly INPROGRESS is stored. Any
			// other outcome returns an empty object and changes nothing locally.
			if(zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS && zeptoMailAccountInfo.getLinkStatus().equals("INPROGRESS")) {
				JSONObject configParams = new JSONObject();
				configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), zeptoMailAccountInfo.getZeptoMailOrgId());
				configParams.put(ConnectionConstants.ConfigParam.MAILAGENT_KEY.getKey(), zeptoMailAccountInfo.getMailAgentKey());
				
				Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
				
				ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
				connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZEPTOMAIL.getServiceLinkName()));
				connectionInfo.setDisplayName("ZeptoMail");
				connectionInfo.setLinkName(Connections.SystemService.ZEPTOMAIL.getConnectionLinkName());
				connectionInfo.setConfigParams(configParams);
				connectionInfo.setCreatedBy(createdBy);
				connectionInfo.setModifiedBy(createdBy);
				// The connection starts disabled. finishZemIntegration enables it, and
				// isZemIntegrated requires it to be enabled.
				connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.DISABLED);
				
				Long zemConnectionId = ConnectionUtil.createIfNotExist(connectionInfo, false);
		        // A null id skips the status change, so the response stays empty.
		        if(zemConnectionId != null) {
		        	int updatedRowCount = updateZemIntegrationStatus(INTEGRATION_INITIATED, ORG_LINKED);
		        	if(updatedRowCount == 1) {
		        		zeptoMailAccountDetails.put("zem_org_id", zeptoMailAccountInfo.getZeptoMailOrgId());
		        		zeptoMailAccountDetails.put("zem_integration_status", ORG_LINKED);
		        	}
		        }
			}
		} else {
			// Reached when the status is already ORG_LINKED or the connection already holds an org
			// id. In the second case a status before ORG_LINKED is raised to ORG_LINKED, and later
			// steps are kept.
			if(zemIntegrationStatus < ORG_LINKED) {
				// Passing -1 drops the status criterion. Example: status 1 with an org id already
				// stored becomes 2 and is reported as 2, while status 5 is left alone and reported
				// as 5.
				updateZemIntegrationStatus(-1, ORG_LINKED);
			}
			zeptoMailAccountDetails.put("zem_org_id", zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
			zeptoMailAccountDetails.put("zem_integration_status", Math.max(zemIntegrationStatus, ORG_LINKED));
		}
		
		return zeptoMailAccountDetails;
	}
	
	/**
	 * Moves the status from 2 to 3 only when the connection holds both an org id and an agent key.
	 * Otherwise the response is an empty object.
	 */
	public JSONObject confirmMailAgent() throws Exception {
		JSONObject resp = new JSONObject();
		
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZeptoMailOrgLinked = (zemConnection != null && zemConnection.getConfigParams() != null && StringUtils.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID)));
		boolean isMailAgentLinked = (isZeptoMailOrgLinked && StringUtils.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY))); 

		int zemIntegrationStatus = getZemIntegrationStatus();
		if(zemIntegrationStatus == ORG_LINKED && isMailAgentLinked) {
			int rowCount = updateZemIntegrationStatus(ORG_LINKED, MAILAGENT_LINKED);
			if(rowCount == 1) {
				resp.put("isSuccess", true);
			}
		}
		
		return resp;
	}
	
	/**
	 * Copies the locally stored sender addresses to the linked mail agent. Addresses with status 1
	 * go into the verified list and other non-empty ones into the unverified list, and the super
	 * admin email is added as verified when confirmed. The status is set to 4 before the remote
	 * call and ends at 5 on success, or goes back to 3.
	 */
	public JSONObject importSenderAddress() throws Exception {
		JSONObject senderAddressDetails = new JSONObject();
		
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZeptoMailOrgLinked = (zemConnection != null && zemConnection.getConfigParams() != null && StringUtils.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID)));
		boolean isMailAgentLinked = (isZeptoMailOrgLinked && StringUtils.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY))); 

		int zemIntegrationStatus = getZemIntegrationStatus();
		if(zemIntegrationStatus == MAILAGENT_LINKED && isMailAgentLinked) {
			String mailAgentKey = zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);
			
			// The stored count plus one is compared with 500. Example: 499 stored addresses give
			// 500 and pass; 500 give 501, which reports isSenderLimitReached without any remote
			// call.
			int totalSenderAdddress = SenderEmailProcessor.getInstance().getTotalEmailsCount(-1, null) + 1;
			LOGGER.log(Level.SEVERE, "ZEPTOMAIL IMPORT - SENDER ADDRESS COUNT {0} ", totalSenderAdddress);
			
			boolean isSenderLimitReached = false;
			if(totalSenderAdddress > 0 && totalSenderAdddress <= 500) { //500-sender address limit in ZEM
				JSONArray senderEmailArray = SenderEmailProcessor.getInstance().getSenderEmailDetails(-1);
				
				ZeptoMailAccountInfo zeptoMailAccountInfo = new ZeptoMailAccountInfo();
				zeptoMailAccountInfo.setMailAgentKey(mailAgentKey);
				
				// Entries with an empty sender_email are left out of both lists.
				for(int i=0; i<senderEmailArray.length(); i++) {
					JSONObject senderObj = senderEmailArray.optJSONObject(i);
					
					int senderEmailStatus = senderObj.optInt("status"); //1-verified
					String senderEmailId = senderObj.optString("sender_email"); 
							
					if(senderEmailStatus == 1 && StringUtils.isNotEmpty(senderEmailId)) {
						zeptoMailAccountInfo.setVerifiedSenders(senderEmailId);
					} else if(StringUtils.isNotEmpty(senderEmailId)){
						zeptoMailAccountInfo.setUnverifiedSenders(senderEmailId);
					}
				}
				
				String appAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
				if(CreatorIAMUtil.isEmailConfirmed(appAdminEmail)) { //verified admin mail will be added as sender email
					zeptoMailAccountInfo.setVerifiedSenders(appAdminEmail);
				}
				
				// The status is raised before the remote call, so isZemSenderAddressImported
				// already returns true while the import runs. The row count of this update is not
				// checked.
				updateZemIntegrationStatus(MAILAGENT_LINKED, SENDER_ADDRESS_IMPORT_IN_PROGRESS);
				
				zeptoMailAccountInfo = ZeptoMailAgentIntegrator.getInstance().importSenderAddress(zeptoMailAccountInfo);
				
				if(zeptoMailAccountInfo != null && (zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)) {
					int rowCount = updateZemIntegrationStatus(SENDER_ADDRESS_IMPORT_IN_PROGRESS, SENDER_ADDRESS_IMPORT_COMPLETED);
					if(rowCount == 1) {
						senderAddressDetails.put("isSuccess", true);
					}
				} else {
					// Any response other than SUCCESS returns the status to MAILAGENT_LINKED so
					// the import can be run again.
					updateZemIntegrationStatus(SENDER_ADDRESS_IMPORT_IN_PROGRESS, MAILAGENT_LINKED);
					// Only an explicit FAILURE is reported as the limit being reached. A null
					// result or any other status returns an empty object.
					if(zeptoMailAccountInfo != null && (zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.FAILURE)) {
						isSenderLimitReached = true;
					}
				}
			} else {
				isSenderLimitReached = true;
			}
			
			if(isSenderLimitReached) {
				senderAddressDetails.put("isSuccess", false);
				senderAddressDetails.put("isSenderLimitReached", isSenderLimitReached);
			}
		}
		
		return senderAddressDetails;
	}
	
	/**
	 * Finishes setup from status 5 when an agent key is stored. On remote success it enables the
	 * connection and then moves the status to 6. isSuccess is set only when that last update
	 * changed exactly one row.
	 */
	public JSONObject finishZemIntegration() throws Exception {
		JSONObject resp = new JSONObject();
		
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZeptoMailOrgLinked = (zemConnection != null && zemConnection.getConfigParams() != null && StringUtils.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID)));
		boolean isMailAgentLinked = (isZeptoMailOrgLinked && StringUtils.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY)));

		int zemIntegrationStatus = getZemIntegrationStatus();
		if(zemIntegrationStatus == SENDER_ADDRESS_IMPORT_COMPLETED && isMailAgentLinked) {
			ZeptoMailAccountInfo zeptoMailAccountInfo = ZeptoMailAccountIntegrator.getInstance().finishZemIntegration();
			
			if(zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				ConnectionInfo connectionInfo = new ConnectionInfo();
		        connectionInfo.setConnectionId(zemConnection.getConnectionId());
		        connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
		        connectionInfo.setModifiedBy(IEClientFactory.getInstance().getClientInfo().getLoginUserId());
		        connectionInfo.setConnectionType(zemConnection.getType());
		        // The connection is enabled before the status update. If the update changes no
		        // row, the connection stays enabled while the status stays at 5, and
		        // isZemIntegrated keeps returning false.
		        ConnectionProvider.getInstance().toggleConnectionStatus(connectionInfo);
		        
		        int rowCount = updateZemIntegrationStatus(SENDER_ADDRESS_IMPORT_COMPLETED, INTEGRATION_FINISHED);
		        if(rowCount == 1) {
		        	resp.put("isSuccess", true);
		        }
			}
		}
		
		return resp;
	}
	
	/**
	 * Switches the stored agent key once the integration is complete. The key must appear among
	 * the remotely listed agents, otherwise is_mail_agent_updated is false and nothing is written.
	 */
	public JSONObject updateMailAgent(String mailAgentKey) throws Exception {
		JSONObject updatedMailAgentDetails = new JSONObject();
		
		boolean isMailAgentUpdated = false;
		if(StringUtils.isNotEmpty(mailAgentKey) && isZemIntegrated()) {
			// Passing true lists every agent, so any existing agent can be chosen, not only the
			// one already linked.
			JSONObject mailAgentDetails = getMailAgentDetails(mailAgentKey, true);
			boolean mailAgentExist = mailAgentDetails.optBoolean("is_mailagent_exist");
			if(mailAgentExist) {
				ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
				
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setConnectionId(zemConnection.getConnectionId());
				connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				connectionInfo.setConnector(zemConnection.getConnector());
				
				// Only the agent key entry is replaced, so the org id and the other params are
				// written back as they were read.
				JSONObject configParams = zemConnection.getConfigParams();
				configParams.put(ConnectionConstants.ConfigParam.MAILAGENT_KEY.getKey(), mailAgentKey);
				connectionInfo.setConfigParams(configParams);
				
				// The params are written for the production environment id.
				ZCUserConnectionProcessor.getInstance().upsertConnectionEnvironment(connectionInfo);
				isMailAgentUpdated = true;
			}
		}
		updatedMailAgentDetails.put("is_mail_agent_updated", isMailAgentUpdated);
		
		return updatedMailAgentDetails;
	}
	
	/**
	 * Resets the status to 0 without any criterion, and calls the remote delink only if exactly
	 * one row changed. The status is already 0 when the remote call runs, so a false return can
	 * come with the status reset.
	 */
	public boolean deLinkZemIntegration() throws Exception {
		int rowCout = updateZemIntegrationStatus(-1, INTEGRATION_NOT_INITIATED);
		if(rowCout == 1) {
			ZeptoMailAccountInfo delinkInfo = ZeptoMailAccountIntegrator.getInstance().deLinkAccount();
		    // The delink status is compared ignoring case.
		    if(delinkInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS && delinkInfo.getDelinkStatus().equalsIgnoreCase("DELINKED")) {
		    	return true;
		    }
		}
		return false;
	}
	
	public boolean isVerifiedSenderEmail(String emailId) throws Exception {
		boolean isVerifiedSenderEmail = false;
		try {
			ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
			if(zemConnection != null) {
				String mailAgentKey = zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);
				ZeptoMailAccountInfo zemAccountInfo = ZeptoMailAgentIntegrator.getInstance().listSenderAddress(mailAgentKey);
				
				if(zemAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
					List<ZeptoMailSenderInfo> senderAddressDetail = zemAccountInfo.getSenderAddressDetail();
					
					for(ZeptoMailSenderInfo senderInfo : senderAddressDetail) {
						if(StringUtils.isNotEmpty(senderInfo.getSenderAddress()) && (emailId.equalsIgnoreCase(senderInfo.getSenderAddress()) || emailId.toLowerCase().endsWith("<" + senderInfo.getSenderAddress().toLowerCase() + ">")) && senderInfo.isVerified()) {
							isVerifiedSenderEmail = true;
							break;
						}
					}
				}
			}
		} catch(ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "ZEPTOMAIL VERIFIED EMAIL CHECK ERROR {0}", resourceException.getMessage());
		}
		
		return isVerifiedSenderEmail;
	}
	
	/**
	 * Returns the non-empty verified addresses from the same remote list. The list is empty when
	 * there is no connection, the response is not a success, or a ResourceException is logged.
	 */
	public List<String> getVerifiedSenderEmailList() throws Exception {
		List<String> verifiedSenderEmailList = new ArrayList<String>();
		try {
			ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
			if(zemConnection != null) {
				String mailAgentKey = zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);
				ZeptoMailAccountInfo zemAccountInfo = ZeptoMailAgentIntegrator.getInstance().listSenderAddress(mailAgentKey);
				
				if(zemAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
					List<ZeptoMailSenderInfo> senderAddressDetail = zemAccountInfo.getSenderAddressDetail();
					
					for(ZeptoMailSenderInfo senderInfo : senderAddressDetail) {
						if(StringUtils.isNotEmpty(senderInfo.getSenderAddress()) && senderInfo.isVerified()) {
							verifiedSenderEmailList.add(senderInfo.getSenderAddress());
						}
					}
				}
			}
		} catch(ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "ZEPTOMAIL VERIFIED EMAIL LIST FETCH ERROR {0}", resourceException.getMessage());
		}
		
		return verifiedSenderEmailList;
	}
	
	/**
	 * The key is appended as given, with no encoding.
	 */
	public String getMailAgentUrl(String mailAgentKey) {
		return DataModelConstants.ZEPTOMAIL_EXTERNAL_DOMAIN + "/#mailAgents/" + mailAgentKey;
	}
	
	/**
	 * Returns true from status 4 onward, but only when the connection holds an org id.
	 */
	public boolean isZemSenderAddressImported() throws Exception {
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZemOrgLinked = (zemConnection != null && zemConnection.getConfigParams() != null && StringUtils.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID)));
		
		return (isZemOrgLinked ? (getZemIntegrationStatus() >= SENDER_ADDRESS_IMPORT_IN_PROGRESS) : false); 
	}
	
	/**
	 * True only when the connection exists with an org id and an agent key, is enabled, and the
	 * status is exactly INTEGRATION_FINISHED. The status is read only after the connection checks
	 * pass.
	 */
	public boolean isZemIntegrated() throws Exception {
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZemIntegrated = zemConnection != null && (zemConnection.getConfigParams() != null && StringUtils.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID))) && StringUtils.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY)) && zemConnection.isEnabled();
		
		isZemIntegrated = isZemIntegrated ? (getZemIntegrationStatus() == INTEGRATION_FINISHED) : false;
		return isZemIntegrated;
	}
	
	/**
	 * Returns null unless isZemIntegrated holds. The connection is then fetched a second time to
	 * read the key.
	 */
	public String getZemMailAgentKey() throws Exception {
		if (isZemIntegrated()) {
			return ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL).getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);
		}
		return null;
	}
	
	/**
	 * Returns the connection's auth key, or null unless the integration is complete.
	 */
	public String getZemOAuthToken() throws Exception {
		if (isZemIntegrated()) {
			return ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL).getAuthKey();
		}
		return null;
	}
	
	/**
	 * Reads the sync status from the current account's info entity.
	 */
	public int getZemIntegrationStatus() {
		return MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity().getZeptomailSyncStatus();
	}
	
	/**
	 * Conditional status update that returns the number of rows changed; callers treat 1 as
	 * success. A criteriaStatus of -1 sets no criterion, so the write does not depend on the
	 * current status.
	 */
	public int updateZemIntegrationStatus(int criteriaStatus, int newStatus) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Account_Info");
		updateQuery.setUpdateColumn("ZEPTOMAIL_SYNC_STATUS", newStatus);
		
		if(criteriaStatus != -1) {
			updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Info", "ZEPTOMAIL_SYNC_STATUS"), criteriaStatus, 0));
		}
		
		return AppCreatorUtil.getPersistence().update(updateQuery);
	}
	
	/**
	 * Returns an empty object on a null or unsuccessful listing, and callers treat an empty object
	 * as no existing org.
	 */
	private JSONObject listAccDetails() throws Exception {
		JSONObject orgDetails = new JSONObject();
		
		ZeptoMailAccountInfo zeptoMailAccountInfo = ZeptoMailAccountIntegrator.getInstance().listAccount();
		if(zeptoMailAccountInfo != null && zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			orgDetails.put("zem_org_id", zeptoMailAccountInfo.getZeptoMailOrgId());
			orgDetails.put("zem_org_name", zeptoMailAccountInfo.getZeptoMailOrgName());
		}
		
		return orgDetails;
	}
	
	/**
	 * Lists the remote mail agents in one of two modes. When integration is completed, every agent
	 * is returned and the linked one is flagged is_default. Otherwise the loop stops at the linked
	 * agent and returns only that one. Status active maps to 1 and anything else to 0.
	 */
	private JSONObject getMailAgentDetails(String linkedMailAgentKey, boolean isZeptoMailIntegrationCompleted) throws Exception {
		LOGGER.log(Level.SEVERE, "LINKED MAIL AGENT KEY {0}", linkedMailAgentKey);
		JSONObject mailAgentDetails = new JSONObject();
		JSONArray mailAgentArray = new JSONArray();

		boolean isLinkedMailAgentExist = false;
		
		ZeptoMailAccountInfo zeptoMailAccountInfo = ZeptoMailAgentIntegrator.getInstance().listMailAgent();
		if(zeptoMailAccountInfo != null && zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			List<ZeptoMailAgentInfo> zeptoMailAgentDetails = zeptoMailAccountInfo.getMailAgentDetail();
			for(ZeptoMailAgentInfo zeptoMailAgentInfo : zeptoMailAgentDetails) {
				
				if(isZeptoMailIntegrationCompleted) {
					JSONObject mailAgentObj = new JSONObject();
					mailAgentObj.put("mailagent_name", zeptoMailAgentInfo.getMailAgentName());
					mailAgentObj.put("mailagent_key", zeptoMailAgentInfo.getMailAgentKey());
					mailAgentObj.put("mailagent_status", (zeptoMailAgentInfo.getMailAgentStatus().equals("active") ? 1 : 0));
					
					// A null linked key never matches, so is_mailagent_exist stays false and no
					// agent is marked default.
					if(linkedMailAgentKey != null && linkedMailAgentKey.equals(zeptoMailAgentInfo.getMailAgentKey())) {
						isLinkedMailAgentExist = true;
						mailAgentObj.put("is_default", true);
					}
					
					mailAgentArray.put(mailAgentObj);
				} else {
					// Before completion, agents that do not match are skipped, so a null or
					// unknown key leaves the array empty.
					if(linkedMailAgentKey != null && linkedMailAgentKey.equals(zeptoMailAgentInfo.getMailAgentKey())) {
						JSONObject mailAgentObj = new JSONObject();
						mailAgentObj.put("mailagent_name", zeptoMailAgentInfo.getMailAgentName());
						mailAgentObj.put("mailagent_key", zeptoMailAgentInfo.getMailAgentKey());
						mailAgentObj.put("mailagent_status", (zeptoMailAgentInfo.getMailAgentStatus().equals("active") ? 1 : 0));
						mailAgentObj.put("is_default", true);
						isLinkedMailAgentExist = true;
						mailAgentArray.put(mailAgentObj);
						break;
					}
				}
			}
		}
		
		mailAgentDetails.put("is_mailagent_exist", isLinkedMailAgentExist);
		mailAgentDetails.put("mailagent_array", mailAgentArray);
		
		return mailAgentDetails;
	}
}
