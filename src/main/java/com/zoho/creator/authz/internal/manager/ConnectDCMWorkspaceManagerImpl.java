/*
 * Creates and tears down a workspace that signs up under Service.CONNECT_DC_MIGRATION_2_0.
 * initializeWorkspace first reserves the data space through sasIntegrator, passing a cluster group
 * when one is given. It then writes the signup records through otherServiceSignupBean inside a
 * REQUIRES transaction on the "Public" bean. cleanupWorkspace reverses this in two biter calls: it
 * renames the data space if it exists, then deletes the public signup entries. Both names come
 * from the inherited screenNameGenerator: a personalized user name for the owner and a hidden
 * workspace name built from the id.
 */
package com.zoho.creator.authz.internal.manager;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authz.manager.DCMWorkspaceManager;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.dcm.info.AccountInfo;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;

import java.util.Objects;

public class ConnectDCMWorkspaceManagerImpl extends DCMWorkspaceManager
{
    @Override
    public void initializeWorkspace(long workspaceId, long orgOwnerZuid, AccountInfo accountInfo) throws Exception
    {
        String userName = screenNameGenerator.generatePersonalizedUserName(orgOwnerZuid);
        // For workspace 42 the generator receives "zs_connect_42". The name it returns is up to
        // the generator.
        String workspaceName = screenNameGenerator.generateHiddenOrgWorkspaceName("zs_connect_" + workspaceId);

        // 1. Reserve the data space
        // 2. Register the workspace (signup tables)
        reserveWorkspace(workspaceId, accountInfo.getSpaceInfo().getClusterGroup());

        // Registration starts only after the reservation returns, so a failing reservation throws
        // before any signup row is written.
        MangoBean.newBiter("Public", TransactionType._REQUIRES).sourBite(() -> {
            registerWorkspace(workspaceId, orgOwnerZuid, workspaceName, userName, accountInfo);
        });
    }

    @Override
    public void cleanupWorkspace(long workspaceId, long orgOwnerZuid) throws Exception
    {
        // The rename runs in its own biter call before the public entries are removed in a second
        // call, so the data space is renamed even when the public entries are deleted separately.
        MangoBean.newBiter(TransactionType._REQUIRES).sourBite(this::markWorkspaceForDeletion, workspaceId);
        MangoBean.newBiter("Public", TransactionType._REQUIRES).sourBite(this::deleteWorkspace, workspaceId);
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

    private void registerWorkspace(long workspaceId, long orgOwnerZuid, String workspaceName, String userName, AccountInfo accountInfo) throws Exception
    {
        SignupInfo signupInfo = constructSignupInfo(workspaceId, orgOwnerZuid, workspaceName, userName, accountInfo);

        otherServiceSignupBean.doSignup(signupInfo, String.valueOf(workspaceId));
    }

    private void markWorkspaceForDeletion(long workspaceId) throws Exception
    {
        if (sasIntegrator.doesDataSpaceExists(workspaceId)) {
            // For workspace 42 this gives "42_dcm_deleted_" followed by the current epoch
            // milliseconds, so repeated cleanups produce distinct names.
            String newWorkspaceName = workspaceId + "_dcm_deleted_" + System.currentTimeMillis();

            sasIntegrator.updateDataSpaceName(workspaceId, newWorkspaceName);
        }
    }

    private void deleteWorkspace(long workspaceId)
    {
        SignupUtil.deletePublicDBEntries(workspaceId);
    }

    private SignupInfo constructSignupInfo(long workspaceId, long orgOwnerZuid, String workspaceName, String userName, AccountInfo accountInfo) throws Exception
    {
        SignupInfo signupInfo = new SignupInfo(Service.CONNECT_DC_MIGRATION_2_0);

        signupInfo.setSpaceId(workspaceId);
        signupInfo.setAdminZuid(orgOwnerZuid);
        signupInfo.setOrganizationName(workspaceName);
        signupInfo.setScreenName(userName);
        signupInfo.setSpaceReserved(accountInfo.getSpaceInfo().getIsSpaceReserved());
        signupInfo.setCreatorVersion(accountInfo.getSpaceInfo().getCreatorVersion());

        // Exactly one plan source is set. A reserved space gets RestoreAdapterImpl's current
        // higher plan number; otherwise the account's zuid-to-plan JSON string is stored as the
        // public DB plan details.
        if (accountInfo.getSpaceInfo().getIsSpaceReserved()) {
            signupInfo.setPlanNo(RestoreAdapterImpl.getInstance().getCurrentHigherPlan());
        } else {
            signupInfo.setPublicDBPlanDetails(accountInfo.getZuidVsPlanJsonString());
        }

        return signupInfo;
    }
}
