/*
 * Removes users from the current account workspace and clears their shares, memberships and
 * registry entries. deleteUsersCore walks the email list. Emails listed in toDeleteEmails lose
 * their MyUsers rows and their non-Zoho workspace share. Every other email is treated as a Zoho
 * user whose workspace and application shares are removed, with the default workspace moved when
 * needed. After the loop, the ids in toDeleteUserIds are marked Deleted, their rows in several
 * user tables are deleted, deleteUserRegistry drops their registry entries and auth deletion is
 * scheduled for each.
 */
package com.zoho.creator.home.util;

import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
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
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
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
	 * Returns the email of the first id, in list order, found among the values of the account's
	 * production app owner map. Returns an empty string when no id matches or the list is empty.
	 */
	public static String checkIfAppOwners(List<Long> toDeleteUserIds) throws Exception {
		ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
		Map<String, Long> appOwnerMap = zcaccount.getProductionAppsOwnerMap(); 
		for (Long userId : toDeleteUserIds) {
			if (appOwnerMap.values().contains(userId)) { //contains() check for user id
				return ZCAccountUsers.getInstance().getMyUserEntity(userId).getEmailId();
			}
		}
		return "";
	}
	
	/**
	 * toDeleteEmails only chooses the path each email takes in the loop. toDeleteUserIds and
	 * toDeleteZuids feed the bulk step after the loop, which is skipped entirely when
	 * toDeleteUserIds is empty.
	 */
	public static void deleteUsersCore(String[] emailIds, String superAdminEmail, Long currentSpaceId, List<String> toDeleteEmails,
			List<Long> toDeleteUserIds, ZCAccount zcaccount, HttpServletRequest request, List<Long> toDeleteZuids) throws Exception {
		for (int i = 0; i < emailIds.length; i++) {
			String email = emailIds[i];
			if (toDeleteEmails.contains(email)) {
				// The delete criteria combine the email, the eligible user roles, the super admin
				// email and a ZUID of 0, so only rows meeting all four conditions are deleted.
				Criteria cri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0);
				cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8));
				cri = cri.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), superAdminEmail, 1));
				cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ZUID"),0,0));
				ZohoCreatorUtil.getPersistence().delete(cri);

				// Service org membership is touched only when a service org is current, and the
				// member is found by the ZUID derived from the email.
				if(SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(AppCreatorUtil.getZUIDfromEmailID(email), 0, "Deleted");
				}
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();	
				if(!sharedWorkSpaceApi.getWorkspacesForNonZohoUser(email).isEmpty()) { // Remove if already exists any non Zoho user
					sharedWorkSpaceApi.removeWorkspaceForNonZohoUser(email, currentSpaceId);
				}
				
			} 
			else {
				Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
				Set<Long> spaceIds = sharedWorkSpaceApi.getWorkspacesForZohoUser(zuid);	
				Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(zuid);
				// With several shared workspaces the user keeps the others, and if the current one
				// was their default, a new default is set before the current workspace is
				// unshared.
				if(spaceIds.size() > 1) {
					if(defaultWorkspace != null && defaultWorkspace.equals(currentSpaceId)) {
						ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zuid));
						// The default moves to the first remaining workspace, in set order, that
						// has ZCUsers. For example, with workspaces {A, B, C} where A is current
						// and default, B has no ZCUsers and C has them: A is dropped, B is
						// collected for removal and C's screen name becomes the default.
						if(zidDetails != null && zidDetails.getZuidCreatorUserId()==null) {
							spaceIds.remove(currentSpaceId);
							List<Long> removeSpaceIds = new ArrayList<>();
							for(int subscript =0 ; subscript < spaceIds.size(); subscript++) {
								Long newSpaceId = (Long)(spaceIds.toArray())[subscript];
								ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(newSpaceId);
								if (zcUsers != null) {
									SpaceUtil.updateDefaultWorkspace(zuid, zcUsers.getScreenName());
									break;
								} else {
									removeSpaceIds.add(newSpaceId);
								}
							}
							spaceIds.removeAll(removeSpaceIds);
						} else if(zidDetails != null) {
							ZIDDetails zidDetails2 = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(zidDetails.getSpaceIdCreatorUserId());
							if(zidDetails2 != null) {
								SpaceUtil.updateDefaultWorkspace(zuid, zidDetails2.getScreenName());
							}
						}
					} 
					sharedWorkSpaceApi.removeWorkspaceForZohoUser(zuid, currentSpaceId);
				}
				else if(spaceIds.size() == 1 && currentSpaceId.equals(spaceIds.toArray()[0])) {
					sharedWorkSpaceApi.removeWorkspaceForZohoUser(zuid, currentSpaceId);
					SpaceUtil.delDefaultWorkspace(zuid);
				}

				// Every Zoho-user application share is removed, whichever workspace the
				// application belongs to.
				SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
				Set<Long> appids = sharedApplicationsApi.getApplicationsForZohoUser(zuid);
				for (Long appid : appids) {
					sharedApplicationsApi.removeApplicationForZohoUser(zuid, appid);
				}

				Set<Long> appList = new HashSet<Long>();    //No I18N
				appList.addAll(sharedApplicationsApi.getApplicationsForNonZohoUser(email));
				// Non-Zoho shares for the same email are removed only for applications whose ZID
				// equals the current space id.
				for (Long appId : appList) {
					ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appId);
					JSONObject json = appDetails.getAppDetails();
					if (currentSpaceId.equals(json.getLong("ZID"))) {
						sharedApplicationsApi.removeApplicationForNonZohoUser(email, appId);
					}
				}
			}
		}
			
			
		if (toDeleteUserIds.size() > 0) {
			Persistence pers = ZohoCreatorUtil.getPersistence();
			Long[] toDeleteUserIdsArray = toDeleteUserIds.toArray(new Long[toDeleteUserIds.size()]);
			// MyUsers rows are kept but marked Deleted with confirmation status INVITED, while the
			// related rows in the tables below are deleted outright.
			UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers"); //No I18N
			Criteria cri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), toDeleteUserIdsArray, 8); //No I18N
			updateQuery.setCriteria(cri);
			updateQuery.setUpdateColumn("STATUS", "Deleted");  //No I18N
			updateQuery.setUpdateColumn("CONFIRMATION_STATUS", "INVITED");  //No I18N
			pers.update(updateQuery);

			// Service org members are deleted by ZUID from toDeleteZuids, a separate list from the
			// user ids.
			if(SpaceUtil.getCurrentServiceOrg() != null) {
				Long[] zuidArray = new Long[toDeleteZuids.size()];
				toDeleteZuids.toArray(zuidArray);
				SpaceUtil.updateOrDeleteServiceOrgMembers("delete", zuidArray, 0, null);
			}

			cri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), toDeleteUserIdsArray, 8);  //No I18N 
			pers.delete(cri);
			ClientPortalUtil.resetIfPortalSignupNotifRecipient(toDeleteUserIds);

			cri = ZCCriteria.get(new Column("User_Applications", "USER_ID"), toDeleteUserIdsArray, 8);  //No I18N 
			pers.delete(cri);
			
			cri = ZCCriteria.get(new Column("My_Shared_Pages", "USER_ID"), toDeleteUserIdsArray, 8);  //No I18N 
			pers.delete(cri);
			
			cri = ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), toDeleteUserIdsArray, 8);  //No I18N 
			pers.delete(cri);
			
			cri = ZCCriteria.get(new Column("User_Components", "USER_ID"), toDeleteUserIdsArray, 8);  //No I18N 
			pers.delete(cri);
			
			cri = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), toDeleteUserIdsArray, 8);  //No I18N 
			pers.delete(cri);
			
			cri = ZCCriteria.get(new Column("User_Permissions","USER_ID"),toDeleteUserIdsArray,8);
			pers.delete(cri);			
			// Registry failures are logged inside deleteUserRegistry, so they do not stop auth
			// deletion. LuckyLambdas.rethrow lets a method that declares checked exceptions serve
			// as the forEach consumer.
			deleteUserRegistry(toDeleteUserIds);
			toDeleteUserIds.forEach(LuckyLambdas.rethrow(IntegrationUtil::scheduleUserAuthDeletion));
		}
	}
	
	/**
	 * Reads USER_ID, ZUID and REGISTRY_ID from MyUsers for the given ids and deletes each registry
	 * user under the creator user id of the account's Zoho space. Rows with a null or non-positive
	 * ZUID, or a null registry id, are skipped, and nothing is deleted when the creator user id is
	 * null. Any exception is logged rather than thrown, which also ends the loop over the
	 * remaining rows.
	 */
	public static void deleteUserRegistry(List<Long> toDeleteUserIds) {
		try {
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
			SelectQuery selQuery = new SelectQueryImpl(new Table("MyUsers"));
			selQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
			selQuery.addSelectColumn(new Column("MyUsers","ZUID"));
			selQuery.addSelectColumn(new Column("MyUsers","REGISTRY_ID"));
			Criteria cri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), toDeleteUserIds.toArray(), 8);
			selQuery.setCriteria(cri);
			DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
			if (!dob.isEmpty()) {
				Iterator<Row> rows = dob.getRows("MyUsers");
				while (rows.hasNext()) {
					Row row = rows.next();
					Long registryId = (Long) row.getLong("REGISTRY_ID");
					Long zuid = (Long) row.get("ZUID");
					if (zuid != null && zuid > 0 && registryId != null && creatorUserId != null) {
						RegistryAccessApiImpl.getInstance().deleteRegistryUser(new RegistryUser(creatorUserId, registryId, zuid));
					}
				}
			}
		} catch (Exception e){
			LOGGER.log(Level.SEVERE,"Exception in deleting Registry Users {0}",new Object[]{e.getMessage()});
		}
	}
}
