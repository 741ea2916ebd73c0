/*
 * A process-wide singleton that builds wrappers for service orgs, client portals and app accounts.
 * Service orgs are looked up through ServiceOrgAPI with the configured org type and wrapped in
 * IAMServiceOrgImpl. Create methods take the new id returned by the add call and fetch the org or
 * portal again by that id. Client portal creation uses a separately keyed portal API handle, then
 * builds an IAMClientPortalImpl for the new zaaid and its service org.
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
   * Created lazily on the first getInstance call through the constructor reference; its fields
   * then serve every caller.
   */
  private static final SingletonEncapsulate<IAMIntegratorImpl> INSTANCE =
      SingletonEncapsulate.newInstance();
  private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();
  private final IAMProxy iamProxy = IAMProxy.getInstance();
  private final ServiceOrgAPI serviceOrgAPI = iamProxy.getServiceOrgAPI();

  public static IAMIntegrator getInstance() {
    return INSTANCE.initializeIfNotAndGet(IAMIntegratorImpl::new);
  }

  @Override
  public IAMServiceOrg getServiceOrg() throws IllegalAccessException {
    // Reads the service org of the current calling context; null is reported as
    // IllegalAccessException.
    ServiceOrg serviceOrg = IAMUtil.getCurrentServiceOrg();
    if (serviceOrg == null) {
      throw new IllegalAccessException();
    }
    return new IAMServiceOrgImpl(serviceOrg);
  }

  @Override
  public IAMServiceOrg getServiceOrg(long iamServiceOrgid) throws IAMException {
    Preconditions.checkState(iamServiceOrgid > 0);
    // A zero or negative id fails with IllegalStateException before the lookup.
    return new IAMServiceOrgImpl(serviceOrgAPI.getServiceOrg(
        serviceConfigSupplier.getIAMOrgType().getType(), iamServiceOrgid));
  }

  @Override
  public IAMServiceOrg getServiceOrgByDomainName(String domainName) throws IAMException {
    Preconditions.checkNotNull(domainName);
    Preconditions.checkState(!domainName.isEmpty());
    ServiceOrg serviceOrg = serviceOrgAPI
        .getServiceOrg(serviceConfigSupplier.getIAMOrgType().getType(), domainName);
    // Returns null when no org matches the domain instead of wrapping a null org.
    return serviceOrg == null ? null : new IAMServiceOrgImpl(serviceOrg);
  }

  @Override
  public IAMServiceOrg createServiceOrg(long superAdminZuid, String workspaceName)
      throws IAMException {
    Preconditions.checkState(superAdminZuid > 0);
    // The super admin must resolve to an existing user; the failure message has the zuid appended.
    Preconditions.checkState(CreatorIAMUtil.getUserByZuid(superAdminZuid) != null,
        "Invalid User" + superAdminZuid);
    Preconditions.checkState(workspaceName != null && !workspaceName.isBlank()); // No I18N
    final int orgType = serviceConfigSupplier.getIAMOrgType().getType();
    // The new id is used to fetch the org again, so the caller gets the stored org; the last
    // argument is null.
    long serviceOrgId = serviceOrgAPI.addServiceOrg(orgType, workspaceName, superAdminZuid, null);
    return getServiceOrg(serviceOrgId);
  }

  @Override
  public IAMServiceOrg createDisabledServiceOrg() throws IAMException {
    // The returned id is unboxed for getServiceOrg, which then requires it to be positive.
    Long serviceOrgId =
        serviceOrgAPI.addDisabledServiceOrg(serviceConfigSupplier.getIAMOrgType().getType());
    return getServiceOrg(serviceOrgId);
  }

  @Override
  public IAMClientPortal getClientPortal(long zaaid, long zsoid)
      throws IAMException, IllegalAccessException {
    Preconditions.checkState(zaaid > 0);
    Preconditions.checkState(zsoid > 0);
    // The lookup result is handed to the portal wrapper without a null check; a null org there
    // selects the on-premise fallback where that applies.
    ServiceOrg serviceOrg =
        serviceOrgAPI.getServiceOrg(serviceConfigSupplier.getIAMOrgType().getType(), zsoid);
    return new IAMClientPortalImpl(zaaid, serviceOrg);
  }

  @Override
  public IAMClientPortal createClientPortal(long zsoid, String screenName, String displayName)
      throws IAMException, IllegalAccessException {
    // Delegates with a null zaid.
    return createClientPortal(zsoid, null, screenName, displayName);
  }

  @Override
  public IAMClientPortal createClientPortal(long zsoid, String zaid, String screenName,
      String displayName) throws IAMException, IllegalAccessException {
    Preconditions.checkArgument(zsoid > 0, "Invalid zsoid: '%s'. 'zsoid' must be greater than 0.", // No I18N
        zsoid);
    Preconditions.checkArgument(Objects.nonNull(screenName) && !screenName.isBlank(),
        "Invalid screenName: '%s'. 'screenName' cannot be null or blank.", screenName); // No I18N
    Preconditions.checkArgument(Objects.nonNull(displayName) && !displayName.isBlank(),
        "Invalid displayName: '%s'. 'displayName' cannot be null or blank.", displayName); // No I18N
    // The portal API handle is fetched with a fixed key because no portal id exists yet; the
    // returned zaaid string is parsed and passed to getClientPortal, which fetches the service org
    // again.
    String zaaid = iamProxy.getClientPortalAPI("client-create-zaid")
        .createPortal(serviceConfigSupplier.getIAMOrgType().getType(), String.valueOf(zsoid), zaid
            , screenName, displayName, null);
    return getClientPortal(Long.parseLong(zaaid), zsoid);
  }

  @Override
  public IAMAppAccount getIAMAppAccount(Long zaaid) {
    // The id is passed through unchecked and may be null.
    return new IAMAppAccountImpl(zaaid);
  }

  @Override
  public boolean isServiceOrgPresent(String domainName) throws IAMException {
    Preconditions.checkState(domainName != null && !domainName.isBlank()); // No I18N
    // Presence means the domain lookup returned a non-null org; a blank domain fails first with
    // IllegalStateException.
    return serviceOrgAPI.getServiceOrg(
        serviceConfigSupplier.getIAMOrgType().getType(), domainName) != null;
  }

  @Override
  public boolean isServiceOrgPresent(long zsoid) throws IAMException {
    Preconditions.checkArgument(zsoid > 0, "Invalid zsoid: '%s'. 'zsoid' must be greater than 0.", // No I18N
        zsoid);
    // Same non-null test keyed by zsoid; a zero or negative id fails with
    // IllegalArgumentException.
    return serviceOrgAPI
        .getServiceOrg(serviceConfigSupplier.getIAMOrgType().getType(), zsoid) != null;
  }
}
