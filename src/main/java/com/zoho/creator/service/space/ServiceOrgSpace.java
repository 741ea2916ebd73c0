/*
 * Prepares a space backed by a service org during client mapping. It derives a user name and a
 * unique screen name from the client's email, creates a disabled service org whose id becomes the
 * new space id, and, once mapped, moves the client's org to the new screen name and owner through
 * the IAM service-org API. Subclasses fix the org type through getServiceOrgType, and both the
 * org-creating and org-mapping paths reject -1. The email, zuid, devZuid, screenName and
 * clientSpaceId fields come from the superclass and must be set before the naming and mapping
 * hooks run.
 */
package com.zoho.creator.service.space;

import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.service.deluge.util.ZCPScriptUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.resource.ResourceException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class ServiceOrgSpace extends ServiceSpace {
  
  private static final Logger LOGGER = Logger.getLogger(ServiceOrgSpace.class.getName());
  private Long paymentPlanId;
  
  public ServiceOrgSpace(String devSpaceId, Long environment) throws Exception {
    super(devSpaceId, environment);
  }
  
  /**
   * Keeps the plan id on this instance and then runs the superclass mapping, so the id is already
   * in place before any hook the superclass calls.
   */
  public String mapDataspace(String email, String tobeMappedClientSpaceId, Long paymentPlanId) throws Exception {
    this.paymentPlanId = paymentPlanId;
    return super.mapDataspace(email, tobeMappedClientSpaceId);
  }

  @Override
  public String mapEDiscoveryDataspace(String email, String tobeMappedClientSpaceId) throws Exception {
    return super.mapEDiscoveryDataspace(email, tobeMappedClientSpaceId);
  }

  /**
   * A value of -1 marks an unsupported service, and both generateSpaceId and handleMappingOrg
   * throw ServiceCreatorException for it.
   */
  protected abstract int getServiceOrgType();

  @Override
  abstract int getSpaceType();

  @Override
  protected String getUserName() {
    // The email must contain '@'; otherwise indexOf returns -1 and substring throws. Local parts
    // of 25 or more characters are cut to their first 20, while shorter ones pass unchanged. So a
    // 30-character local part yields 20 characters, but a 24-character one stays at 24.
    String name = email.substring(0, email.indexOf("@"));
    return (name.length() >= 25) ? name.substring(0, 20) : name;
  }

  @Override
  protected Long getUserZuid() {
    // Resolves the zuid on each call by looking up the IAM user for the current email.
    return CreatorIAMUtil.getUserByEmailId(email).getZuid();
  }

  @Override
  protected String generateScreenName(String name) throws IllegalStateException, ResourceException, ZCLSQLException, DataAccessException {
    String linkName = name.toLowerCase().replaceAll("[^a-zA-Z0-9]", ""); // keep only the letters and digits of the name.
    // Example: "Acme Corp!" becomes "acmecorp" before the IAM user-name generator adjusts it for
    // the email's user.
    linkName = CreatorIAMUtil.generateUserName(linkName, CreatorIAMUtil.getUserByEmailId(email), false, true);

    ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
    int count = 1;
    // Retries while an org of this space's type already holds the candidate. The counter is
    // appended to the current candidate, not to the original. After a first clash the next try is
    // built from the candidate plus 1, and a second clash appends 2 to that result.
    while (isServiceOrgPresent(serviceOrgApi, linkName)) {
      linkName = CreatorIAMUtil.generateUserName(linkName + count);
      count++;
    }
    return linkName;
  }

  /** Whether an org of this space's type already uses the name; an IAM failure stops the naming. */
  private boolean isServiceOrgPresent(ServiceOrgAPI serviceOrgApi, String linkName) {
    try {
      // The lookup is scoped to getServiceOrgType(), so the same name used by an org of another
      // type does not count as taken.
      return serviceOrgApi.getServiceOrg(getServiceOrgType(), linkName) != null;
    } catch (IAMException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  protected String generateZuidScreenName() throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
    // Reuses the cleaning and uniqueness loop with a 1 appended, so a screen name of acmecorp asks
    // for acmecorp1 or the next free variant.
    return generateScreenName(screenName + "1");
  }

  @Override
  protected Long generateSpaceId(long devZuid) throws IAMException, ServiceCreatorException {
    int orgType = getServiceOrgType();
    if(orgType == -1) {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
    }

    LOGGER.log(Level.SEVERE, "[ZCP][INFO] GENERATE SPACE ID - Getting ZSOID - zuid :: {0}, screenName :: {1}, serviceOrgType :: {2}", new String[]{String.valueOf(devZuid), screenName, String.valueOf(orgType)});

    ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
    // Creates a new disabled org of this type and returns its id as the space id; devZuid is used
    // only in the log line above.
    long zsoid = serviceOrgApi.addDisabledServiceOrg(orgType);
    LOGGER.log(Level.SEVERE, "[ZCP][INFO] GENERATE SPACE ID - Generated ZSOID :: {0}", zsoid);

    return zsoid;
  }

  @Override
  protected void handleMappingOrg() throws Exception {
    // The client space id is parsed as a long zid. Its old screen name is read before the rename
    // so the IAM domain update below can use it as the value to replace.
    Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(clientSpaceId));
    ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
    String oldScreenName = zidDetails.getScreenName();
    ZohoCreatorUtil.changeScreenName(clientSpaceId, screenName); // change the domain name to actual screen name

    // This type check runs after the screen name has already been changed, so an unsupported type
    // throws with that rename still in place.
    int orgType = getServiceOrgType();
    if(orgType == -1) {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
    }

    // Every IAM step below sits inside this try. Any failure is logged and swallowed, and the
    // earlier rename and any IAM calls already made are left as they are.
    try {
      ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
      ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(screenName, true);

        ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(orgType, Long.parseLong(clientSpaceId));
        LOGGER.log(Level.SEVERE, "[ZCP] CRM Bookings serviceorg -- {0}", new Object[]{serviceOrg});
        // An org with no name is treated as not yet set up. It is associated with the client user
        // using a cookie from ZCPScriptUtil, then given the new domain and the client as admin.
        if(serviceOrg.getOrgName() == null) {
          JSONObject cookie = new JSONObject();
          cookie = ZCPScriptUtil.fetchCRMCookieForBookings(this.zuid, this.email);
          serviceOrgApi.associateServiceOrgToUser(orgType, serviceOrg.getZSOID(), serviceOrg.getOrgName(), this.zuid, cookie);
          serviceOrgApi.addDomain(orgType, serviceOrg.getZSOID(), serviceOrgDomain);
          serviceOrgApi.addMember(orgType,serviceOrg.getZSOID(), this.zuid, AppServiceMember.UserRole.ADMIN.getRoleInt());
        }
        else{
          // An org that already has a name is handed over: the client becomes owner and admin, the
          // domain is added, and only then is the developer's membership removed.
          Long clientScopeId = Long.parseLong(clientSpaceId);
          serviceOrgApi.updateServiceOrgOwner(orgType, clientScopeId ,this.zuid);
          serviceOrgApi.addMember(orgType, clientScopeId, this.zuid, AppServiceMember.UserRole.ADMIN.getRoleInt());
          serviceOrgApi.addDomain(orgType, serviceOrg.getZSOID(), serviceOrgDomain);
          serviceOrgApi.deleteMember(orgType, clientScopeId, this.devZuid);
        }
        // Changes only the name held on the fetched org object.
        serviceOrg.setOrgName(this.screenName);
               
        LOGGER.log(Level.SEVERE,"Checking final iam screenname" + serviceOrg.getOrgName());

      // Renames the first domain IAM reports to the new screen name. When IAM reports none, the
      // old screen name from the creator side is used as the value to replace.
      List<ServiceOrgDomain> domains = serviceOrgApi.getDomains(orgType, Long.parseLong(clientSpaceId));
      if(domains != null && !domains.isEmpty()) {
        if(domains.size()>0) {
          String iamScreenName = domains.get(0).getDomain();
          // A mismatch between the IAM domain and the old creator screen name is only logged; the
          // update below still renames the IAM value.
          if(!iamScreenName.equals(oldScreenName)) {
            LOGGER.log(Level.SEVERE, "[ZCP] [ZOHO ONE BOOKINGS SIGN UP FIX] IAM AND CREATOR SCREEN NAMES OF S.ORG NOT IN SYNC. IAM SCREEN NAME {0} CREATOR SCREEN NAME {1} SCOPE ID {2} SCREEN NAME {3}", new Object[] { iamScreenName, oldScreenName, clientSpaceId, screenName });
            }
          serviceOrgApi.updateDomain(orgType, Long.parseLong(clientSpaceId), iamScreenName, screenName);
        }
      }
      else {
        serviceOrgApi.updateDomain(orgType, Long.parseLong(clientSpaceId), oldScreenName, screenName);
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP] HANDLE MAPPING ORG - ERROR", e);
      LOGGER.log(Level.SEVERE, "[ZCP] HANDLE MAPPING ORG - ERROR while updating the serviceOrg --> zsoid :: {0}, oldName :: {1}, newName :: {2}", new String[]{clientSpaceId, oldScreenName, screenName});
    }
      LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE MAPPING ORG - debug log client zuid - {0}, devzuid - {1}, email - {2}, clientAppId - {3} screenName - {4} this.screenName - {5}", new Object[] { this.zuid, this.devZuid, this.email, clientAppId, screenName, this.screenName });
  }

  @Override
  protected abstract void handlePortalInvite() throws Exception;

  @Override
  protected abstract void handlePricing() throws Exception;

  @Override
  protected abstract void mappingHandler() throws Exception;
}
