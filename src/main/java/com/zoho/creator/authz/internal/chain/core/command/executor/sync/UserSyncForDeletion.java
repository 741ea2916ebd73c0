/*
 * Removes one user, by zuid, from the service org and, if that member held the ADMIN role, also
 * removes it from the cloud members through CloudFunctionIntegrator. The context is not read,
 * since the org and zuid come from the constructor.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sync;

import com.adventnet.iam.ServiceOrgMember;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.CloudFunctionIntegrator;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UserSyncForDeletion implements Command
{
	private final IAMServiceOrg iamServiceOrg;
	private final CloudFunctionIntegrator cloudFunctionIntegrator;
	
	private final Long zuid;
	
	public UserSyncForDeletion(IAMServiceOrg iamServiceOrg, Long zuid)
	{
		this.cloudFunctionIntegrator = CloudFunctionIntegrator.getInstance();
		this.iamServiceOrg = iamServiceOrg;
		this.zuid = zuid;
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		ServiceOrgMember serviceOrgMember = iamServiceOrg.getServiceOrgMember(zuid);
		
		// A null member means the user is not in the org, so neither removal runs.
		if(serviceOrgMember != null)
		{
			iamServiceOrg.deleteServiceOrgMember(zuid);
			
			// The role comes from the member fetched before deletion and is compared with the int
			// value of ADMIN.
			if(serviceOrgMember.getUserRole() == IAMServiceOrg.IAMUserRole.ADMIN.getIntValue())
			{
				cloudFunctionIntegrator.removeZohoCloudMember(zuid);
			}
		}
		
		return false;
	}

}
