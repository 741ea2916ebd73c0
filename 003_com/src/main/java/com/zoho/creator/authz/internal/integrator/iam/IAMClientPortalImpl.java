/*
 * Wraps one client portal, known by its numeric id and its service org, and sends user deletion to
 * the IAM client portal API fetched for that id when the object is built. The id is kept as a
 * string because the API calls take it that way, and getPortalZaaid parses it back to a long.
 */
package com.zoho.creator.authz.internal.integrator.iam;

import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.resource.ResourceException;

public class IAMClientPortalImpl implements IAMClientPortal {

	private String zaaid;
	private ClientPortalAPI clientPortalAPI;
	private ServiceOrg serviceOrg;

	public IAMClientPortalImpl(long zaaid, ServiceOrg serviceOrg) throws IAMException {
		Preconditions.checkNotNull(serviceOrg);
		Preconditions.checkState(zaaid > 0);
		this.zaaid = String.valueOf(zaaid);
		this.clientPortalAPI = IAMProxy.getInstance().getClientPortalAPI(this.zaaid);
		this.serviceOrg = serviceOrg;
	}
	
	@Override
	public boolean addPortalUser() {
		return true;
	}

	@Override
	public boolean deletePortalUser(long zuid) throws ResourceException{
		// Both checks throw IllegalStateException instead of returning false, and the org type
		// passed to the API comes from the stored service org.
		Preconditions.checkState(zuid>0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User"+zuid);
		return clientPortalAPI.deleteUser(this.serviceOrg.getOrgType(), this.zaaid, String.valueOf(zuid));
	}



	@Override
	public long getPortalZaaid() {
		return Long.parseLong(this.zaaid);
	}

}
