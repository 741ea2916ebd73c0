/*
 * Creates and removes a workspace for the Connect data-centre migration signup.
 * initializeWorkspace builds a hidden org workspace name and a personalised user name. It then
 * reserves the data space, on the cluster group when one is given, and runs the other-service
 * signup with a SignupInfo built from the AccountInfo. cleanupWorkspace first renames the data
 * space to a deleted marker and then removes the Public DB entries; if the rename throws, the
 * delete is not reached.
 */
package com.zoho.creator.authz.internal.manager;

import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authz.manager.DCMWorkspaceManager;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.dcm.info.AccountInfo;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.duk.annotations.MangoBean;

import java.util.Objects;

public class ConnectDCMWorkspaceManagerImpl extends DCMWorkspaceManager
{

	@Override
	public void initializeWorkspace (long workspaceId, long orgOwnerZuid, AccountInfo accountInfo) throws Exception
	{
		String userName = screenNameGenerator.generatePersonalizedUserName(Long.valueOf(orgOwnerZuid));
		// The generator receives the prefixed id, so workspace 42 is passed as "zs_INTRANET_42".
		String workspaceName = screenNameGenerator.generateHiddenOrgWorkspaceName("zs_INTRANET_"+ workspaceId);

		// Reservation runs before registration, so if it throws, no signup is attempted.
		reserveWorkspace(workspaceId, accountInfo.getSpaceInfo().getClusterGroup());
		registerWorkspace(workspaceId, orgOwnerZuid, workspaceName, userName, accountInfo);
	}

	@Override
	public void cleanupWorkspace (long workspaceId, long orgOwnerZuid) throws Exception
	{
		markWorkspaceForDeletion(workspaceId);
		deleteWorkspace(workspaceId);
	}

	private void reserveWorkspace (long workspaceId, String clusterGroup) throws Exception
	{
		// A null or whitespace-only cluster group such as "  " falls back to the one-argument
		// reserveDataSpace.
		if (Objects.nonNull(clusterGroup) &&  !clusterGroup.isBlank())
		{
			sasIntegrator.reserveDataSpace(workspaceId, clusterGroup);
		}
		else
		{
			sasIntegrator.reserveDataSpace(workspaceId);
		}
	}

	@MangoBean(dataSpace = "Public", transactionType = TransactionType._REQUIRES)
	private void registerWorkspace (long workspaceId, long orgOwnerZuid, String workspaceName, String userName, AccountInfo accountInfo) throws Exception
	{
		SignupInfo signupInfo = constructSignupInfo(workspaceId, orgOwnerZuid, workspaceName, userName,  accountInfo);
		// The signup is keyed by the workspace id as a string, not by the owner zuid.
		otherServiceSignupBean.doSignup(signupInfo, String.valueOf(workspaceId));
	}


	@MangoBean(transactionType = TransactionType._REQUIRES)
	private void markWorkspaceForDeletion (long workspaceId) throws Exception
	{
		// Appending the current epoch milliseconds keeps repeated renames of one id distinct: 42
		// becomes "42_dcm_deleted_" followed by the millis.
		String newWorkspaceName = workspaceId+"_dcm_deleted_"+ System.currentTimeMillis();
		sasIntegrator.updateDataSpaceName(workspaceId, newWorkspaceName);
	}


	@MangoBean(dataSpace = "Public", transactionType = TransactionType._REQUIRES)
	private void deleteWorkspace (long workspaceId)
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
		// A reserved space gets the current higher plan number; an unreserved one gets the
		// account's per-zuid plan JSON instead, so exactly one of the two is set.
		if (accountInfo.getSpaceInfo().getIsSpaceReserved())
		{
			signupInfo.setPlanNo(RestoreAdapterImpl.getInstance().getCurrentHigherPlan());
		}
		else
		{
			signupInfo.setPublicDBPlanDetails(accountInfo.getZuidVsPlanJsonString());
		}
		return signupInfo;
	}

}
