/*
 * Creates and tears down a workspace that signs up under Service.CREATOR_DC_MIGRATION_2_0.
 * initializeWorkspace first validates that the owner has no own workspace and then picks a free
 * screen name through a read on the "Public" bean. It next reserves the data space, registers the
 * signup through creatorSignupBean in a REQUIRES transaction, and finally queues the workspace id
 * for access statistics. Cleanup follows the same two steps as the other DCM manager: rename, then
 * delete. Unlike that manager, no organization name is set, and the chosen name serves as the
 * screen name.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.appcreator.stat.AccessStatUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.manager.DCMWorkspaceManager;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.dcm.info.AccountInfo;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;

import java.util.Objects;

public class CreatorDCMWorkspaceManagerImpl extends DCMWorkspaceManager
{
    @Override
    public void initializeWorkspace(long workspaceId, long orgOwnerZuid, AccountInfo accountInfo) throws Exception
    {
        // validate if own workspace exists for the user or not
        publicUserValidator.validateOwnWorkspaceDoesNotExistForUser(orgOwnerZuid);

        // The user's primary email feeds the name fallback below. The lookup on the "Public" bean
        // is created without a transaction type, unlike the registration.
        CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(orgOwnerZuid);

        String workspaceName = MangoBean.newBiter("Public").sourBite(() -> {
            return determineAvailableWorkspaceName(accountInfo.getBasicInfo().getScreenName(), creatorUser.getPrimaryEmail(), accountInfo, orgOwnerZuid);
        });

        // 1. Reserve the data space
        // 2. Register the workspace (signup tables)
        reserveWorkspace(workspaceId, accountInfo.getSpaceInfo().getClusterGroup());

        MangoBean.newBiter("Public", TransactionType._REQUIRES).sourBite(() -> {
            registerWorkspace(workspaceId, orgOwnerZuid, workspaceName, accountInfo);
        });

        // add the workspace to the access stat queue
        updateUserAccessStat(workspaceId);
    }

    @Override
    public void cleanupWorkspace(long workspaceId, long orgOwnerZuid) throws Exception
    {
        MangoBean.newBiter(TransactionType._REQUIRES).sourBite(this::markWorkspaceForDeletion, workspaceId);
        MangoBean.newBiter("Public", TransactionType._REQUIRES).sourBite(this::deleteWorkspace, workspaceId);
    }

    // Uses the given name if free, otherwise generates one from the email (the space admin's email if the user's is invalid)
    private String determineAvailableWorkspaceName(String workspaceName, String emailId, AccountInfo accountInfo, long orgOwnerZuid) throws Exception
    {
        // The public user row is inserted before the availability check runs, and the admin email
        // substituted here also drives the final fallback name.
        if (!CreatorIAMUtil.isValidEmail(emailId)) {
            emailId = accountInfo.getSpaceInfo().getAdminEmailId();

            String screenName = screenNameGenerator.generateStandaloneOrgWorkSpaceName(emailId);

            publicUserHelper.insertUser(orgOwnerZuid, screenName);
        }

        // Availability is decided only by doesScreenNameExist, and the generated fallback name is
        // returned without being checked again.
        if (!publicUserHelper.doesScreenNameExist(workspaceName)) {
            return workspaceName;
        }

        return screenNameGenerator.generateStandaloneOrgWorkSpaceName(emailId);
    }

    private void reserveWorkspace(long workspaceId, String clusterGroup) throws Exception
    {
        // A null, empty or whitespace-only cluster group falls back to the single-argument
        // reservation.
        if (Objects.nonNull(clusterGroup) && !clusterGroup.isBlank()) {
            sasIntegrator.reserveDataSpace(workspaceId, clusterGroup);
        } else {
            sasIntegrator.reserveDataSpace(workspaceId);
        }
    }

    private void registerWorkspace(long workspaceId, long orgOwnerZuid, String workspaceName, AccountInfo accountInfo) throws Exception
    {
        SignupInfo signupInfo = constructSignupInfo(workspaceId, orgOwnerZuid, workspaceName, accountInfo);

        // This signup is keyed by the owner's zuid, whereas the other DCM manager passes the
        // workspace id string.
        creatorSignupBean.doSignup(signupInfo, orgOwnerZuid);
    }

    private void markWorkspaceForDeletion(long workspaceId) throws Exception
    {
        if (sasIntegrator.doesDataSpaceExists(workspaceId)) {
            // For workspace 42 this gives "42_dcm_deleted_" followed by the current epoch
            // milliseconds, so each cleanup produces a distinct name.
            String newWorkspaceName = workspaceId + "_dcm_deleted_" + System.currentTimeMillis();

            sasIntegrator.updateDataSpaceName(workspaceId, newWorkspaceName);
        }
    }

    private void deleteWorkspace(long workspaceId)
    {
        SignupUtil.deletePublicDBEntries(workspaceId);
    }

    private SignupInfo constructSignupInfo(long workspaceId, long orgOwnerZuid, String workspaceName, AccountInfo accountInfo) throws Exception
    {
        SignupInfo signupInfo = new SignupInfo(Service.CREATOR_DC_MIGRATION_2_0);

        signupInfo.setSpaceId(workspaceId);
        signupInfo.setAdminZuid(orgOwnerZuid);
        signupInfo.setScreenName(workspaceName);
        signupInfo.setSpaceReserved(accountInfo.getSpaceInfo().getIsSpaceReserved());
        signupInfo.setCreatorVersion(accountInfo.getSpaceInfo().getCreatorVersion());

        // Exactly one plan source is set. A reserved space takes RestoreAdapterImpl's current
        // higher plan; otherwise the zuid-to-plan JSON string is stored.
        if (accountInfo.getSpaceInfo().getIsSpaceReserved()) {
            signupInfo.setPlanNo(RestoreAdapterImpl.getInstance().getCurrentHigherPlan());
        } else {
            signupInfo.setPublicDBPlanDetails(accountInfo.getZuidVsPlanJsonString());
        }

        return signupInfo;
    }

    private void updateUserAccessStat(long workspaceId)
    {
        // This runs last in initializeWorkspace, so a workspace id is queued only if the
        // validation, reservation and signup steps did not throw.
        AccessStatUtil.ACCESS_QUEUE.addScopeIdToAccessQueue(workspaceId);
    }
}
