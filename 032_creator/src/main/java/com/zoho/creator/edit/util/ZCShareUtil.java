/*
 * Grants access to page components by writing sharing rows, either for users named by email
 * address or for groups named by id. doShare is the entry point. In user mode it turns the
 * addresses into MyUsers ids, creating invited user rows through populateMyUsers or a special
 * domain-wide user row, and then adds My_Shared_Components rows. In group mode it makes sure
 * Zoho_Groups and MyGroups rows exist and then adds Group_Shared_Components rows. Pairs the
 * application's ZCShare already reports as shared are skipped, and exceptions are logged at SEVERE
 * and not rethrown.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class ZCShareUtil {

	private static Logger out = Logger.getLogger(ZCShareUtil.class.getName());

	/**
	 * Shares each id in compIds with every target in emailIdsOrGroupIds. isGroup decides whether
	 * the strings are email addresses or group ids, and appId selects the ZCShare used to skip
	 * existing shares. Component ids are parsed with Long.parseLong, so a non-numeric entry throws
	 * NumberFormatException, which the catch at the end logs, ending the call.
	 */
	public static void doShare(List<String> emailIdsOrGroupIds, String[] compIds, boolean isGroup, Long appId) {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCShare zcShare = mmb.getZCShare(appId);
			ZCAccount zcaccount = mmb.getAccount();
			Persistence pers = ZohoCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			if (!isGroup) {
				List<Long> userIds = new ArrayList<Long>();
				// Only the first entry is checked for the public or domain marker; when it
				// matches, the rest of the list is ignored and the share targets that one special
				// user.
				String publicOrDomain= emailIdsOrGroupIds.get(0);
				if(publicOrDomain.equals(DataModelConstants.PUBLIC_USER_EMAILID)||publicOrDomain.equals(DataModelConstants.DOMAIN_USER_EMAILID)) {
					if(publicOrDomain.equals(DataModelConstants.PUBLIC_USER_EMAILID)) {
						// The public marker resolves to the existing user whose ZUID is -100.
						userIds.add(ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(-100L)));
					}else if(publicOrDomain.equals(DataModelConstants.DOMAIN_USER_EMAILID)) {
					    // The domain user row is created the first time anything is shared with
					    // the domain marker, with ZUID -101, the ORG_USER role and active, invited
					    // status. Later calls find it and reuse its id.
					    if(!ZCAccountUsers.getInstance().isUserPresent(DataModelConstants.DOMAIN_USER_EMAILID)) {
					    	DataObject publicDomainDob = DataAccess.constructDataObject();
					    	Row domainUserRow = new Row("MyUsers");
					    	domainUserRow.set("EMAIL_ID",DataModelConstants.DOMAIN_USER_EMAILID); 
					    	domainUserRow.set("ROLE",User.RoleInDB.ORG_USER.getIntValue()); 
					    	domainUserRow.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
					    	domainUserRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
					    	domainUserRow.set("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
					    	domainUserRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
					    	domainUserRow.set("USER_NAME", "domain");
					    	domainUserRow.set("NAME", "domain");
					    	domainUserRow.set("ZUID",-101L); 
					    	domainUserRow.set("IAM_ZUID",-101L);
					    	domainUserRow.set("REGISTRY_ID",ShareSettingsUtil.getUserRegistryId());
					    	domainUserRow.set("ZC_ACCOUNT_ID",zcaccount.getAccountId());
					    	domainUserRow.set("CREATED_DATETIME",System.currentTimeMillis());
				            domainUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				            publicDomainDob.addRow(domainUserRow);
				            pers.update(publicDomainDob);
				            // USER_ID is read only after pers.update has stored the row, so the
				            // share rows use the id assigned on insert.
				            Long domainUserID= (Long)domainUserRow.get("USER_ID");
				            userIds.add(domainUserID);
					    }else {
					    	userIds.add(ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(-101L)));
					    }
						
					}
				}else {
					// Ordinary addresses are lower-cased before lookup, so MyUsers rows are
					// matched and created in lower case.
					emailIdsOrGroupIds = changeToLowerCase(emailIdsOrGroupIds);
					userIds = populateMyUsers(emailIdsOrGroupIds);
				}
				
				// Each user and component pair that is not yet shared becomes one
				// My_Shared_Components row, and component ids that are blank after trimming are
				// skipped. Example: two users and compIds {"5", " ", "7"} give at most four rows.
				for (int m = 0; m < userIds.size(); m++) {
					Long member = userIds.get(m);
					for (int i = 0; i < compIds.length; i++) {
						String compID = compIds[i].trim();
						if (!compID.equals("")) {
							Long compId = Long.parseLong(compID);
							if (!zcShare.isComponentSharedWithUser(member, compId)) {
								Row row = new Row("My_Shared_Components");
								row.set("USER_ID", member);
								row.set("PAGE_COMPONENT_ID", compId);
								dobj.addRow(row);
							}
						}
					}
				}
				// All user share rows are written in one update after the loops.
				pers.update(dobj);
			}
			else {
				// Existing Zoho_Groups rows for all requested ids are fetched in one query, so the
				// loop below adds rows only for ids not yet stored.
				Criteria cri = new Criteria(new Column("Zoho_Groups", "ZOHO_GROUP_ID"),
				emailIdsOrGroupIds.toArray(new String[emailIdsOrGroupIds.size()]), 8);
				DataObject dob = pers.get("Zoho_Groups", cri);
				for (int m = 0; m < emailIdsOrGroupIds.size(); m++) {
					String member = emailIdsOrGroupIds.get(m);
					if (!member.equals("")) {
						Criteria crit = new Criteria(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), member, 0);
						Row zohoGroupRow = dob.getRow("Zoho_Groups", crit);
						// A group id not found in the fetched object is added as a new Zoho_Groups
						// row; blank ids are skipped.
						if (zohoGroupRow == null) {
							zohoGroupRow = new Row("Zoho_Groups");
							zohoGroupRow.set("ZOHO_GROUP_ID", member);
							dob.addRow(zohoGroupRow);
						}
					}
				}

				// Saving before the iteration gives the new rows the GROUP_ID that the share rows
				// need.
				pers.update(dob);

				// Iterates every Zoho_Groups row in dob, both the fetched rows and the newly added
				// ones.
				Iterator<Row> rows = (Iterator<Row>) dob.getRows("Zoho_Groups");
				while (rows.hasNext()) {
					Row zRow = rows.next();
					Long zGrp = (Long)zRow.get("GROUP_ID");
					for (String compId : compIds) {
						// Unlike the user branch, component ids here are not trimmed before the
						// blank check and parsing.
						if (!compId.equals("")) {
							Long compid = Long.parseLong(compId);
							if (!zcShare.isComponentSharedWithGroup(zGrp, compid)) {
								// A MyGroups row is ensured before each unshared component;
								// populateMyGroups runs once per such component, but only its
								// first call inserts.
								populateMyGroups(zGrp);
								Row row = new Row("Group_Shared_Components");
								row.set("GROUP_ID", zGrp);
								row.set("PAGE_COMPONENT_ID", compid);
								dobj.addRow(row);
							}
						}
					}
				}

				pers.update(dobj);
			}
		}
		catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Returns a new list of the same size with each entry lower-cased and leaves the input
	 * unchanged; a null entry throws NullPointerException.
	 */
	public static List<String> changeToLowerCase(List<String> lists) {
		List<String> returnList = new ArrayList<String>(lists.size());
		String lst;
		for (int i = 0; i < lists.size(); i++) {
			lst = lists.get(i);
			returnList.add(i, lst.toLowerCase());
		}
		return returnList;
	}

	/**
	 * Turns email addresses into MyUsers USER_ID values and inserts invited ORG_USER rows for
	 * addresses not yet present. Existing non-admin rows for the addresses are loaded first, new
	 * rows are added to the same DataObject, and one update saves them, so the ids of both
	 * existing and new users are returned. On an exception it logs and returns the list built so
	 * far, which is empty unless the failure comes while the ids are being read back.
	 */
	public static List<Long> populateMyUsers(List<String> emailIds) {
		List<Long> userIds = new ArrayList<Long>();
		try {
			String status = "Active";
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcaccount = mmb.getAccount();
			// A userInPlan of -1 means no user limit; activeUserCount starts at the current count
			// and is raised locally as addresses are processed.
			long userInPlan = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
            int activeUserCount = TempUserDetailsUtil.getActiveUsersCount();
			Persistence pers = AppCreatorUtil.getPersistenceLite();
			Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"),
			AppCreatorUtil.getPrimitiveStringArray(emailIds), 8);
			crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.NON_ADMIN_USER_ROLES, 8));
			DataObject dobj = pers.get("MyUsers", crit);
			String userName = "";
			Long zuid = 0L;
			List<CreatorUser> users = CreatorIAMUtil.getUsersByEmailId(emailIds.toArray(new String[emailIds.size()]));
			HashMap<Long, String> screenNames = new HashMap<>();
			if (users != null) {
				screenNames = CreatorIAMUtil.getScreenNames(users);
			}
			List<String> emailIDs = new ArrayList<String>();
			// Addresses are trimmed and de-duplicated within this call, and blank ones are
			// skipped.
			for (String email : emailIds) {
				email = email.trim();
				if (!email.equals("") && !emailIDs.contains(email)) {
					userName = email;
					zuid = 0L;
					CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
					if (user != null) {
						zuid = user.getZuid();
						// The user name is the IAM screen name if there is one, otherwise the
						// login name, or a generated name when the login name fails validation.
						// With no IAM user, the email itself is the user name and ZUID stays 0.
						if (!screenNames.containsKey(zuid)) {
							userName = user.getLoginName();
							if (!CreatorIAMUtil.isValidUserName(user)) {
								userName = CreatorIAMUtil.generateUserName(user);
							}
						}
						else {
							userName = screenNames.get(zuid);
						}
						zuid = user.getZuid();
					}
					// Users beyond the plan's limit are added as inactive
					if(userInPlan != -1 && activeUserCount >= userInPlan) {
						status = "InActive";
					}

					if (!ZCAccountUsers.getInstance().isUserPresent(email)) {
						Row row = new Row("MyUsers");
						row.set("EMAIL_ID", email);
						row.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(email));
						row.set("ZUID", zuid);
						// IAM_ZUID is null when no IAM account was found, while ZUID keeps 0.
						row.set("IAM_ZUID", zuid != 0L ? zuid : null);
						if (user != null) {
					    	row.set("FIRST_NAME", user.getFirstName());
					    	row.set("LAST_NAME", user.getLastName());
					    }
						row.set("STATUS", status);
						row.set("USER_STATUS", User.ActivityStatus.fromStringValue(status).getIntStatus());
						row.set("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
						row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
						row.set("USER_NAME", userName);
						row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
						row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
						row.set("ZC_ACCOUNT_ID", zcaccount.getAccountId());
						row.set("CREATED_DATETIME", System.currentTimeMillis());
						row.set("MODIFIED_DATETIME", System.currentTimeMillis());
						dobj.addRow(row);
						// When a service org is current, the new member is also added there with
						// the same role and status. Each new row also gets an invited-user
						// workspace entry for the current space.
						if(SpaceUtil.getCurrentServiceOrg() != null) {
							SpaceUtil.addOrUpdateServiceOrgMember(zuid, Integer.parseInt(String.valueOf(row.get("ROLE"))), status);
						}
						SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
    					sharedWorkSpacesFnBean.insertInvitedUserWorkspace(email, AppCreatorUtil.getZohoSpaceId());
					}
					if (status == "Active") {
						activeUserCount++;
					}
					emailIDs.add(email);
				}
			}
			// One update saves every new row; the loop below then reads USER_ID from all rows,
			// fetched and new.
			pers.update(dobj);
			Iterator<Row> rows = (Iterator<Row>) dobj.getRows("MyUsers");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				userIds.add((Long)row.get("USER_ID"));
			}

		}
		catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}

		return userIds;
	}

	/**
	 * Inserts a MyGroups row for groupId only when none exists; errors are logged, not rethrown.
	 */
	public static void populateMyGroups(Long groupId) {
		try {

			Persistence pers = AppCreatorUtil.getPersistenceLite();
			Criteria crit = new Criteria(new Column("MyGroups", "GROUP_ID"), groupId, 0);

			DataObject dob = pers.get("MyGroups", crit);

			Row mygroupsRow = dob.getRow("MyGroups");

			if (mygroupsRow == null) {
				mygroupsRow = new Row("MyGroups");
				mygroupsRow.set("GROUP_ID", groupId);
				dob.addRow(mygroupsRow);
				pers.update(dob);
			}
		}
		catch (Exception ex) {
			out.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	/**
	 * Returns the personal groups of the IAM user with this ZUID as a list; IAMException reaches
	 * the caller.
	 */
	public static List<Group> getMyGroups(Long zuid) throws IAMException {
		UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
		Iterator<Group> groups = userAPI.getUserPersonalGroupsIterator(zuid);
		return IteratorUtils.toList(groups);
	}
	
	/**
	 * Selects every column of the User_Components rows that match componentId on PAGE_COMPONENT_ID
	 * and returns an iterator over them; DataAccessException reaches the caller.
	 */
	public static Iterator<Row> getReportUsers(Long componentId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Components"));
		selectQuery.addSelectColumn(Column.getColumn("User_Components", "*"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("User_Components", "PAGE_COMPONENT_ID"), componentId, 0));
		return DataAccess.get(selectQuery).getRows("User_Components");
	}
}
