package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

public class ServiceCreatorUtils {

	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ServiceCreatorUtils.class.getName());

	public static void removeServiceCustomDomain(Long scopeId, Long appId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Application_Rebranding"));
		query.addSelectColumn(new Column("Application_Rebranding", "*"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Rebranding", "APPLICATION_ID"), appId, 0);
		query.setCriteria(criteria);
		DataObject appBrandingDobj = ZohoCreatorUtil.getPersistence().get(query);
		// Assumes the app has a branding row; the domain is read before the delete because it keys
		// the public URL delete and the cache invalidation below.
		Row row = appBrandingDobj.getRow("Application_Rebranding");
		String domainName = row.get("CUSTOM_DOMAIN").toString();
		ZohoCreatorUtil.getPersistence().delete(row);

		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);

		// The public URL entry is matched on account, domain and the space's creator user id
		// together, so other accounts' entries for the same domain are left alone.
		Criteria delCri = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), domainName, 0));
		delCri = delCri.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0));
		ZohoCreatorUtil.getPersistence("public").delete(delCri);

		/**
		 * Clear Cache
		 */
		PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(domainName);
		PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(spaceIdCreatorUserId);
		PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(spaceIdCreatorUserId);

	}

	/**
	 * Returns an empty map when no app matches or any error occurs; errors are only logged. The
	 * only key ever set is appLinkName.
	 */
	public static HashMap<String, String> getRebrandDetails(String serviceCustomDomain, String clientSpaceId) throws DataAccessException {
		HashMap<String, String> details = new HashMap<>();
		try {
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
			query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
			query.addJoin(new Join("WebApplication", "Application_Rebranding", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
			Criteria criteria = ZCCriteria.get(new Column("Application_Rebranding", "CUSTOM_DOMAIN"), serviceCustomDomain, 0);
			query.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getCachedPer(clientSpaceId).get(query);
			if (!dobj.isEmpty()) {
				Row appRow = dobj.getRow("WebApplication");
				details.put("appLinkName", appRow.get("LINK_NAME").toString());
			}
		} catch (Exception e) {
			LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP] GET REBRAND DETAILS - ERROR :: " + e.getMessage(), e);
		}
		return details;
	}

	/**
	 * Unlike getRebrandDetails, lookup failures propagate to the caller.
	 */
	public static HashMap<String, String> getServiceCustomDomainDetails(String serviceCustomDomain, String developerSpaceId) throws DataAccessException { 
		HashMap<String, String> details = new HashMap<>();
		SelectQuery select = new SelectQueryImpl(new Table("WebApplication"));
		select.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		select.addSelectColumn(new Column("WebApplication", "LINK_NAME"));

		select.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), getDevAppIdByCustomDomain(developerSpaceId, serviceCustomDomain), 0));
		DataObject dobj = ZohoCreatorUtil.getCachedPer(developerSpaceId).get(select);
		if (!dobj.isEmpty()) {
			Row appRow = dobj.getRow("WebApplication");
			details.put("appLinkName", appRow.get("LINK_NAME").toString());
		}
		return details;
	}

	public static void changePrimaryEmail(String serverName, String primaryEmail, Long zuid) throws Exception {

		LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - ZUID :: {0}", zuid.toString());

		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(serverName);
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zidDetails.getZid());
		// Only developer accounts are handled; for any other account this method does nothing.
		if (zcuser.isCreatorDeveloperAccount() || zcuser.isServiceCreatorDeveloperAccount()) {
			String devSpaceId = zidDetails.getZid().toString();
			// The subdomain is the first label of the server name, e.g. "acme.example.com" gives
			// "acme".
			String subdomain = serverName.split("\\.")[0];
			Long devAppId = getDevAppIdBySubdomain(devSpaceId, subdomain);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService service = devSCBean.getService(devAppId);
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(zuid.longValue());
			// get() throws NoSuchElementException if the zuid has no service account contact.
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
			String clientSpaceId = serviceAccount.getAccountIdBean().getScopeZaid().toString();
			ZohoCreatorBean clientZCbean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId);
			boolean isServiceAccountOwner = clientZCbean.getSuperAdminZuid().equals(zuid);
			String oldEmailId = serviceAccountContact.get().getServiceContactIdBean().getContactIdBean().getEmailId();

			// Nothing is written when the email is unchanged.
			if (oldEmailId.equals(primaryEmail)) {
				LOGGER.log(java.util.logging.Level.SEVERE,
						"[ZCP][INFO] CHANGE PRIMARY EMAIL - No change required --> oldEmail = {0,e} newEmail = {1,e}", new String[] { oldEmailId, primaryEmail });
				return;
			}

			if (isServiceAccountOwner) {
				IAMHandlerUtil.updateUserIdInReferenceTable(primaryEmail, clientSpaceId);
				// Account shared user duplication
				Optional<Service_Account_Contact> scAccContact = zcserviceClients.getServiceAccountContact(primaryEmail);
				// A contact with the new email and zuid 0 is a shared user entry; it is deleted
				// from its own account so the owner's new email does not appear twice.
				if (scAccContact.isPresent() && scAccContact.get().getZuid() == 0l) {
					LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - delete shared user --> email = {0,e}", primaryEmail);
					Service_Account serviceAccountNew = zcserviceClients.getServiceAccountEntity(scAccContact.get().getServiceAccountId());
					Long accountId = serviceAccountNew.getAccountId();
					Criteria cri = new Criteria(new Column("Contact", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
					cri = cri.and(new Criteria(new Column("Contact", "EMAIL_ID"), primaryEmail, QueryConstants.EQUAL));
					ZohoCreatorUtil.getPersistence(devSpaceId).delete(cri);
				}

				// update admin email id
				Long accountId = serviceAccount.getAccountId();
				// Only the account owner's admin email fields are updated; other contacts only get
				// the contact and user updates below.
				Criteria accountCri = ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
				UpdateQuery accUpd = new UpdateQueryImpl("Account");
				accUpd.setCriteria(accountCri);
				accUpd.setUpdateColumn("SUPER_ADMIN_EMAIL", primaryEmail);
				ZohoCreatorUtil.getPersistence(devSpaceId).update(accUpd);
				if (serviceAccount.getAccountIdBean().getServiceClientId() != null) {
					Criteria serviceClientCri = ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), serviceAccount.getAccountIdBean().getServiceClientId(),
							QueryConstants.EQUAL);
					UpdateQuery serviceClientUpd = new UpdateQueryImpl("Service_Client");
					serviceClientUpd.setCriteria(serviceClientCri);
					serviceClientUpd.setUpdateColumn("EMAIL_ID", primaryEmail);
					ZohoCreatorUtil.getPersistence(devSpaceId).update(serviceClientUpd);
				}
				LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - Admin email updated");
			}
			Long contactId = serviceAccountContact.get().getServiceContactIdBean().getContactId();

			// update contact email id
			Criteria contactCri = ZCCriteria.get(new Column("Contact", "CONTACT_ID"), contactId, QueryConstants.EQUAL);
			UpdateQuery contactUpd = new UpdateQueryImpl("Contact");
			contactUpd.setCriteria(contactCri);
			contactUpd.setUpdateColumn("EMAIL_ID", primaryEmail);
			ZohoCreatorUtil.getPersistence(devSpaceId).update(contactUpd);

			// update service users email id
			Criteria myUserCri = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL);
			UpdateQuery myuserUpd = new UpdateQueryImpl("MyUsers");
			myuserUpd.setCriteria(myUserCri);
			myuserUpd.setUpdateColumn("EMAIL_ID", primaryEmail);
			ZohoCreatorUtil.getPersistence(clientSpaceId).update(myuserUpd);

			LOGGER.log(java.util.logging.Level.SEVERE,
					"[ZCP][INFO] CHANGE PRIMARY EMAIL - ServiceCreator, User primary email updated " + "--> oldEmail = {0,e} newEmail = {1,e} Contact id - {2}",
					new Object[] { oldEmailId, primaryEmail, contactId });

			// Bookings update primary email
			try {
				HashMap<String, Object> params = new HashMap<>();
				params.put("oldEmail", oldEmailId); // Old email
				params.put("newEmail", primaryEmail); // New email

				ZCApplication clientApp = clientZCbean.getApplication(devSCBean.getZCApplication(devAppId).getApplicationLinkName());
				ZohoCreatorPlatformUtil.callServiceAppFunction("BOOKINGS", Long.parseLong(clientSpaceId), clientApp, "UPDATE_STAFF_EMAIL", params);

				ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
				clientSCBean.changeEmailInConnectInvokeUrl(oldEmailId, primaryEmail, clientSpaceId, clientApp.getApplicationId());
			} catch (Exception e) {
				LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP] CHANGE PRIMARY EMAIL - ERROR Bookings email update failed :: " + e.getMessage(), e);
			}
		}
	}

	public static void changeUsersStatus(String[] emails, String status, String spaceId) throws Exception {
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
		List<Long> userIds = new ArrayList<Long>(emails.length);
		for (String email : emails) {
			userIds.add(zcBean.getUserIdFromEmailId(email));
		}
		int serviceOrgType = getServiceOrgTypeByZSOID(Long.parseLong(spaceId));
		// check limit
		if (status.equals("Active") && serviceOrgType != AccountsConstants.ServiceOrgType.BOOKINGS.getType()) {
			long activeUsersCount = zcBean.getActiveUserCount() + 1;
			long maxUserLimit = UpdatePlanImpl.getInstance(spaceId).getMaxLimit(Limit.USERS);
			// -1 means no user limit. The count is current active users plus one plus every email
			// passed. Example: 8 active, 2 emails, limit 10 gives 8 + 1 + 2 = 11 > 10, so it
			// throws before anything is updated.
			if (maxUserLimit != -1 && ((activeUsersCount + emails.length) > maxUserLimit)) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_LIMIT_EXCEEDED);
			}
		}

		// Super admin rows are excluded, so a super admin's status is never changed here even if
		// their email is in the list.
		Criteria updCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds.toArray(), QueryConstants.IN)
				.and(new Column("MyUsers", "ROLE"), ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), QueryConstants.NOT_EQUAL);
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setCriteria(updCriteria);
		updateQuery.setUpdateColumn("STATUS", status);
		// CURRENT_STATUS is 1 for "Active" and 0 for any other status.
		updateQuery.setUpdateColumn("CURRENT_STATUS", "Active".equals(status) ? 1 : 0);
		ZohoCreatorUtil.getPersistence(spaceId).update(updateQuery);

		// Update Verfied Email address
		verifiedEmailAddressUpdate(emails, spaceId, status.equals("Active") ? 1 : 3);

		if (serviceOrgType == AccountsConstants.ServiceOrgType.BOOKINGS.getType()) {

			// The same super admin exclusion as the database update, plus users with zuid 0, who
			// have nothing to update in the service org.
			Long[] zuids = zcBean.getMyUserEntities(userIds).stream().filter(myuser -> myuser.getRole() != ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())
					.filter(myuser -> !myuser.getZuid().equals(0l)).map(myuser -> myuser.getZuid()).toArray(Long[]::new);
			// The database status is already written by now; an IAM failure is only logged, so the
			// two can disagree.
			try {
				int orgType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
				IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(orgType, Long.parseLong(spaceId), zuids, "Active".equals(status));
			} catch (IAMException e) {
				LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP] CHANGE USER STATUS - ERROR updating ServiceOrg status" + e.getMessage(), e);
			}
		}
	}

	public static int initAutoSpaceCreation(String devScopeID, Long appID, String ipAddress) throws Exception {
		// Defaults to non-Bookings, so the minimum free space count is 20.
		return initAutoSpaceCreation(devScopeID, appID, ipAddress, false);
	}

	public static int initAutoSpaceCreation(String devScopeID, Long appID, String ipAddress, boolean isBookings) throws Exception {

		int noOfDBsRequired = 0;
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeID);
		ZCService zcServiceObj = devSCBean.getService(appID);
		/* Get free space available in this setup */
		int freeSpaceCount = devSCBean.getFreeServiceAccountCount(zcServiceObj.getServiceId());

		// No Auto Space creation for the dev setup
		if (!"dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)) {
			String minCount = ApplicationProperties.getAppProperty(Long.parseLong(devScopeID), appID, 1615);
			// Bookings uses the app property, or 500 when it is absent; everything else always
			// uses 20. A non-numeric property throws NumberFormatException.
			int minFreeSpaceCnt = isBookings && minCount == null ? 500 : isBookings ? Integer.valueOf(minCount) : 20;

			// When free space falls below the minimum, schedule space creation
			if (freeSpaceCount < minFreeSpaceCnt) {
				noOfDBsRequired = 1;
				// Outside local setups the critical mark is 40% of the minimum, rounded down.
				// Multiplying before dividing keeps it from truncating to 0. Example: minimum 500
				// gives 200, minimum 20 gives 8; local always uses 10.
				int criticalFreeSpaceCount = "local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) ? 10 : 40 * minFreeSpaceCnt / 100; // 40% of minFreeSpaceCnt
				LOGGER.log(java.util.logging.Level.SEVERE, "[CRITICAL][FREESPACE] Critical free space count for the setup :: {0}, criticalFreeSpaceCount :: {1}",
						new Object[] { DataModelConstants.ZC_SETUPNAME, criticalFreeSpaceCount });
				// Sent Notification if free space count reaches critical value
				if (devSCBean.getZCApplication(appID).getApplicationName().contains("STAGE") && isBookings && freeSpaceCount <= 10) {
					String msg = String.format("Free space count has reached/below critical value.\n available free space count: %d\n, min free space count: %d,\n critical free space count STAGE APP: %d,\n", freeSpaceCount, minFreeSpaceCnt, 10);
					SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.BOOKINGS_EM_EMAILID,
							"[FREE SPACE COUNT REACHED CRITICAL VALUE] - " + DataModelConstants.ZC_SETUPNAME, msg, null, null, null, "Free Space Critical", null, "", "", false);
				} else if (isBookings && freeSpaceCount <= criticalFreeSpaceCount) {
					String msg = String.format("Free space count has reached/below critical value.\n available free space count: %d\n, min free space count: %d,\n critical free space count: %d,\n",
							freeSpaceCount, minFreeSpaceCnt, criticalFreeSpaceCount);
					SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.BOOKINGS_EM_EMAILID + "," + ServiceConstants.ZCP_TEAM_EMAILID,
							"[FREE SPACE COUNT REACHED CRITICAL VALUE] - " + DataModelConstants.ZC_SETUPNAME, msg, null, null, null, "Free Space Critical", null, "", "", false);
				}
			}
			LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP][INFO] INIT AUTO SPACE CREATION - isBookingsAdmin :: {0} ,freeSpaceCount :: {1}, minSpaceCnt :: {2} " + ",noOfDBsRequired :: {3}",
					new Object[] { isBookings, freeSpaceCount, minFreeSpaceCnt, noOfDBsRequired });
		}

		// Schedules are created only when the checks above asked for at least one space.
		if (noOfDBsRequired > 0) {
			devSCBean.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
		}

		return noOfDBsRequired;
	}

	public static int initPlatformAutoSpaceCreation(String devScopeID, Long appID, String ipAddress) throws Exception {
		int noOfDBsRequired = 0;
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeID);
		ZCService zcServiceObj = devSCBean.getService(appID);
		Long serviceId = zcServiceObj.getServiceId();
		int freeSpaceCount = devSCBean.getFreeServiceAccountCount(serviceId);
		int totalSpaceCount = devSCBean.getTotalServiceAccountCount(serviceId);
		// The in-progress count must be a numeric app property; null or non-numeric input throws
		// here.
		int alreadyInProgressStr = Integer.valueOf(ApplicationProperties.getAppProperty(Long.valueOf(Long.parseLong(devScopeID)), appID.longValue(), 1606));

		if (!"dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) && !"local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)) {
			if (devSCBean.getZCApplication(appID).getApplicationName().contains("STAGE")) {
				// STAGE apps are topped up to 3 spaces in total. Example: total 1, free 0, in
				// progress 0 requests 3 - 1 = 2.
				if (freeSpaceCount + alreadyInProgressStr < 3 && ((totalSpaceCount + alreadyInProgressStr) < 3)) {
					noOfDBsRequired = 3 - totalSpaceCount;
				}
			} else {
				int productionSpaceLimit = getProductionSpaceLimit(devScopeID, appID);
				// Production creates at most one space per call, and only while free plus
				// in-progress spaces are under 3 and the total stays under the production limit.
				if (freeSpaceCount + alreadyInProgressStr < 3 && ((totalSpaceCount + alreadyInProgressStr) < productionSpaceLimit)) {
					noOfDBsRequired = 1;
					if ((noOfDBsRequired + totalSpaceCount) > productionSpaceLimit) {
						noOfDBsRequired = productionSpaceLimit - totalSpaceCount;
					}
				}
			}
		}
		LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP][INFO] INIT PLATFORM AUTO SPACE CREATION - noOfDBsCreationInitiated :: {0}, freeSpaceCount :: {1}",
				new Object[] { noOfDBsRequired, freeSpaceCount });
		if (noOfDBsRequired > 0) {
			devSCBean.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
		}
		return noOfDBsRequired;
	}
}
