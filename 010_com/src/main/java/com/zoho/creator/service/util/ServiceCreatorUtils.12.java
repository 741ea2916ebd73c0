package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers for service orgs, profile permission types, custom domains and customer signup. Every
 * method is static, and the class holds no state except its logger.
 */
public class ServiceCreatorUtils {

	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
	/**
	 * Signup request status as stored in the STATUS column of Service_Signup_Request. The int
	 * values are persisted, so changing them breaks rows that already exist.
	 */
	public static enum SignupRequestStatus {
		PENDING(0), APPROVED(1), CONFIRMED(2);

		private final int value;

		SignupRequestStatus(int val) {
			value = val;
		}

		/**
		 * Linear scan over the three constants. Any int other than 0, 1 or 2 throws instead of
		 * returning null.
		 */
		public static SignupRequestStatus fromValue(int val) throws IllegalArgumentException {
			for (SignupRequestStatus signupRequest : SignupRequestStatus.values()) {
				if (signupRequest.value == val) {
					return signupRequest;
				}
			}
			throw new IllegalArgumentException("Invalid SignupRequest val : " + val);
		}

		public int getValue() {
			return value;
		}
	}
	
	/**
	 * Creates the org, then its domain, then adds the user as ADMIN. Any failure is logged, not
	 * thrown. The result is null only if the org itself was not created, so a non-null id does not
	 * prove that the domain and the member were added.
	 */
	private static Long createServiceOrg ( AccountsConstants.ServiceOrgType serviceOrgType, CreatorUser user, String screenName, String displayName  ) {
		Long zsoid = null;
		try {
			
			ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
			zsoid = serviceOrgApi.addServiceOrg(serviceOrgType.getType(), displayName, user.getZuid(), null);
			ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(screenName, true);
			serviceOrgApi.addDomain(serviceOrgType.getType(), zsoid, serviceOrgDomain);		
			serviceOrgApi.addMember( serviceOrgType.getType(), zsoid, user.getZuid(), AppServiceMember.UserRole.ADMIN.getRoleInt());
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE ORG - ERROR  --> {0,e} User --> {1,e} ZUID --> {2}", new Object[]{ screenName, user.getPrimaryEmail(), user.getZuid() });
			LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE ORG - ERROR  -->" , e);
		}
		return zsoid;
	}
	
	/**
	 * Puts every profile of the app into exactly one group. Custom is checked first. A non-custom
	 * profile counts as edited only if it has at least one component permission entity.
	 */
	public static void setProfilePermissionType(long appId) throws Exception {
		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
		List<Profiles> profileList = zcresource.getProfileEntitiesList();
		List<Long> customProfiles = new ArrayList();
		List<Long> editedDefaultProfiles = new ArrayList();
		List<Long> defaultProfiles = new ArrayList();
		for (Profiles profile : profileList) {
			Long profileid = profile.getProfileId();
			if (zcresource.isCustomProfile(profileid)) {
				customProfiles.add(profileid);
			} else {
				// a default profile with component permissions has been edited
				if (zcresource.getProfilePermissions(profileid).getProfileComponentEntities().hasNext()) {
					editedDefaultProfiles.add(profileid);
				} else {
					defaultProfiles.add(profileid);
				}
			}
		}
		setProfilePermissionType(customProfiles, ProfileConstants.CUSTOM_PROFILE);
		setProfilePermissionType(editedDefaultProfiles, ProfileConstants.EDITED_DEFAULT_PROFILE);
		setProfilePermissionType(defaultProfiles, ProfileConstants.DEFAULT_PROFILE);
	}
	
	/**
	 * The type is stored as a lowercase hex string. For example, 10 is stored as "a" and 255 as
	 * "ff". A negative value gives eight digits, so -1 becomes "ffffffff". A null type throws when
	 * it is unboxed.
	 */
	public static void setProfilePermissionType(List<Long> profileIds, Integer permissionType) throws DataAccessException {
		String permission = Integer.toHexString(permissionType);
    	UpdateQuery update = new UpdateQueryImpl("Profiles");
        Criteria criteria = new Criteria(new Column("Profiles", "PROFILE_ID"), profileIds.toArray(), 8);
        update.setCriteria(criteria);
        update.setUpdateColumn("PERMISSIONS", permission);
 		ZohoCreatorUtil.getPersistence().update(update);
	}
	
	/**
	 * The old screen name is read before the rename, because the IAM org and domain are looked up
	 * by that name. The Creator rename is not undone if the IAM update below fails. That failure
	 * is only logged.
	 */
	public static void updateScreenName ( long zsoid, String newScreenName, boolean isZohoService ) throws NumberFormatException, Exception {
		Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zsoid);
		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
		String oldScreenName = zidDetails.getScreenName();
		ZohoCreatorUtil.changeScreenName(String.valueOf(zsoid), newScreenName);
		try {
			if ( isZohoService ) {
				// Only the BOOKINGS org type is updated here, whatever the actual type of the
				// space.
				int orgType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
				ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
				ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(orgType, oldScreenName);
				serviceOrg.setOrgName(newScreenName);
				serviceOrgApi.updateServiceOrgInfo(orgType, zsoid, serviceOrg);
				serviceOrgApi.updateDomain(orgType, zsoid, oldScreenName, newScreenName);		
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE SCREEN NAME - ERROR while updating the serviceOrg --> zsoid = {0}, oldName = {1,e}, newName = {2,e}", new String[]{ String.valueOf(zsoid), oldScreenName, newScreenName });	
		}
	}
	
	/**
	 * Maps a space type to an IAM type id. Types 15 and 16 return an OrgType value instead of a
	 * ServiceOrgType value. Every unlisted type falls back to CREATOR.
	 */
	public static int getServiceOrgTypeByZSOID(Long zsoid) throws Exception {
		int spaceType = SpaceUtil.getSpaceType(zsoid);
		switch ( spaceType ) {
			case 12 : {
				return AccountsConstants.ServiceOrgType.BOOKINGS.getType();
			}
			case 15 :
			case 16 : {
				return  AccountsConstants.OrgType.KEPTO.getType();
			}
			default : {
				return AccountsConstants.ServiceOrgType.CREATOR.getType();
			}
		}
	}
	
	/**
	 * A null mapNewDataspace throws when it is unboxed. The signup request becomes CONFIRMED only
	 * after the dataspace step returns without throwing. If no request row matches the email,
	 * nothing is marked.
	 */
	public static void addCustomer(Long appId, String email, String remoteAddr, String devSpaceID, String cilentIdtobeMapped, Boolean mapNewDataspace) throws Exception {
		Persistence devPers = ZohoCreatorUtil.getPersistence(devSpaceID);
		ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
		varInput.setAppId(appId);
		varInput.setEmail(email);
		varInput.setDeveloperScope(devSpaceID);
		varInput.setIpAddress(remoteAddr);
		varInput.setClientId(cilentIdtobeMapped);
		varInput.setIpAddress(remoteAddr);
		if (mapNewDataspace) {
			initSpaceCreationSchedule(varInput, true);
		} else {
			mapFreeDataspace(varInput);
		}
		SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("Service_Signup_Request", "EMAIL"), varInput.getEmail(), 0));
		DataObject dobj = devPers.get(query);
		// Only the row returned by getRow is confirmed, even if several requests share the email.
		Row row = dobj.getRow("Service_Signup_Request");
		if(row != null) {
			row.set("STATUS", SignupRequestStatus.CONFIRMED.getValue());
			dobj.updateRow(row);
			devPers.update(dobj);
		}
	}
	
	/**
	 * Order matters here. The new URL row is inserted unverified, the rebranding row is changed,
	 * and only then is the old URL row removed. Caches are cleared last, so later lookups read the
	 * new mapping.
	 */
	public static void updateServiceCustomDomain ( Long scopeId, Long appId, String domainName ) throws Exception {
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		DataObject dataObject = DataAccess.constructDataObject();
		Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
		Row row2 = new Row("ZCCustomDomain_Urls");
		row2.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
		row2.set("CUSTOMDOMAIN_URL", domainName);
		row2.set("IS_VERIFIED", false);
		row2.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
		dataObject.addRow(row2);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(dataObject);
		SelectQuery query = new SelectQueryImpl(new Table("Application_Rebranding"));
		query.addSelectColumn(new Column("Application_Rebranding", "*"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Rebranding", "APPLICATION_ID"), appId, 0);
		query.setCriteria(criteria);
		DataObject appBrandingDobj = ZohoCreatorUtil.getPersistence().get(query);	
		String oldDomainName = null;
		// An existing rebranding row is repointed and keeps its old domain for the cleanup below.
		// Without one, a new row is added and there is nothing old to delete.
		if ( appBrandingDobj.containsTable("Application_Rebranding")) {
			Row row = appBrandingDobj.getRow("Application_Rebranding");
			// Throws if an existing rebranding row has no CUSTOM_DOMAIN value.
			oldDomainName = row.get("CUSTOM_DOMAIN").toString();
			row.set("CUSTOM_DOMAIN", domainName);
			appBrandingDobj.updateRow(row);
		} else {
			Row row = new Row("Application_Rebranding");
			row.set("APPLICATION_ID", appId);
			row.set("CUSTOM_DOMAIN", domainName);
			appBrandingDobj.addRow(row);
		}
		ZohoCreatorUtil.getPersistence().update(appBrandingDobj);
		// The delete matches account, domain and space user together, so URL rows of other spaces
		// that share the domain are kept.
		if (oldDomainName != null ) {
			Criteria delCri = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), oldDomainName, 0));
			delCri = delCri.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0));
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(delCri);
			PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(oldDomainName);
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(domainName);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(spaceIdCreatorUserId);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(spaceIdCreatorUserId);
	}
	

	/**
	 * Requires a rebranding row for the app. Without one, getRow gives null and the next line
	 * throws before anything is deleted.
	 */
	public static void removeServiceCustomDomain ( Long scopeId, Long appId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Application_Rebranding"));
		query.addSelectColumn(new Column("Application_Rebranding", "*"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Rebranding", "APPLICATION_ID"), appId, 0);
		query.setCriteria(criteria);
		DataObject appBrandingDobj = ZohoCreatorUtil.getPersistence().get(query);	
		Row row = appBrandingDobj.getRow("Application_Rebranding");
		String domainName = row.get("CUSTOM_DOMAIN").toString();
		// The rebranding row is deleted first. If the URL delete below fails, the app is already
		// unbranded, but the URL row and the caches remain.
		ZohoCreatorUtil.getPersistence().delete(row);
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
		Criteria delCri = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), domainName, 0));
		delCri = delCri.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0));
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(delCri);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(domainName);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(spaceIdCreatorUserId);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(spaceIdCreatorUserId);
	}
	
	/**
	 * Any error is logged and swallowed, so callers get an empty map both when no app uses the
	 * domain and when the query fails. The only key ever set is "appLinkName".
	 */
	public static HashMap<String, String> getRebrandDetails(String serviceCustomDomain, String clientSpaceId) throws DataAccessException {
		HashMap<String, String> details = new HashMap<>();
		try {
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
			query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
			query.addJoin(new Join("WebApplication", "Application_Rebranding", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
			Criteria criteria = ZCCriteria.get(new Column("Application_Rebranding", "CUSTOM_DOMAIN"), serviceCustomDomain, 0);
			query.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getCachedPer(clientSpaceId).get(query);
			if (!dobj.isEmpty()) {
				Row appRow = dobj.getRow("WebApplication");
				details.put("appLinkName", appRow.get("LINK_NAME").toString());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET REBRAND DETAILS - ERROR :: " + e.getMessage(), e);
		}
		return details;
	}
	
	/**
	 * Unlike getRebrandDetails, errors here propagate to the caller. An empty map means that no
	 * WebApplication row matched the resolved app id.
	 */
	public static HashMap<String, String> getServiceCustomDomainDetails(String serviceCustomDomain, String developerSpaceId) throws DataAccessException {
		HashMap<String, String> details = new HashMap<>();
		SelectQuery select = new SelectQueryImpl(new Table("WebApplication"));
		select.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		select.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		select.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), getDevAppIdByCustomDomain(developerSpaceId, serviceCustomDomain), 0));
		DataObject dobj = ZohoCreatorUtil.getCachedPer(developerSpaceId).get(select);
		if(!dobj.isEmpty()) {
			Row appRow = dobj.getRow("WebApplication");
			details.put("appLinkName", appRow.get("LINK_NAME").toString());
		}
		return details;
	}
	
	/**
	 * Only developer and service developer spaces are handled. Any other space returns silently.
	 */
	public static void changePrimaryEmail(String serverName, String primaryEmail, Long zuid) throws Exception {
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - ZUID :: {0}", zuid.toString());
		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zidDetails.getZid());
		if (zcuser.isCreatorDeveloperAccount() || zcuser.isServiceCreatorDeveloperAccount()) {
			String devSpaceId = zidDetails.getZid().toString();
			// The subdomain is the leftmost dot-separated label of the server name. A name without
			// a dot is used whole.
			String subdomain = serverName.split("\\.")[0];
			Long devAppId = getDevAppIdBySubdomain(devSpaceId, subdomain);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService service = devSCBean.getService(devAppId);
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(zuid.longValue());
			// get() throws NoSuchElementException if the zuid has no contact in this service.
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
			String clientSpaceId = serviceAccount.getAccountIdBean().getScopeZaid().toString();
			ZohoCreatorBean clientZCbean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId);
			String oldEmailId = serviceAccountContact.get().getServiceContactIdBean().getContactIdBean().getEmailId();
			// The comparison is case-sensitive, so an email that differs only in letter case is
			// still treated as a change.
			if ( oldEmailId.equals(primaryEmail) ) {
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - No change required --> oldEmail = {0,e} newEmail = {1,e}", new String[]{ oldEmailId, primaryEmail });
				return;
			}
			ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
			clientSCBean.updatePrimaryEmail(clientSpaceId, devSpaceId, zcserviceClients, serviceAccountContact, serviceAccount, serverName, zuid, oldEmailId, primaryEmail, devSCBean.getZCApplication(devAppId).getApplicationLinkName() );
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - ServiceCreator, User primary email updated --> oldEmail = {0,e} newEmail = {1,e}", new Object[]{ oldEmailId, primaryEmail });
		}
	}
}
