/*
 * Applies membership changes for application users and groups as one step of an Apache Commons
 * Chain, picking the work by the action held in an AppUserContext. The add and update actions
 * upsert MyAppUsers rows with profile, role and status. The delete and move actions remove or
 * re-profile rows for the chosen users and groups, and profile deletion reassigns or removes rows
 * that carry the old profile. The last two actions migrate users to a named profile or set status
 * by email. The add, update, delete and move actions drop the application owner from the user list
 * before writing, and execute returns false on every return path so the chain goes on.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateApplicationUsers implements Filter{

	protected static Logger logger = Logger.getLogger(UpdateApplicationUsers.class.getName());

	public UpdateApplicationUsers() {

	}

	/**
	 * The context must be an AppUserContext, or the cast below throws ClassCastException; any
	 * action not listed falls through to default and changes nothing.
	 */
	@SuppressWarnings("unchecked")
	public boolean execute(Context context) throws Exception {
		AppUserContext userContext=(AppUserContext)context;
		AppUserContext.UserAction action = userContext.getAction();
		switch (action) {
		case UPDATEPORTALUSERS:
		case ADDAPPUSERS:
		case UPDATEAPPUSERS:
		case ADDPLATFORMAPPUSERS:
		case UPDATEPLATFORMAPPUSERS :
		{
			// For these actions doListingStuffs does nothing, since its switch only acts on
			// DELETEAPPUSER.
			doListingStuffs(action, userContext);
			Persistence pers = null;
			// When isZohoOne is set, both the persistence and the resource come from the account's
			// space id; otherwise the defaults are used.
			if(userContext.isZohoOne()){
				pers=AppCreatorUtil.getPersistence(String.valueOf(userContext.getAccount().getZohoSpaceId()));
			}
			else{
				pers=AppCreatorUtil.getPersistence();
			}
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(userContext.getAccount().getZohoSpaceId()));
			Long appId=userContext.getAppId();
			ZCAppResource resource = null;
			if(userContext.isZohoOne()){
				resource = zohoCreatorBean.getResource(appId);
			}
			else{
				resource = MetaManagerBeanImpl.getInstance().getResource(appId);
			}
			Long ownerUserID = resource.getApplicationOwner().getUserId();
			List<Long> userIds=userContext.getUserIds();
			//the application owner is never added or updated here
			userIds.remove(ownerUserID);
			Long profileId=userContext.getProfileId();
			// With no profile the method returns before any write, and the chain still continues.
			if(profileId==null){
				return false;
			}
			String pName = resource.getProfileEntity(profileId).getName();
			Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(appId);
			Long roleId = userContext.getRoleId();
			// With no role given, the primary role is filled in, except for UPDATEPORTALUSERS with
			// user type 2, where roleId stays null and is written as null into each row.
			if(roleId == null) {
				if(!action.equals(AppUserContext.UserAction.UPDATEPORTALUSERS) || userContext.getUserType() != 2) {
					if(userContext.isZohoOne()){
						roleId = zohoCreatorBean.getResource(appId).getPrimaryRole().getRoleId();
					}
					else{
						roleId = MetaManagerBeanImpl.getInstance().getResource(appId).getPrimaryRole().getRoleId();
					}
				}	
			}

			// One query loads the existing rows for every listed user of this app, so the loop
			// below finds each user in memory instead of querying per user.
			Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"),appId,QueryConstants.EQUAL);
			criteria = criteria.and(new Column("MyAppUsers", "USER_ID"),userIds.toArray(),QueryConstants.IN);
			DataObject dob = pers.get("MyAppUsers", criteria);
			// A null or empty status defaults to "Active"; for example, an empty string stores
			// "Active".
			String userStatus = (userContext.getUserStatus()==null || userContext.getUserStatus().isEmpty())?"Active":userContext.getUserStatus();
			
			Criteria crit;
			Row row;
			for(Long userID:userIds)
			{
				crit = new Criteria(new Column("MyAppUsers", "USER_ID"),userID,QueryConstants.EQUAL);
				row = dob.getRow("MyAppUsers",crit);
				// No existing row means the user is new to the app and gets inserted; otherwise
				// the row is rewritten in place. New rows never trigger the signup-recipient
				// reset.
				if(row==null)
				{
					row = new Row("MyAppUsers");
					row.set("USER_ID", userID);
					row.set("PROFILE_ID", profileId);
					row.set("APPLICATION_ID",appId);
					row.set("STATUS", userStatus);
					row.set("ROLE_ID", roleId);
					dob.addRow(row);
				}
				else{
					// An existing member who is the portal signup notification recipient and is
					// being given a profile whose name is not in restrictedProfiles causes the
					// recipient setting to be reset.
					if(!ProfileConstants.restrictedProfiles.contains(pName)) {
						if((signupNotifRecipient != null) && (signupNotifRecipient.equals(userID))) {
							ClientPortalUtil.resetPortalSignupNotifRecipient(appId);
						}
					}
					row.set("USER_ID", userID);
					row.set("PROFILE_ID", profileId);
					row.set("APPLICATION_ID",appId);
					row.set("ROLE_ID", roleId);
					row.set("STATUS", userStatus);
					dob.updateRow(row);
				}
				
			}
			// All inserts and updates gathered in dob are written in this single call.
			pers.update(dob);
			break;
		}
		case DELETEAPPUSER:
		{
			doListingStuffs(action, userContext);
			Persistence pers = AppCreatorUtil.getPersistence();
			// User deletion and group deletion are independent; either list may be null and only
			// that part is skipped.
			if(userContext.getUserIds()!=null){
				List<Long> userIDs=userContext.getUserIds();
				Long appId=userContext.getAppId();
				//remove owner and login user from list of deleting members
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				String loginUser = ZohoCreatorUtil.getLoginUserZuid();
				// The login zuid is parsed as a long, so a non-numeric value throws
				// NumberFormatException before any delete.
				Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUser));
				Long ownerUserID = mmb.getResource(appId).getApplicationOwner().getUserId();
				userIDs.remove(ownerUserID);	
				userIDs.remove(loginUserId);
				//now the deletion part
				Criteria userCrit = new  Criteria(new Column("MyAppUsers", "USER_ID"),userIDs.toArray(),QueryConstants.IN);
				userCrit=userCrit.and(new  Criteria(new Column("MyAppUsers", "APPLICATION_ID"),userContext.getAppId(),QueryConstants.EQUAL));
				pers.delete(userCrit);
				// The recipient check uses the list after the owner and login user were removed,
				// so only users actually deleted can reset it.
				Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(appId);
				if((signupNotifRecipient != null) && (userIDs.contains(signupNotifRecipient))) {
					ClientPortalUtil.resetPortalSignupNotifRecipient(appId);
				}
				// Each deleted user's zuid is passed to addOrUpdateServiceOrgMember only while a
				// current service org exists.
				for(Long userId : userIDs){
					Long zuid = ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid();
					if(SpaceUtil.getCurrentServiceOrg()!=null){
						int role = Integer.parseInt("4");
						SpaceUtil.addOrUpdateServiceOrgMember(zuid,role,null);
					}
				}
			}
			if(userContext.getGroups()!=null){
				// Group rows are deleted only within this application, matched by the given group
				// ids.
				Criteria groupCrit = new  Criteria(new Column("MyAppGroup", "GROUP_ID"),userContext.getGroups(),QueryConstants.IN);
				groupCrit = groupCrit.and(new  Criteria(new Column("MyAppGroup", "APPLICATION_ID"),userContext.getAppId(),QueryConstants.EQUAL));
				pers.delete(groupCrit);
			}
			break;
		}
		case MOVEAPPUSERS:
		{
			doListingStuffs(action, userContext);
			List<Long> userIDs=userContext.getUserIds();
			Long appId=userContext.getAppId();
			//remove owner and login user from list of moved members
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			String loginUser = ZohoCreatorUtil.getLoginUserZuid();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUser));
			// The target profile's name is read once so each moved row can be checked against
			// restrictedProfiles.
			Long profileId=userContext.getProfileId();
			ZCAppResource res = mmb.getResource(appId);
			String pName = res.getProfileEntity(profileId).getName();
			Long ownerUserID = mmb.getResource(appId).getApplicationOwner().getUserId();

			userIDs.remove(ownerUserID);	
			userIDs.remove(loginUserId);

			//now the movement part
			Persistence pers = AppCreatorUtil.getPersistence();
			Criteria userCrit = new  Criteria(new Column("MyAppUsers", "USER_ID"),userIDs.toArray(),QueryConstants.IN);
			userCrit=userCrit.and(new  Criteria(new Column("MyAppUsers", "APPLICATION_ID"),appId,QueryConstants.EQUAL));
			// Only users who already have a row in this app are moved; listed ids with no row are
			// skipped.
			DataObject dobj = pers.get("MyAppUsers",userCrit);
			Iterator<Row> userRows = dobj.getRows("MyAppUsers");
			ArrayList<Long> zuids = new ArrayList<Long>();
			Row userRow;
			Long zuid, signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(appId);
			while(userRows.hasNext())
			{
				userRow = userRows.next();
				if(userRow!=null)
				{
					userRow.set("PROFILE_ID", profileId);
					dobj.updateRow(userRow);
					Long userId = (Long)userRow.get("USER_ID");
					// As in the update path, the recipient is reset only when that user moves into
					// a profile not in restrictedProfiles.
					if((signupNotifRecipient != null) && signupNotifRecipient.equals(userId)) {
						if(!ProfileConstants.restrictedProfiles.contains(pName)) {
							ClientPortalUtil.resetPortalSignupNotifRecipient(appId);
						}
					}
				}
				zuid = ZCAccountUsers.getInstance().getMyUserEntity((Long)userRow.get("USER_ID")).getZuid();
				// A zuid of 0 is left out of the service org updates that follow.
				if(zuid!=0){
					zuids.add(zuid);
				}
			}
			// Row changes are saved before any service org call, so a failure there leaves the
			// profile moves in place.
			pers.update(dobj);
			for(Long userId : zuids){
				if(SpaceUtil.getCurrentServiceOrg()!=null){
					int role = Integer.parseInt("4");
					SpaceUtil.addOrUpdateServiceOrgMember(userId,role,null);
				}
			}
			// Groups listed in the context are moved to the same profile, limited to this
			// application.
			Long[] groups = userContext.getGroups();
			if(groups!=null)
			{
				Criteria groupCrit = new  Criteria(new Column("MyAppGroup", "GROUP_ID"),groups,QueryConstants.IN);
				groupCrit = groupCrit.and(new  Criteria(new Column("MyAppGroup", "APPLICATION_ID"),appId,QueryConstants.EQUAL));
				DataObject gDobj = pers.get("MyAppGroup",groupCrit);
				Iterator<Row> groupRows = gDobj.getRows("MyAppGroup");
				Row groupRow;
				while(groupRows.hasNext())
				{
					groupRow = groupRows.next();
					if(groupRow!=null)
					{
						groupRow.set("PROFILE_ID", userContext.getProfileId());
						gDobj.updateRow(groupRow);
					}
				}
				pers.update(gDobj);
			}
			break;
		}
		case DELETEPROFILE:
		{
			doListingStuffs(action, userContext);
			Persistence pers = AppCreatorUtil.getPersistence();
			Long oldProfileId=userContext.getOldProfileId();
			Long profileId=userContext.getProfileId();
			// A null new profile deletes every row with the old profile from both tables;
			// otherwise bulk updates reassign them. For example, old 10 and new 12 set PROFILE_ID
			// 12 on each row that had 10.
			if(profileId==null)
			{
				Criteria criteria = new Criteria(new Column("MyAppUsers", "PROFILE_ID"),oldProfileId,QueryConstants.EQUAL);
				pers.delete(criteria);
				criteria = new Criteria(new Column("MyAppGroup", "PROFILE_ID"),oldProfileId,QueryConstants.EQUAL);
				pers.delete(criteria);
			}
			else {
				Criteria profCrit = new Criteria(new Column("MyAppUsers", "PROFILE_ID"),oldProfileId,QueryConstants.EQUAL);
				UpdateQuery up = new UpdateQueryImpl("MyAppUsers");
				up.setCriteria(profCrit);
				up.setUpdateColumn("PROFILE_ID", profileId);
				pers.update(up);

				Criteria gProfCrit = new Criteria(new Column("MyAppGroup", "PROFILE_ID"),oldProfileId,QueryConstants.EQUAL);
				UpdateQuery gUp = new UpdateQueryImpl("MyAppGroup");
				gUp.setCriteria(gProfCrit);
				gUp.setUpdateColumn("PROFILE_ID", profileId);
				pers.update(gUp);
			}
			break;
		}
		case MIGRATE_ADD : {
			Persistence pers = AppCreatorUtil.getPersistence();
			List<Long> userIds = userContext.getUserIds();
			String pName = userContext.getProfileName();
			// The target profile is looked up by name; if no Profiles row matches, nothing
			// changes.
			Criteria profCrit = new Criteria(new Column("Profiles", "NAME"), pName, QueryConstants.EQUAL);
			DataObject dObj = pers.get("Profiles", profCrit);
			Row profileRow = dObj.getRow("Profiles");
			if(profileRow != null) {
				Long profileId = (Long)profileRow.get("PROFILE_ID");
				Long existingProfileId = userContext.getProfileId();
				// Only listed users whose current profile equals the context's profileId are
				// moved; with profileId 5 and the named profile 9, rows with 5 become 9 and rows
				// with other profiles stay.
				Criteria crit = new Criteria(new Column("MyAppUsers", "PROFILE_ID"), existingProfileId, QueryConstants.EQUAL);
				crit = crit.and(new Criteria(new Column("MyAppUsers", "USER_ID"), userIds.toArray(new Long[userIds.size()]), QueryConstants.IN));
				UpdateQuery upd = new UpdateQueryImpl("MyAppUsers");
				upd.setCriteria(crit);
				upd.setUpdateColumn("PROFILE_ID", profileId);
				pers.update(upd);
			}
			break;
		}
		case UPDATEUSERSTATUS : {
			if(userContext.getEmailIds() != null) {

				String[] emailIds = userContext.getEmailIds();
				String status = userContext.getUserStatus();
				Persistence pers = AppCreatorUtil.getPersistence();
				UpdateQuery upd = new UpdateQueryImpl("MyAppUsers");
				// The inner join on USER_ID lets the update filter MyAppUsers rows by the users'
				// email and role kept in MyUsers.
				upd.addJoin(new Join("MyAppUsers", "MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},Join.INNER_JOIN));
				Criteria crit = ZCCriteria.get(new Column("MyUsers","EMAIL_ID"),emailIds,QueryConstants.IN);
				crit = crit.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),userContext.getAppId(), QueryConstants.EQUAL));
				// Users whose role is not in ELIGIBLE_USER_ROLES keep their status even when their
				// email is listed.
				crit = crit.and(ZCCriteria.get(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,QueryConstants.IN));
				upd.setCriteria(crit);
				upd.setUpdateColumn("STATUS", status);
				pers.update(upd);
				Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(userContext.getAppId());
				Long zuid;
				for(String emailId : emailIds) {
					zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(emailId);
					if(SpaceUtil.getCurrentServiceOrg()!=null){
						int role = Integer.parseInt("4");
						SpaceUtil.addOrUpdateServiceOrgMember(zuid,role,null);
					}
					// The comparison is case-sensitive, so only the exact value "InActive" can
					// reset the signup recipient, and only for the email whose user id matches it.
					if(("InActive".equals(status)) && (signupNotifRecipient != null)) {
						Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
						if(signupNotifRecipient.equals(userId)) {
							ClientPortalUtil.resetPortalSignupNotifRecipient(userContext.getAppId());
						}
					}
				} 
			}
			break;
		}
		default :
		}
		return false;

	}

	/**
	 * Only DELETEAPPUSER with groups does work here: it maps the given group ids to account-level
	 * group ids and removes this application from each one's shared listing. Any exception is
	 * logged at SEVERE with its message alone and swallowed, so execute goes on to the database
	 * changes either way.
	 */
	private void doListingStuffs(AppUserContext.UserAction action, AppUserContext context) {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			switch (action) {
			case DELETEAPPUSER:
				if(context.getGroups()!=null){
					Long[] groups = context.getGroups();
					List<Long> grps = mmb.getAccount().getZohoGroupIds(Arrays.asList(groups));
					//remove from listing
					for(Long zGroupID:grps){
						SharedApplicationsApi.getInstance().removeApplicationForZohoUser(zGroupID, context.getAppId());
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
	}

	/**
	 * Returning false reports the exception, if any, as not handled by this filter.
	 */
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}
