/*
 * Declares the private-share operations a client bean offers. They manage client records, their
 * app associations and invitations, and create and query app deployment requests. They also record
 * which version a client has installed and run the post-processing after a deployment finishes,
 * with success or failure passed in.
 */
package com.zoho.creator.devzone.persistence.bean;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapp.pojo.PrivateShareAppDeploymentRequest;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Set;

public interface PrivateShareBean {

	Row getPrivateShareClientDetailsRow(long clientId) throws DataAccessException;

	/**
	 * Returns a boxed Long, so unlike the primitive-returning methods here it can yield null.
	 */
	Long getPrivateShareClientIdBySpaceId(long clientSpaceId) throws DataAccessException;

	long createPrivateShareClient(String clientName, long appId, Set<Long> requestAppIds) throws Exception;

	long updatePrivateShareAppClientAssociation(long clientId, Set<Long> insertAppIds, Set<Long> deleteAppIds) throws Exception;

	long reInvitePrivateShareClient(long clientId) throws Exception;

	void updatePrivateShareClientInvitationStatus(long clientId, PrivateShareDataModelConstants.PrivateShareClientStatus status) throws Exception;

	int deletePrivateShareClient(long clientId) throws Exception;

	/**
	 * isSkipSortExp is a boxed Boolean, so callers may pass null as well as true or false.
	 */
	DataObject getPrivateShareAppDeploymentRequestDO(PrivateShareAppDeploymentRequestSearchTerms searchTerms, boolean isFetchAssociationData, Boolean isSkipSortExp) throws Exception;

	void sendPrivateShareAppDeploymentRequest(PrivateShareAppDeploymentRequest request) throws Exception;

	/**
	 * Sends requests for one app to a set of clients in one call, sharing the minimum build
	 * number, request type and change date.
	 */
	void sendPrivateShareAppDeploymentRequests(long appId, Set<Long> clientIds, long minBuildNo, PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType requestType, long changeDate) throws Exception;

	/**
	 * includeRemovedApps widens the lookup to client installs that are marked removed.
	 */
	DataObject getPrivateShareAppInstalledClientDO(long appId, long clientId, boolean includeRemovedApps) throws DataAccessException;

	void upsertPrivateShareAppInstallClient(long appId, long clientId, long installVersionNo) throws DataAccessException;

	void handlePrivateShareAppDeploymentPostProcess(long appId, long versionNo, long exportReqId, boolean isSuccess) throws Exception;

	/**
	 * The version number comes back as a String, not the long used for version numbers elsewhere
	 * in this interface.
	 */
	String getOldestPrivateShareDeploymentRequestVersionNo(long appId, long clientId, PackageConstants.DeploymentPackageStatus status) throws DataAccessException;
}
