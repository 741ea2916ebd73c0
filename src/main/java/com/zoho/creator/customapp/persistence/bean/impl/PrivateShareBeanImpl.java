/*
 * Stores and updates private-share data: client records and invitations, the links between
 * developer apps and clients, deployment requests, and which app version each client has
 * installed. Each method builds rows or a query through PrivateShareDAOUtil and commits them
 * through DevZonePersistenceUtil.getPersistence(). Creating a client and re-inviting one both
 * write the client row before sending the invitation mail for the current developer space. For
 * deployments, sendPrivateShareAppDeploymentRequests calls sendPrivateShareAppDeploymentRequest
 * once per client. handlePrivateShareAppDeploymentPostProcess later records the installed version,
 * removes requests the deployment satisfied and recomputes the client's installed-app update
 * status.
 */
package com.zoho.creator.customapp.persistence.bean.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.customapp.pojo.PrivateShareAppDeploymentRequest;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants.DevZoneInstalledAppChangeStatusTaskType;
import com.zoho.creator.devzone.constant.DevZoneConstants.ValueComparator;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.LicenseType;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.PrivateShareClientStatus;
import com.zoho.creator.devzone.exception.PrivateShareException;
import com.zoho.creator.devzone.exception.PrivateShareException.PrivateShareErrorCode;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.DevZoneBean;
import com.zoho.creator.devzone.persistence.bean.PrivateShareBean;
import com.zoho.creator.devzone.util.DevZoneScheduleUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.entitymodel.appcreator.Client_Details;
import com.zoho.creator.entitymodel.appcreator.Private_Share_App_Deployment_Request;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.Objects;
import java.util.Set;

/**
 * Declares no fields, so each call depends only on its arguments, the database and the current
 * account and workspace read inside the method.
 */
public class PrivateShareBeanImpl implements PrivateShareBean {
	
	@Override
	public Row getPrivateShareClientDetailsRow(long clientId) throws DataAccessException{
		return PrivateShareDAOUtil.getClientDetailsRow(clientId);
	}
	
	@Override
	public Long getPrivateShareClientIdBySpaceId(long spaceId) throws DataAccessException{
		return PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(spaceId);
	}
	
	@Override
	public long createPrivateShareClient(String clientEmailId, long clientSpaceId, Set<Long> appIdsToBeAssociated) throws Exception {
		
		// The client row and all its app association rows go into this one DataObject, so a single
		// persistence.add writes them together.
		DataObject dataObject = new WritableDataObject();
		String status = PrivateShareClientStatus.INVITED.getValue();
		long accountId = MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
		
		Row clientDetailsRow = PrivateShareDAOUtil.addClientDetailsRow(dataObject, clientSpaceId, clientEmailId, status,  System.currentTimeMillis(), accountId);
		// The CLIENT_ID is read from the row before it is persisted, so every association row
		// below refers to the same value as the client row.
		Object clientId = clientDetailsRow.get("CLIENT_ID");
		
		for (Long appId : appIdsToBeAssociated) {
			// New associations start on a TRIAL license with 0 in the slot that the install path
			// fills with the request's validity days.
			PrivateShareDAOUtil.addPrivateShareAppAssociatedClientsRow(dataObject, appId, clientId, LicenseType.TRIAL.getValue(), 0);
		}
		
		Persistence persistence = DevZonePersistenceUtil.getPersistence();
		// The mail is sent only after this add returns, so a failed write throws before any
		// invitation goes out.
		persistence.add(dataObject);
		
		// The entity bean is filled from the row after the add, and the id returned to the caller
		// is read from it.
		Client_Details clientDetailsEnitiyBean = new Client_Details();
		clientDetailsEnitiyBean.update(clientDetailsRow);
		
		long developerSpaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
		PrivateShareUtil.sendPrivateShareClientInvitationMail(developerSpaceId, clientDetailsEnitiyBean);
		
		return clientDetailsEnitiyBean.getClientId();
	}

	@Override
	public long updatePrivateShareAppClientAssociation(long clientId, Set<Long> appIdsToBeAssociated, Set<Long> appIdsToBeDeAssociated) throws Exception {
		
		DataObject dataObject = new WritableDataObject();
		
		// Rows build up in one DataObject, which is passed to persistence.update after each
		// addition; an empty set adds nothing.
		for (Long appId : appIdsToBeAssociated) {
			PrivateShareDAOUtil.addPrivateShareAppAssociatedClientsRow(dataObject, appId, clientId, LicenseType.TRIAL.getValue(), 0);
			Persistence persistence = DevZonePersistenceUtil.getPersistence();
			persistence.update(dataObject);
		}
		
		// The delete query is built and run only when there is something to de-associate.
		if(!appIdsToBeDeAssociated.isEmpty()) {
			DeleteQuery deleteQuery = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsDQ(clientId, appIdsToBeDeAssociated);
			DevZonePersistenceUtil.getPersistence().delete(deleteQuery);
		}
		// Returns the clientId it was given, whatever the association changes were.
		return clientId;
	}
	
	@Override
	public long reInvitePrivateShareClient(long clientId) throws Exception {
		
		DataObject dataObject = PrivateShareDAOUtil.getClientDetailsDO(clientId);
		Row clientDetailRow = dataObject.getRow("Client_Details");
		// A client id with no Client_Details row fails with CLIENT_NOT_FOUND before anything is
		// written or mailed.
		if (clientDetailRow == null){
			throw new PrivateShareException(PrivateShareErrorCode.CLIENT_NOT_FOUND);
		}
		
		String clientStatus = clientDetailRow.getString("STATUS");
		
		// Only a client still in INVITED status can be re-invited; any other status gives
		// CLIENT_ALREADY_ACTIVE.
		if(!PrivateShareClientStatus.INVITED.equalsToValue(clientStatus)){
			throw new PrivateShareException(PrivateShareErrorCode.CLIENT_ALREADY_ACTIVE);
		}
		clientDetailRow.set("STATUS", PrivateShareClientStatus.INVITED.getValue());
		dataObject.updateRow(clientDetailRow);
		
		Persistence persistence = DevZonePersistenceUtil.getPersistence();
		persistence.update(dataObject);
		
		Client_Details clientDetailsEnitiyBean = new Client_Details();
		clientDetailsEnitiyBean.update(clientDetailRow);
		
		// As in createPrivateShareClient, the invitation mail goes out only after the update has
		// been persisted.
		long developerSpaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
		PrivateShareUtil.sendPrivateShareClientInvitationMail(developerSpaceId, clientDetailsEnitiyBean);
		
		return clientDetailsEnitiyBean.getClientId();
	}
	
	@Override
	public void updatePrivateShareClientInvitationStatus(long clientId, PrivateShareClientStatus status) throws Exception {
		
		// Writes the new status straight to the row matching clientId without reading it first, so
		// unlike reInvitePrivateShareClient no current-status check is made.
		UpdateQuery updateQuery = new UpdateQueryImpl("Client_Details");
		updateQuery.setUpdateColumn("STATUS", status.getValue());
		updateQuery.setCriteria(ZCCriteria.get(new Column("Client_Details", "CLIENT_ID"), clientId, 0));
		
		Persistence persistence = DevZonePersistenceUtil.getPersistence();
		persistence.update(updateQuery);
	}
	
	@Override
	public int deletePrivateShareClient(long clientId) throws Exception {
		DeleteQuery deleteQuery = PrivateShareDAOUtil.getPrivateShareClientDQ(clientId);
		// Returns the count reported by the delete.
		return DevZonePersistenceUtil.getPersistence().delete(deleteQuery);
	}
	
	@Override
	public DataObject getPrivateShareAppDeploymentRequestDO(PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms, boolean includeVersionDetails, Boolean isAscDeploymentPackageCreatedDateTime) throws Exception {
		return PrivateShareDAOUtil.getPrivateShareAppDeploymentRequestDO(deploymentRequestSearchTerms, includeVersionDetails, isAscDeploymentPackageCreatedDateTime);
	}
	
	@Override
	public void sendPrivateShareAppDeploymentRequest(PrivateShareAppDeploymentRequest privateShareAppDeploymentRequest) throws Exception {
		
		long devAppId = privateShareAppDeploymentRequest.getAppId();
		long clientId = privateShareAppDeploymentRequest.getClientId();
		long deploymentAppVersionId = privateShareAppDeploymentRequest.getDeploymentAppVersionId();
		PrivateShareAppDeploymentRequestType requestType = privateShareAppDeploymentRequest.getType();
		
		long requestedBy = privateShareAppDeploymentRequest.getRequestedBy();
		long requestedDateTime = privateShareAppDeploymentRequest.getRequestedDateTime();
		long developerSpaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
		
		// The request counts as an install when the client has no installed record for this app,
		// whatever type the caller asked for.
		boolean isInstallRequest = !PrivateShareDAOUtil.hasInstalledPrivateShareApp(devAppId, clientId);
		boolean isMandatoryRequest = PrivateShareAppDeploymentRequestType.MANDATORY.equals(requestType);
		// A client is notified for an install, for a mandatory request, or when no request exists
		// yet for this app and client. A normal request that replaces an existing one therefore
		// sends no notification.
		boolean canNotifyClient = (isInstallRequest || isMandatoryRequest || (!PrivateShareDAOUtil.hasPrivateShareAppDeploymentRequest(devAppId, clientId)));
		
		// The mandatory-request DataObject starts empty so the update before the save of the
		// request always receives a non-null object, even when nothing is demoted.
		DataObject privateShareAppDeploymentRequestDO, existingMandatoryDeploymentReqDO = new WritableDataObject();
		
		if(isInstallRequest) {
			// an app the client has not installed yet is always requested as a normal deployment
			PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareUtil.getPrivateShareAppInstallationDeploymentRequestSearchTerms(devAppId, clientId);
			privateShareAppDeploymentRequestDO = PrivateShareDAOUtil.getPrivateShareAppDeploymentRequestDO(deploymentRequestSearchTerms, false, null);
			requestType = PrivateShareAppDeploymentRequestType.NORMAL;
		} else {
			// For an already installed app, any existing request for this exact version is updated
			// rather than duplicated.
			privateShareAppDeploymentRequestDO = PrivateShareDAOUtil.getPrivateShareAppDeploymentRequestDO(devAppId, clientId, deploymentAppVersionId);
			if(isMandatoryRequest) {
				// demote the existing mandatory request to normal
				existingMandatoryDeploymentReqDO = PrivateShareDAOUtil.getPrivateShareAppDeploymentRequestDO(devAppId, clientId, PrivateShareAppDeploymentRequestType.MANDATORY);
				existingMandatoryDeploymentReqDO.set("Private_Share_App_Deployment_Request", "TYPE", PrivateShareAppDeploymentRequestType.NORMAL.getValue());
			}
		}
		
		Row privateShareAppDeploymentRequestRow = privateShareAppDeploymentRequestDO.getRow("Private_Share_App_Deployment_Request");
		
		if(privateShareAppDeploymentRequestRow == null){
			
			// For an install, a missing app-client association is created from the request's
			// license type and validity days. An unknown or null license name makes valueOf throw,
			// and a null or non-numeric validity makes parseInt throw, before anything is saved.
			if (isInstallRequest) {
				Row privateShareAppAssociatedClientsRow = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsRow(devAppId, clientId);
				if (privateShareAppAssociatedClientsRow == null) {
					PrivateShareDAOUtil.addPrivateShareAppAssociatedClientsRow(privateShareAppDeploymentRequestDO, devAppId, clientId, com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.LicenseType.valueOf(privateShareAppDeploymentRequest.getLicenseType()).getValue(), Integer.parseInt(privateShareAppDeploymentRequest.getValidityDays()));
				}
			}
			
			// New requests always start PENDING, with the requester and time taken from the
			// incoming request.
			privateShareAppDeploymentRequestRow = PrivateShareDAOUtil.addPrivateShareAppDeploymentRequestRow(privateShareAppDeploymentRequestDO, devAppId, clientId, deploymentAppVersionId, requestType.getValue(), PrivateShareAppDeploymentRequestStatus.PENDING.getValue(), requestedBy, requestedDateTime);
			
		} else {

			// The requester and request time are replaced only when the type changes. A NORMAL
			// request repeated as NORMAL for a new version keeps its original requester and time
			// and gets only the new version.
			if (!Objects.equals(privateShareAppDeploymentRequestRow.getInt("TYPE"), requestType.getValue())) {
				privateShareAppDeploymentRequestRow.set("REQUESTED_BY", requestedBy);
				privateShareAppDeploymentRequestRow.set("REQUESTED_DATETIME", requestedDateTime);
			}
			
			// The version, type and status are always reset, so a request left in ERROR becomes
			// PENDING again when it is re-sent.
			privateShareAppDeploymentRequestRow.set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
            privateShareAppDeploymentRequestRow.set("TYPE", requestType.getValue());
            privateShareAppDeploymentRequestRow.set("STATUS", PrivateShareAppDeploymentRequestStatus.PENDING.getValue());
            privateShareAppDeploymentRequestDO.updateRow(privateShareAppDeploymentRequestRow);
		}
		
		Persistence persistence = DevZonePersistenceUtil.getPersistence();
		// The demoted mandatory request is saved before the new or updated request.
		persistence.update(existingMandatoryDeploymentReqDO);
		persistence.update(privateShareAppDeploymentRequestDO);
		
		Private_Share_App_Deployment_Request privateShareAppDeploymentRequestEntity = new Private_Share_App_Deployment_Request();
		// The saved row is copied into an entity so post-processing receives the final type and
		// status along with the install and notify flags.
		privateShareAppDeploymentRequestEntity.update(privateShareAppDeploymentRequestRow);
		PrivateShareUtil.handlePrivateShareAppDeploymentRequestPostProcess(developerSpaceId, privateShareAppDeploymentRequestEntity, privateShareAppDeploymentRequest, isInstallRequest, canNotifyClient);
	}
	
	@Override
	public void sendPrivateShareAppDeploymentRequests(long devAppId, Set<Long> clientIds, long deploymentAppVersionId, PrivateShareAppDeploymentRequestType deploymentRequestType, long loginUserId) throws Exception {
		
		// Every client in the batch shares one request timestamp.
		long requestedDateTime = System.currentTimeMillis();
		
		// Each client is handled and persisted by its own call, so if one client throws, the loop
		// stops and clients already processed keep their requests. An empty set does nothing.
		for (long clientId : clientIds) {
			PrivateShareAppDeploymentRequest deploymentRequest = new PrivateShareAppDeploymentRequest();
            deploymentRequest.setAppId(devAppId);
            deploymentRequest.setClientId(clientId);
            deploymentRequest.setDeploymentAppVersionId(deploymentAppVersionId);
            deploymentRequest.setType(deploymentRequestType);
            deploymentRequest.setRequestedBy(loginUserId);
            deploymentRequest.setRequestedDateTime(requestedDateTime);
			sendPrivateShareAppDeploymentRequest(deploymentRequest);
		}
	}
	
	@Override
	public DataObject getPrivateShareAppInstalledClientDO(long devAppId, long clientId, boolean includeDeploymentVersionDetails) throws DataAccessException {
		return PrivateShareDAOUtil.getPrivateShareAppInstalledClientDO(devAppId, clientId, includeDeploymentVersionDetails);
	}
	
	@Override
	public void upsertPrivateShareAppInstallClient(long devAppId, long clientId, long deploymentAppVersionId) throws DataAccessException {
		
		DataObject privateShareAppInstalledClientsDO = PrivateShareDAOUtil.getPrivateShareAppInstalledClientDO(devAppId, clientId);
		Row privateShareAppInstalledClientsRow = privateShareAppInstalledClientsDO.getRow("Private_Share_App_Installed_Clients");
		
		// Inserts a record stamped with the current time on first install; otherwise moves the
		// existing record to the new version and refreshes INSTALLED_DATETIME. One update call
		// persists either case.
		if (privateShareAppInstalledClientsRow == null) {
			PrivateShareDAOUtil.addPrivateShareAppInstalledClientsRow(privateShareAppInstalledClientsDO, devAppId, clientId, deploymentAppVersionId, System.currentTimeMillis());
		} else {
			privateShareAppInstalledClientsRow.set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
			privateShareAppInstalledClientsRow.set("INSTALLED_DATETIME", System.currentTimeMillis());
			privateShareAppInstalledClientsDO.updateRow(privateShareAppInstalledClientsRow);
		}
		DevZonePersistenceUtil.getPersistence().update(privateShareAppInstalledClientsDO);
	}
	
	@Override
	public void handlePrivateShareAppDeploymentPostProcess(long clientSpaceId, long developmentAppId, long deploymentAppVersionId, boolean isDeploymentSuccess, boolean isInstallationRequest) throws Exception {
		
		long clientId = PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientSpaceId);
		
		if(isDeploymentSuccess) {
			
			// Loads the client workspace's DevZoneBean, which is used below to find the installed
			// app and to update its status.
			DevZoneBean clientDevZoneBean  = DevZonePersistenceUtil.getDevZoneBean(clientSpaceId, TransactionType._SUPPORTS);
			
			// The installed version is recorded before requests are cleaned up.
			upsertPrivateShareAppInstallClient(developmentAppId, clientId, deploymentAppVersionId);
			
			// The search terms match every request for this app and client whose deployment
			// package was created at or before the deployed one. With a deployed package at time
			// 100, requests for packages at 80 and 100 match, while one at 120 stays pending.
			long deploymentPackageCreatedDateTime = PackageUtil.getDeploymentPackageCreatedTimeFromVersionId(developmentAppId, deploymentAppVersionId);
			PrivateShareAppDeploymentRequestSearchTerms requestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder()
							.setAppId(developmentAppId).setClientId(clientId)
							.setDeploymentPackageCreatedDateTime(deploymentPackageCreatedDateTime)
							.setDeploymentPackageCreatedDateTimeComparator(ValueComparator.LESS_THAN_EQUAL)
							.build();
			
			// The latest matching request is read before the delete removes it, because its
			// REQUESTED_DATETIME is still needed for installation post-processing.
			Row privateShareAppDeploymentRequestRow = PrivateShareDAOUtil.getLatestVersionPrivateShareAppDeploymentRequestRow(requestSearchTerms);
			
			DeleteQuery deleteQuery = PrivateShareDAOUtil.getPrivateShareDeploymentRequestDQ(requestSearchTerms);
			DevZonePersistenceUtil.getPersistence().delete(deleteQuery);
			
			ZCApplication installedApp = clientDevZoneBean.getZCApplicationByDeveloperAppId(developmentAppId);
			long installedAppId = installedApp.getApplicationId();
			
			// After the delete, any remaining requests are for newer packages. The installed-app
			// status is recomputed only when none of them is mandatory.
			boolean hasMandatoryDeploymentRequest = PrivateShareDAOUtil.hasPrivateShareAppDeploymentRequestByType(developmentAppId, clientId, PrivateShareAppDeploymentRequestType.MANDATORY);
			if(!hasMandatoryDeploymentRequest) {
				
				// Defaults to NO_UPDATE with expiry 0; a remaining normal request raises the
				// status to HAS_UPDATE.
				DevZoneInstalledAppUpdateStatus updateStatus = DevZoneInstalledAppUpdateStatus.NO_UPDATE;
				long expireDateTime = 0;
				
				boolean hasNormalDeploymentRequest = PrivateShareDAOUtil.hasPrivateShareAppDeploymentRequestByType(developmentAppId, clientId, PrivateShareAppDeploymentRequestType.NORMAL);
				if(hasNormalDeploymentRequest) {
					updateStatus = DevZoneInstalledAppUpdateStatus.HAS_UPDATE;
				}
				
				clientDevZoneBean.upsertInstalledDeveloperZoneAppRow(installedAppId, updateStatus, expireDateTime);
				// With no mandatory request left, the scheduled mandatory-update-expiry task for
				// the installed app is deleted. This runs through MangoBean.newBiter keyed by the
				// client space id.
				MangoBean.newBiter(String.valueOf(clientSpaceId)).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
					
					DevZoneScheduleUtil.deleteInstalledAppChangeStatusTask(installedAppId, DevZoneInstalledAppChangeStatusTaskType.MANDATORY_UPDATE_EXPIRY.getType());
				});
			}
			
			if(isInstallationRequest) {
				// The invited time passed on is the request time of the latest satisfied request.
				long invitedDateTime = privateShareAppDeploymentRequestRow.getLong("REQUESTED_DATETIME");
				PrivateShareUtil.doPrivateShareAppInstallationPostProcess(clientSpaceId, developmentAppId, installedAppId, clientId, invitedDateTime);
			}
		} else {
			
			// On failure, only the request for the exact deployed version is marked ERROR. If
			// there is none, the update is run on the unchanged DataObject. A later send resets
			// the request to PENDING.
			DataObject dataObject = PrivateShareDAOUtil.getPrivateShareAppDeploymentRequestDO(developmentAppId, clientId, deploymentAppVersionId);
			Row privateShareAppDeploymentRequestRow = dataObject.getRow("Private_Share_App_Deployment_Request");
			
			if(privateShareAppDeploymentRequestRow != null) {
				privateShareAppDeploymentRequestRow.set("STATUS", PrivateShareAppDeploymentRequestStatus.ERROR.getValue());
				dataObject.updateRow(privateShareAppDeploymentRequestRow);
			}
			Persistence persistence = DevZonePersistenceUtil.getPersistence();
			persistence.update(dataObject);
		}
	}
	
	@Override
	public String getOldestPrivateShareDeploymentRequestVersionNo(PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms) throws DataAccessException {
		return PrivateShareDAOUtil.getOldestPrivateShareDeploymentRequestVersionNo(deploymentRequestSearchTerms);
	}
}
