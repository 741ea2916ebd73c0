/*
 * Declares persistence operations for private sharing: client records tied to a space, the app ids
 * associated with each client, invitations, app deployment requests, and the per-client record of
 * installed apps. Deployment requests can be sent one at a time or for a batch of app ids. A
 * post-process step takes the outcome of a deployment.
 */
package com.zoho.creator.devzone.persistence.bean;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapp.pojo.PrivateShareAppDeploymentRequest;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;

import java.util.Set;

public interface PrivateShareBean {
    Row getPrivateShareClientDetailsRow(long clientId) throws DataAccessException;

    Long getPrivateShareClientIdBySpaceId(long spaceId) throws DataAccessException;

    long createPrivateShareClient(String clientName, long spaceId, Set<Long> appIds) throws Exception;

    /**
     * Takes the ids to add and the ids to remove as two separate sets rather than one replacement
     * set.
     */
    long updatePrivateShareAppClientAssociation(long clientId, Set<Long> addedAppIds, Set<Long> deletedAppIds) throws Exception;

    long reInvitePrivateShareClient(long clientId) throws Exception;

    void updatePrivateShareClientInvitationStatus(long clientId, PrivateShareDataModelConstants.PrivateShareClientStatus status) throws Exception;

    int deletePrivateShareClient(long clientId) throws Exception;

    /**
     * successOrFailed is a boxed Boolean, so it accepts null as well as true or false.
     */
    DataObject getPrivateShareAppDeploymentRequestDO(PrivateShareAppDeploymentRequestSearchTerms searchTerms, boolean fetchDeploymentDetails, Boolean successOrFailed) throws Exception;

    void sendPrivateShareAppDeploymentRequest(PrivateShareAppDeploymentRequest privateShareAppDeployment) throws Exception;

    /**
     * Batch form of the single-request method above, using one request type and one client for
     * every app id.
     */
    void sendPrivateShareAppDeploymentRequests(long spaceId, Set<Long> appIds, long authorId, PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType requestType, long clientId) throws Exception;

    DataObject getPrivateShareAppInstalledClientDO(long clientId, long appId, boolean installed) throws DataAccessException;

    void upsertPrivateShareAppInstallClient(long appId, long clientId, long appBundleSpecId) throws DataAccessException;

    void handlePrivateShareAppDeploymentPostProcess(long clientId, long appId, long appBundleSpecId, boolean successOrFailed, boolean isAppDeleted) throws Exception;

    String getOldestPrivateShareDeploymentRequestVersionNo(PrivateShareAppDeploymentRequestSearchTerms searchTerms) throws DataAccessException;
}
