/*
 * Wraps one IAM service org and manages its members by zuid: it adds them, deletes them, and
 * changes their role or status. Each member operation first checks that the zuid is positive and
 * resolves to a known user, and throws IllegalStateException otherwise. It then calls the service
 * org API with this org's type and zsoid. The integrator in this package builds these wrappers
 * through the protected constructor.
 */
package com.zoho.creator.authz.internal.integrator.iam;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.integrator.iam.constants.AccountsEnum;

public class IAMServiceOrgImpl implements IAMServiceOrg {

	private final ServiceOrg currentServiceOrg;
	private final ServiceOrgAPI serviceOrgAPI;
	
	protected IAMServiceOrgImpl(ServiceOrg currentServiceOrg) {
		Preconditions.checkNotNull(currentServiceOrg);
		this.serviceOrgAPI = IAMProxy.getInstance().getServiceOrgAPI();
		this.currentServiceOrg = currentServiceOrg;
	}

	@Override
	public boolean addServiceOrgMember(long zuid, AccountsEnum.IAMUserRole iamUserRole, AccountsEnum.IAMUserStatus status) throws IAMException {
		Preconditions.checkState(zuid>0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User"+zuid);
		// Adding takes two steps. The member is added with the given role, and only an INACTIVE
		// status needs a second status update. If the add returns false, the status step is
		// skipped and false is returned.
		if(!this.serviceOrgAPI.addMember(this.currentServiceOrg.getOrgType(), this.currentServiceOrg.getZSOID(), zuid, iamUserRole.getRole())) {
			return false;
		}
		if(status.getStatus() == AccountsEnum.IAMUserStatus.INACTIVE.getStatus()) {
			return updateServiceMemberStatus(zuid, status);
		}
		return true;
	}

	@Override
	public boolean updateServiceMemberStatus(long zuid, AccountsEnum.IAMUserStatus status) throws IAMException {
		Preconditions.checkState(zuid>0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User"+zuid);
		// The API takes an array of members, so the single zuid is wrapped in a one-element array.
		return this.serviceOrgAPI.updateMembersStatus(this.currentServiceOrg.getOrgType(), this.currentServiceOrg.getZSOID(),
				new Long[] { zuid },status.getStatus());
	}

	@Override
	public boolean deleteServiceOrgmember(long zuid) throws IAMException {
		Preconditions.checkState(zuid>0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User"+zuid);
		return this.serviceOrgAPI.deleteMember(this.currentServiceOrg.getOrgType(), this.currentServiceOrg.getZSOID(), zuid);
	}

	@Override
	public void updateServiceOrgMemberRole(long zuid, AccountsEnum.IAMUserRole userRole) throws IAMException {
		Preconditions.checkState(zuid>0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(zuid) != null, "Invalid User"+zuid);
		// Unlike the other member calls this one returns no result, so a failure can surface only
		// as a thrown exception.
		this.serviceOrgAPI.updateMemberRole(this.currentServiceOrg.getOrgType(), this.currentServiceOrg.getZSOID(), zuid, userRole.getRole());
	}

	@Override
	public long getServiceOrgid() {
		return this.currentServiceOrg.getZSOID();
	}
}
