/*
 * Handles account signup against the IAM service-org API and the "Public" database. The
 * createServiceOrg overloads first ask isOwnerInCreatorServiceOrgs for an org the user already
 * owns. When none is found, or a developer account is forced, they create an org, set its
 * properties, add a default domain and add the user as a member; on IAMException they close the
 * org and rethrow. Screen names, link names and portal names are normalized here, then given
 * numeric suffixes until they are free. Bundle helpers clean a portal name, create a bundle org,
 * attach the org to it and close it again, and the delete helpers remove a space's Creator_Zids
 * and Creator_ScreenNames rows.
 */
package com.zoho.creator.signup.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.ServiceIntegOrgBean;
import com.zoho.creator.iengine.integrator.directory.AppAccountMigrateIntegrator;
import com.zoho.creator.iengine.integrator.directory.PortalIntegrator;
import com.zoho.creator.iengine.integrator.directory.ServiceIntegOrgIntegrator;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.signup.exception.BundleAssociationException;
import com.zoho.creator.signup.exception.BundleOrgCreationException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;

public class SignupUtil {
    /**
     * Shared logger for the signup flow; most calls log at SEVERE, including normal progress
     * messages.
     */
    private static final Logger LOGGER = Logger.getLogger(SignupUtil.class
            .getName());
    /**
     * Terms a portal name may not contain. containsRestrictedTermsInPortalName matches them as
     * case-sensitive substrings, so a term inside a longer word also rejects the name.
     */
    private static final List<String> RESTRICTED_TERMS_IN_PORTAL_NAMES = Arrays
            .asList("zoho", "google", "microsoft", "apple", "yahoo");
    /**
     * Plan numbers accepted by isC5SignUpPlan; the list is fixed when the class loads.
     */
    private static final List<Integer> C5_SIGNUP_PLANS = Arrays
            .asList(CreatorPlan.STUDENT_EDITION.getPlanNo(), CreatorPlan.DEVELOPER_EDITION_V5.getPlanNo(), CreatorPlan.COMMUNITY_EDITION.getPlanNo());
    /**
     * Second logger with the same name as LOGGER, used by the delete and validation helpers.
     */
    private static Logger out = Logger.getLogger(SignupUtil.class.getName());

    public static boolean isSpaceExist(Long spaceId) {
        boolean flag = false;
        return flag;
    }

    public static boolean isSignupRestrictedURL(String requestURI) {
        // Matches by URI prefix, by suffix (".do") or by the V2 API check, so "/app/x" and
        // "/foo/bar.do" both match. requestURI must not be null.
        return (requestURI.startsWith("/appbuilder/") || requestURI.startsWith("/app/") || requestURI.startsWith("/userhome/"))
                || ApiUtil.isV2Request(requestURI) || requestURI.endsWith(".do") || requestURI.startsWith("/api/v2/temp/");
    }

    public static Long createDeveloperAccountServiceOrg(CreatorUser user, String domainName) throws Exception {
        // Uses the domain name as both the portal and display name, forces the developer-account
        // path and skips the lead, so a new internal-integration org is always created even if the
        // user already owns one.
        return createServiceOrg(user, domainName, domainName, true, null, true);
    }

    public static Long createServiceOrg(CreatorUser user, String portalName, String displayName,
            boolean isdeveloperAccount, JSONObject crmMarkJson, boolean skipLead) throws Exception {
        Long zsoid = null;
        IAMProxy proxy = IAMProxy.getInstance();
        ServiceOrgAPI serviceOrgApi = proxy.getServiceOrgAPI();
        Long zuid = user.getZUID();
        // An existing owned org is looked up first; when it is found and this is not a developer
        // account, the method returns that id without creating anything.
        zsoid = isOwnerInCreatorServiceOrgs(user);
        LOGGER.log(Level.SEVERE,"createServiceOrg :: SERVICE_ORG_CREATION :: portalName - {0,e} by the User - {1,e} :: ZUID - {2} :: displayName - {3,e} :: isdeveloperAccount - {4}", new Object[]{portalName, user.getPrimaryEmail(), zuid, displayName, false});
        if (zsoid == null || isdeveloperAccount) {
        	LOGGER.log(Level.SEVERE, "createServiceOrg :: SERVICE_ORG_CREATION IN CREATOR");
        	Map<String, Object> map = new HashMap<>();
    		map.put("ORG_NAME", displayName);
    		map.put("ORG_TYPE", AccountsConstants.ServiceOrgType.CREATOR.getType());
    		ServiceOrg serviceOrg = new ServiceOrg(map);
    		serviceOrg.setCreatedBy(zuid);
    		// Lead (CRM mark) data is attached only for a normal signup that does not skip the
    		// lead.
    		if (!skipLead && !isdeveloperAccount) { 
    			LOGGER.log(Level.SEVERE, "C5 Signup with Lead ");
    			serviceOrg.setCRMMarkData(crmMarkJson);
    		}
    		// Every other case, including any developer account, is marked as an internal
    		// integration org instead.
    		if (skipLead || isdeveloperAccount) {
    			LOGGER.log(Level.SEVERE, "C5 Signup without Lead ");
        		serviceOrg.setExposed(AccountsConstants.OrgExposedTypes.INTERNAL_INTEGRATION_ORG.getType());
        	}
    		// Reset so that, in the developer-account case, the id of an org the user already owns
    		// is not passed to closeServiceOrg if creation fails.
    		zsoid = null;
    		try {
    			LOGGER.log(Level.SEVERE, "Centralised IAM Lead Addition : {0,e} {1}", new Object[] {user.getPrimaryEmail(), user.getZUID()});
    			// Steps run in order: create the org, tag creator_type "1", add portalName as its
    			// default domain, then add the creator as a member with role value 2. A failure at
    			// any step leaves a partly built org, which the catch block closes.
    			zsoid = serviceOrgApi.addServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), serviceOrg);
        		serviceOrgApi.updateServiceOrgProperty(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, "creator_type", "1");
        		// Add default domain
                ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(portalName, true);
                serviceOrgApi.addDomain(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid,serviceOrgDomain);
                serviceOrgApi.addMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, zuid, 2);
    		}catch(IAMException e){
        		// Service org creation failed
        		SpaceUtil.closeServiceOrg(zsoid);
        		// The ticket cache is cleared on the failure path as well as on success before the
        		// exception is rethrown.
        		IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());
        		throw e;
        	}
    	}
        // Reached both when an existing org is reused and when a new one was made, so the cache is
        // cleared either way.
        IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());
        return zsoid;
    }
    
    /**
     * Creates the org of the given account type for the user. A hidden-org account type always
     * gets a new org, marked as an internal integration org; other types reuse the org the user
     * already owns. The type's code is stored as "creator_type", and a C6 signup is recorded in
     * "is_c6_signup_enabled".
     */
    public static Long createServiceOrg(com.zoho.creator.authorization.user.CreatorUser user, String portalName, String displayName,
            boolean isC6Signup, Workspace.AccountType accountType) throws Exception {
        Long zsoid = null;
        ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
        Long zuid = user.getZuid();
        // Hidden-org account types skip the ownership lookup, so zsoid stays null and a new org is
        // always created for them.
        if (!accountType.isHiddenOrgAccount()) {
            zsoid = isOwnerInCreatorServiceOrgs(CreatorUser.getUserByZuid(zuid));
        }
        LOGGER.log(Level.SEVERE,"createServiceOrg :: SERVICE_ORG_CREATION :: portalName - {0,e} by the User - {1,e} :: ZUID - {2} :: displayName - {3,e} :: accountType - {4}", new Object[]{portalName, user.getPrimaryEmail(), zuid, displayName, accountType});
        if (zsoid == null) {
        	Map<String, Object> map = new HashMap<>();
    		map.put("ORG_NAME", displayName);
    		map.put("ORG_TYPE", AccountsConstants.ServiceOrgType.CREATOR.getType());
    		ServiceOrg serviceOrg = new ServiceOrg(map);
    		serviceOrg.setCreatedBy(zuid);
    		if (accountType.isHiddenOrgAccount()) {
    			serviceOrg.setExposed(AccountsConstants.OrgExposedTypes.INTERNAL_INTEGRATION_ORG.getType());
    		}
    		try {
    			zsoid = serviceOrgApi.addServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), serviceOrg);
    			// creator_type stores the account type's int value as a string, unlike the other
    			// overloads, which always store "1".
    			serviceOrgApi.updateServiceOrgProperty(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, "creator_type", String.valueOf(accountType.getIntValue()));
    			if (isC6Signup) {
    				serviceOrgApi.updateServiceOrgProperty(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, "is_c6_signup_enabled", "true");
    			}
    			ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(portalName, true);
    			serviceOrgApi.addDomain(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, serviceOrgDomain);
    			serviceOrgApi.addMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, zuid, 2);
    		} catch(IAMException e) {
    			// Closes the org if addServiceOrg had already returned an id; if addServiceOrg
    			// itself threw, zsoid is still null here.
    			SpaceUtil.closeServiceOrg(zsoid);
    			IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());
    			throw e;
    		}
        }
        IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());
        return zsoid;
    }

    /**
     * Same reuse-or-create flow as the developer overload, but the org is built from the display
     * name and creator ZUID alone, with no lead data and no exposed type.
     */
    public static Long createServiceOrg(CreatorUser user, String portalName, String displayName) throws Exception {
        Long zsoid = null;
        IAMProxy proxy = IAMProxy.getInstance();
        ServiceOrgAPI serviceOrgApi = proxy.getServiceOrgAPI();
        Long zuid = user.getZUID();
        zsoid = isOwnerInCreatorServiceOrgs(user);
        LOGGER.log(Level.SEVERE,"createServiceOrg :: SERVICE_ORG_CREATION :: portalName - {0,e} by the User - {1,e} :: ZUID - {2} :: displayName - {3,e} :: isdeveloperAccount - {4}", new Object[]{portalName, user.getPrimaryEmail(), zuid, displayName, false});
        if (zsoid == null) {
        	LOGGER.log(Level.SEVERE, "createServiceOrg :: SERVICE_ORG_CREATION IN CREATOR");
        	try {
        		// The short addServiceOrg form takes the org name and creator ZUID directly, with
        		// no ServiceOrg object.
        		zsoid = serviceOrgApi.addServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),displayName, zuid.longValue(), null);
                serviceOrgApi.updateServiceOrgProperty(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid,"creator_type", "1");
                // Add default domain
                ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(portalName, true);
                serviceOrgApi.addDomain(AccountsConstants.ServiceOrgType.CREATOR.getType(),zsoid, serviceOrgDomain);
                serviceOrgApi.addMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, zuid, 2);
        	} catch(IAMException e){
        		// Service org creation failed
        		SpaceUtil.closeServiceOrg(zsoid);
        		IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());
        		throw e;
        	}
        }
        IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());
        return zsoid;
    }

    public static void deleteMismatchedServiceOrg(Long zsoid) throws Exception {
        // The current user's owned org is recomputed here rather than passed in.
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        Long userSOrgZsoid = SignupUtil.isOwnerInCreatorServiceOrgs(user);
        // Closes the given org when the user owns no org, or owns a different one; the org the
        // user actually owns is left open.
        if (userSOrgZsoid == null || !userSOrgZsoid.equals(zsoid)) {
            SpaceUtil.closeServiceOrg(zsoid);
        }
        IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(), IAMProxy.getInstance().getCurrentServiceName());
    }

    /**
     * Replaces every domain of the user's org whose ZSOID matches spaceId with screenName as the
     * single default domain. Any exception is logged and swallowed, so callers get no failure
     * signal.
     */
    public static void updateDomainWithScreenName(Long zuid, Long spaceId, String screenName) {
        try {
            IAMProxy proxy = IAMProxy.getInstance();
            ServiceOrgAPI serviceOrgApi = proxy.getServiceOrgAPI();
            List<ServiceOrg> allServiceOrgs = serviceOrgApi.getAllServiceOrgs(
                    AccountsConstants.ServiceOrgType.CREATOR.getType(), zuid);
            if(allServiceOrgs !=null && allServiceOrgs.size() >0){
                for(ServiceOrg serviceOrg:allServiceOrgs){
                    if(serviceOrg.getZSOID() == spaceId){
                        List<ServiceOrgDomain> serviceOrgDomains = serviceOrg
                                .getDomains();
                        // All existing domains are deleted before the new one is added, so the org
                        // ends with exactly one domain.
                        if (serviceOrgDomains != null && serviceOrgDomains.size() > 0) {
                            for (ServiceOrgDomain serviceOrgDomain : serviceOrgDomains) {
                                serviceOrgApi.deleteDomain(
                                        AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId,
                                        serviceOrgDomain.getDomain());
                            }
                        }
                        ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(screenName, true);
                        serviceOrgApi.addDomain(AccountsConstants.ServiceOrgType.CREATOR.getType(),
                                spaceId, serviceOrgDomain);
                        // Stops after the first matching org.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(
                    Level.SEVERE,"updateDomainWithScreenName : Exception while updating DomainName {0,e} for ZSOID {1,e} is owner in any one ServiceOrg.", new String[] { screenName,spaceId.toString() });
            LOGGER.log(Level.SEVERE, " EXCEPTION --> ", e);
        }
    }

    /**
     * Method for checking whether a user is owner in any of the serviceOrg's.
     * If user is an owner in one of the serviceOrg, then
     * the ZSOID of that serviceOrg is returned. Else null is returned.
     * 
     * @param user
     *            The user object of the CreatorUser for whom we need to check
     *            the availability.
     */
    public static Long isOwnerInCreatorServiceOrgs(CreatorUser user) {
        try {
            Long zuid = user.getZUID();
            IAMProxy proxy = IAMProxy.getInstance();
            ServiceOrgAPI serviceOrgApi = proxy.getServiceOrgAPI();
            List<ServiceOrg> allServiceOrgs = serviceOrgApi.getAllServiceOrgs(
                    AccountsConstants.ServiceOrgType.CREATOR.getType(), zuid);
            LOGGER.log(Level.SEVERE, "isOwnerInCreatorServiceOrgs : Checking whether user {0,e} is owner in any other creatorServiceOrg. allServiceOrgs - {1,e}",
                    new Object[]{user.getPrimaryEmail(), allServiceOrgs});
            if (allServiceOrgs != null && allServiceOrgs.size() > 0) {
                PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
                ZIDDetails spaceDetails = null;
                Long createdBy = null;
                // Returns the first org in IAM's list order that this user created, that is
                // enabled, and whose ZIDDetails type is 1. Orgs the user is only a member of are
                // skipped.
                for (ServiceOrg serviceOrg : allServiceOrgs) {
                    createdBy = serviceOrg.getCreatedBy();
                    if (zuid.equals(createdBy) && serviceOrg.isEnabled()) {
                        // The org id is mapped to a creator user id and then to its ZIDDetails; a
                        // null result is treated as not owned.
                        spaceDetails = pMbi.getZIDDetailsByCreatorUserID(pMbi
                                .getCreatorUserIdByZid(serviceOrg.getZSOID()));
                        if (spaceDetails != null && spaceDetails.getType() == 1) {
                            LOGGER.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs : RETURNS user {0} is owner in creatorServiceOrg --> {1} . created By ZUID --> {2}",
                                    new Object[]{user, serviceOrg.getZSOID(), createdBy});
                            return serviceOrg.getZSOID();
                        } else {
                        	LOGGER.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs : NO_RETURNS user {0} is owner in creatorServiceOrg --> {1} . created By ZUID --> {2}",
                                    new Object[]{user, serviceOrg.getZSOID(), createdBy});
						}
                    }
                }
            }
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs : Exception while checking user {0,e} is owner in any one ServiceOrg.",
                    new String[]{user.getPrimaryEmail()});
        	LOGGER.log(Level.SEVERE, " EXCEPTION --> ", e);
        }
        LOGGER.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs : RETURNING_NULL : user {0,e} is not owner in any SOID.",new String[]{user.getPrimaryEmail()});
        return null;
    }

    /**
     * Method for checking whether a screen name (linkName) is available or not. If it is
     * not available,then a newly generated screen name will be renamed. The checking
     * will be done in Creator_ScreenNames.
     * 
     * @param linkName
     *            The screen name to be checked for availability.
     */
    public static String checkAndRenameLinkName(String linkName) throws Exception {
        // Names with characters outside lowercase letters, digits, "_" and "." are lowercased and
        // stripped of non-word characters; this also drops dots, so "John.Doe" becomes "johndoe".
        if (!linkName.matches("^[a-z0-9_.]+$")) {
            linkName = linkName.toLowerCase().replaceAll("\\W", "");
        }
        // A name shorter than 6 characters gets the rebranded service name and "_" as a prefix,
        // and falls back to the service name plus "_user" if that is still too short.
        if (linkName.length() < 6) {
            // SCREEN NAME name should be greater than 5 Characters
            String service = BusinessUtil.getRebrandValForKey("servicename");
            linkName = service + "_" + linkName;
            if (linkName.length() < 6) {
                linkName = service + "_user";
            }
        }
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance()
                .getZCAccountID();
        SelectQuery query = new SelectQueryImpl(
                new Table("Creator_ScreenNames"));
        query.addSelectColumn(new Column("Creator_ScreenNames", "*"));
        // Fetches this account's screen-name rows matched against linkName; the suffix loop below
        // looks only at these fetched rows, not at the database again.
        Criteria criteria = ZCCriteria
                .get(new Column("Creator_ScreenNames",
                        "ZC_ACCOUNT_ID"), zcaidSurrogateKey,
                        0)
                .and(ZCCriteria.get(new Column("Creator_ScreenNames",
                        "SCREEN_NAME"), linkName,
                        10));
        query.setCriteria(criteria);
        DataObject dataobject = AppCreatorUtil.getReadPersistence("Public")
                .get(query);
        String newLinkName = linkName;
        if (!dataobject.isEmpty()) {
            // Suffixes count up from 1 until no fetched row has that exact name: if "alice12" and
            // "alice121" are taken, the loop goes alice12, alice121, alice122 and returns
            // "alice122".
            int count = 1;
            do {
                Row row = dataobject.getRow("Creator_ScreenNames",ZCCriteria.get(new Column("Creator_ScreenNames","SCREEN_NAME"), newLinkName,0));
                if (row != null) {
                    newLinkName = linkName + count;
                    count++;
                    continue;
                }
                break;
            } while (true);
        }
        return newLinkName;
    }

    /**
     * Method for checking whether a portal name provided is available or not. If it is
     * not available,then a newly generated portal name will be renamed. The checking
     * is done against the existing CreatorPlus domains.
     * 
     * @param portalName
     */
    public static String checkAndRenamePortalName(String portalName) throws Exception {
        // Checks availability against CREATORPLUS-type domains and retries with suffixes 1, 2, 3
        // and so on. The loop has no upper limit and makes one IAM call per attempt.
        IAMProxy proxy = IAMProxy.getInstance();
        ServiceOrgAPI serviceOrgApi = proxy.getServiceOrgAPI();
        String newPortalName = portalName;
        boolean isAvailable = !serviceOrgApi.isDomainExists(AccountsConstants.ServiceOrgType.CREATORPLUS.getType(),
                portalName);
        int cnt = 1;
        while (!isAvailable) {
            newPortalName = portalName + cnt;
            isAvailable = !serviceOrgApi.isDomainExists(AccountsConstants.ServiceOrgType.CREATORPLUS.getType(),
                    newPortalName);
            cnt++;
        }
        return newPortalName;
    }

    /**
     * Method for checking whether a portal name provided is available or not. If it is not available,then a newly generated portal name will be renamed. The checking is done through the PortalIntegrator and is limited to 100 attempts.
     * 
     * @param portalName
     */
	public static String checkAndRenamePortalNameNew(String portalName) throws Exception {
		// The unsuffixed base is kept so that each attempt appends its counter to the original
		// name, never to an earlier attempt.
		String tempPortalName = portalName;
		PortalIntegrator portalIntegrator = PortalIntegrator.getInstance();
		boolean isAvailable = portalIntegrator.isAvailable(tempPortalName);
		int cnt = 1;

		while (!isAvailable) {
			// portalName is set to the name just tested, so when the loop ends it holds the first
			// free suffixed name.
			isAvailable = portalIntegrator.isAvailable(tempPortalName + cnt);
			portalName = tempPortalName + cnt;
			cnt++;
			// The counter is checked after it is incremented, so the method throws
			// BundleOrgCreationException when the attempt with suffix 100 finishes, even if that
			// name was free.
			if(cnt > 100){
				throw new BundleOrgCreationException("Portal Name Check Limit Exceeded");
			}
		}
		return portalName;
	}

	public static boolean isC6SignupEnabledSetup() {
		// True only when the old live domain constant equals one of the two listed setup domains
		// exactly.
		return DataModelConstants.CREATOR_OLDLIVEDOMAIN.equals("debug.signup.example") || DataModelConstants.CREATOR_OLDLIVEDOMAIN.equals("lab.signup.example");
	}

	public static boolean isC6SignupPropertyEnabled(Long spaceId) {
		try {
			ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
			ServiceOrg serviceOrg = serviceOrgApi
					.getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
			// A missing property gives false; any other value goes through Boolean.valueOf, so
			// only "true" (ignoring case) counts. An exception while fetching the org also gives
			// false.
			return serviceOrg.getProperty("is_c6_signup_enabled") != null ? Boolean.valueOf(serviceOrg.getProperty("is_c6_signup_enabled")) : false;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in checking isC6SignupPropertyEnabled", e);
			return false;
		}
	}
	
	public static String createBundle(String portalName) throws Exception {
		// The portal name is also passed as the company name, on the PROFESSIONAL_V7_TRIAL plan.
		return createBundle(portalName, portalName, CreatorPlan.PROFESSIONAL_V7_TRIAL.getPlanNo()); 
	}
	
	private static String createBundle (String companyName, String portalName) throws Exception {
		return createBundle(companyName, portalName, CreatorPlan.PROFESSIONAL_V7_TRIAL.getPlanNo());
	}

	private static String createBundle (String companyName, String portalName, int planNo) throws Exception {
		// The name is cleaned by MigrationUtil, not by this class's reconstructPortalName, and
		// then made unique through the PortalIntegrator check, which can throw after 100 attempts.
		portalName = MigrationUtil.reconstructPortalName(portalName);
		portalName = SignupUtil.checkAndRenamePortalNameNew(portalName);
		
		ServiceIntegOrgBean serviceIntegOrg = new ServiceIntegOrgBean();

		serviceIntegOrg.setDisplayName(portalName);
		serviceIntegOrg.setPortalName(portalName);
		
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		// A phone number is copied only when the current user, the user's address and its phone
		// are all present.
		if (user != null && user.getAddress() != null && user.getAddress().getPhone() != null) {
			serviceIntegOrg.setPhone(user.getAddress().getPhone());
		}
		
		JSONObject marketingInfoJSON = new JSONObject();
		// Push marketing is always switched off for bundles created here.
		marketingInfoJSON.put("push_enabled", false);
		serviceIntegOrg.setMarketingInfoJSON(marketingInfoJSON);
		
		// The Creator plan number is converted to the bundle plan id through AccountProfile and
		// stored as a string.
		String bundlePlanId = String.valueOf(AccountProfile.getBundlePlanId(planNo));
		serviceIntegOrg.setPlanId(bundlePlanId);

		// Returns the id of the created bundle org as a string.
		return ServiceIntegOrgIntegrator.getInstance().create(serviceIntegOrg);
	}

	public static void associateCreatortoBundle (String spaceId, String zuid, String bundleOrgId) throws BundleAssociationException {
		try {
			AppAccountBean appAccountMigrateBean = new AppAccountBean();
			appAccountMigrateBean.setZaaid(spaceId);
			appAccountMigrateBean.setAdminZuid(zuid);
			appAccountMigrateBean.setAppName("creator");
			appAccountMigrateBean.setOrgId(bundleOrgId);
			AppAccountMigrateIntegrator appAccountMigrateIntegrator = new AppAccountMigrateIntegrator(appAccountMigrateBean);
			// The org is attached to the bundle first; the is_c6_signup_enabled property is set
			// only after the association succeeds.
			appAccountMigrateIntegrator.associateService();
			// This lookup uses the OrgType enum, while the rest of the class uses ServiceOrgType.
			IAMProxy.getInstance().getServiceOrgAPI().updateServiceOrgProperty(AccountsConstants.OrgType.CREATOR.getType(), Long.valueOf(spaceId), "is_c6_signup_enabled","true");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "associateCreatortoBundle Exception", e);
			// Any failure, from the association or from setting the property, is wrapped in
			// BundleAssociationException.
			throw new BundleAssociationException(e);
		}
	}

	public static void closeBundleServiceOrg(Long bundleOrgId) {
		try {
			ServiceOrgAPI sOrgAPI = IAMProxy.getInstance().getServiceOrgAPI();
			// Closes only a CREATORPLUS org that still exists, so calling this for an org already
			// gone does nothing. Errors are logged and not rethrown.
			if(sOrgAPI.isServiceOrgExists(AccountsConstants.ServiceOrgType.CREATORPLUS.getType(), bundleOrgId)) {
				sOrgAPI.closeServiceOrg(AccountsConstants.ServiceOrgType.CREATORPLUS.getType(), bundleOrgId);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "closeBundleServiceOrg Exception", e);
		}
	}

	public static String reconstructPortalName(String portalName) {
		// Removes every character that is not a lowercase letter or digit, so "my-shop_2024"
		// becomes "myshop2024".
		portalName = portalName.replaceAll("[^a-z0-9]", "");
		// Restricted terms are removed one after another in this order, and each removal works on
		// the result of the one before, so removing a term can join characters that a later check
		// then removes.
		if (portalName.contains("zoho")) {
			portalName = portalName.replaceAll("zoho", "");
		}
		if (portalName.contains("yahoo")) {
			portalName = portalName.replaceAll("yahoo", "");
		}
		if (portalName.contains("microsoft")) {
			portalName = portalName.replaceAll("microsoft", "");
		}
		if (portalName.contains("google")) {
			portalName = portalName.replaceAll("google", "");
		}
		if (portalName.contains("apple")) {
			portalName = portalName.replaceAll("apple", "");
		}
		// The result is cut to at most 25 characters. It can also come out empty or shorter than
		// validPortalName's 6-character minimum.
		if (portalName.length() > 25) {
			portalName = portalName.substring(0, 25);
		}
		return portalName;
	}
	
	/**
	 * Method for deleting entries in Creator_ZIDs and Creator_ScreenName
	 * tables.
	 *
	 * @param spaceId
	 *            The SpaceID for which entries needs to be deleted.
	 */
	public static void deletePublicDBEntries(Long spaceId){
		try {
			SelectQuery selectQuery = new SelectQueryImpl(
					Table.getTable("Creator_Zids"));
			selectQuery.addSelectColumn(Column.getColumn("Creator_Zids",
					"CREATOR_USER_ID"));
			selectQuery
					.addSelectColumn(Column.getColumn("Creator_Zids", "SCREEN_NAME_ID"));
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl
					.getInstance();
			Long zcAccountId = pmmb.getZCAccountID();
			// The same criteria, account id plus ZID equal to spaceId, are used both to select the
			// row and, below, to delete the Creator_Zids rows.
			Criteria criteria = ZCCriteria.get(
					Column.getColumn("Creator_Zids", "ZC_ACCOUNT_ID"),
					zcAccountId, 0);
			criteria = criteria.and(ZCCriteria.get(
					Column.getColumn("Creator_Zids", "ZID"), spaceId, 0));
			selectQuery.setCriteria(criteria);
			Persistence pers = AppCreatorUtil.getPersistence("Public");
			DataObject dataObject = pers.get(selectQuery);
			if (dataObject != null && !dataObject.isEmpty()) {
				Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
				// Only the first matching row's screen name id is used.
				if (iterator.hasNext()) {
					Row row = iterator.next();
					Long screenNameId = (Long) row.get("SCREEN_NAME_ID");
					Criteria screenNameIdCriteria = ZCCriteria.get(
							Column.getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"),
							screenNameId, 0);
					// The Creator_Zids rows are deleted before the linked screen-name row, and the
					// space cache is cleared only when a row was found. Exceptions are logged and
					// swallowed.
					pers.delete(criteria);
					pers.delete(screenNameIdCriteria);
					SpaceUtil.clearCache(spaceId);
				}
			}
		} catch (Exception e) {
			out.log(Level.SEVERE,
					"SignupUtil - deletePublicDBEntries - Exception", e);
			out.log(Level.SEVERE,
					"SignupUtil - deletePublicDBEntries - Space ID - {0}",
					spaceId);
		}
	}
	
	/**
	 * Method for deleting entries in Creator_ZIDs and Creator_ScreenName
	 * tables. And also deletes the cache and closes service organization.
	 * 
	 * @param spaceId
	 *            The SpaceID which needs to be deleted.
	 * @param zuid
	 * 			  The user ID to which, the space lies.
	 */
	public static void deletePublicDBEntriesAndCloseServiceOrg(Long spaceId, Long zuid){
		try {
			SelectQuery selectQuery = new SelectQueryImpl(
					Table.getTable("Creator_Zids"));
			selectQuery.addSelectColumn(Column.getColumn("Creator_Zids",
					"CREATOR_USER_ID"));
			selectQuery
					.addSelectColumn(Column.getColumn("Creator_Zids", "SCREEN_NAME_ID"));
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl
					.getInstance();
			Long zcAccountId = pmmb.getZCAccountID();
			Criteria criteria = ZCCriteria.get(
					Column.getColumn("Creator_Zids", "ZC_ACCOUNT_ID"),
					zcAccountId, 0);
			// Matches Creator_Zids rows whose ZID is either the space id or the user's ZUID, so
			// both entries are handled in one query.
			criteria = criteria.and(ZCCriteria.get(
					Column.getColumn("Creator_Zids", "ZID"), new Long[]{spaceId,zuid}, 8));
			selectQuery.setCriteria(criteria);
			Persistence pers = AppCreatorUtil.getPersistence("Public");
			DataObject dataObject = pers.get(selectQuery);
			if (dataObject != null && !dataObject.isEmpty()) {
				// Sized for the two ids queried above, one screen name id per matched row.
				Long[] creatorScreenNameIds = new Long[2];
				int i = 0;
				Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
				while(iterator.hasNext()) {
					Row row = iterator.next();
					Long screenNameId = (Long) row.get("SCREEN_NAME_ID");
					creatorScreenNameIds[i++] = screenNameId;
				}
				// Creator_Zids rows are deleted first, then the screen names collected from them.
				pers.delete(criteria);
				if (creatorScreenNameIds.length > 0) {
					Criteria screenNameIdCriteria = ZCCriteria.get(
							Column.getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"),
							creatorScreenNameIds, 8);
					pers.delete(screenNameIdCriteria);
				}
			}
			// Both caches are cleared and the service org is closed even when no database rows
			// were found.
			SpaceUtil.clearCache(zuid);
			SpaceUtil.clearCache(spaceId);
			SpaceUtil.closeServiceOrg(spaceId);
		} catch (Exception e) {
			out.log(Level.SEVERE,
					"SignupUtil - deletePublicDBEntries - Exception", e);
			out.log(Level.SEVERE,
					"SignupUtil - deletePublicDBEntries - Space ID - {0} ZUID - {1}",
					new Object[] {spaceId, zuid});
		}
	}

	/**
	 * Method for checking whether a portal name provided is available or not.
	 * It returns false, if the portal name has an invalid length, contains a
	 * restricted term, is not a valid IAM portal name or is already present
	 * as a screen name for the current user.
	 *
	 * @param portalName
	 *            The portal name to be checked for availability.
	 */
	public static boolean validPortalName(String portalName){
		try {
			// Cheap local checks run first: the length must be 6 to 30, and no restricted term may
			// appear as a substring.
			if (portalName.length() < 6 || portalName.length()> 30 || containsRestrictedTermsInPortalName(portalName)) {
				return false;
			}
			if(!IAMUtil.isValidPortalName(portalName)) {
				return false;
			}
			IAMProxy proxy = IAMProxy.getInstance();
			ServiceOrgAPI serviceOrgApi = proxy.getServiceOrgAPI();

			// The name must not already exist as a CREATORPLUS domain and must not be a screen
			// name present for the current user; any exception counts as unavailable.
			boolean isAvailable = !serviceOrgApi.isDomainExists(AccountsConstants.ServiceOrgType.CREATORPLUS.getType(),
					portalName);
			
			isAvailable = isAvailable && !CreatorIAMUtil.checkIsScreenNamePresent(portalName, CreatorIAMUtil.getCurrentUser(), false, true);
			return isAvailable;
		} catch(Exception e) {
			out.log(Level.SEVERE,
					"SignupUtil - validPortalName - Exception", e);
			return false;
		}
	}

	public static boolean containsRestrictedTermsInPortalName (String portalName) {
		for (String restrictedTerm : RESTRICTED_TERMS_IN_PORTAL_NAMES) {
			// A case-sensitive substring test against each listed term.
			if (portalName.contains(restrictedTerm)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isC5SignUpPlan (Integer planNo) {
		// A null plan number is not in the list, so it gives false.
		return C5_SIGNUP_PLANS.contains(planNo);
	}
	
	/**
	 * Picks a free screen name by looking at both the fetched Creator_ScreenNames rows and the
	 * Creator service-org domains. When any row matches, the unsuffixed name is never returned.
	 */
	private static String checkAndRenameScreenName(String generatedName) throws Exception {
		String screenName = generatedName;
		int count = 1;
		
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		SelectQuery query = new SelectQueryImpl(new Table("Creator_ScreenNames"));
		query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"));
		query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME"));
		Criteria criteria = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0);		
		criteria = criteria.and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), generatedName, 10));
		query.setCriteria(criteria);
		DataObject dataobject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
		if(!dataobject.isEmpty()) {
			// Tries suffixes from 1 upward and skips any suffix that is already a fetched row or
			// an existing org domain. With rows for "ann_acme" and "ann_acme1" and no matching
			// domain, it returns "ann_acme2".
			while (true) {
				Row row = dataobject.getRow("Creator_ScreenNames",
						ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName + count,
								0));
				if (row == null) {
					if (!CreatorIAMUtil.isCreatorServiceOrgPresentWithDomainName(screenName + count)) {
						break;
					} else {
						count++;
					}
				} else {
					count++;
				}
			}
		} else {
			boolean isPlatform = AuthUtil.isPlatform();
			// In platform mode, a name starting with "zcp_" skips every domain check here and is
			// returned with suffix 1.
			if (!isPlatform || !screenName.startsWith("zcp_")) {
				// With no matching rows, the name is returned unchanged if no org uses it as a
				// domain; otherwise the counter is raised until a free suffixed domain is found.
				if (!CreatorIAMUtil.isCreatorServiceOrgPresentWithDomainName(screenName)) {
					return screenName;
				} else {
					while (CreatorIAMUtil.isCreatorServiceOrgPresentWithDomainName(screenName + count)) {
						count++;
					}
				}
			}
		}
		return screenName + count;
	}

	/**
	* Method used for generating a new screen name from the email ID
	* and adding the created screen name to the Creator_ScreenNames table.
	* The ID of the added screen name is returned.
	* @param emailId
	*            The method will use email ID to generate a screen name.
	*/
	public static Long generateNewScreenName(String emailId) throws Exception {
		if(IAMUtil.isValidEmailId(emailId)) { 
			// The local part of the email becomes the base name, normalized the same way as in
			// checkAndRenameLinkName.
			String generatedName = emailId.substring(0, emailId.indexOf("@"));
			if (!generatedName.matches("^[a-z0-9_.]+$")) {
				generatedName = generatedName.toLowerCase().replaceAll(
						"\\W", "");
			}
			String emailDomain = emailId.substring(emailId.lastIndexOf("@") + 1);

			if (!ClientPortalUtil.publicDomains.contains(emailDomain)) {
				String emailDomainName = emailDomain.substring(0, emailDomain.indexOf("."));
				if(!emailDomainName.matches("^[a-z0-9_.]+$")) {
					emailDomainName = emailDomainName.toLowerCase().replaceAll(
							"\\W", "");
				}
				generatedName = generatedName + "_" + emailDomainName;
			}
			// Names shorter than 6 characters, made only of digits, or listed as reserved space
			// names are wrapped as service name + "_" + name + "_user".
			if (generatedName.length() < 6 ||
					NumberUtils.isDigits(generatedName) ||
					Arrays.asList(DataModelConstants.RESERVED_SPACENAMES).contains(generatedName)
			   ) {
				String service = BusinessUtil.getRebrandValForKey(
						"servicename");
				generatedName = service + "_" + generatedName + "_user";
			}
			generatedName = checkAndRenameScreenName(generatedName);

			// Inserts the unique name for this account, then reads back the generated
			// SCREEN_NAME_ID from the same row after the add.
			Row row = new Row("Creator_ScreenNames");
			row.set("SCREEN_NAME", generatedName);
			row.set("ZC_ACCOUNT_ID", PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID());
			DataObject dataObject = new WritableDataObject();
			dataObject.addRow(row);
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
			return row.getLong("SCREEN_NAME_ID");
		} else {
			// An invalid email is rejected before anything is queried or written.
			throw new Exception("Invalid Email ID");
		}
	}
	
	/**
	 * Whether a dev setup creates the bundle at signup, like the live setups do: the server
	 * setting dev_setup_create_bundle_enabled. A missing setting gives false.
	 */
	public static boolean isDevSetupCreateBundleEnabled(){
		return ServerSettings.isPropertyEnable("dev_setup_create_bundle_enabled");
	}
	
	public static Boolean isV8PricingEnabled(){
		String pricingVersion = ServerSettings.getProperty("bundle_pricing_version");
		// Only the exact string "v8" enables it; a missing or different setting gives false.
		if(pricingVersion !=null && "v8".equals(pricingVersion)){
			return true;
		}
		return false;
	}
	
	/**
	 * passedPlan must not be null, because it is compared by calling equals on it.
	 */
	public static Integer getIntitialPlan(String passedPlan){
		LOGGER.log(Level.SEVERE, "Passed Plan Number {0} ", passedPlan);
		// With v8 pricing, only the three v8 trial plans are passed through, and the
		// ULTIMATE_V7_TRIAL check is not reached.
		if(isV8PricingEnabled()){
			if(passedPlan.equals(String.valueOf(CreatorPlan.STANDARD_V8_TRIAL.getPlanNo())) || passedPlan.equals(String.valueOf(CreatorPlan.PROFESSIONAL_V8_TRIAL.getPlanNo())) || passedPlan.equals(String.valueOf(CreatorPlan.ENTERPRISE_V8_TRIAL.getPlanNo())) ){
				return Integer.parseInt(passedPlan);
			}
		}else if(passedPlan.equals(String.valueOf(CreatorPlan.ULTIMATE_V7_TRIAL.getPlanNo()))) {
			return CreatorPlan.ULTIMATE_V7_TRIAL.getPlanNo();
		}
		// Any plan not accepted above, including a non-numeric string, falls back to the default
		// bundle plan number.
		return AccountProfile.getDefaultBundlePlanNo();
	}
	
}
