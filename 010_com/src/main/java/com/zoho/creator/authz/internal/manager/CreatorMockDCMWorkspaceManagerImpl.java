/*
 * Creates and removes a mock publish workspace for the Creator data-centre migration.
 * initializeWorkspace first creates an IAM service org and stores its id in the AccountInfo as the
 * mock scope id. The data-space reservation and the Creator signup then both use that id, not the
 * workspaceId argument. cleanupWorkspace closes the service org if one exists for the id, then
 * deletes the workspace through ADPublicDBHandler. The signup always marks the space as reserved
 * and uses the current higher plan, whatever the account says.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.iam.IAMException;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.account.deletion.handler.ADPublicDBHandler;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.manager.DCMWorkspaceManager;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.dcm.info.AccountInfo;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.duk.annotations.MangoBean;

import java.util.Objects;

public class CreatorMockDCMWorkspaceManagerImpl extends DCMWorkspaceManager
{

	@Override
	public void initializeWorkspace(long workspaceId, long orgOwnerZuid, AccountInfo accountInfo) throws Exception
	{
		CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(orgOwnerZuid);
		String workspaceName = screenNameGenerator.generateStandaloneOrgWorkSpaceName(creatorUser.getPrimaryEmail());

		// This must run first, because the next two calls read the mock scope id that it writes
		// into accountInfo.
		registerServiceOrg(creatorUser, workspaceName, accountInfo);
		// The workspaceId parameter is not used here; the space is reserved under the new service
		// org id.
		reserveWorkspace(accountInfo.getBasicInfo().getMockScopeId(), accountInfo.getSpaceInfo().getClusterGroup());
		registerWorkspace(accountInfo.getBasicInfo().getMockScopeId(), orgOwnerZuid, workspaceName, accountInfo);
	}

	@Override
	public void cleanupWorkspace (long workspaceId, long orgOwnerZuid) throws Exception
	{
		deleteServiceOrg(workspaceId);
		deleteWorkspace(workspaceId, orgOwnerZuid);
	}

	private void registerServiceOrg (CreatorUser creatorUser, String workspaceName, AccountInfo accountInfo) throws Exception
	{
		long workspaceId = SignupUtil.createServiceOrg(creatorUser, workspaceName, workspaceName, false, Workspace.AccountType.CREATOR_DCM_MOCK_PUBLISH );
		// The caller's AccountInfo is changed in place, so the new id is still visible to the
		// caller after initializeWorkspace returns.
		accountInfo.getBasicInfo().setMockScopeId(workspaceId);
	}

	private void reserveWorkspace (long workspaceId, String clusterGroup) throws Exception
	{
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
		creatorSignupBean.doSignup(signupInfo, orgOwnerZuid);
	}

	private void deleteServiceOrg (long workspaceId) throws IAMException
	{
		// getServiceOrg is only called when a service org exists for the id; otherwise closing is
		// skipped and cleanup continues to the delete.
		if (iamIntegrator.isServiceOrgPresent(workspaceId))
		{
			iamIntegrator.getServiceOrg(workspaceId).closeServiceOrg();
		}
	}

	@MangoBean(dataSpace = "Public", transactionType = TransactionType._REQUIRES)
	private void deleteWorkspace (long workspaceId, long orgOwnerZuid) throws Exception
	{
		// The deletion goes through the handler obtained for this workspace id, with the owner
		// zuid passed to it.
		ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(workspaceId);
		publicDBHandler.deleteWorkspace(orgOwnerZuid);
	}

	private SignupInfo constructSignupInfo(long workspaceId, long orgOwnerZuid, String workspaceName, AccountInfo accountInfo) throws Exception
	{
		SignupInfo signupInfo = new SignupInfo(Service.CREATOR_MOCK_DC_MIGRATION_2_0);
		signupInfo.setSpaceId(workspaceId);
		signupInfo.setAdminZuid(orgOwnerZuid);
		signupInfo.setScreenName(workspaceName);
		// The space is always marked reserved and given the current higher plan, so no Public DB
		// plan details are set, unlike the other two managers.
		signupInfo.setSpaceReserved(true);
		signupInfo.setCreatorVersion(accountInfo.getSpaceInfo().getCreatorVersion());
		signupInfo.setPlanNo(RestoreAdapterImpl.getInstance().getCurrentHigherPlan());
		return signupInfo;
	}
}
