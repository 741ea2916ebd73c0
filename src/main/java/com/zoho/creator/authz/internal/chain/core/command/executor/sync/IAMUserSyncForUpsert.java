/*
 * Chain command that makes a service-org member's role and status match the role and activity
 * status held in the user context. It also keeps that member's cloud-function membership in step
 * for active admins. execute looks up the zuid in the service org: with no member it adds one,
 * otherwise it compares the stored role and active flag with the new values and updates only what
 * differs. Cloud membership is added when the change leaves an admin active. It is removed when
 * admin role is dropped or an admin becomes inactive.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sync;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.ServiceOrgMember;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.iam.IAMServiceOrg.IAMUserRole;
import com.zoho.creator.authz.iam.IAMServiceOrg.IAMUserStatus;
import com.zoho.creator.authz.integrator.CloudFunctionIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class IAMUserSyncForUpsert implements Command
{
	private final CloudFunctionIntegrator cloudFunctionIntegrator = CloudFunctionIntegrator.getInstance();
	/**
	 * Service org and user id the sync applies to, fixed for each command instance.
	 */
	private final IAMServiceOrg iamServiceOrg;
	private final Long zuid;

	public IAMUserSyncForUpsert(IAMServiceOrg iamServiceOrg, Long zuid)
	{
		this.iamServiceOrg = iamServiceOrg;
		this.zuid = zuid;
	}

	@Override
	public boolean execute(Context context) throws Exception
	{
		UserContextBase orgUserContext = (UserContextBase) context;
		IAMUserRole iamUserRole = orgUserContext.getIamUserRole();
		// The context must already hold a current activity status, since its IAM status is read
		// here without a null check.
		IAMUserStatus iamUserStatus = orgUserContext.getCurrentActivityStatus().getIamUserStatus();
		// A null member means the zuid is not yet in the service org, which selects the add path.
		ServiceOrgMember serviceOrgMember = iamServiceOrg.getServiceOrgMember(zuid);

		if (serviceOrgMember == null)
		{
			syncNewUser(iamUserRole, iamUserStatus);
		}
		else
		{
			syncExistingUser(serviceOrgMember, iamUserRole, iamUserStatus);
		}

		// Returning false lets the chain continue to its next command.
		return false;
	}

	private void syncNewUser(IAMUserRole iamUserRole, IAMUserStatus iamUserStatus) throws IAMException
	{
		iamServiceOrg.addServiceOrgMember(zuid, iamUserRole, iamUserStatus);

		// A new admin who is not active, or any non-admin, gets no cloud membership.
		if (iamUserRole == IAMUserRole.ADMIN && iamUserStatus == IAMUserStatus.ACTIVE)
		{
			cloudFunctionIntegrator.addZohoCloudMember(zuid);
		}
	}

	private void syncExistingUser(ServiceOrgMember serviceOrgMember, IAMUserRole newIamUserRole, IAMUserStatus newIamUserStatus) throws IAMException
	{
		// The stored role is an int in the member record and is mapped back to the enum so it can
		// be compared with the new role.
		IAMUserRole currentIAMUserRole = IAMUserRole.fromIntValue(serviceOrgMember.getUserRole());

		if (currentIAMUserRole != newIamUserRole)
		{
			iamServiceOrg.updateServiceOrgMemberRole(zuid, newIamUserRole);

			// Promotion to admin adds cloud membership only when the new status is active. Demotion
			// from admin removes it.
			if (newIamUserRole == IAMUserRole.ADMIN && newIamUserStatus == IAMUserStatus.ACTIVE)
			{
				cloudFunctionIntegrator.addZohoCloudMember(zuid);
			}
			else if (currentIAMUserRole == IAMUserRole.ADMIN)
			{
				cloudFunctionIntegrator.removeZohoCloudMember(zuid);
			}
		}

		// This check runs independently of the role block, so one call may change both role and
		// status. A promotion to admin with active status already added cloud membership above,
		// and the admin-before-and-after check below keeps that from repeating.
		if (serviceOrgMember.isActive() != newIamUserStatus.getBooleanValue())
		{
			iamServiceOrg.updateServiceMemberStatus(zuid, newIamUserStatus);

			// Only members who are admin both before and after this call follow status into or out
			// of cloud membership.
			if (currentIAMUserRole == IAMUserRole.ADMIN && newIamUserRole == IAMUserRole.ADMIN)
			{
				if (newIamUserStatus == IAMUserStatus.ACTIVE)
				{
					cloudFunctionIntegrator.addZohoCloudMember(zuid);
				}
				else
				{
					cloudFunctionIntegrator.removeZohoCloudMember(zuid);
				}
			}	
		}
	}
}
