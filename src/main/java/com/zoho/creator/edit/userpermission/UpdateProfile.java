/*
 * Creates, renames, updates, clones and deletes rows of the Profiles table for an application, as
 * one step of a commons-chain command chain driven by an AppUserContext. execute first chooses the
 * persistence for the account's space when isZohoOne holds. It then looks up the logged-in user's
 * USER_ID in MyUsers for the CREATED_BY and MODIFIED_BY columns, and branches on the user action.
 * Several branches that create or locate a profile write its PROFILE_ID back into the context for
 * later steps. Returning true, which happens when a name is in a restricted list, ends the chain;
 * the other paths return false.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Properties;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateProfile implements Filter{

	public boolean execute(Context context) throws Exception {
		
		AppUserContext userContext = (AppUserContext)context;
		AppUserContext.UserAction action = userContext.getAction();
		Persistence pers = userContext.isZohoOne()?AppCreatorUtil.getPersistence(String.valueOf(userContext.getAccount().getZohoSpaceId())):AppCreatorUtil.getPersistence();
		Criteria crit = null;
		UpdateQuery upd;
		DataObject dob;
		Row row;
		Row appUserRow = null;
		Long appUserId = null;
		String newprofileDescription= userContext.getProfileDescription();
		// appUserId stays null when no MyUsers row matches the login ZUID, and the audit columns
		// below are then set to null.
		DataObject zuidDobj  = pers.get("MyUsers", ZCCriteria.get(new Column("MyUsers", "ZUID"), AppCreatorUtil.getLoginUserZuid(), 0));
		if(zuidDobj != null )
		{
			appUserRow = zuidDobj.getFirstRow("MyUsers");
			
			if(appUserRow != null)
			{
			 appUserId =(Long)appUserRow.get("USER_ID");
			}        
		}
		String profileDescription;
		List<String> defaultProfiles = ProfileConstants.restrictedProfiles;
		// Despite the name, this is epoch milliseconds, and it is the value written to every
		// CREATED_DATETIME and MODIFIED_DATETIME below.
		Long currentTimeSec = System.currentTimeMillis();
		switch(action){
			
			case UPDATEPROFILECOMPONENTS :
					dob = DataAccess.constructDataObject();
					// Only the audit columns change; a missing profile id or row leaves the table
					// untouched.
					if(userContext.getProfileId()!=null){
						dob = pers.get("Profiles",ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), userContext.getProfileId(), 0));
						row = dob.getRow("Profiles");
						if(row != null )
						{
							row.set("MODIFIED_BY", appUserId);
							row.set("MODIFIED_DATETIME", currentTimeSec);
							dob.updateRow(row);
							pers.update(dob);
						}
					}					
					break;
			case ADDPROFILE :
					String profileName = userContext.getProfileName();
					// Names in restrictedProfiles, compared in lower case, are refused by
					// returning true, which stops the chain before later commands run.
					if(defaultProfiles.contains(profileName.toLowerCase())){
						return true;
					}
					row = new Row("Profiles");
					row.set("APPLICATION_ID", userContext.getAppId());
					row.set("NAME", userContext.getProfileName());
					row.set("LINK_NAME", userContext.getProfileName().trim());
					row.set("TYPE", Integer.valueOf(1));
					row.set("STATUS", "Active");
					row.set("CREATED_BY", appUserId);
					row.set("MODIFIED_BY", appUserId);
					row.set("DESCRIPTION", userContext.getProfileName()+" Profile");
					row.set("CREATED_DATETIME", currentTimeSec);
					row.set("MODIFIED_DATETIME", currentTimeSec);
					dob = DataAccess.constructDataObject();
					dob.addRow(row);
					pers.add(dob);
					// PROFILE_ID is read back from the row after pers.add and stored in the
					// context so later commands work on the new profile.
					userContext.setProfileId((Long)row.get("PROFILE_ID"));
					break;
			case MIG_ADD_PROFILE :
				String profileName1 = userContext.getProfileName();
				if(defaultProfiles.contains(profileName1.toLowerCase())){
					return true;
				}
				row = new Row("Profiles");
				row.set("APPLICATION_ID", userContext.getAppId());
				row.set("NAME", userContext.getProfileName());
				row.set("LINK_NAME", userContext.getProfileName().trim());
				// Same as ADDPROFILE except that TYPE comes from the context's user type instead
				// of 1.
				row.set("TYPE", userContext.getUserType());
				row.set("STATUS", "Active");
				row.set("CREATED_BY", appUserId);
				row.set("MODIFIED_BY", appUserId);
				row.set("DESCRIPTION", userContext.getProfileName()+" Profile");
				row.set("CREATED_DATETIME", currentTimeSec);
				row.set("MODIFIED_DATETIME", currentTimeSec);
				dob = DataAccess.constructDataObject();
				dob.addRow(row);
				pers.add(dob);
				userContext.setProfileId((Long)row.get("PROFILE_ID"));
				break;
			case UPDATEPROFILE :
					String profileName2 = userContext.getProfileName();
					if(defaultProfiles.contains(profileName2.toLowerCase())){
						return true;
					}
					// A bulk update by profile id that changes only the name and audit columns; no
					// row is read first, so an unknown id changes nothing.
					crit = ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), userContext.getProfileId(), 0);
					upd = new UpdateQueryImpl("Profiles");
					upd.setCriteria(crit);
					upd.setUpdateColumn("NAME", userContext.getProfileName());
					upd.setUpdateColumn("MODIFIED_BY", appUserId);
					upd.setUpdateColumn("MODIFIED_DATETIME", currentTimeSec);
					pers.update(upd);
					break;
					
			case UPDATEPERMISSIONS:
			case UPDATEPORTALUSERS:
			case UPDATEAPPUSERS :

					String profileName3 = userContext.getProfileName();
					Long profileId = userContext.getProfileId();
					List<Long> userIds = userContext.getUserIds();
					Long appId = userContext.getAppId();
					Criteria criteria = null;
					int type = 1;
					// With a profile id the lookup is by id alone and type stays 1; otherwise it
					// uses application, name and a type computed below.
					if(profileId != null) {
						criteria = ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileId, 0);
					} else {
						criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, 0);
						criteria = criteria.and(new Column("Profiles", "NAME"), profileName3, 0);
						defaultProfiles = ProfileConstants.userRestrictedProfiles;
						// Type becomes 2 for the portal action or a user type of 2, and 3 for
						// developers, which overrides both; for example, a developer on
						// UPDATEPORTALUSERS gets type 3 but is still checked against
						// restrictedProfiles.
						if(action.equals(AppUserContext.UserAction.UPDATEPORTALUSERS) || userContext.getUserType() == 2) {
							type = 2;
							defaultProfiles = ProfileConstants.restrictedProfiles;
						}
						if(userContext.isDeveloper()) {
							type = 3;
						}
						// A restricted name stops the chain only when no user ids are given; with
						// users, the profile is still found or created.
						if((userIds==null || userIds.isEmpty()) && defaultProfiles.contains(profileName3.toLowerCase())){
							return true;
						}
						criteria = criteria.and(new Column("Profiles", "TYPE"), type, 0);
					}
					dob = pers.get("Profiles",criteria);
					row = dob.getRow("Profiles");
					// With no match, a profile is created with the computed type. Its description
					// is the context's when non-empty, otherwise the name followed by " Profile",
					// and pers.update writes the new row.
					if(row == null ){
						row = new Row("Profiles");
						row.set("APPLICATION_ID", appId);
						row.set("NAME", profileName3);
						row.set("LINK_NAME", profileName3.trim());
						row.set("TYPE", type);
						row.set("STATUS", "Active");
						row.set("CREATED_BY", appUserId);
						row.set("MODIFIED_BY", appUserId);
						profileDescription = (userContext.getProfileDescription() != null && !userContext.getProfileDescription().equals(""))?userContext.getProfileDescription():(userContext.getProfileName()+" Profile");
						row.set("DESCRIPTION", profileDescription);
						row.set("CREATED_DATETIME", currentTimeSec);
						row.set("MODIFIED_DATETIME", currentTimeSec);
						dob.addRow(row);
						pers.update(dob);
					}
					else
					{	
						 // The stored DESCRIPTION is read from its stream and trimmed for
						 // comparison. The row is rewritten only when a name or a description is
						 // supplied, and DESCRIPTION changes only when the new text differs.
						 String oldprofileDescription = AppScriptUtil.byteToStringUTFSupport(((ByteArrayInputStream)row.get("DESCRIPTION"))).trim();
						if(profileName3 != null || newprofileDescription != null ){
							if(profileName3 != null) 
							{
								row.set("NAME", profileName3);
							}
							if(newprofileDescription != null && !newprofileDescription.equals(oldprofileDescription))
							{
								row.set("DESCRIPTION",userContext.getProfileDescription() );
							}
							row.set("MODIFIED_BY", appUserId);
							row.set("MODIFIED_DATETIME", currentTimeSec);
							dob.updateRow(row);
							pers.update(dob);
						}					
					}
					// Whether found or created, the row's PROFILE_ID goes into the context for
					// later steps.
					userContext.setProfileId((Long)row.get("PROFILE_ID"));
					break;
					
			case DELETEPROFILE :
					Long oldProfileId = userContext.getOldProfileId();
					Long appId1 = userContext.getAppId();
					crit = new Criteria(new Column("Profiles", "APPLICATION_ID"), appId1, 0);
					crit = crit.and(new Criteria(new Column("Profiles", "PROFILE_ID"), oldProfileId, 0));
					// The delete is scoped to the application as well as to the old profile id.
					pers.delete(crit);
					
					Properties applicationProperties = ApplicationProperties.getAppProperties((Long) null,appId1);
					// For connect accounts, if the application property under key 1205 holds the
					// deleted profile's id, it is repointed to the context's profile id so it does
					// not keep naming the removed row.
					if(SpaceUtil.isConnectAccount()){						
						String defaultProfileValue = (String)applicationProperties.get(Integer.valueOf(1205));
						Long defaultProfileId = defaultProfileValue != null ? Long.valueOf(defaultProfileValue) : null;
						if(defaultProfileId!=null && defaultProfileId.equals(oldProfileId)){
							ApplicationProperties.addOrUpdateAppProperty((Long) null, appId1, 1205, String.valueOf(userContext.getProfileId()));											
						}
					}
					break;
					
			case MIGRATE_ADD :
				String name = userContext.getProfileName();
				if(defaultProfiles.contains(name.toLowerCase())){
					return true;
				}
				// The context's profile id names the profile to clone, which must exist. Its
				// application, audit users, permissions and type are copied into a new row under
				// the context's name, and the new id is not written back to the context.
				Long cloneProfileId = userContext.getProfileId();
				Criteria criteria1 = new Criteria(new Column("Profiles", "PROFILE_ID"), cloneProfileId, 0);
				DataObject dataObject = DataAccess.constructDataObject();
				Row profileRow = pers.get("Profiles", criteria1).getRow("Profiles");
				Row newProfile = new Row("Profiles");
				newProfile.set("APPLICATION_ID", profileRow.get("APPLICATION_ID"));
				newProfile.set("CREATED_BY", profileRow.get("CREATED_BY"));
				newProfile.set("MODIFIED_BY", profileRow.get("MODIFIED_BY"));
				newProfile.set("PERMISSIONS", profileRow.get("PERMISSIONS"));
				newProfile.set("TYPE", profileRow.get("TYPE"));
				newProfile.set("DESCRIPTION", "System generated profile");
				newProfile.set("STATUS", "Active");
				newProfile.set("NAME", userContext.getProfileName());
				newProfile.set("LINK_NAME", userContext.getProfileName().trim());
				newProfile.set("CREATED_DATETIME", currentTimeSec);
				newProfile.set("MODIFIED_DATETIME", currentTimeSec);
				dataObject.addRow(newProfile);
				pers.add(dataObject);
				break;
				
			case MIGRATE_UPDATE :
				dob = DataAccess.constructDataObject();
				if(userContext.getProfileId()!=null){
					dob = pers.get("Profiles",ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), userContext.getProfileId(), 0));
					row = dob.getRow("Profiles");
					if(row != null )
					{
						row.set("MODIFIED_BY", appUserId);
						row.set("MODIFIED_DATETIME", currentTimeSec);
						dob.updateRow(row);
					}
				}
				break;
			
			case UPDATE_PROFILE_PERMISSION :
				Long migratedAppId = userContext.getApplication().getApplicationId();
				String profileName4 = userContext.getProfileName();
				if(userContext.getUserType() == 1 )
				{
					defaultProfiles = ProfileConstants.userRestrictedProfiles;
				}
				// The lookup is scoped to the application taken from the context's application
				// object, then narrowed by the old profile id when one is given, else by name and
				// user type.
				Criteria criteria2 = new Criteria(new Column("Profiles", "APPLICATION_ID"), migratedAppId, 0);
				if(userContext.getOldProfileId() != null)
				{
					criteria2 = criteria2.and(new Criteria(new Column("Profiles", "PROFILE_ID"), userContext.getOldProfileId(), 0));
				}
				else
				{
					criteria2 = criteria2.and(new Criteria(new Column("Profiles", "NAME"), profileName4, 0));
					criteria2 = criteria2.and(ZCCriteria.get(new Column("Profiles", "TYPE"), userContext.getUserType(), 0));
				}
				
				dob = pers.get("Profiles",criteria2);
				row = dob.getRow("Profiles");
				// A miss gets a new row with CUSTOM_PROFILE permissions in hex. A match is
				// rewritten only when it was found by old id; one found by name is saved
				// unchanged, but its id still goes into the context.
				if(row == null )
				{
					row = new Row("Profiles");
					row.set("NAME", profileName4);
					row.set("CREATED_BY", appUserId);
					row.set("MODIFIED_BY", appUserId);
					row.set("APPLICATION_ID", migratedAppId);
					row.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
					row.set("CREATED_DATETIME", currentTimeSec);
					row.set("MODIFIED_DATETIME", currentTimeSec);
					dob.addRow(row);
				}
				else if ((userContext.getOldProfileId() != null))
				{
					row.set("NAME", profileName4);
					row.set("MODIFIED_BY", appUserId);
					row.set("DESCRIPTION", userContext.getDescription());
					row.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
					row.set("MODIFIED_DATETIME", currentTimeSec);
					dob.updateRow(row);
				}
				pers.update(dob);	
				userContext.setProfileId((Long)row.get("PROFILE_ID"));
				break;
			case SHARED_ANALYTICS :
				dob = DataAccess.constructDataObject();
				if(userContext.getProfileId()!=null) {
					dob = pers.get("Profiles", ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), userContext.getProfileId(), 0));
					row = dob.getRow("Profiles");
					if(row != null ) {
						row.set("MODIFIED_BY", appUserId);
						row.set("MODIFIED_DATETIME", currentTimeSec);
						dob.updateRow(row);
					}
				}					
				break;
			default :
				break;
		}
		// Reaching here means no branch stopped the chain, so it continues.
		return false;
	}

	/**
	 * Returning false leaves any exception from execute unhandled by this filter.
	 */
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
