/*
 * Implements IAMIntegrator as a lazily created singleton that wraps IAM proxy calls for service
 * orgs, client portals and app accounts. The id- and domain-based lookups and both create paths
 * pass the org type from ServiceConfigSupplier to ServiceOrgAPI. Each create method calls the IAM
 * add API and then fetches the new record through the matching getter, so callers receive a
 * wrapper built from the stored record. Ids are checked to be positive and names to be non-blank
 * before any remote call.
 */
package com.zoho.creator.authz.internal.integrator.iam;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.google.common.base.Preconditions;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.iam.IAMAppAccount;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;

import java.util.Objects;

public class IAMIntegratorImpl implements IAMIntegrator, Singleton {
	/**
	 * Holds the one shared instance; getInstance builds it with the constructor reference on first
	 * use.
	 */
	private static final SingletonEncapsulate<IAMIntegratorImpl> INSTANCE = SingletonEncapsulate.newInstance();
	private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();
	private final IAMProxy iamProxy = IAMProxy.getInstance();
	/**
	 * Field initializers run in textual order, so iamProxy must stay declared above this line or
	 * this call would see null.
	 */
	private final ServiceOrgAPI serviceOrgAPI = iamProxy.getServiceOrgAPI();

	public static IAMIntegrator getInstance() {
		return INSTANCE.initializeIfNotAndGet(IAMIntegratorImpl::new);
	}

	@Override
	public IAMServiceOrg getServiceOrg() throws IllegalAccessException {
		final ServiceOrg serviceOrg = IAMUtil.getCurrentServiceOrg();
		if (serviceOrg == null) {
			throw new IllegalAccessException();
		}
		return new IAMServiceOrgImpl(serviceOrg);
	}

	@Override
	public IAMServiceOrg getServiceOrg(final long iamServiceOrgid) throws IAMException {
		// Guava checkState throws IllegalStateException, so an id of 0 fails here before any IAM
		// call.
		Preconditions.checkState(iamServiceOrgid > 0);
		return new IAMServiceOrgImpl(serviceOrgAPI.getServiceOrg(serviceConfigSupplier.getIAMOrgType().getType(), iamServiceOrgid));
	}

	@Override
	public IAMServiceOrg createServiceOrg(final long superAdminZuid, final String workspaceName) throws IAMException {
		Preconditions.checkState(superAdminZuid > 0);
		// Rejects a zuid that does not resolve to a user, so an org is never created for an
		// unknown super admin.
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(superAdminZuid) != null, "Invalid User" + superAdminZuid);
		Preconditions.checkState(workspaceName != null && !workspaceName.isBlank());
		final int orgType = serviceConfigSupplier.getIAMOrgType().getType();
		final long serviceOrgId = serviceOrgAPI.addServiceOrg(orgType, workspaceName, superAdminZuid, null);
		// The new org is re-read by its returned id, which must itself be positive to pass the
		// check in getServiceOrg.
		return getServiceOrg(serviceOrgId);
	}

	@Override
	public IAMClientPortal getClientPortal(final long zaaid, final long zsoid) throws IAMException, IllegalAccessException {
		Preconditions.checkState(zaaid > 0);
		Preconditions.checkState(zsoid > 0);
		// The org is fetched from IAM and passed with the zaaid to the portal wrapper.
		final ServiceOrg serviceOrg = serviceOrgAPI.getServiceOrg(serviceConfigSupplier.getIAMOrgType().getType(), zsoid);
		return new IAMClientPortalImpl(zaaid, serviceOrg);
	}

	@Override
	public IAMClientPortal createClientPortal(long zsoid, String screenName, String displayName) throws IAMException, IllegalAccessException {
		// Delegates with a null zaid.
		return createClientPortal(zsoid, null, screenName, displayName);
	}

	@Override
	public IAMClientPortal createClientPortal(final long zsoid, final String zaid, final String screenName, final String displayName) throws IAMException, IllegalAccessException {
		Preconditions.checkArgument(zsoid > 0, "Invalid zsoid: '%s'. 'zsoid' must be greater than 0.", zsoid);
		Preconditions.checkArgument(Objects.nonNull(screenName) && !screenName.isBlank(), "Invalid screenName: '%s'. 'screenName' cannot be null or blank.", screenName);
		Preconditions.checkArgument(Objects.nonNull(displayName) && !displayName.isBlank(), "Invalid displayName: '%s'. 'displayName' cannot be null or blank.", displayName);
		// zsoid goes to IAM as a string and the new portal id comes back as a string; a null or
		// non-numeric reply makes Long.parseLong below throw NumberFormatException.
		final String zaaid = iamProxy
				.getClientPortalAPI("client-create-zaid")
				.createPortal(serviceConfigSupplier.getIAMOrgType().getType(), String.valueOf(zsoid), zaid, screenName, displayName, null);

		return getClientPortal(Long.parseLong(zaaid), zsoid);
	}

	@Override
	public IAMAppAccount getIAMAppAccount(Long zaaid) {
		// No validation and no remote call; a null zaaid is passed through as is.
		return new IAMAppAccountImpl(zaaid);
	}

	@Override
	public boolean isServiceOrgPresent(String domainName) throws IAMException {
		Preconditions.checkState(domainName != null && !domainName.isBlank());
		// Presence means the lookup returned a non-null org.
		return serviceOrgAPI.getServiceOrg(serviceConfigSupplier.getIAMOrgType().getType(), domainName) != null;
	}

	@Override
	public boolean isServiceOrgPresent(long zsoid) throws IAMException {
		Preconditions.checkArgument(zsoid > 0, "Invalid zsoid: '%s'. 'zsoid' must be greater than 0.", zsoid);
		return serviceOrgAPI.getServiceOrg(serviceConfigSupplier.getIAMOrgType().getType(), zsoid) != null;
	}
}
