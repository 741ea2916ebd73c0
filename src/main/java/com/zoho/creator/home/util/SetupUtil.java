/*
 * Removes users from the current workspace and clears what they were given there. deleteUsersCore
 * handles each email first. Emails listed for deletion have their MyUsers rows deleted. Every
 * other email is resolved to a ZUID, and its workspace membership and shared applications are
 * removed. When user ids are supplied, it then marks those MyUsers rows deleted, purges the
 * per-user tables, removes registry entries and runs connection-auth deletion for each id.
 * checkIfAppOwners is a separate check that returns the email of a listed user who owns a
 * production application.
 */
package com.zoho.creator.home.util;

import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class SetupUtil {

	private static final Logger LOGGER = Logger.getLogger(SetupUtil.class.getName());
	

	/**
	 * Tests the ids in list order against the owner ids in the account's production-app map and
	 * returns the email of the first match. For example, ids [5, 9] with owners {9} give the email
	 * of user 9. With no match it falls through to the empty result.
	 */
	public static String checkIfAppOwners(List<Long> toDeleteUserIds) throws Exception {
		ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
		Map<String, Long> appOwnerMap = zcaccount.getProductionAppsOwnerMap();
		for (Long userId : toDeleteUserIds) {
			if (appOwnerMap.values().contains(userId)) {
				return ZCAccountUsers.getInstance().getMyUserEntity(userId).getEmailId();
			}
		}
		return "";
	}

	/**
	 * Core implementation to delete users from a team/space.
	 * 
	 * @param emailIds
	 *            Array of user emails
	 * @param superAdminEmail
	 *            Email of super admin (cannot be deleted)
	 * @param currentSpaceId
	 *            Current space ID
	 * @param toDeleteEmails
	 *            List of emails marked for deletion
	 * @param toDeleteUserIds
	 *            List of user IDs marked for deletion
	 * @param zcaccount
	 *            ZCAccount instance
	 * @param request
	 *            HTTP request
	 * @param toDeleteZuids
	 *            List of ZUIDs marked for deletion
	 * @throws Exception
	 *             if an error occurs
	 */
	public static void deleteUsersCore(String[] emailIds, String superAdminEmail, Long currentSpaceId,
			List<String> toDeleteEmails, List<Long> toDeleteUserIds, ZCAccount zcaccount, HttpServletRequest request,
			List<Long> toDeleteZuids) throws Exception {

		// Each email takes exactly one branch: emails in toDeleteEmails lose their MyUsers rows,
		// and every other email is treated as an existing account.
		for (int i = 0; i < emailIds.length; i++) {
			String email = emailIds[i];
			if (toDeleteEmails.contains(email)) {
				// Delete matching MyUsers rows without a ZUID, never the super admin
				Criteria cri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email,
						0);
				cri = cri.and(
						ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8))
						.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), superAdminEmail, 1))
						.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 0));
				ZohoCreatorUtil.getPersistence().delete(cri);
				SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
				sharedWorkSpacesFnBean.removeInvitedUserWorkspace(email, currentSpaceId);
			} else {
				// Both the shared-workspace removal and the default-workspace check below are
				// keyed by this ZUID.
				Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);
				SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
				sharedWorkSpacesFnBean.removeInvitedUserWorkspace(email, currentSpaceId);
				// The default workspace is cleared only when it is the workspace being left, and
				// never on on-premise installations.
				Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(zuid);
				if (defaultWorkspace != null && defaultWorkspace.equals(currentSpaceId)
						&& !ZohoCreatorUtil.IS_ONPREMISE) {
					SpaceUtil.delDefaultWorkspace(zuid);
				}
				sharedWorkSpacesFnBean.removeUserWorkspace(zuid, currentSpaceId);
				SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
				// Every application shared with this ZUID is removed, with no filter by workspace,
				// unlike the non-Zoho-user loop below.
				Set<Long> appids = sharedApplicationsApi.getApplicationsForZohoUser(zuid);
				for (Long appid : appids) {
					sharedApplicationsApi.removeApplicationForZohoUser(zuid, appid);
				}
				Set<Long> appList = new HashSet<Long>();
				appList.addAll(sharedApplicationsApi.getApplicationsForNonZohoUser(email));
				for (Long appId : appList) {
					ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appId);
					JSONObject json = appDetails.getAppDetails();
					// Only applications whose details report this workspace as their ZID are
					// unshared. getLong throws if ZID is missing from the JSON.
					if (currentSpaceId.equals(json.getLong("ZID"))) {
						sharedApplicationsApi.removeApplicationForNonZohoUser(email, appId);
					}
				}
			}
		}

		// The whole cleanup below is skipped for an empty id list, and toDeleteZuids is then never
		// read.
		if (toDeleteUserIds.size() > 0) {
			Persistence pers = ZohoCreatorUtil.getPersistence();
			// The single array built here is reused as the value of every USER_ID criteria below.
			Long[] toDeleteUserIdsArray = toDeleteUserIds.toArray(new Long[toDeleteUserIds.size()]);
			// This is a soft delete: the MyUsers rows stay, with status set to Deleted, the
			// confirmation reset to INVITED and the modification time stamped in epoch
			// milliseconds.
			UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
			Criteria cri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), toDeleteUserIdsArray,
					8);
			updateQuery.setCriteria(cri);
			updateQuery.setUpdateColumn("STATUS", "Deleted");
			updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
			updateQuery.setUpdateColumn("CONFIRMATION_STATUS",
					"INVITED");
			updateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS",
					User.InvitationStatus.INVITED.getIntStatus());
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			pers.update(updateQuery);
			// Service-org membership is removed only when a current service org exists, and it is
			// keyed by ZUIDs rather than user ids.
			if (SpaceUtil.getCurrentServiceOrg() != null) {
				Long[] zuidArray = new Long[toDeleteZuids.size()];
				toDeleteZuids.toArray(zuidArray);
				SpaceUtil.updateOrDeleteServiceOrgMembers("delete", zuidArray, 0, null);
			}
			// From here the rows for the same user ids are hard-deleted from each per-user table
			// in turn.
			cri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), toDeleteUserIdsArray,
					8);
			pers.delete(cri);
			ClientPortalUtil.resetIfPortalSignupNotifRecipient(toDeleteUserIds);
			cri = ZCCriteria.get(new Column("User_Applications", "USER_ID"), toDeleteUserIdsArray,
					8);
			pers.delete(cri);
			cri = ZCCriteria.get(new Column("My_Shared_Pages", "USER_ID"), toDeleteUserIdsArray,
					8);
			pers.delete(cri);
			cri = ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), toDeleteUserIdsArray,
					8);
			pers.delete(cri);
			cri = ZCCriteria.get(new Column("User_Components", "USER_ID"), toDeleteUserIdsArray,
					8);
			pers.delete(cri);
			cri = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), toDeleteUserIdsArray,
					8);
			pers.delete(cri);
			cri = ZCCriteria.get(new Column("User_Permissions", "USER_ID"), toDeleteUserIdsArray,
					8);
			pers.delete(cri);
			// The registry cleanup must come after the MyUsers update and not after a delete,
			// because it reads REGISTRY_ID and ZUID from those still-present rows.
			deleteUserRegistry(toDeleteUserIds);
			// Runs connection-auth deletion handling for each user id in list order. The cast lets
			// a consumer that throws checked exceptions be passed to forEach.
			toDeleteUserIds.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<Long, Exception>) ConnectionAuthDeletionTaskUtil::doDeletionHandling));
		}
	}

	/**
	 * Looks up the creator user id for the current Zoho space, reads USER_ID, ZUID and REGISTRY_ID
	 * for the given ids, and deletes one registry entry per usable row.
	 */
	public static void deleteUserRegistry(List<Long> toDeleteUserIds) {
		try {
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance()
					.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
			SelectQuery selQuery = new SelectQueryImpl(new Table("MyUsers"));
			selQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			selQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
			selQuery.addSelectColumn(new Column("MyUsers", "REGISTRY_ID"));
			Criteria cri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), toDeleteUserIds.toArray(),
					8);
			selQuery.setCriteria(cri);
			DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
			if (!dob.isEmpty()) {
				Iterator<Row> rows = dob.getRows("MyUsers");
				while (rows.hasNext()) {
					Row row = rows.next();
					Long registryId = row.getLong("REGISTRY_ID");
					Long zuid = (Long) row.get("ZUID");
					// A row is skipped when its ZUID is null or not positive, when it has no
					// registry id, or when no creator user id was found for the space.
					if (zuid != null && zuid > 0 && registryId != null && creatorUserId != null) {
						RegistryAccessApiImpl.getInstance().deleteRegistryUser(new RegistryUser(creatorUserId, registryId, zuid));
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged with its message only and swallowed, so a registry problem
			// never aborts the caller's deletion.
			LOGGER.log(Level.SEVERE, "Exception in deleting Registry Users {0}", new Object[]{e.getMessage()});
		}
	}
}
