/*
 * Creates and removes a workspace for the Creator data-centre migration signup.
 * initializeWorkspace looks up the org owner in IAM and builds a standalone org workspace name
 * from the owner's primary email. It then reserves the data space and runs the Creator signup with
 * a SignupInfo built from the AccountInfo. cleanupWorkspace renames the data space to a deleted
 * marker before removing the Public DB entries, and an exception from the rename stops the delete.
 */
package com.zoho.creator.authz.internal.manager;

import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.manager.DCMWorkspaceManager;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.dcm.info.AccountInfo;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.duk.annotations.MangoBean;

import java.util.Objects;

public class CreatorDCMWorkspaceManagerImpl extends DCMWorkspaceManager
{

	@Override
	public void initializeWorkspace(long workspaceId, long orgOwnerZuid, AccountInfo accountInfo) throws Exception
	{
		// The IAM lookup is needed only for the primary email that seeds the workspace name.
		CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(orgOwnerZuid);
		String workspaceName = screenNameGenerator.generateStandaloneOrgWorkSpaceName(creatorUser.getPrimaryEmail());

		// Reserving first means a failed reservation leaves no signup record behind.
		reserveWorkspace(workspaceId, accountInfo.getSpaceInfo().getClusterGroup());
		registerWorkspace(workspaceId, orgOwnerZuid, workspaceName, accountInfo);
	}

	@Override
	public void cleanupWorkspace (long workspaceId, long orgOwnerZuid) throws Exception
	{
		markWorkspaceForDeletion(workspaceId);
		deleteWorkspace(workspaceId);
	}
	
	private void reserveWorkspace (long workspaceId, String clusterGroup) throws Exception
	{
		// Null or blank cluster groups use the one-argument reserveDataSpace; any other value pins
		// the space to that group.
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
	private void registerWorkspace(long workspaceId, long orgOwnerZuid, String workspaceName, AccountInfo accountInfo) throws Exception
	{
		SignupInfo signupInfo = constructSignupInfo(workspaceId, orgOwnerZuid, workspaceName, accountInfo);
		// Unlike the Connect manager, this signup is keyed by the owner zuid.
		creatorSignupBean.doSignup(signupInfo, orgOwnerZuid);
	}

	@MangoBean(transactionType = TransactionType._REQUIRES)
	private void markWorkspaceForDeletion (long workspaceId) throws Exception
	{
		// The timestamp suffix keeps renamed spaces distinct even if the same workspace id is
		// cleaned up twice.
		String newWorkspaceName = workspaceId+"_dcm_deleted_"+ System.currentTimeMillis();
		sasIntegrator.updateDataSpaceName(workspaceId, newWorkspaceName);
	}

	@MangoBean(dataSpace = "Public", transactionType = TransactionType._REQUIRES)
	private void deleteWorkspace (long workspaceId)
	{
		SignupUtil.deletePublicDBEntries(workspaceId);
	}

	private SignupInfo constructSignupInfo(long workspaceId, long orgOwnerZuid, String workspaceName, AccountInfo accountInfo) throws Exception
	{
		SignupInfo signupInfo = new SignupInfo(Service.CREATOR_DC_MIGRATION_2_0);
		signupInfo.setSpaceId(workspaceId);
		signupInfo.setAdminZuid(orgOwnerZuid);
		// The workspace name doubles as the screen name, and no organization name is set.
		signupInfo.setScreenName(workspaceName);
		signupInfo.setSpaceReserved(accountInfo.getSpaceInfo().getIsSpaceReserved());
		signupInfo.setCreatorVersion(accountInfo.getSpaceInfo().getCreatorVersion());
		// Reserved spaces take the current higher plan; others take the per-zuid plan JSON from
		// the account.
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
