/*
 * Wraps one ServiceOrg record and forwards member, role, status, domain, address, owner and close
 * operations to ServiceOrgAPI, always passing that record's org type. Most methods also use the
 * record's ZSOID, but getUserRole, updateServiceOrgProperty, updateServiceOrgInfo and the
 * three-argument updateDomain target the zsoid passed in. getServiceOrgId, isServiceOrgClosed,
 * isActive and isPaused read the held record without calling the API. Methods that add or change a
 * member first check that the zuid is positive and resolves to a user.
 */
package com.zoho.creator.authz.internal.integrator.iam;

import com.adventnet.iam.Address;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.iam.IAMServiceOrg;

import java.util.Iterator;
import java.util.List;

public class IAMServiceOrgImpl implements IAMServiceOrg {
	/**
	 * Non-null by the constructor check; it supplies the org type and id for every API call.
	 */
	private final ServiceOrg currentServiceOrg;
	private final ServiceOrgAPI serviceOrgAPI = IAMProxy.getInstance().getServiceOrgAPI();

	/**
	 * Protected, so instances come from this package, as IAMIntegratorImpl does; a null org fails
	 * with NullPointerException.
	 */
	protected IAMServiceOrgImpl(final ServiceOrg currentServiceOrg) {
		Preconditions.checkNotNull(currentServiceOrg, "(IAMServiceOrgImpl)::ServiceOrg is null");
		this.currentServiceOrg = currentServiceOrg;
	}

	@Override
	public Iterator<ServiceOrgMember> getServiceOrgMembers() throws IAMException {
		return serviceOrgAPI.getMembersIterator(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID());
	}

	@Override
	public int getUserRole(long zsoid, long zuid) throws IAMException {
		// The zsoid argument is used here, not the held org's id, while the org type still comes
		// from the held record.
		return serviceOrgAPI.getMember(currentServiceOrg.getOrgType(), zsoid, zuid).getUserRole();
	}

	@Override
	public boolean updateUserRole(long zuid, int userRole) throws IAMException {
		// Unlike updateServiceOrgMemberRole, this takes a raw int role and does no zuid or user
		// check.
		return serviceOrgAPI.updateMemberRole(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid, userRole);
	}

	@Override
	public void updateServiceOrgProperty(long zsoid, String propertyName, String propertyValue) throws IAMException {
		serviceOrgAPI.updateServiceOrgProperty(currentServiceOrg.getOrgType(), zsoid, propertyName, propertyValue);
	}

	@Override
	public boolean updateDomain(long zsoid, String oldDomainName, String newDomainName) throws IAMException {
		return serviceOrgAPI.updateDomain(currentServiceOrg.getOrgType(), zsoid, oldDomainName, newDomainName);
	}

	@Override
	public boolean updateServiceOrgInfo(long zsoid, String organizationName) throws IAMException {
		// The held record's name is changed before the call, so it stays changed even if the
		// update returns false or throws.
		currentServiceOrg.setOrgName(organizationName);
		// The whole record is sent, addressed by the zsoid argument.
		return serviceOrgAPI.updateServiceOrgInfo(currentServiceOrg.getOrgType(), zsoid, currentServiceOrg);
	}

	@Override
	public long getServiceOrgId() {
		return currentServiceOrg.getZSOID();
	}

	@Override
	public ServiceOrgMember getServiceOrgMember(final long zuid) throws IAMException {
		Preconditions.checkState(zuid > 0);
		return serviceOrgAPI.getMember(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid);
	}

	@Override
	public boolean addServiceOrgMember(final long zuid, final IAMUserRole iamUserRole, final IAMUserStatus status) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		// A false from addMember returns at once, so no status change is tried.
		if(!serviceOrgAPI.addMember(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid, iamUserRole.getIntValue())) {
			return false;
		}

		// default status is active. No need to update
		if (status.getBooleanValue() == IAMUserStatus.INACTIVE.getBooleanValue()) {
			return updateServiceMemberStatus(zuid,status);
		}

		return true;
	}

	@Override
	public boolean updateServiceMemberStatus(final long zuid, final IAMUserStatus status) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		// The single zuid is wrapped in a one-element array for the batch status call.
		return serviceOrgAPI.updateMembersStatus(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), new Long[] { zuid },
				status.getBooleanValue());
	}

	@Override
	public boolean updateServiceOrgMemberRole(final long zuid, final IAMUserRole userRole) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		return serviceOrgAPI.updateMemberRole(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid,
				userRole.getIntValue());
	}

	@Override
	public boolean deleteServiceOrgMember(final long zuid) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		return serviceOrgAPI.deleteMember(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid);
	}

	@Override
	public boolean isServiceOrgClosed() {
		// Read from the held record, not fetched again.
		return currentServiceOrg.isClosed();
	}

	@Override
	public boolean closeServiceOrg() throws IAMException {
		return serviceOrgAPI.closeServiceOrg(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID());
	}

	@Override
	public Address getServiceOrgAddress(final ServiceOrgAddressType addressType) throws IAMException {
		// The address type enum is sent as its int value.
		return serviceOrgAPI.getServiceOrgAddress(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(),
				addressType.getIntValue());
	}

	@Override
	public void updateServiceOrgAddress(final ServiceOrgAddressType addressType, final Address address) throws IAMException {
		serviceOrgAPI.updateServiceOrgAddress(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(),
				addressType.getIntValue(), address);
	}

	@Override
	public boolean updateServiceOrgOwner(final long zuid) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		return serviceOrgAPI.updateServiceOrgOwner(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid);
	}

	@Override
	public List<ServiceOrgDomain> getAllDomains() throws IAMException {
		return serviceOrgAPI.getAllDomains(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID());
	}

	@Override
	public boolean updateDomain(String oldDomain, String newDomain) throws IAMException {
		// Same as the three-argument overload but fixed to the held org's id.
		return serviceOrgAPI.updateDomain(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), oldDomain, newDomain);
	}

	@Override
	public boolean addDomain(ServiceOrgDomain serviceOrgDomain) throws IAMException {
		return serviceOrgAPI.addDomain(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), serviceOrgDomain);
	}

	@Override
	public boolean isActive() {
		// Both this and isPaused read flags from the held record without an API call.
		return currentServiceOrg.isEnabled();
	}

	@Override
	public boolean isPaused() {
		return currentServiceOrg.isPaused();
	}
}
