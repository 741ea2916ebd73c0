/*
 * Wraps one IAM service org and forwards member, role, status, domain, address, owner and
 * lifecycle calls to the IAM ServiceOrgAPI. Most calls send the held org's type and ZSOID, but a
 * few methods take a serviceOrgId argument and pair it with the held org's type. Member methods
 * that take a single zuid check it is positive, and most also check that CreatorIAMUtil resolves
 * it to a user, before any remote call. The held ServiceOrg is shared state: updateServiceOrgInfo
 * changes its name, and the status getters read its flags without calling IAM.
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

import org.json.JSONObject;

public class IAMServiceOrgImpl implements IAMServiceOrg {

	/**
	 * Fixed at construction; every call takes its org type from here, and most also take its
	 * ZSOID.
	 */
	private final ServiceOrg currentServiceOrg;
	/**
	 * Fetched once per instance from the IAMProxy singleton when the object is built.
	 */
	private final ServiceOrgAPI serviceOrgAPI = IAMProxy.getInstance().getServiceOrgAPI();

	/**
	 * Upper bound on the zuid array accepted by deleteServiceOrgMembers.
	 */
	private static final int MAX_USERS_LIMIT_PER_BATCH = 1000;

	/**
	 * Protected, so instances are created from this package or subclasses; a null org fails at
	 * once with a NullPointerException carrying the given message.
	 */
	protected IAMServiceOrgImpl(ServiceOrg currentServiceOrg) {
		Preconditions.checkNotNull(currentServiceOrg, "(IAMServiceOrgImpl)::ServiceOrg is null");
		this.currentServiceOrg = currentServiceOrg;
	}

	public Iterator<ServiceOrgMember> getServiceOrgMembers() throws IAMException {
		return serviceOrgAPI.getMembersIterator(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID());
	}

	/**
	 * Uses the held org's type with the caller's serviceOrgId, so the id may name a different org
	 * than the one held.
	 */
	public int getUserRole(long serviceOrgId, long zuid) throws IAMException {
		return serviceOrgAPI.getMember(currentServiceOrg.getOrgType(),serviceOrgId,zuid).getUserRole();
	}

	public boolean updateUserRole(long zuid,int userRole) throws IAMException {
		return serviceOrgAPI.updateMemberRole(currentServiceOrg.getOrgType(),currentServiceOrg.getZSOID(),zuid,userRole);
	}
	

	/**
	 * Turns the list into a Long[] for the bulk API; unlike deleteServiceOrgMembers, it applies no
	 * batch-size check.
	 */
	public boolean updateUsersRole(List<Long> zuid,int userRole) throws IAMException {
		return serviceOrgAPI.updateMembersRole(currentServiceOrg.getOrgType(),currentServiceOrg.getZSOID(),zuid.toArray(new Long[0]),userRole);
	}
	

	/**
	 * Like the other overloads that take serviceOrgId, this pairs the caller's id with the held
	 * org's type.
	 */
	public void updateServiceOrgProperty(long serviceOrgId,String name, String value) throws IAMException {
		serviceOrgAPI.updateServiceOrgProperty(currentServiceOrg.getOrgType(), serviceOrgId, name, value);
	}
	
	public boolean updateDomain(long serviceOrgId,String oldDomain, String newDomain) throws IAMException {
		return serviceOrgAPI.updateDomain(currentServiceOrg.getOrgType(),serviceOrgId,oldDomain,newDomain);
	}

	/**
	 * Sets the name on the held ServiceOrg before sending it, so the local object keeps the new
	 * name even if the remote call returns false or throws.
	 */
	public boolean updateServiceOrgInfo(long serviceOrgId,String orgName) throws IAMException {
		currentServiceOrg.setOrgName(orgName);
		return serviceOrgAPI.updateServiceOrgInfo(currentServiceOrg.getOrgType(), serviceOrgId, currentServiceOrg);
	}

	/**
	 * Void overload for an explicit id; the no-argument closeServiceOrg targets the held org and
	 * returns the API's boolean.
	 */
	public void closeServiceOrg(long serviceOrgId) throws IAMException {
		serviceOrgAPI.closeServiceOrg(currentServiceOrg.getOrgType(),serviceOrgId);
	}

	/**
	 * A null screenName throws NullPointerException and an empty one throws IllegalStateException,
	 * so neither reaches the API.
	 */
	public void associateServiceOrgToUser(String screenName, long zuid, JSONObject crmData) throws IAMException {
		int orgType = currentServiceOrg.getOrgType();
		long serviceOrgId = currentServiceOrg.getZSOID();
		Preconditions.checkNotNull(screenName);
		Preconditions.checkState(!screenName.isEmpty());
		serviceOrgAPI.associateServiceOrgToUser(orgType, serviceOrgId, screenName, zuid, crmData);
	}

	/**
	 * Builds a ServiceOrgDomain with its flag set to true and discards the API's boolean result;
	 * the overload taking a ServiceOrgDomain returns it.
	 */
	public void addDomain(String domainName) throws IAMException {
		Preconditions.checkNotNull(domainName);
		Preconditions.checkState(!domainName.isEmpty());
		ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(domainName, true);
		serviceOrgAPI.addDomain(currentServiceOrg.getOrgType(),currentServiceOrg.getZSOID(),serviceOrgDomain);
	}

	@Override
	public long getServiceOrgId() {
		return currentServiceOrg.getZSOID();
	}
	
	@Override
	public ServiceOrgMember getServiceOrgMember(long zuid) throws IAMException {
		// Zero or negative zuids throw IllegalStateException instead of reaching IAM.
		Preconditions.checkState(zuid > 0);
		return serviceOrgAPI.getMember(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid);
	}

	/**
	 * Adds the member with the role's int value; returns false without touching status if the add
	 * fails, and makes a second call to set status only when the requested status matches
	 * INACTIVE's boolean value.
	 */
	@Override
	public boolean addServiceOrgMember(long zuid, IAMUserRole iamUserRole, IAMUserStatus status) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		if (!serviceOrgAPI.addMember(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid,
				iamUserRole.getIntValue())) {
			return false;
		}

		// Compares boolean values rather than enum identity, so any status whose boolean equals
		// INACTIVE's takes this branch.
		if (status.getBooleanValue() == IAMUserStatus.INACTIVE.getBooleanValue()) {
			return updateServiceMemberStatus(zuid, status);
		}
		return true;
	}

	/**
	 * Sends a one-element array to the bulk status API, so the result covers only this zuid.
	 */
	@Override
	public boolean updateServiceMemberStatus(long zuid, IAMUserStatus status) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		return serviceOrgAPI.updateMembersStatus(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(),
				new Long[] { zuid }, status.getBooleanValue());
	}

	@Override
	public boolean updateServiceOrgMemberRole(long zuid, IAMServiceOrg.IAMUserRole userRole) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		return serviceOrgAPI.updateMemberRole(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid,
				userRole.getIntValue());
	}

	@Override
	public boolean deleteServiceOrgMember(long zuid) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		return serviceOrgAPI.deleteMember(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid);
	}

	/**
	 * A null array throws NullPointerException and an empty one is passed through; 1001 zuids fail
	 * with IllegalArgumentException "Zuid size exceeds 1000" before any remote call.
	 */
	@Override
	public boolean deleteServiceOrgMembers(Long[] zuids) throws IAMException {
		Preconditions.checkArgument(zuids.length <= MAX_USERS_LIMIT_PER_BATCH,"Zuid size exceeds " + MAX_USERS_LIMIT_PER_BATCH);
		return serviceOrgAPI.deleteMembers(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuids);
	}
	
	@Override
	public boolean isServiceOrgClosed() {
		return currentServiceOrg.isClosed();
	}
	
	@Override
	public boolean closeServiceOrg() throws IAMException {
		return serviceOrgAPI.closeServiceOrg(currentServiceOrg.getOrgType(),currentServiceOrg.getZSOID());
	}
	
	@Override
	public Address getServiceOrgAddress(ServiceOrgAddressType addressType) throws IAMException{
		return serviceOrgAPI.getServiceOrgAddress(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), addressType.getIntValue());
	}
	
	@Override
	public void updateServiceOrgAddress(ServiceOrgAddressType addressType,Address address) throws IAMException {
		serviceOrgAPI.updateServiceOrgAddress(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), addressType.getIntValue(), address);
	}

	/**
	 * Boxes the zuid with Long.valueOf for the API, after the same positive-id and user-lookup
	 * checks as the member methods.
	 */
	@Override
	public boolean updateServiceOrgOwner(long zuid) throws IAMException {
		Preconditions.checkState(zuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User" + zuid);
		return serviceOrgAPI.updateServiceOrgOwner(currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), Long.valueOf(zuid));
	}

	@Override
	public List<ServiceOrgDomain> getAllDomains() throws IAMException {
		return serviceOrgAPI.getAllDomains(currentServiceOrg.getOrgType(),currentServiceOrg.getZSOID());
	}

	@Override
	public boolean updateDomain(String oldDomain, String newDomain) throws IAMException {
		return serviceOrgAPI.updateDomain(currentServiceOrg.getOrgType(),currentServiceOrg.getZSOID(),oldDomain,newDomain);
	}

	@Override
	public boolean addDomain(ServiceOrgDomain serviceOrgDomain) throws IAMException {
		return serviceOrgAPI.addDomain(currentServiceOrg.getOrgType(),currentServiceOrg.getZSOID(),serviceOrgDomain);
	}

	/**
	 * Reads the held ServiceOrg's enabled flag; no IAM call is made, so it reflects the object as
	 * it was loaded.
	 */
	@Override
	public boolean isActive() {
		return currentServiceOrg.isEnabled();
	}

	@Override
	public boolean isPaused() {
		return currentServiceOrg.isPaused();
	}

	@Override
	public long getCreatedBy() {
		return currentServiceOrg.getCreatedBy();
	}
}
