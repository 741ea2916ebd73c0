/*
 * Process-wide singleton that creates and looks up IAM service orgs and client portals, returning
 * them wrapped in IAMServiceOrgImpl and IAMClientPortalImpl. Org types for lookups and creation
 * come from ServiceConfigSupplier. The IAM proxy and service org API are fetched once, when the
 * instance is built. The creation methods call the IAM API and then resolve the new id through
 * this class's own getters, so callers get the same wrapper a later lookup returns.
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
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;

import java.util.Objects;

public class   IAMIntegratorImpl implements IAMIntegrator,Singleton {

	/**
	 * Holds the single instance; getInstance builds it with the no-argument constructor on first
	 * use and returns it afterwards.
	 */
	private static final SingletonEncapsulate<IAMIntegratorImpl> INSTANCE = SingletonEncapsulate.newInstance();

	private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();

	private final IAMProxy iamProxy = IAMProxy.getInstance();

	private final ServiceOrgAPI serviceOrgAPI = iamProxy.getServiceOrgAPI();

	public static IAMIntegrator getInstance() {
		return INSTANCE.initializeIfNotAndGet(IAMIntegratorImpl::new);
	}

	@Override
	public IAMServiceOrg getServiceOrg() throws IllegalAccessException {
		// Relies on the current service org from IAMUtil; when there is none, a checked
		// IllegalAccessException with no message is thrown.
		ServiceOrg serviceOrg = IAMUtil.getCurrentServiceOrg();
		if(serviceOrg == null){
			throw new IllegalAccessException();
		}
		return new IAMServiceOrgImpl(serviceOrg);
	}

	@Override
	public IAMServiceOrg getServiceOrg(long iamServiceOrgid) throws IAMException {
		Preconditions.checkState(iamServiceOrgid > 0);
		// If the API returns null, the wrapper constructor's null check throws
		// NullPointerException.
		return new IAMServiceOrgImpl(serviceOrgAPI.getServiceOrg(serviceConfigSupplier.getIAMOrgType().getType(), iamServiceOrgid));
	}

	@Override
	public IAMServiceOrg createServiceOrg(long creatorUserZid,String zsoName) throws IAMException {
		Preconditions.checkState(creatorUserZid > 0);
		Preconditions.checkState(CreatorIAMUtil.getUserByZuid(creatorUserZid) != null, "Invalid User" + creatorUserZid);
		Preconditions.checkState(zsoName!= null && ! zsoName.isBlank());
		int orgType = serviceConfigSupplier.getIAMOrgType().getType();
		// The new org id is turned into a wrapper by a second lookup that uses the same org type.
		long serviceOrgId = serviceOrgAPI.addServiceOrg(orgType, zsoName, creatorUserZid, null);
		return getServiceOrg(serviceOrgId);
	}

	@Override
	public  IAMClientPortal getClientPortal(long zaaid,long zsoid) throws IAMException, IllegalAccessException {
		Preconditions.checkState(zaaid > 0);
		Preconditions.checkState(zsoid > 0);
		// The service org is fetched only to hand to the portal wrapper; the zaaid itself is
		// passed through unchanged.
		ServiceOrg serviceOrg = serviceOrgAPI.getServiceOrg(serviceConfigSupplier.getIAMOrgType().getType(), zsoid);
		return new IAMClientPortalImpl(zaaid,serviceOrg);
	}
	
	@Override
	public IAMClientPortal createClientPortal(long zsoid, String clientPortalScreenName, String clientPortalDisplayName) throws IAMException, IllegalAccessException {
		Preconditions.checkArgument(zsoid > 0, "Invalid zsoid: '%s'. 'zsoid' must be greater than 0.", zsoid);
		Preconditions.checkArgument(Objects.nonNull(clientPortalScreenName) && !clientPortalScreenName.isBlank(), "Invalid screenName: '%s'. 'screenName' cannot be null or blank.", clientPortalScreenName);
		Preconditions.checkArgument(Objects.nonNull(clientPortalDisplayName) && !clientPortalDisplayName.isBlank(), "Invalid displayName: '%s'. 'displayName' cannot be null or blank.", clientPortalDisplayName);
		// The creation handle is requested with the fixed key "client-create-zaid" because no
		// portal id exists yet. The new id comes back as a string and is parsed, so a non-numeric
		// result throws NumberFormatException.
		String zaaid = iamProxy.getClientPortalAPI("client-create-zaid").createPortal(serviceConfigSupplier.getIAMOrgType().getType(), String.valueOf(zsoid),null, clientPortalScreenName, clientPortalDisplayName,null,true);
		return getClientPortal(Long.parseLong(zaaid), zsoid);
	}

	@Override
	public int getUserRole(long zsoId, long zuid) throws IAMException {
		// The member is dereferenced directly, so a null member from the API throws
		// NullPointerException.
		return serviceOrgAPI.getMember(serviceConfigSupplier.getIAMOrgType().getType(),zsoId,zuid).getUserRole();
	}

	@Override
	public void updateServiceOrgProperty(long zsoId, String key, String value) throws IAMException {
		// Fetches the service org API from the proxy again rather than using the field; both come
		// from the same proxy instance.
		iamProxy.getServiceOrgAPI().updateServiceOrgProperty(serviceConfigSupplier.getIAMOrgType().getType(),zsoId,key,value);
	}
}
