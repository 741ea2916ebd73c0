/*
 * Runs a stepwise link between the account and an external transactional mail service, recording
 * progress in one integer status column (ZEPTOMAIL_SYNC_STATUS of Account_Info) that moves 0, 1,
 * 2, 3, optionally 4, then 5 and 6. Each step method reads the system connection and the stored
 * status, checks that both match the step's expected starting point, calls the remote account or
 * mail agent integrators, and then advances the status. The advance is a compare-and-set update,
 * and only a row count of 1 counts as success. Callers must go through initiate, create or link
 * account, confirm mail agent, verify domain (which imports sender addresses) and finish, in that
 * order. Delinking resets the status to 0 from any state, and the query helpers report completion
 * and verified senders.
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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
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
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state. Every method reads the connection and the account status afresh, so the
 * one shared instance from getInstance can serve all callers.
 */
public class ZeptoMailProcessor {

	private static final Logger LOGGER = Logger.getLogger(ZeptoMailProcessor.class.getName());

	/**
	 * The status values are stored in the account row in the order the steps advance them. Several
	 * checks compare ranges, such as between ORG_LINKED and INTEGRATION_FINISHED or at least
	 * SENDER_ADDRESS_IMPORT_IN_PROGRESS, so this numeric order must be kept.
	 */
	public static final int INTEGRATION_NOT_INITIATED = 0;

	public static final int INTEGRATION_INITIATED = 1;

	public static final int ORG_LINKED = 2;

	public static final int MAILAGENT_LINKED = 3;

	public static final int SENDER_ADDRESS_IMPORT_IN_PROGRESS = 4;

	public static final int DOMAIN_VERIFIED_AND_SENDER_ADDRESS_IMPORTED = 5;

	public static final int INTEGRATION_FINISHED = 6;
	
	/**
	 * An actionType equal to this makes getZemIntegrationDetails skip the remote account listing
	 * at the two earliest statuses, so it reports zem_org_id -1 without a network call.
	 */
	public static final int SKIP_LIST_API = 1;

	private static ZeptoMailProcessor zeptoMailObj;

	/**
	 * Creates the shared instance lazily on the first call and returns the same object afterwards.
	 */
	public static ZeptoMailProcessor getInstance() {
		if (zeptoMailObj == null) {
			zeptoMailObj = new ZeptoMailProcessor();
		}
		return zeptoMailObj;
	}

	/**
	 * Builds the setup screen's state. A non-super-admin gets only zem_org_id -1 plus the common
	 * fields. For a super admin at statuses 2 to 6 with a stored organization id, it adds mail
	 * agent data. At statuses 0 and 1 it looks up an existing remote organization. At statuses 2
	 * to 6 without a stored organization id, neither branch adds organization fields.
	 */
	public JSONObject getZemIntegrationDetails(int actionType) throws Exception {
		JSONObject zeptoMailDetails = new JSONObject();
		int zemIntegrationStatus = getZemIntegrationStatus();

		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);

		// The connection counts as linked only when it exists, has config params and holds a
		// non-empty organization id. The same test recurs in most step methods below.
		boolean isZemOrgLinked = zemConnection != null && zemConnection.getConfigParams() != null && StringUtils
				.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));

		boolean isSuperAdmin = ZCAccountUsers.getInstance()
				.isSuperAdmin(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()), true);

		if (isSuperAdmin) {
			if (zemIntegrationStatus >= ORG_LINKED && zemIntegrationStatus <= INTEGRATION_FINISHED && isZemOrgLinked) {
				zeptoMailDetails.put("zem_org_id",
						zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
				String linkedMailAgentKey = zemConnection
						.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);
				// Once integration is finished, every active agent is listed and the linked one is
				// flagged. Before that, only the linked agent is returned, and only if it is
				// active.
				JSONObject mailAgentDetails = getMailAgentDetails(linkedMailAgentKey, 
						zemIntegrationStatus == INTEGRATION_FINISHED);	
				boolean isLinkedMailAgentExist = mailAgentDetails.optBoolean("is_mailagent_exist");
				JSONArray mailAgentArray = mailAgentDetails.optJSONArray("mailagent_array");
				// getMailAgentDetails always puts an array, possibly empty, so mailagent_details
				// is omitted rather than sent empty.
				if (mailAgentArray.length() > 0) {
					zeptoMailDetails.put("mailagent_details", mailAgentArray);
				}
				// Whether the linked agent still exists is reported only at MAILAGENT_LINKED, the
				// status at which the next step, domain verification, depends on it.
				if (zemIntegrationStatus == MAILAGENT_LINKED) {
					zeptoMailDetails.put("is_linked_mailagent_exist", isLinkedMailAgentExist);
				}
				if (zemIntegrationStatus == INTEGRATION_FINISHED) {
					zeptoMailDetails.put("zem_mailagent_redirect_url", getMailAgentUrl(linkedMailAgentKey));
				}
			} else if (zemIntegrationStatus == INTEGRATION_NOT_INITIATED || zemIntegrationStatus == INTEGRATION_INITIATED) {
				
				// Example: at status 1 with actionType 1, orgDetails stays empty, so the response
				// carries zem_org_id -1 and no remote call is made.
				JSONObject orgDetails = actionType == SKIP_LIST_API ? new JSONObject() : listAccDetails();

				if (orgDetails.length() > 0) {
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
		// is_old_user is true only when integration is complete and feature 602 is enabled; see
		// isZemIntegratedOldUsers.
		zeptoMailDetails.put("is_old_user", isZemIntegratedOldUsers());
		
		ZCConnector zeptoMailConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZEPTOMAIL.getServiceLinkName());
		zeptoMailDetails.put("zem_service_logo_url", zeptoMailConnector.getLogoUrl());
		return zeptoMailDetails;
	}

	/**
	 * Moves the status from 0 to 1. If the status was anything else, no row matches, rowCount is 0
	 * and an empty object is returned.
	 */
	public JSONObject initiateZemIntegration() throws Exception {
		JSONObject resp = new JSONObject();
		int rowCount = updateZemIntegrationStatus(INTEGRATION_NOT_INITIATED, INTEGRATION_INITIATED);
		if (rowCount == 1) {
			resp.put("zem_integration_status", INTEGRATION_INITIATED);
		}
		return resp;

	}

	/**
	 * If an organization id is already stored, or the status is already ORG_LINKED, it only makes
	 * sure the status is ORG_LINKED and returns the stored id without remote calls. Otherwise it
	 * links the remote organization found by listAccDetails, or creates one if none is listed, and
	 * saves the returned organization id and mail agent key in a new system connection.
	 */
	public JSONObject createOrLinkZemAccount() throws Exception {
		JSONObject zeptoMailAccountDetails = new JSONObject();
		int zemIntegrationStatus = getZemIntegrationStatus();
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZeptoMailOrgLinked = zemConnection != null && zemConnection.getConfigParams() != null
				&& StringUtils
						.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
		if (zemIntegrationStatus == ORG_LINKED || isZeptoMailOrgLinked) {
			if (zemIntegrationStatus != ORG_LINKED) {
				// A criteria of -1 updates unconditionally, so a stored organization id moves the
				// status to ORG_LINKED from whatever value it had.
				updateZemIntegrationStatus(-1, ORG_LINKED);
			}
			zeptoMailAccountDetails.put("zem_org_id",
					zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
			zeptoMailAccountDetails.put("zem_integration_status", ORG_LINKED);
			return zeptoMailAccountDetails;
		}
		ZeptoMailAccountInfo zeptoMailAccountInfo = null;
		JSONObject orgDetails = listAccDetails();
		if (orgDetails.length() > 0 && orgDetails.has("zem_org_id")) {
			String zemOrgId = orgDetails.optString("zem_org_id");
			zeptoMailAccountInfo = ZeptoMailAccountIntegrator.getInstance().linkAccount(zemOrgId);
		} else {
			zeptoMailAccountInfo = ZeptoMailAccountIntegrator.getInstance().createAccount();
		}
		// Only a SUCCESS response whose link status is INPROGRESS leads to storing the connection.
		// Any other result returns an empty object and leaves the status as it was.
		if (zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS
				&& zeptoMailAccountInfo.getLinkStatus().equals("INPROGRESS")) {
			
			JSONObject configParams = new JSONObject();
			configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), zeptoMailAccountInfo.getZeptoMailOrgId());
			configParams.put(ConnectionConstants.ConfigParam.MAILAGENT_KEY.getKey(), zeptoMailAccountInfo.getMailAgentKey());
			Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,
					Connections.SystemService.ZEPTOMAIL.getServiceLinkName()));
			connectionInfo.setDisplayName("ZeptoMail");
			connectionInfo.setLinkName(Connections.SystemService.ZEPTOMAIL.getConnectionLinkName());
			connectionInfo.setConfigParams(configParams);
			connectionInfo.setCreatedBy(createdBy);
			connectionInfo.setModifiedBy(createdBy);
			// The connection is created DISABLED and is enabled only by finishZemIntegration.
			// isZemIntegrated requires it to be enabled.
			connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.DISABLED);
			Long zemConnectionId = ConnectionUtil.createIfNotExist(connectionInfo, false);
			// A null id from createIfNotExist skips the status change and returns an empty object.
			if (zemConnectionId != null) {
				// The status advances only from INITIATED. At any other status the connection is
				// still saved, but the response stays empty.
				int updatedRowCount = updateZemIntegrationStatus(INTEGRATION_INITIATED, ORG_LINKED);
				if (updatedRowCount == 1) {
					zeptoMailAccountDetails.put("zem_org_id", zeptoMailAccountInfo.getZeptoMailOrgId());
					zeptoMailAccountDetails.put("zem_integration_status", ORG_LINKED);
				}
			}
		}
		return zeptoMailAccountDetails;
	}

	/**
	 * Advances ORG_LINKED to MAILAGENT_LINKED, but only when the connection holds both an
	 * organization id and a mail agent key. isSuccess is put only when exactly one row is updated;
	 * otherwise the object is empty.
	 */
	public JSONObject confirmMailAgent() throws Exception {
		JSONObject resp = new JSONObject();

		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZeptoMailOrgLinked = zemConnection != null && zemConnection.getConfigParams() != null
				&& StringUtils
						.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
		boolean isMailAgentLinked = isZeptoMailOrgLinked && StringUtils
				.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY));

		int zemIntegrationStatus = getZemIntegrationStatus();
		if (zemIntegrationStatus == ORG_LINKED && isMailAgentLinked) {
			int rowCount = updateZemIntegrationStatus(ORG_LINKED, MAILAGENT_LINKED);
			if (rowCount == 1) {
				resp.put("isSuccess", true);
			}
		}
		return resp;
	}

	/**
	 * At MAILAGENT_LINKED with both ids stored, it compares the domains verified locally for
	 * sender emails with those verified on the mail agent. When they agree, it imports sender
	 * addresses and advances to status 5. At any other status it returns an empty object.
	 */
	public JSONObject verifyDomain() throws Exception {

		JSONObject verifyDomainResp = new JSONObject();

		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);

		boolean isZeptoMailOrgLinked = zemConnection != null && zemConnection.getConfigParams() != null
				&& StringUtils
						.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));

		boolean isMailAgentLinked = isZeptoMailOrgLinked && StringUtils
				.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY));

		int zemIntegrationStatus = getZemIntegrationStatus();

		if (zemIntegrationStatus == MAILAGENT_LINKED && isMailAgentLinked) {

			String mailAgentKey = zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);

			List<String> creatorAuthenticatedDomains = SenderEmailProcessor.getInstance()
					.getVerifiedSenderEmailDomains();

			List<String> zeptoMailAuthenticatedDomains = ZeptoMailAgentIntegrator.getInstance()
					.getVerifiedDomains(mailAgentKey);

			// The check passes when no local domains exist but the agent has at least one, or when
			// every local domain is also verified on the agent. Example: local [a.com] with agent
			// [a.com, b.com] passes. Local [a.com, c.com] with agent [a.com] fails, as do two
			// empty lists, and the failure response carries isSuccess false and the domains page
			// URL.
			if ((creatorAuthenticatedDomains.isEmpty() && !zeptoMailAuthenticatedDomains.isEmpty())
					|| (!creatorAuthenticatedDomains.isEmpty()
							&& zeptoMailAuthenticatedDomains.containsAll(creatorAuthenticatedDomains))) {

				JSONObject importRespObj = importSenderAddress(zeptoMailAuthenticatedDomains);
				// If the import does not report isSuccess, the response stays empty and the status
				// is left where the import put it.
				if (importRespObj.optBoolean("isSuccess")) {

					// importSenderAddress leaves the status at MAILAGENT_LINKED when no sender
					// matched and moves it to SENDER_ADDRESS_IMPORT_IN_PROGRESS otherwise. The
					// compare-and-set must therefore start from whichever status the import left.
					int previousStatus = importRespObj
							.optBoolean("noSendersAddress") ? MAILAGENT_LINKED : SENDER_ADDRESS_IMPORT_IN_PROGRESS;
					int rowCount = updateZemIntegrationStatus(previousStatus,
							DOMAIN_VERIFIED_AND_SENDER_ADDRESS_IMPORTED);

					if (rowCount == 1) {
						verifyDomainResp.put("isSuccess", true);
					}
				}
			} else {
				verifyDomainResp.put("isSuccess", false);
				verifyDomainResp.put("zem_domain_redirect_url", getDomainUrl());
			}
		}
		return verifyDomainResp;
	}
	
	/**
	 * Runs only at MAILAGENT_LINKED with both ids stored; otherwise it returns an empty object.
	 * Sender emails on an agent-verified domain are queued for import, as verified when their
	 * status is 1 and as unverified otherwise. Active senders on other domains are collected for
	 * deactivation. The account owner's email is added as verified when its domain matches and the
	 * owner is verified. The remote import runs only for 1 to 500 matched senders.
	 */
	public JSONObject importSenderAddress(List<String> zeptoMailAuthenticatedDomains) throws Exception {

		JSONObject senderAddressDetails = new JSONObject();
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZeptoMailOrgLinked = zemConnection != null && zemConnection.getConfigParams() != null
				&& StringUtils
						.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
		boolean isMailAgentLinked = isZeptoMailOrgLinked && StringUtils
				.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY));

		int zemIntegrationStatus = getZemIntegrationStatus();
		if (zemIntegrationStatus == MAILAGENT_LINKED && isMailAgentLinked) {

			String mailAgentKey = zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);
			boolean isSenderLimitReached = false;
			int domainVerifiedSendersCount = 0;
			JSONArray senderEmailArray = SenderEmailProcessor.getInstance().getSenderEmailDetails(-1);

			List<String> senderEmailsToDeactive = new ArrayList<>();
			ZeptoMailAccountInfo zeptoMailAccountInfo = new ZeptoMailAccountInfo();
			zeptoMailAccountInfo.setMailAgentKey(mailAgentKey);
			// Loops over every local sender email and sorts it into the import lists or the
			// deactivation list by its domain.
			for (int i = 0; i < senderEmailArray.length(); i++) {
				JSONObject senderObj = senderEmailArray.optJSONObject(i);
				int senderEmailStatus = senderObj.optInt("status");
				String senderEmailId = senderObj.optString("sender_email");
				String domainName = senderEmailId.split("@")[1];
				// Only the sender's domain is lowercased, so a match needs the agent's list to
				// hold the lowercase form.
				if (zeptoMailAuthenticatedDomains.contains(domainName.toLowerCase())) {
					// The count includes unverified senders on matched domains, so they also count
					// toward the 500 bound below.
					++domainVerifiedSendersCount;
					if(senderEmailStatus == 1
							&& StringUtils.isNotEmpty(senderEmailId)) {
						zeptoMailAccountInfo.setVerifiedSenders(senderEmailId);
					} else if (StringUtils.isNotEmpty(senderEmailId)) {
						zeptoMailAccountInfo.setUnverifiedSenders(senderEmailId);
					}
				} else if(senderEmailStatus == 1) {
					senderEmailsToDeactive.add(senderEmailId);
				}
			}
			Long adminZuid = AppCreatorUtil.getOwnerZuid();
			String appAdminEmail = AppCreatorUtil.getEmailFromZuid(adminZuid);
			String adminDomain = appAdminEmail.split("@")[1];
			// The owner is counted, and so can push the total past 500, only when both the domain
			// matches and the owner's account is verified.
			if (zeptoMailAuthenticatedDomains.contains(adminDomain.toLowerCase())
					&& CreatorIAMUtil.isUserVerified(adminZuid)) {
				++domainVerifiedSendersCount;
				zeptoMailAccountInfo.setVerifiedSenders(appAdminEmail);
			}
			LOGGER.log(Level.SEVERE, "ZEPTOMAIL IMPORT - DOMAIN VERIFIED SENDER ADDRESS COUNT {0} ",
					Integer.valueOf(domainVerifiedSendersCount));
			// Example: 0 matched gives success with noSendersAddress and no status change. 120
			// matched runs the remote import. 501 matched makes no remote call and reports
			// isSenderLimitReached.
			if (domainVerifiedSendersCount == 0) {
				senderAddressDetails.put("isSuccess", true);
				senderAddressDetails.put("noSendersAddress", true);
			} else if(domainVerifiedSendersCount > 0 && domainVerifiedSendersCount <= 500) {
				// The status is set to 4 before the remote call. If the call throws, the status
				// goes back to 3 and the exception is rethrown, so a thrown error does not leave
				// it at 4.
				updateZemIntegrationStatus(MAILAGENT_LINKED, SENDER_ADDRESS_IMPORT_IN_PROGRESS);
				try {
					zeptoMailAccountInfo = ZeptoMailAgentIntegrator.getInstance().importSenderAddress(zeptoMailAccountInfo);
				} catch (Exception e) {
					updateZemIntegrationStatus(SENDER_ADDRESS_IMPORT_IN_PROGRESS, MAILAGENT_LINKED);
					throw e;
				}
				if (zeptoMailAccountInfo != null
						&& zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
					senderAddressDetails.put("isSuccess", true);
				} else {
					// Any response other than SUCCESS returns the status to MAILAGENT_LINKED so the
					// import can be run again.
					updateZemIntegrationStatus(SENDER_ADDRESS_IMPORT_IN_PROGRESS, MAILAGENT_LINKED);
					if (zeptoMailAccountInfo != null
							&& zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.FAILURE) {
						// Only an explicit FAILURE response is reported as the sender limit. Other
						// non-success results leave the response empty after the rollback to
						// MAILAGENT_LINKED.
						isSenderLimitReached = true;
					}
				}
			} else {
				isSenderLimitReached = true;
			}

			if (senderEmailsToDeactive.size() > 0) {
				SenderEmailProcessor.getInstance().deActiveUnverifiedSenders(senderEmailsToDeactive);
			}
			
			// This overwrites the result with isSuccess false. It applies both to a FAILURE
			// response and to more than 500 matched senders.
			if(isSenderLimitReached) {
				senderAddressDetails.put("isSuccess", false);
				senderAddressDetails.put("isSenderLimitReached", isSenderLimitReached);
			}
		}
		return senderAddressDetails;
	}

	/**
	 * At status 5 with both ids stored, it asks the remote side to finish, then deletes all
	 * domains through ZohoTransmailDKIM, enables the connection and advances to status 6. In any
	 * other state, or on a non-success response, it returns an empty object.
	 */
	public JSONObject finishZemIntegration() throws Exception {
		JSONObject resp = new JSONObject();
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZeptoMailOrgLinked = zemConnection != null && zemConnection.getConfigParams() != null
				&& StringUtils
						.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
		boolean isMailAgentLinked = isZeptoMailOrgLinked && StringUtils
				.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY));

		int zemIntegrationStatus = getZemIntegrationStatus();
		if (zemIntegrationStatus == DOMAIN_VERIFIED_AND_SENDER_ADDRESS_IMPORTED && isMailAgentLinked) {
			ZeptoMailAccountInfo zeptoMailAccountInfo = ZeptoMailAccountIntegrator.getInstance().finishZemIntegration();
			if (zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {

				// Domain cleanup and enabling happen before the status moves to 6. isZemIntegrated
				// needs both the enabled connection and status 6 to report completion.
				ZohoTransmailDKIM.getInstance().deleteAllDomains();
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setConnectionId(zemConnection.getConnectionId());
				connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
				connectionInfo.setModifiedBy(IEClientFactory.getInstance().getClientInfo().getLoginUserId());
				connectionInfo.setConnectionType(zemConnection.getType());
				ConnectionProvider.getInstance().toggleConnectionStatus(connectionInfo);
				
				int rowCount = updateZemIntegrationStatus(DOMAIN_VERIFIED_AND_SENDER_ADDRESS_IMPORTED,
						INTEGRATION_FINISHED);
				if (rowCount == 1) {
					resp.put("isSuccess", true);
				}
			}
		}
		return resp;
	}

	/**
	 * Switches the linked mail agent only when the key is non-empty, integration is complete, and
	 * the key belongs to an active agent from the remote listing. The result reports
	 * is_mail_agent_updated true only after the save.
	 */
	public JSONObject updateMailAgent(String mailAgentKey) throws Exception {
		JSONObject updatedMailAgentDetails = new JSONObject();
		boolean isMailAgentUpdated = false;
		if (StringUtils.isNotEmpty(mailAgentKey) && isZemIntegrated()) {
			JSONObject mailAgentDetails = getMailAgentDetails(mailAgentKey, true);
			boolean mailAgentExist = mailAgentDetails.optBoolean("is_mailagent_exist");
			if(mailAgentExist) {
				ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setConnectionId(zemConnection.getConnectionId());
				connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
				connectionInfo.setConnector(zemConnection.getConnector());
				// The stored config params are reused, so the organization id is kept next to the
				// new key. They are saved for the production environment.
				JSONObject configParams = zemConnection.getConfigParams();
				configParams.put(ConnectionConstants.ConfigParam.MAILAGENT_KEY.getKey(), mailAgentKey);
				connectionInfo.setConfigParams(configParams);
				ZCAuthorizationProcessor.getInstance(connectionInfo).upsertConnectionEnvironment();
				isMailAgentUpdated = true;
			}
		} 
		updatedMailAgentDetails.put("is_mail_agent_updated", isMailAgentUpdated);
		return updatedMailAgentDetails;
	}

	/**
	 * With triggerAPIDelink true, it needs a completed integration and delinks remotely; on
	 * success it deletes all domains. For accounts with feature 602 enabled, it also imports the
	 * agent's sender addresses as local sender emails and turns feature 602 off. With false, it
	 * makes no remote calls and deletes the local connection. Both paths then reset the status to
	 * 0 and return true when one row is updated.
	 */
	public boolean deLinkZemIntegration(boolean triggerAPIDelink) throws Exception {
		// This is the same as !triggerAPIDelink || isZemIntegrated(). The local path runs in any
		// state, while the remote path requires completion.
		if ((triggerAPIDelink && isZemIntegrated()) || !triggerAPIDelink) {
			ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
			String mailAgentKey = zemConnection != null
					? zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY) : null;
			boolean isAccountDelinked = false;
			if (triggerAPIDelink) {
				List<ZeptoMailSenderInfo> senderAddressDetail = new ArrayList<>();
				// Sender addresses are listed before the remote delink call. A non-success or
				// empty listing leaves the list empty, so nothing is imported back.
				boolean isZemIntegratedOldUsers = isZemIntegratedOldUsers();
				if (isZemIntegratedOldUsers) {
					ZeptoMailAccountInfo zemAccountInfo = ZeptoMailAgentIntegrator.getInstance()
							.listSenderAddress(mailAgentKey);
					if (zemAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS
							&& zemAccountInfo.getSenderAddressDetail().size() > 0) {
						senderAddressDetail = zemAccountInfo.getSenderAddressDetail();
					}
				}
				ZeptoMailAccountInfo delinkInfo = ZeptoMailAccountIntegrator.getInstance().deLinkAccount();
				// A SUCCESS response counts only when the delink status is DELINKED, compared
				// case-insensitively. Otherwise the method returns false and the status is left
				// unchanged.
				if ((delinkInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS
						&& delinkInfo.getDelinkStatus().equalsIgnoreCase("DELINKED"))) {
					ZohoTransmailDKIM.getInstance().deleteAllDomains();
					if (isZemIntegratedOldUsers) {
						SenderEmailProcessor senderEmailObj = SenderEmailProcessor.getInstance();
						senderEmailObj.importSenderEmailsFromZeptoMail(senderAddressDetail);
						Map<Integer, Integer> featureMap = new HashMap<>();
						featureMap.put(602, 0);
						UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
						updatePlan.updateFeature(featureMap);
					}
					isAccountDelinked = true;
				}
			} else {
				isAccountDelinked = true;
			}

			if (isAccountDelinked) {
				LOGGER.log(Level.SEVERE, "ZEPTOMAIL DELINK - DELETING CONNECTION");
				// Only the local path deletes the connection. After a remote delink, the
				// connection record is left in place while the status still returns to 0.
				if (!triggerAPIDelink && zemConnection != null) {
					ConnectionInfo connectionInfo = new ConnectionInfo();
					connectionInfo.setConnectionId(zemConnection.getConnectionId());
					connectionInfo.setConnector(zemConnection.getConnector());
					ConnectionProvider.getInstance().delete(connectionInfo);
				}
				// The reset ignores the current status, so it works from any step of the flow.
				int rowCout = updateZemIntegrationStatus(-1, INTEGRATION_NOT_INITIATED);
				if (rowCout == 1) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Lists the agent's sender addresses and looks for one that is verified and whose trimmed
	 * address equals the bare address from emailId, ignoring case. It returns false when there is
	 * no connection or the listing does not succeed. A ResourceException is logged and also gives
	 * false, while other exceptions propagate.
	 */
	public boolean isVerifiedSenderEmail(String emailId) throws Exception {
		boolean isVerifiedSenderEmail = false;
		try {
			ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
			if (zemConnection != null) {
				String mailAgentKey = zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);
				ZeptoMailAccountInfo zemAccountInfo = ZeptoMailAgentIntegrator.getInstance()
						.listSenderAddress(mailAgentKey);
				if (zemAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
					List<ZeptoMailSenderInfo> senderAddressDetail = zemAccountInfo.getSenderAddressDetail();
					String emailAddress = extractEmailAddress(emailId);
					for (ZeptoMailSenderInfo senderInfo : senderAddressDetail) {
						if (emailAddress.equalsIgnoreCase(senderInfo.getSenderAddress().trim())
								&& senderInfo.isVerified()) {
							isVerifiedSenderEmail = true;
							break;
						}
					}
				}
				
			}
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "ZEPTOMAIL VERIFIED EMAIL CHECK ERROR {0}" , resourceException.getMessage());
		}
		return isVerifiedSenderEmail;
	}
	
	private String extractEmailAddress(String emailId) {
		String address = emailId.trim();
		int start = address.lastIndexOf('<');
		int end = address.lastIndexOf('>');
		if (start >= 0 && end > start) {
			address = address.substring(start + 1, end).trim();
		}
		return address;
	}

	/**
	 * Collects the agent's verified, non-empty sender addresses as listed, without trimming. It
	 * returns an empty list when there is no connection, the listing does not succeed, or a
	 * ResourceException is logged.
	 */
	public List<String> getVerifiedSenderEmailList() throws Exception {
		List<String> verifiedSenderEmailList = new ArrayList<String>();
		try {
			ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
			if (zemConnection != null) {
				String mailAgentKey = zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);
				ZeptoMailAccountInfo zemAccountInfo = ZeptoMailAgentIntegrator.getInstance()
						.listSenderAddress(mailAgentKey);
				if (zemAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
					List<ZeptoMailSenderInfo> senderAddressDetail = zemAccountInfo.getSenderAddressDetail();
					for (ZeptoMailSenderInfo senderInfo : senderAddressDetail) {
						if (StringUtils.isNotEmpty(senderInfo.getSenderAddress()) && senderInfo.isVerified()) {
							verifiedSenderEmailList.add(senderInfo.getSenderAddress());
						}
					}
				}
				
			}
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "ZEPTOMAIL VERIFIED EMAIL LIST FETCH ERROR {0}" , resourceException.getMessage());
		}
		return verifiedSenderEmailList;
	}

	/**
	 * Builds the remote console link for one agent by appending the key to the mailAgents
	 * fragment.
	 */
	public String getMailAgentUrl(String mailAgentKey) {
		return DataModelConstants.ZEPTOMAIL_EXTERNAL_DOMAIN + "/#mailAgents/" + mailAgentKey;
	}

	/**
	 * Builds the remote console link to the domains page. verifyDomain returns it when domain
	 * verification fails.
	 */
	public String getDomainUrl() throws Exception {
		return DataModelConstants.ZEPTOMAIL_EXTERNAL_DOMAIN + "/#domains";
	}

	/**
	 * Always false on-premise. Otherwise true for a stored organization id at status 4 or higher.
	 */
	public boolean isZemSenderAddressImported() throws Exception {
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			return false;
		}
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZemOrgLinked = zemConnection != null && zemConnection.getConfigParams() != null
				&& StringUtils
						.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
		// Status 4 or higher counts as imported. An import that is still in progress already
		// counts.
		return isZemOrgLinked && getZemIntegrationStatus() >= SENDER_ADDRESS_IMPORT_IN_PROGRESS;
		
	}

	/**
	 * True only off-premise, when the connection holds both ids, is enabled, and the status is
	 * INTEGRATION_FINISHED. The status is read only if the connection checks pass.
	 */
	public boolean isZemIntegrated() throws Exception {
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			return false;
		}
		ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		boolean isZemIntegrated = zemConnection != null && zemConnection.getConfigParams() != null
				&& StringUtils
						.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID))
				&& StringUtils
						.isNotEmpty(zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY))
				&& zemConnection.isEnabled();
		isZemIntegrated = isZemIntegrated && getZemIntegrationStatus() == INTEGRATION_FINISHED;
		return isZemIntegrated;
	}
	
	/**
	 * Combines full integration with feature 602. The result decides whether delinking restores
	 * sender emails and turns the feature off.
	 */
	public boolean isZemIntegratedOldUsers() throws Exception {
		return isZemIntegrated() && isZemSenderPropertyEnabled();
	}

	/**
	 * Unlike isZemIntegratedOldUsers, this needs only an imported or in-progress sender import,
	 * not a finished integration.
	 */
	public boolean isZemSenderAddressRestricted() throws Exception {
		return isZemSenderAddressImported() && isZemSenderPropertyEnabled();
	}

	/**
	 * Reads the enabled state of feature 602, which deLinkZemIntegration turns off.
	 */
	public boolean isZemSenderPropertyEnabled() throws Exception {
		return FeatureUtil.isFeatureEnabled(602);
	}

	/**
	 * A blank domain gives false without a remote call. Otherwise it asks the linked agent for its
	 * verified domains and looks up the lowercased domain.
	 */
	public boolean isDomainVerifiedInZeptomail(String domain) throws Exception {
		if (StringUtils.isNotBlank(domain)) {
			ZCConnection zemConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
			String mailAgentKey = zemConnection.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);
			List<String> zeptoMailAuthenticatedDomains = ZeptoMailAgentIntegrator.getInstance()
					.getVerifiedDomains(mailAgentKey);
			return zeptoMailAuthenticatedDomains.contains(domain.toLowerCase());
		}
		return false;
	}

	/**
	 * Returns the linked agent key only for a completed integration. In every other state it
	 * returns null.
	 */
	public String getZemMailAgentKey() throws Exception {
		if (isZemIntegrated()) {
			return ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL)
					.getConfigParam(ConnectionConstants.ConfigParam.MAILAGENT_KEY);
		}
		return null;
	}

	/**
	 * Reads the status through the account metadata, while updateZemIntegrationStatus writes the
	 * Account_Info table directly.
	 */
	public int getZemIntegrationStatus() {
		return MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity().getZeptomailSyncStatus();
	}

	/**
	 * Writes newStatus and returns the number of rows changed. With a criteria status it works as
	 * a compare-and-set, so 0 means the stored status differed. Example:
	 * updateZemIntegrationStatus(2, 3) when the status is already 3 returns 0.
	 */
	public int updateZemIntegrationStatus(int criteriaStatus, int newStatus) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Account_Info");
		updateQuery.setUpdateColumn("ZEPTOMAIL_SYNC_STATUS", newStatus);
		// a criteria status of -1 updates the row regardless of its current status
		if (criteriaStatus != -1) {
			updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Info", "ZEPTOMAIL_SYNC_STATUS"), criteriaStatus,
					0));
		}
		return AppCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Returns the organization id and name from the remote listing. It returns an empty object
	 * when the call gives null or a non-success response, and callers treat that as no existing
	 * organization.
	 */
	private JSONObject listAccDetails() throws Exception {
		JSONObject orgDetails = new JSONObject();
		ZeptoMailAccountInfo zeptoMailAccountInfo = ZeptoMailAccountIntegrator.getInstance().listAccount();
		if (zeptoMailAccountInfo != null
				&& zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			orgDetails.put("zem_org_id", zeptoMailAccountInfo.getZeptoMailOrgId());
			orgDetails.put("zem_org_name", zeptoMailAccountInfo.getZeptoMailOrgName());
		}
		return orgDetails;
	}

	/**
	 * Considers only active agents. In full mode it adds every active agent and flags the linked
	 * one with is_default. Otherwise it adds just the linked agent and stops. is_mailagent_exist
	 * is true only when the linked key is among the active agents, and the result always holds an
	 * array, possibly empty.
	 */
	private JSONObject getMailAgentDetails(String linkedMailAgentKey, boolean isZeptoMailIntegrationCompleted)
			throws Exception {
		LOGGER.log(Level.SEVERE, "LINKED MAIL AGENT KEY {0}" , linkedMailAgentKey);
		JSONObject mailAgentDetails = new JSONObject();
		JSONArray mailAgentArray = new JSONArray();
		boolean isLinkedMailAgentExist = false;
		ZeptoMailAccountInfo zeptoMailAccountInfo = ZeptoMailAgentIntegrator.getInstance().listMailAgent();
		if (zeptoMailAccountInfo != null
				&& zeptoMailAccountInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			List<ZeptoMailAgentInfo> zeptoMailAgentDetails = zeptoMailAccountInfo.getMailAgentDetail();
			for (ZeptoMailAgentInfo zeptoMailAgentInfo : zeptoMailAgentDetails) {
				if (zeptoMailAgentInfo.getMailAgentStatus().equals("active")) {
					if (isZeptoMailIntegrationCompleted) {
						JSONObject mailAgentObj = new JSONObject();
						mailAgentObj.put("mailagent_name", zeptoMailAgentInfo.getMailAgentName());
						mailAgentObj.put("mailagent_key", zeptoMailAgentInfo.getMailAgentKey());
						mailAgentObj.put("mailagent_status",
								zeptoMailAgentInfo.getMailAgentStatus().equals("active") ? 1 : 0);
						if (linkedMailAgentKey != null
								&& linkedMailAgentKey.equals(zeptoMailAgentInfo.getMailAgentKey())) {
							isLinkedMailAgentExist = true;
							mailAgentObj.put("is_default", true);
						}
						mailAgentArray.put(mailAgentObj);
					} else if (linkedMailAgentKey != null
							&& linkedMailAgentKey.equals(zeptoMailAgentInfo.getMailAgentKey())) {
						JSONObject mailAgentObj = new JSONObject();
						mailAgentObj.put("mailagent_name", zeptoMailAgentInfo.getMailAgentName());
						mailAgentObj.put("mailagent_key", zeptoMailAgentInfo.getMailAgentKey());
						mailAgentObj.put("mailagent_status",
								zeptoMailAgentInfo.getMailAgentStatus().equals("active") ? 1 : 0);
						mailAgentObj.put("is_default", true);
						isLinkedMailAgentExist = true;
						mailAgentArray.put(mailAgentObj);
						// Keys identify one agent, so the search stops at the first match.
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
