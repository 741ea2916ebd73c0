/*
 * Wraps one IAM ServiceOrg and forwards member, role, status and address operations to the service
 * org API, always passing that org's type and id. Every member mutation first requires a positive
 * id that resolves to a known user, so an invalid id throws IllegalStateException before any
 * remote call. Adding a member chains into a status update when the requested status is inactive.
 */
package com.zoho.creator.authz.internal.integrator.iam;

import com.adventnet.iam.Address;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgMember;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.iam.IAMServiceOrg;

import java.util.Iterator;

public class IAMServiceOrgImpl implements IAMServiceOrg {

	private final ServiceOrg currentServiceOrg;

	private final ServiceOrgAPI serviceOrgAPI;

	/**
	 * The API handle is fetched before the null check, so a null org still triggers the proxy
	 * lookup before the NullPointerException. Because the constructor is protected, instances come
	 * from this package or subclasses.
	 */
	protected IAMServiceOrgImpl(ServiceOrg iamServiceOrg) {
		this.serviceOrgAPI = IAMProxy.getInstance().getServiceOrgAPI();
		Preconditions.checkNotNull(iamServiceOrg);
		this.currentServiceOrg = iamServiceOrg;
	}

	@Override
	public Iterator<ServiceOrgMember> getServiceOrgMembers() throws IAMException {
		// Returns the API's iterator as is, with no copying or filtering here.
		return serviceOrgAPI.getMembersIterator(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID());
	}

	@Override
	public long getServiceOrgId() {
		return currentServiceOrg.getZSOID();
	}

	@Override
	public ServiceOrgMember getServiceOrgMember(long zuid) throws IAMException {
		Preconditions.checkState(zuid > 0);
		return serviceOrgAPI.getMember(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid);
	}

	@Override
	public boolean addServiceOrgMember(long zuid, IAMUserRole iamUserRole, IAMUserStatus status) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		// If the add fails, false is returned and no status update is attempted.
		if(!serviceOrgAPI.addMember(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid,iamUserRole.getIntValue())) {
			return false;
		}
		// Statuses are compared by their boolean values, so any status matching INACTIVE's boolean
		// triggers a follow-up update whose result is returned. Other statuses return true with no
		// status call.
		if(status.getBooleanValue() == IAMUserStatus.INACTIVE.getBooleanValue()) {
			return updateServiceMemberStatus(zuid,status);
		}
		return true;
	}

	@Override
	public boolean updateServiceMemberStatus(long zuid,  IAMUserStatus status) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		// The API takes an array of ids, so the single id is wrapped in a one-element array.
		return serviceOrgAPI.updateMembersStatus(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), new Long[]{zuid},status.getBooleanValue());
	}

	@Override
	public boolean updateServiceOrgMemberRole(long zuid, IAMUserRole userRole) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		return serviceOrgAPI.updateMemberRole(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(),zuid,userRole.getIntValue());
	}

	@Override
	public boolean deleteServiceOrgMember(long zuid) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		return  serviceOrgAPI.deleteMember(currentServiceOrg.getOrgType(),currentServiceOrg.getZSOID(),zuid);
	}

	@Override
	public Address getServiceOrgAddress(ServiceOrgAddressType serviceOrgType)throws IAMException {
		// The address type's int value selects which of the org's addresses is read; the update
		// below uses the same mapping.
		return serviceOrgAPI.getServiceOrgAddress(this.currentServiceOrg.getOrgType(),this.currentServiceOrg.getZSOID(),serviceOrgType.getIntValue());
	}

	@Override
	public void updateServiceOrgAddress(ServiceOrgAddressType serviceOrgType, Address address) throws IAMException {
		serviceOrgAPI.updateServiceOrgAddress(this.currentServiceOrg.getOrgType(),this.currentServiceOrg.getZSOID(),serviceOrgType.getIntValue(),address);
	}
}
