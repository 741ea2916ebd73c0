package com.zoho.creator.authz.internal.chain.core.command.executor.sync;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.ServiceOrgMember;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.iam.IAMServiceOrg.IAMUserRole;
import com.zoho.creator.authz.iam.IAMServiceOrg.IAMUserStatus;
import com.zoho.creator.authz.integrator.CloudFunctionIntegrator;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Creates or updates a user's service org membership from the role and status resolved earlier in
 * the chain.
 */
public class UserSyncForUpsert implements Command
{
	private final IAMServiceOrg iamServiceOrg;
	private final CloudFunctionIntegrator cloudFunctionIntegrator;
	
	private final Long zuid;
	
	public UserSyncForUpsert(IAMServiceOrg iamServiceOrg, Long zuid)
	{
		this.cloudFunctionIntegrator = CloudFunctionIntegrator.getInstance();
		this.iamServiceOrg = iamServiceOrg;
		this.zuid = zuid;
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		OrgUserContext orgUserContext = (OrgUserContext) context;
		
		IAMUserRole iamUserRole = orgUserContext.getIamUserRole();
		// The context must carry a non-null activity status, since it is dereferenced here.
		IAMUserStatus iamUserStatus = orgUserContext.getCurrentActivityStatus().getIamUserStatus();
		
		ServiceOrgMember serviceOrgMember = iamServiceOrg.getServiceOrgMember(zuid);
		
		if(serviceOrgMember == null)
		{
			syncNewUser(iamUserRole, iamUserStatus);
		}
		else
		{
			syncExistingUser(serviceOrgMember, iamUserRole, iamUserStatus);
		}
		
		return false;
	}
	
	private void syncNewUser(IAMUserRole iamUserRole, IAMUserStatus iamUserStatus) throws IAMException
	{
		iamServiceOrg.addServiceOrgMember(zuid, iamUserRole, iamUserStatus);
		
		// if the newly added user is an admin and is active, add it as part of Zoho Cloud Members
		if(iamUserRole == IAMUserRole.ADMIN && iamUserStatus == IAMUserStatus.ACTIVE)
		{
			cloudFunctionIntegrator.addZohoCloudMember(zuid);
		}
	}
	
	private void syncExistingUser(ServiceOrgMember serviceOrgMember, IAMUserRole newIamUserRole, IAMUserStatus newIamUserStatus) throws IAMException
	{
		// The stored int role is mapped back to the enum so it can be compared with the new role.
		IAMUserRole currentIAMUserRole = IAMUserRole.fromIntValue(serviceOrgMember.getUserRole());
		
		if(currentIAMUserRole != newIamUserRole)
		{
			iamServiceOrg.updateServiceOrgMemberRole(zuid, newIamUserRole);
			
			// Moving to ADMIN adds the user to cloud members whatever the new status is.
			if(newIamUserRole == IAMUserRole.ADMIN)
			{
				// since user's new role is admin, add it as part of zoho cloud members.
				cloudFunctionIntegrator.addZohoCloudMember(zuid);
			}
			else
			{
				// if user's current role is admin and the new role is not, delete the user from zoho cloud members.
				if(currentIAMUserRole == IAMUserRole.ADMIN)
				{
					cloudFunctionIntegrator.removeZohoCloudMember(zuid);
				}
			}
		}
		
		// Handled apart from the role step. Both may apply in one call.
		if(serviceOrgMember.isActive() != newIamUserStatus.getBooleanValue())
		{
			iamServiceOrg.updateServiceMemberStatus(zuid, newIamUserStatus);
			
			// An admin is added to Zoho Cloud members when activated and removed when deactivated
			
			if(newIamUserRole == IAMUserRole.ADMIN)
			{
				if(newIamUserStatus == IAMUserStatus.ACTIVE)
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
