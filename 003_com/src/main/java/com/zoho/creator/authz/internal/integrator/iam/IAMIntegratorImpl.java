/*
 * A lazily created singleton that builds service-org and client-portal wrappers on top of the IAM
 * proxy. Every lookup and creation takes its org type from the service configuration, so the orgs
 * it fetches or creates share that configured type. The create methods first call the IAM API to
 * make the org or portal, then re-fetch it by the returned id through the matching get method. A
 * newly created object therefore comes back already wrapped, and its id passes the same
 * positive-id checks as a lookup.
 */
package com.zoho.creator.authz.internal.integrator.iam;

import com.adventnet.iam.ClientPortalAPI;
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
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;

public class IAMIntegratorImpl implements IAMIntegrator,Singleton {
	
	private static final SingletonEncapsulate<IAMIntegratorImpl> INSTANCE = SingletonEncapsulate.newInstance();

	/**
	 * The first caller's call runs the constructor and fills the holder, and later calls return
	 * that same instance.
	 */
	public static IAMIntegrator getInstance() {
		return INSTANCE.initializeIfNotAndGet(IAMIntegratorImpl::new);
	}

	private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();

	private final IAMProxy iamProxy;

	private final ServiceOrgAPI serviceOrgAPI;

	public IAMIntegratorImpl() {
		this.iamProxy = IAMProxy.getInstance();
		this.serviceOrgAPI = this.iamProxy.getServiceOrgAPI();
	}

	@Override
	public IAMServiceOrg getServiceOrg() throws IllegalAccessException {
		// This uses the service org that IAMUtil reports as current, and a null there becomes
		// IllegalAccessException instead of a null return.
		ServiceOrg serviceOrg = IAMUtil.getCurrentServiceOrg();
		if (serviceOrg == null) {
			throw new IllegalAccessException();
		}
		return new IAMServiceOrgImpl(serviceOrg);
	}

	@Override
	public IAMServiceOrg getServiceOrg(long iamServiceOrgid) throws IAMException {
		Preconditions.checkState(iamServiceOrgid > 0);
		return new IAMServiceOrgImpl(this.serviceOrgAPI
				.getServiceOrg(this.serviceConfigSupplier.getIAMOrgType().getType(), iamServiceOrgid));
	}  

	@Override
	public IAMServiceOrg createServiceOrg(long superAdminZuid, String workspaceName) throws IAMException {
		Preconditions.checkState(superAdminZuid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(superAdminZuid) != null, "Invalid User"+superAdminZuid);
		Preconditions.checkState(workspaceName != null && !workspaceName.isBlank());
		int orgType = this.serviceConfigSupplier.getIAMOrgType().getType();
		// The returned id feeds getServiceOrg, so an id that is zero or negative makes its check
		// throw IllegalStateException.
		long serviceOrgId = this.serviceOrgAPI.addServiceOrg(orgType, workspaceName, superAdminZuid, null);
		return getServiceOrg(serviceOrgId);
	}

	@Override
	public IAMClientPortal getClientPortal(long zaaid, long zsoid) throws IAMException, IllegalAccessException {
		Preconditions.checkState(zaaid > 0);
		Preconditions.checkState(zsoid > 0);
		ServiceOrg serviceOrg = this.serviceOrgAPI.getServiceOrg(this.serviceConfigSupplier.getIAMOrgType().getType(),
				zsoid);
		// A null org from the lookup becomes IllegalAccessException, so no portal wrapper is built
		// without its service org.
		if (serviceOrg == null) {
			throw new IllegalAccessException();
		}
		return new IAMClientPortalImpl(zaaid, serviceOrg);
	}

	@Override
	public IAMClientPortal createClientPortal(String portalDisplayName, long serviceOrgId, String portalAdminEmailId)
			throws IAMException, IllegalAccessException {
		Preconditions.checkState(portalDisplayName != null && !portalDisplayName.isBlank());
		Preconditions.checkState(serviceOrgId >0);
		Preconditions.checkState(portalAdminEmailId != null && !portalAdminEmailId.isBlank());
		Preconditions.checkState(CreatorIAMUtil.getUserByEmailId(portalAdminEmailId) != null, "Invalid User"+portalAdminEmailId);
		int orgType =  this.serviceConfigSupplier.getIAMOrgType().getType();
		// This API instance comes from a fixed key instead of a portal id, unlike the one each
		// portal wrapper holds.
		ClientPortalAPI clientPortalAPI = this.iamProxy.getClientPortalAPI("client-create-zaid");
		String portalZaaid = clientPortalAPI.createPortal(orgType, String.valueOf(serviceOrgId), null, null, portalDisplayName, portalAdminEmailId, Boolean.FALSE);		
		// The new portal id comes back as a string, and Long.parseLong throws
		// NumberFormatException if it is not numeric. getClientPortal then fetches the service org
		// again and builds the wrapper.
		return getClientPortal(Long.parseLong(portalZaaid), serviceOrgId);
	}

}
