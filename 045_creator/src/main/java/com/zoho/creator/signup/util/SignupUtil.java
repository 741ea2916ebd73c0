/*
 * Supports signup by creating and finding service orgs through the IAM service-org API, choosing
 * free link and portal names, and undoing signup state. Both createServiceOrg overloads first ask
 * isOwnerInCreatorServiceOrgs for an org the user already owns. They create, configure, add a
 * domain to and join a new org only when none is found, and close it again on an IAMException. The
 * name helpers test candidates against the Public database, the IAM domain registry or the portal
 * integrator, adding numeric suffixes until one is free. The bundle methods create a bundle org,
 * link the account to it and set is_c6_signup_enabled on the org, which isC6SignupPropertyEnabled
 * later reads.
 */
package com.zoho.creator.signup.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.OrgExposedTypes;
import com.zoho.accounts.AccountsConstants.OrgType;
import com.zoho.accounts.AccountsConstants.ServiceOrgType;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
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
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.signup.exception.BundleAssociationException;
import com.zoho.creator.signup.exception.BundleOrgCreationException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SignupUtil {

	/**
	 * Logger for the org and bundle methods; it shares its name with out, so both write to the
	 * same logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(SignupUtil.class.getName());
	/**
	 * Checked by containsRestrictedTermsInPortalName as plain case-sensitive substrings, so a term
	 * inside a longer word also counts.
	 */
	private static final List<String> RESTRICTED_TERMS_IN_PORTAL_NAMES = Arrays.asList("acmesoft", "google", "microsoft", "apple", "yahoo");
	/**
	 * Holds the three plan ids that isC5SignUpPlan accepts.
	 */
	private static final List<Integer> C5_SIGNUP_PLANS = Arrays.asList(PlanConfig.STUDENT_EDITION.getCreatorPlanId(), PlanConfig.DEVELOPER_EDITION_V5.getCreatorPlanId(), PlanConfig.COMMUNITY_EDITION.getCreatorPlanId());
	/**
	 * Second handle on the same named logger, used by the cleanup and validation methods further
	 * down.
	 */
	private static Logger out = Logger.getLogger(SignupUtil.class.getName());

	public static boolean isSpaceExist(Long id){
		//TODO : Implement this
		return false;
	}
	
	public static boolean isSignupRestrictedURL(String realPath) {
		// Any one prefix, suffix or v2-API match makes the path restricted; for example "/app/x"
		// and "/login.do" both give true.
		return realPath.startsWith("/appbuilder/") || realPath.startsWith("/app/") || realPath.startsWith("/userhome/") 
				|| ApiUtil.isV2Request(realPath) || realPath.endsWith(".do") || realPath.startsWith("/api/v2/temp/");
	}
	
	/**
	 * Returns the ZSOID of an org the user already owns, or of a newly created one. Developer
	 * accounts always get a new org, even when they already own one.
	 */
	public static Long createServiceOrg(CreatorUser creatorUser, String screenName, String orgDisplayName, boolean isDeveloperAccount, JSONObject crmMarkJson, boolean isSkipLead) throws Exception {
		
		Long zsoid = null;
        IAMProxy iamProxy = IAMProxy.getInstance();
        ServiceOrgAPI serviceOrgApi = iamProxy.getServiceOrgAPI();
		
		Long userId = creatorUser.getZUID();
		zsoid = isOwnerInCreatorServiceOrgs(creatorUser);
		boolean serviceOrgExist = zsoid == null ? false : true;
		LOGGER.log(Level.SEVERE, "createServiceOrg :: SERVICE_ORG_CREATION :: portalName - {0,e} by the User - {1,e} :: ZUID - {2} :: displayName - {3,e} :: isdeveloperAccount - false", new Object[]{screenName, creatorUser.getPrimaryEmail(), userId, orgDisplayName});
		// A new org is built when the user owns none, or for a developer account whatever they
		// own. Otherwise the existing zsoid is returned unchanged.
		if(!serviceOrgExist || isDeveloperAccount){	//CC Developer Edition can have multiple portals.
			LOGGER.log(Level.SEVERE, "createServiceOrg :: SERVICE_ORG_CREATION IN CREATOR");
			Map<String, Object> serviceOrgProperties = new HashMap<>();
			serviceOrgProperties.put("ORG_NAME",orgDisplayName);
			serviceOrgProperties.put("ORG_TYPE",ServiceOrgType.CREATOR.getType());
			ServiceOrg serviceOrg = new ServiceOrg(serviceOrgProperties);
			serviceOrg.setCreatedBy(userId);
			// This condition and the next are exact opposites, so each new org gets exactly one of
			// the two: either the CRM mark data or the internal-integration exposed type.
			if (!isSkipLead && !isDeveloperAccount) {
				LOGGER.log(Level.SEVERE, "C5 Signup with Lead ");
				serviceOrg.setCRMMarkData(crmMarkJson);
			}
			if(isSkipLead || isDeveloperAccount) {
				LOGGER.log(Level.SEVERE, "C5 Signup without Lead ");
				serviceOrg.setExposed(OrgExposedTypes.INTERNAL_INTEGRATION_ORG.getType());
			}
			// Reset so that the catch block closes only an org created in this attempt, never the
			// owned org found above.
			zsoid = null;
			try {
				LOGGER.log(Level.SEVERE, "Centralised IAM Lead Addition : {0,e} {1}", new Object[] {creatorUser.getPrimaryEmail(), creatorUser.getZUID()});
				// The order matters: the org must exist before its creator_type property, its
				// domain (the screen name) and the owner's membership with role 2 can be attached
				// to the returned zsoid.
				zsoid = serviceOrgApi.addServiceOrg(ServiceOrgType.CREATOR.getType(),serviceOrg);
	            serviceOrgApi.updateServiceOrgProperty(ServiceOrgType.CREATOR.getType(), zsoid, "creator_type", "1");// No I18N
				ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(screenName,true);
				serviceOrgApi.addDomain(ServiceOrgType.CREATOR.getType(),zsoid,serviceOrgDomain);
				serviceOrgApi.addMember(ServiceOrgType.CREATOR.getType(),zsoid,userId, 2);
			} catch (IAMException e) {
				SpaceUtil.closeServiceOrg(zsoid);
                IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(),IAMProxy.getInstance().getCurrentServiceName());
				throw e;
			}
		}
		// Cleared on every normal return, whether or not an org was created, so later calls in the
		// same request see the current org state.
		IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(),IAMProxy.getInstance().getCurrentServiceName());
		return zsoid;
	}
	
	/**
	 * Creates a Creator service org unless the user already owns one.
	 * @param creatorUser - User 
	 * @param screenName - Domain Name
	 * @param orgDisplayName - Org display name
	 * @return ZSOID of the existing or created service org
	 * @throws Exception
	 */
	public static Long createServiceOrg(CreatorUser creatorUser, String screenName, String orgDisplayName) throws Exception {
		
		Long zsoid = null;
        IAMProxy iamProxy = IAMProxy.getInstance();
        ServiceOrgAPI serviceOrgApi = iamProxy.getServiceOrgAPI();
		
		Long userId = creatorUser.getZUID();
		zsoid = isOwnerInCreatorServiceOrgs(creatorUser);
		boolean serviceOrgExist = zsoid == null ? false : true;
		LOGGER.log(Level.SEVERE, "createServiceOrg :: SERVICE_ORG_CREATION :: portalName - {0,e} by the User - {1,e} :: ZUID - {2} :: displayName - {3,e} :: isdeveloperAccount - false", new Object[]{screenName, creatorUser.getPrimaryEmail(), userId, orgDisplayName});
		if(!serviceOrgExist){
			LOGGER.log(Level.SEVERE, "createServiceOrg :: SERVICE_ORG_CREATION IN CREATOR");
			try {
				zsoid = serviceOrgApi.addServiceOrg(ServiceOrgType.CREATOR.getType(), orgDisplayName, userId, null);
	            serviceOrgApi.updateServiceOrgProperty(ServiceOrgType.CREATOR.getType(), zsoid, "creator_type", "1");// No I18N
				ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(screenName,true);
				serviceOrgApi.addDomain(ServiceOrgType.CREATOR.getType(),zsoid,serviceOrgDomain);
				serviceOrgApi.addMember(ServiceOrgType.CREATOR.getType(),zsoid,userId, 2);
			} catch (IAMException e) {
				SpaceUtil.closeServiceOrg(zsoid);
                IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(),IAMProxy.getInstance().getCurrentServiceName());
				throw e;
			}
		}
		IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(),IAMProxy.getInstance().getCurrentServiceName());
		return zsoid;
	}
	
	/**
	 * Closes spaceId unless it is the enabled org the current user owns. For example, if the user
	 * owns 500 and spaceId is 600, org 600 is closed; if the user owns no org, spaceId is always
	 * closed.
	 */
	public static void deleteMismatchedServiceOrg(Long spaceId) throws Exception {
		CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
		Long userSOrgZsoid = isOwnerInCreatorServiceOrgs(creatorUser);
		
		if(!(userSOrgZsoid != null && userSOrgZsoid.equals(spaceId))) {
			SpaceUtil.closeServiceOrg(spaceId);
		}
		IAMUtil.clearTicketCache(IAMUtil.getCurrentRequest(),IAMProxy.getInstance().getCurrentServiceName());
	}
	
	/**
	 * Replaces every domain of one of the user's orgs with dbScreenName. Nothing changes when
	 * zsoid is not among the orgs that getAllServiceOrgs returns for creatorZuid.
	 */
	public static void updateDomainWithScreenName(Long creatorZuid, Long zsoid, String dbScreenName){
		try{
			ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
			List<ServiceOrg> allServiceOrgs = serviceOrgApi.getAllServiceOrgs(ServiceOrgType.CREATOR.getType(), creatorZuid);
			
			if(allServiceOrgs != null && allServiceOrgs.size()>0){
				for(ServiceOrg serviceOrg : allServiceOrgs){
					long zsoid_tmp = serviceOrg.getZSOID();
					// zsoid is unboxed for this primitive comparison.
					if(zsoid_tmp == zsoid){
						List<ServiceOrgDomain> domainList = serviceOrg.getDomains();
						if(domainList != null && domainList.size() > 0){
							for(ServiceOrgDomain serviceOrgDomain : domainList){
								// All existing domains are deleted first, so the org ends with
								// dbScreenName as its only domain.
								serviceOrgApi.deleteDomain(ServiceOrgType.CREATOR.getType(), zsoid, serviceOrgDomain.getDomain());
							}
						}
						ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(dbScreenName,true);
						serviceOrgApi.addDomain(ServiceOrgType.CREATOR.getType(),zsoid,serviceOrgDomain);
						// Stops after the first matching org; no later org is checked.
						break;
					}
				}
			}
		} catch(Exception e){
			LOGGER.log(Level.SEVERE,"updateDomainWithScreenName : Exception while updating DomainName {0,e} for ZSOID {1,e} is owner in any one ServiceOrg.", new String[] {dbScreenName,zsoid.toString()});
			LOGGER.log(Level.SEVERE, " EXCEPTION --> " ,e);
		}
	}
	
	/**
	 * Despite its name, this returns the ZSOID of the first enabled org that the user created and
	 * whose public ZID details have type 1, or null when none qualifies.
	 */
	public static Long isOwnerInCreatorServiceOrgs(CreatorUser creatorUser){
		try{
			Long userZuid = creatorUser.getZUID();
			ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
			List<ServiceOrg> allServiceOrgs = serviceOrgApi.getAllServiceOrgs(ServiceOrgType.CREATOR.getType(),userZuid);
			LOGGER.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs : Checking whether user {0,e} is owner in any other creatorServiceOrg. allServiceOrgs - {1,e}", new Object[] {creatorUser.getPrimaryEmail(),allServiceOrgs});
			if(allServiceOrgs != null && allServiceOrgs.size()>0){
				PublicUserMetaManagerBean pMbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZIDDetails spaceDetails = null;
				Long createdByZuid = null;
				for(ServiceOrg serviceOrg : allServiceOrgs){
					createdByZuid = serviceOrg.getCreatedBy();
					// Orgs the user belongs to but did not create, and disabled orgs, are skipped.
					if(userZuid.equals(createdByZuid) && serviceOrg.isEnabled()){
						spaceDetails = pMbi.getZIDDetailsByCreatorUserID(pMbi.getCreatorUserIdByZid(serviceOrg.getZSOID()));
						// The ZSOID is mapped to a creator user id and then to its ZID details. An
						// org with no details or another type is logged and skipped, and the loop
						// goes on to the next one.
						if(spaceDetails!=null && spaceDetails.getType().intValue() == 1){
							LOGGER.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs : RETURNS user {0} is owner in creatorServiceOrg --> {1} . created By ZUID --> {2}",new Object[] {creatorUser,serviceOrg.getZSOID(),createdByZuid});
							return serviceOrg.getZSOID();
						}
						LOGGER.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs : NO_RETURNS user {0} is owner in creatorServiceOrg --> {1} . created By ZUID --> {2}",new Object[] {creatorUser,serviceOrg.getZSOID(),createdByZuid});
					}
				}
			}
		} catch(Exception e){
			LOGGER.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs : Exception while checking user {0,e} is owner in any one ServiceOrg.", new String[] {creatorUser.getPrimaryEmail()});
			LOGGER.log(Level.SEVERE, " EXCEPTION --> " ,e);
		}
		LOGGER.log(Level.SEVERE,"isOwnerInCreatorServiceOrgs : RETURNING_NULL : user {0,e} is not owner in any SOID.", new String[] {creatorUser.getPrimaryEmail()});
		return null;
	}
	
	
	/**
	 * Makes a link name that is not yet used in this account. Example: "John.Doe" fails the
	 * lowercase pattern and becomes "johndoe". If "johndoe" is taken, "johndoe1", then "johndoe2"
	 * and so on are tried.
	 */
	public static String checkAndRenameLinkName(String linkName) throws Exception{
		if(!linkName.matches("^[a-z0-9_.]+$")){
			// \W removes every non-word character, which includes dots; the pattern above,
			// however, accepts dots when the name is already lowercase.
			linkName = linkName.toLowerCase().replaceAll("\\W","");
		}
		// Short names get the rebranded service name as a prefix. If even the prefixed name is
		// shorter than 6 characters, the fixed form serviceName_user is used instead.
		if(linkName.length() < 6) {
			String serviceName = BusinessUtil.getRebrandValForKey("servicename"); 
			linkName = serviceName +"_"+linkName;
			if(linkName.length() < 6) {
				linkName = serviceName + "_user";
			}
		}
			
		Long zcAccountId = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_ScreenNames"));
		selectQuery.addSelectColumn(new Column("Creator_ScreenNames","*"));
		// 0 : equal, 10 : starts with
		Criteria criteria = ZCCriteria.get(new Column("Creator_ScreenNames","ZC_ACCOUNT_ID"),zcAccountId,0);
		// A single query with operator 10 (starts with) loads every existing name beginning with
		// linkName. All the suffixed candidates below can then be checked in memory with no
		// further database calls.
		Criteria screenNameCriteria = ZCCriteria.get(new Column("Creator_ScreenNames","SCREEN_NAME"),linkName,10);
		criteria = criteria.and(screenNameCriteria);
		selectQuery.setCriteria(criteria);
		DataObject dataobject = AppCreatorUtil.getReadPersistence("Public").get(selectQuery);
		String newLinkName = linkName;
		if(!dataobject.isEmpty()) {
			Row row = null;
			int count = 1;
			while(true) {
				// Exact-match lookup (operator 0) within the loaded rows. The loop ends at the
				// first suffix that has no row.
				row = dataobject.getRow("Creator_ScreenNames",ZCCriteria.get(new Column("Creator_ScreenNames","SCREEN_NAME"),newLinkName,0));
				if(row == null) {
					break;
				}
				newLinkName = linkName + count;
				count++;
			}
		}
		return newLinkName;
	}

	/**
	 * Tries portalName, then portalName1, portalName2 and so on, asking IAM for each one whether
	 * the domain already exists under the CREATORPLUS org type. There is no upper limit on the
	 * number of tries.
	 */
	public static String checkAndRenamePortalName(String portalName) throws Exception{
			IAMProxy iamProxy = IAMProxy.getInstance();
	        ServiceOrgAPI serviceOrgApi = iamProxy.getServiceOrgAPI();
	        boolean available = false;
	        available = !serviceOrgApi.isDomainExists(ServiceOrgType.CREATORPLUS.getType(),portalName);
	        String availablePortalName = portalName;
	        int cnt = 1;
	        while(!available){
	        	availablePortalName = portalName+cnt;
	        	available = !serviceOrgApi.isDomainExists(ServiceOrgType.CREATORPLUS.getType(),availablePortalName);
	        	cnt++;
	        }
		return availablePortalName;
	}
	
	/**
	 * Like checkAndRenamePortalName, but it asks PortalIntegrator and stops after the suffixes 1
	 * to 100. Example: if "abc" is taken and "abc1" is free, the result is "abc1".
	 */
	public static String checkAndRenamePortalNameNew(String portalName) throws Exception{
		String tempPortalName = portalName;
		PortalIntegrator portalIntegrator = PortalIntegrator.getInstance();
        boolean available = false;
        available = portalIntegrator.isAvailable(tempPortalName);
        int cnt = 1;
        while(!available) {
        	available = portalIntegrator.isAvailable(tempPortalName + cnt);
        	// portalName always holds the candidate just checked, so it holds the free name when
        	// the loop ends.
        	portalName = tempPortalName + cnt;
        	cnt++;
        	// When the counter passes 100 the search gives up and throws
        	// BundleOrgCreationException, which bundle creation passes on to its callers.
        	if(cnt > 100) {
        		throw new BundleOrgCreationException("Portal Name Check Limit Exceeded");
        	}
        }
		return portalName;
	}
	
	/**
	 * API To check whether the Setup In Which Installer Is Running Is C6 Friendly
	 * @return true/false
	 */
	public static boolean isC6SignupEnabledSetup() {
		// Decided only by the deployment's old live domain constant: true for two fixed domain
		// values and false for everything else.
		return DataModelConstants.CREATOR_OLDLIVEDOMAIN.equals("qa.acmesoft.example") 
		  || DataModelConstants.CREATOR_OLDLIVEDOMAIN.equals("preview.acmesoft.example");			
	}
	
	/**
	 * API to check whether the signup is opted by user.
	 * @return true/false
	 */
	public static boolean isC6SignupPropertyEnabled(Long zsoid) {
		try {
			ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
			ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(ServiceOrgType.CREATOR.getType(), zsoid);
			// The property is set to "true" by associateCreatortoBundle. A missing property, any
			// value other than a case-insensitive "true", or a failed lookup all give false.
			return serviceOrg.getProperty("is_c6_signup_enabled") != null ? Boolean.valueOf(serviceOrg.getProperty("is_c6_signup_enabled")) : false;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in checking isC6SignupPropertyEnabled", e);
			return false;
		}
	}
	
	/**
	 * Create Org and its portal
	 */
	public static String createBundle(String portalName) throws Exception {
		// Uses the portal name as the org name as well, and the PROFESSIONAL_V7_TRIAL plan.
		return createBundle(portalName, portalName, PlanConfig.PROFESSIONAL_V7_TRIAL.getCreatorPlanId());
	}
	
	private static String createBundle(String orgName, String portalName) throws Exception {
		return createBundle(orgName, portalName, PlanConfig.PROFESSIONAL_V7_TRIAL.getCreatorPlanId());
	}
	
	/**
	 * orgName is not read here: the bundle's display name and portal name both come from the
	 * cleaned, free portal name.
	 */
	private static String createBundle(String orgName, String portalName, int pricingPlan) throws Exception {
		String reconstructedPortalName = MigrationUtil.reconstructPortalName(portalName);
		portalName = reconstructedPortalName;
		// The name is normalised first and only then checked for availability, so the name that
		// was tested is exactly the name that gets registered.
		portalName = checkAndRenamePortalNameNew(portalName);
		
		ServiceIntegOrgBean serviceIntegOrgBean = new ServiceIntegOrgBean();
		serviceIntegOrgBean.setDisplayName(portalName);
		serviceIntegOrgBean.setPortalName(portalName);
		CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
		if(creatorUser != null) {
			// The phone number is copied only when the current user has both an address and a
			// phone; otherwise the bean is sent without one.
			if(creatorUser.getAddress()!= null && creatorUser.getAddress().getPhone() != null) {
				serviceIntegOrgBean.setPhone(creatorUser.getAddress().getPhone());
			}
		}
		JSONObject marketingInfoJSON = new JSONObject();
		marketingInfoJSON.put("push_enabled", false);
		serviceIntegOrgBean.setMarketingInfoJSON(marketingInfoJSON);
		// The Creator plan id is mapped to its bundle plan id before being sent as a string.
		String bundlePlan = String.valueOf(AccountProfile.getBundlePlanId(pricingPlan));
		String orgId = null;
		serviceIntegOrgBean.setPlanId(bundlePlan);
		orgId = ServiceIntegOrgIntegrator.getInstance().create(serviceIntegOrgBean);
		return orgId;
	}
	
	/**
	 * Associate creator to the bundle org
	 * @throws BundleAssociationException
	 */
	public static void associateCreatortoBundle(String zcampId, String appAdminZuid, String bundleOrgId) throws BundleAssociationException {
		try {
			AppAccountBean appAccountMigrateBean = new AppAccountBean();
			appAccountMigrateBean.setZaaid(zcampId);
			appAccountMigrateBean.setAdminZuid(appAdminZuid);
			appAccountMigrateBean.setAppName("creator");
			appAccountMigrateBean.setOrgId(bundleOrgId);
			AppAccountMigrateIntegrator appAccountMigrateIntegrator = new AppAccountMigrateIntegrator(appAccountMigrateBean);
			appAccountMigrateIntegrator.associateService();
			// The flag is set only after associateService succeeds, so isC6SignupPropertyEnabled
			// reports true only for associated orgs. zcampId must be a numeric string, because
			// Long.valueOf parses it.
			IAMProxy.getInstance().getServiceOrgAPI().updateServiceOrgProperty(OrgType.CREATOR.getType(), Long.valueOf(zcampId), "is_c6_signup_enabled", "true");
		} catch (Exception e) {			
			LOGGER.log(Level.SEVERE, "associateCreatortoBundle Exception", e);
			// Every failure, including a parse error, reaches the caller as
			// BundleAssociationException.
			throw new BundleAssociationException(e);
		}
	}
	
	/**
	 * Close Bundle Service Org for given id
	 */
	public static void closeBundleServiceOrg(Long bundleOrgId) {
		try {
			ServiceOrgAPI sOrgAPI = IAMProxy.getInstance().getServiceOrgAPI();
			// The existence check comes first so that closing an id that does not exist is
			// skipped; any other failure is logged and swallowed.
			if(sOrgAPI.isServiceOrgExists(AccountsConstants.ServiceOrgType.CREATORPLUS.getType(), bundleOrgId)) {
				sOrgAPI.closeServiceOrg(AccountsConstants.ServiceOrgType.CREATORPLUS.getType(), bundleOrgId);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "closeBundleServiceOrg Exception", e);    					
		}
	}
	
	/**
	 * API to Reconstruct Incorrect Portal Name
	 * @return String
	 */
	public static String reconstructPortalName(String screenName) {
		screenName = screenName.replaceAll("[^a-z0-9]", "");
		
		if(screenName.contains("acmesoft")) {
			screenName = screenName.replaceAll("acmesoft", "");
		}
		if(screenName.contains("yahoo")) {
			screenName = screenName.replaceAll("yahoo", "");
		}
		if(screenName.contains("microsoft")) {
			screenName = screenName.replaceAll("microsoft", "");
		}
		if(screenName.contains("google")) {
			screenName = screenName.replaceAll("google", "");
		}
		if(screenName.contains("apple")) {
			screenName = screenName.replaceAll("apple", "");
		}
		if(screenName.length() > 25) {
			screenName = screenName.substring(0,25);
		}
		return screenName;
	}
	
	/**
	 * Removes the Public-database mapping of the space zsoId in the current account, together with
	 * its screen-name row, and then clears the space cache.
	 */
	public static void deletePublicDBEntries(Long zsoId) {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
			selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "SCREEN_NAME_ID"));

			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Long zcAccountId = pmmb.getZCAccountID();
			// 0 : equal
			Criteria criteria = ZCCriteria.get(Column.getColumn("Creator_Zids", "ZC_ACCOUNT_ID") , zcAccountId, 0);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), zsoId, 0));
			
			selectQuery.setCriteria(criteria);
			Persistence pers = AppCreatorUtil.getPersistence("Public");
			DataObject dataObject = pers.get(selectQuery);
			
			if(dataObject == null || dataObject.isEmpty()) {
				return;
			}
			
			Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
			Long screenNameId = null;
			
			// The screen-name id is taken from the first row returned. The cache is cleared only
			// when at least one row was found.
			if(iterator.hasNext()) {
				Row row = iterator.next();
				screenNameId = (Long) row.get("SCREEN_NAME_ID");
				
				Criteria screenNameIdCriteria = ZCCriteria.get(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"), screenNameId, 0);
				
				// The Zids rows are deleted before their screen-name row.
				pers.delete(criteria);
				pers.delete(screenNameIdCriteria);
				
				SpaceUtil.clearCache(zsoId);
			}
		}
		catch(Exception ex) {
			out.log(Level.SEVERE, "SignupUtil - deletePublicDBEntries - Exception", ex);
			out.log(Level.SEVERE, "SignupUtil - deletePublicDBEntries - Space ID - {0}", zsoId);
		}
	}
	
	/**
	 * Like deletePublicDBEntries, but for both the space and the user's own ZID in one IN query
	 * (operator 8). It then clears both caches and closes the space's service org even when no
	 * rows were found.
	 */
	public static void deletePublicDBEntriesAndCloseServiceOrg(Long spaceId, Long zuid) {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
			selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "SCREEN_NAME_ID"));

			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Long zcAccountId = pmmb.getZCAccountID();
			// 0 : equal, 8 : in
			Criteria criteria = ZCCriteria.get(Column.getColumn("Creator_Zids", "ZC_ACCOUNT_ID") , zcAccountId, 0);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), new Long[]{spaceId, zuid}, 8));
			
			selectQuery.setCriteria(criteria);
			Persistence pers = AppCreatorUtil.getPersistence("Public");
			DataObject dataObject = pers.get(selectQuery);
			
			if(dataObject != null && !dataObject.isEmpty()) {
				// Sized for the two ZIDs in the IN list; each matching row adds its screen-name id
				// in turn.
				Long[] screenNameIds = new Long[2];
				int index = 0;
				Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
				Long screenNameId = null;
				
				while(iterator.hasNext()) {
					Row row = iterator.next();
					screenNameId = (Long) row.get("SCREEN_NAME_ID");
					screenNameIds[index++] = screenNameId;
				}
				
				pers.delete(criteria);
				
				if (screenNameIds.length > 0) {
					Criteria screenNameIdCriteria = ZCCriteria.get(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"), screenNameIds, 8);
					pers.delete(screenNameIdCriteria);
				}
			}
			SpaceUtil.clearCache(zuid);
			SpaceUtil.clearCache(spaceId);
			// This is reached only when nothing above threw; an exception anywhere earlier leaves
			// the org open and is only logged.
			SpaceUtil.closeServiceOrg(spaceId);
		}
		catch(Exception ex) {
			out.log(Level.SEVERE, "SignupUtil - deletePublicDBEntries - Exception", ex);
			out.log(Level.SEVERE, "SignupUtil - deletePublicDBEntries - Space ID - {0} ZUID - {1}", new Object[] {spaceId,zuid});
		}
	}
	
	/**
	 * A name passes only if it is 6 to 30 characters long, contains no restricted term, and passes
	 * the IAM syntax check. It must also be free both as a CREATORPLUS domain and as a screen
	 * name. Any exception, including one from a null name, gives false.
	 */
	public static boolean validPortalName(String screenName) {
		try {
			if(screenName.length() <6 || screenName.length() > 30 || containsRestrictedTermsInPortalName(screenName) || !IAMUtil.isValidPortalName(screenName)) {
				return false;
			}
		    IAMProxy iamProxy = IAMProxy.getInstance();
		    ServiceOrgAPI serviceOrgApi = iamProxy.getServiceOrgAPI();
		    boolean available = false;
		    available = !serviceOrgApi.isDomainExists(ServiceOrgType.CREATORPLUS.getType(), screenName);
		    // The screen-name check runs only when the domain is free, because && stops at the
		    // first false.
		    available = available && !CreatorIAMUtil.checkIsScreenNamePresent(screenName, CreatorIAMUtil.getCurrentUser(), false, true);
		    
			return available;
		}
		catch(Exception ex) {
			out.log(Level.SEVERE, "SignupUtil - validPortalName - Exception", ex);
		}
		return false;
	}
	
	public static boolean containsRestrictedTermsInPortalName(String portalName) {
		for(String restrictedTerm : RESTRICTED_TERMS_IN_PORTAL_NAMES) {
			if(portalName.contains(restrictedTerm)) {
				return true; 
			}
		}
		return false;
	}

	/**
	 * A null plan number gives false, because the list holds only the three configured plan ids.
	 */
	public static boolean isC5SignUpPlan(Integer planNo) {
		return C5_SIGNUP_PLANS.contains(planNo);
	}
}
