/*
 * Sets up and tears down the workspace for a mock migration account. Setup looks up the owner and
 * derives a workspace name from their primary email. It then creates a service org, stores its id
 * in the account info as the mock scope id, reserves data space for that id and runs signup for it
 * inside a "Public" transaction. The order is required, because reserving and signup both read the
 * mock scope id that creating the service org writes. Cleanup closes the service org if IAM still
 * has it, then deletes the workspace rows in a "Public" transaction.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.iam.IAMException;
import com.zoho.commons.bean.MangoBean;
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

import java.util.Objects;

public class CreatorMockDCMWorkspaceManagerImpl extends DCMWorkspaceManager{
	
	@Override
	public void initializeWorkspace(long workspaceId, long orgOwnerZuid, AccountInfo accountInfo) throws Exception {
		
		CreatorUser orgOwnerUser = CreatorIAMUtil.getUserByZuid(orgOwnerZuid);
		// The same name later serves as both names of the service org and as the signup screen
		// name.
		String workspaceName = screenNameGenerator.generateStandaloneOrgWorkSpaceName(orgOwnerUser.getPrimaryEmail());
		
		registerServiceOrg(orgOwnerUser, workspaceName, accountInfo);
		reserveWorkspace(accountInfo.getBasicInfo().getMockScopeId(), accountInfo.getSpaceInfo().getClusterGroup());
	
		// Signup is keyed by the mock scope id, the same id the service org and the reserved space
		// use.
		MangoBean.newBiter("Public", TransactionType._REQUIRES).sourBite(() -> registerWorkspace(accountInfo.getBasicInfo().getMockScopeId(), orgOwnerZuid, workspaceName, accountInfo));
		
	}
    	
	@Override
	public void cleanupWorkspace(long workspaceId, long orgOwnerZuid) throws Exception {
		
		// The workspace id doubles as the service org id for the IAM lookup.
		deleteServiceOrg(workspaceId);

		MangoBean.newBiter("Public", TransactionType._REQUIRES).sourBite(this::deleteWorkspace,workspaceId, orgOwnerZuid);
		
	}

	private void registerServiceOrg(CreatorUser orgOwnerUser, String workspaceName, AccountInfo accountInfo) throws Exception {
		
		long mockWorkspaceId = SignupUtil.createServiceOrg(orgOwnerUser, workspaceName, workspaceName, false, Workspace.AccountType.CREATOR_DCM_MOCK_PUBLISH);

		accountInfo.getBasicInfo().setMockScopeId(mockWorkspaceId);
	}

	private void reserveWorkspace(long mockWorkspaceId, String clusterGroup) throws Exception {
		
		// A null or blank cluster group falls back to the overload that takes no cluster group.
		if(Objects.nonNull(clusterGroup) && !clusterGroup.isBlank()) {
			sasIntegrator.reserveDataSpace(mockWorkspaceId, clusterGroup);
		}else {
			sasIntegrator.reserveDataSpace(mockWorkspaceId);
		}
	}

	private void registerWorkspace(long workspaceId, long orgOwnerZuid, String workspaceName, AccountInfo accountInfo) throws Exception {
		
		SignupInfo signupInfo = constructSignupInfo(workspaceId, orgOwnerZuid, workspaceName, accountInfo);
		
		creatorSignupBean.doSignup(signupInfo, orgOwnerZuid);
	}

	private void deleteServiceOrg(long serviceOrgId) throws IAMException {

		if(iamIntegrator.isServiceOrgPresent(serviceOrgId)) {
			iamIntegrator.getServiceOrg(serviceOrgId).closeServiceOrg();
		}
	}

	private void deleteWorkspace(long workspaceId, long orgOwnerZuid) throws Exception {
		
		ADPublicDBHandler dbHandler = ADPublicDBHandler.getInstance(workspaceId);
		dbHandler.deleteWorkspace(orgOwnerZuid);
	}

	private SignupInfo constructSignupInfo(long workspaceId, long orgOwnerZuid, String workspaceName, AccountInfo accountInfo) throws Exception {
		
		SignupInfo signupInfo = new SignupInfo(Service.CREATOR_MOCK_DC_MIGRATION_2_0);
		
		signupInfo.setSpaceId(workspaceId);
		signupInfo.setAdminZuid(orgOwnerZuid);
		signupInfo.setScreenName(workspaceName);
		// Marks the space as already reserved, since initializeWorkspace calls reserveWorkspace
		// before signup runs.
		signupInfo.setSpaceReserved(true);
		signupInfo.setCreatorVersion(accountInfo.getSpaceInfo().getCreatorVersion());
		// The plan comes from what the restore adapter reports as the current higher plan, not
		// from the account info.
		signupInfo.setPlanNo(RestoreAdapterImpl.getInstance().getCurrentHigherPlan());
		
		return signupInfo;
	}
	
}
