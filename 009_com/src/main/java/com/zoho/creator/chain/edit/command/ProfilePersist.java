/*
 * Applies one profile change, chosen by the profile context's action, as row edits on Profiles,
 * Profile_Components, Profile_Fields and MyAppUsers. Most branches only add, update or delete rows
 * in the shared DataObject owned by the parent ProfilesUpdateContext, so the write happens later.
 * The two delete branches instead load MyAppUsers rows from persistence and write them back at
 * once. Permissions are stored as lowercase hex strings built by OR-ing bit flags, and
 * getPermissions turns permission names into such a string.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePersist implements Filter{
	
	private static Logger logger = Logger.getLogger(ProfilePersist.class.getName());
	
	@Override
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		ProfileContext profileContext = (ProfileContext)chainContext;
		ProfilesUpdateContext mainContext = profileContext.getParentContext();
		// Holds epoch milliseconds from System.currentTimeMillis, not seconds; the one value goes
		// into both created and modified timestamps so they match.
		Long currentTimeSec = System.currentTimeMillis();
		switch(profileContext.getAction()){
			
			case CREATE:
				// A row is added only when the space type is 3, the profile type is 3, or
				// OrgUtil.isProfileExeeded reports the limit for this app and type as not reached;
				// otherwise CREATE adds nothing and raises no error.
				if(SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()) == 3 || profileContext.getType() == 3 || !OrgUtil.isProfileExeeded(profileContext.getAppId(),profileContext.getType())){
					DataObject dob = mainContext.getDataObject();
					Row row = new Row("Profiles");
					
					row.set("APPLICATION_ID", profileContext.getAppId());
					String linkName = null;
					if(profileContext.getName() != null){
						linkName = profileContext.getName();
					} else {
						linkName = profileContext.getProfileName();
					}
					row.set("NAME",linkName);
					logger.log(Level.INFO,"Link name : "+linkName + " Profile Context - General Permissions : " + profileContext.getGeneralPermissions());
					// Member and User always get the custom-profile permissions. Any other name
					// outside the predefined set gets them when bit 2 of the hex general
					// permissions is clear: "5" gives 5 & 2 = 0, so the value is set, while "7"
					// gives 2 and PERMISSIONS stays unset.
					if(linkName.equals("Member") || linkName.equals("User") || (!ProfileConstants.preDefinedProfiles.contains(linkName) && (Integer.parseInt(profileContext.getGeneralPermissions().toString(),16) & 2) != 2)){
						row.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
					}
					// NAME already holds the raw value, so only LINK_NAME is normalised: "Sales
					// Team" fails the pattern, is lowercased, then loses its non-word characters
					// to become "salesteam".
					if(!(linkName).matches("^[a-z0-9_.]+$")){
						linkName = (linkName).toLowerCase().replaceAll("\\W","");
					}
					row.set("LINK_NAME",linkName);
					String profileDescription = profileContext.getDescription();
					if (profileDescription != null) {
						// Turns the literal two-character text backslash-n into the platform line
						// separator; a null description is stored as null.
						profileDescription = profileDescription.replace("\\n", System.lineSeparator());
					}
					row.set("DESCRIPTION", profileDescription);
					row.set("CREATED_BY", profileContext.getLoginUserId());
					row.set("MODIFIED_BY", profileContext.getLoginUserId());
					row.set("TYPE", profileContext.getType());
					row.set("CREATED_DATETIME", currentTimeSec);
					row.set("MODIFIED_DATETIME", currentTimeSec);
					String status = profileContext.getProfileStatus();
					// Developer is forced Active whatever status was given; other profiles default
					// to Active only when no status is supplied.
					if (status == null || ((String)row.get("NAME")).equals("Developer")) {
						status = "Active";
					}
					row.set("STATUS", status);
					dob.addRow(row);
				}
			break;
			case UPDATE:	
				JSONArray jsonArray = profileContext.getJSONObject().getJSONArray("profilePermissions");
				DataObject dob = mainContext.getDataObject();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Long componentId = Long.parseLong(jsonObject.get("formId").toString());
					if(jsonObject.has("permissions")){
						String permissions = getPermissions(jsonObject.getJSONArray("permissions"));
						// Without per-field settings the component gets ALL_FIELDS_VISIBILITY so
						// all its fields count as visible; "0" is left alone because it means
						// removal below.
						if(!permissions.equals("0") && !jsonObject.has("fieldPermissions")){
							permissions = Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
						}
						// Matches on PAGE_COMPONENT_ID alone within the shared DataObject. A
						// non-zero mask updates an existing row or adds a new one; "0" deletes an
						// existing row or adds nothing.
						Row row = dob.getRow("Profile_Components", new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"),componentId, QueryConstants.EQUAL));
						if(row != null){
							if(!permissions.equals("0")){
								row.set("PERMISSIONS", permissions);
								dob.updateRow(row);
							} else {
								dob.deleteRow(row);
							}
						} else {
							if(!permissions.equals("0")){
								row = new Row("Profile_Components");
								row.set("PROFILE_ID", profileContext.getProfileId());
								row.set("PAGE_COMPONENT_ID", componentId);
								row.set("PERMISSIONS", permissions);
								dob.addRow(row);
							}	
						}
					}
						if(jsonObject.has("fieldPermissions")){
							JSONArray fieldJsonArray = jsonObject.getJSONArray("fieldPermissions");
							// Existing field rows for the component are cleared first so the array
							// replaces them fully; a field left out of the array ends with no row.
							dob.deleteRows("Profile_Fields", new Criteria(new Column("Profile_Fields","PAGE_COMPONENT_ID"),componentId,QueryConstants.EQUAL));
							for(int j=0;j<fieldJsonArray.length();j++){
								JSONObject fieldJsonObject = fieldJsonArray.getJSONObject(j);
								Long formComponentId = Long.parseLong(fieldJsonObject.get("fcId").toString());
								Integer visibilityPermission = 0;
								Integer readOnlyPermission = 0;
								// Visible and read-only gives 1 | 2 = 3, visible and editable
								// gives 1 | 4 = 5, and hidden gives 0, for which no row is
								// written; ro is read only when vi is true.
								if(fieldJsonObject.getBoolean("vi")){
									visibilityPermission = 1;
									if(fieldJsonObject.getBoolean("ro")){
										readOnlyPermission = 2;
									} else {
										readOnlyPermission = 4;
									}
								}
								String permissions = Integer.toHexString(visibilityPermission | readOnlyPermission);
								if(!permissions.equals("0")){
									Row row = new Row("Profile_Fields");
									row.set("PROFILE_ID", profileContext.getProfileId());
									row.set("PAGE_COMPONENT_ID", componentId);
									row.set("FORM_COMPONENT_ID", formComponentId);
									row.set("PERMISSIONS", permissions);
									dob.addRow(row);
								}
							}
							// With per-field rows in place, the component-wide visibility and
							// read-only flags are cleared. XOR runs only after checking that the
							// flag is fully set, so it can only remove bits. The lookup also finds
							// a row added by the permissions step above.
							Row row = dob.getRow("Profile_Components",new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"),componentId,QueryConstants.EQUAL));
							if(row != null){
								Integer permissions = Integer.parseInt((String)row.get("PERMISSIONS"), 16);
								if((permissions & ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY){
									permissions = permissions ^ ProfileConstants.ALL_FIELDS_VISIBILITY;
								}
								if((permissions & ProfileConstants.ALL_FIELDS_READONLY) == ProfileConstants.ALL_FIELDS_READONLY){
									permissions = permissions ^ ProfileConstants.ALL_FIELDS_READONLY;
								}
								row.set("PERMISSIONS", Integer.toHexString(permissions));
								dob.updateRow(row);
							}
						}
					}
		
			break;
			case UPDATEFROMEXTERNAL:
				dob = mainContext.getDataObject();
				// Finds the profile by its current NAME and applies only non-null new values; the
				// modifier and modified time are always refreshed.
				Row row = dob.getRow("Profiles", new Criteria(new Column("Profiles","NAME"),profileContext.getProfileName(),QueryConstants.EQUAL));
				
				if(profileContext.getModifiedName() != null) {
					row.set("NAME", profileContext.getModifiedName());
				}
				if(profileContext.getModifiedDescription() != null) {
					row.set("DESCRIPTION",profileContext.getModifiedDescription());
				}
				row.set("MODIFIED_BY", profileContext.getLoginUserId());
				row.set("MODIFIED_DATETIME", currentTimeSec);
				if (profileContext.getProfileStatus() != null) {
					row.set("STATUS", profileContext.getProfileStatus());
				}
				dob.updateRow(row);
				
				break;
			case DELETE:
				
				// Moves every user of the profile to the transfer target. These rows are read from
				// persistence and written at once, not staged in the shared DataObject.
				Long profileId = profileContext.getProfileId();
				Long transferToProfileId = profileContext.getTransferToProfileId();
				Criteria cri = new Criteria(new Column("MyAppUsers","PROFILE_ID"),profileId,QueryConstants.EQUAL);
				DataObject dobj = AppCreatorUtil.getPersistence().get("MyAppUsers",cri );
				Iterator<Row> iter = dobj.getRows("MyAppUsers");
				while(iter.hasNext()){
					row = iter.next();
					row.set("PROFILE_ID", transferToProfileId);
					dobj.updateRow(row);
				}
				AppCreatorUtil.getPersistence().update(dobj);
			
				break;
			case DELETEFROMEXTERNAL:
				
				DataObject dob2 = mainContext.getDataObject();
				// Both ids are resolved by NAME from the shared DataObject, so both profile rows
				// must already be loaded there; the users then move as in DELETE.
				Criteria criteria = new Criteria(new Column("Profiles", "NAME"), profileContext.getName(), QueryConstants.EQUAL);
				Row profileRow = dob2.getRow("Profiles", criteria);
				profileId = (Long) profileRow.get("PROFILE_ID");
				
				Criteria criteria2 = new Criteria(new Column("Profiles", "NAME"), profileContext.getTransferToProfileName(), QueryConstants.EQUAL);
				Row profileRow2 = dob2.getRow("Profiles", criteria2);
				transferToProfileId = (Long) profileRow2.get("PROFILE_ID");
				
				cri = new Criteria(new Column("MyAppUsers","PROFILE_ID"),profileId,QueryConstants.EQUAL);
				dobj = AppCreatorUtil.getPersistence().get("MyAppUsers",cri );
				iter = dobj.getRows("MyAppUsers");
				while(iter.hasNext()){
					row = iter.next();
					row.set("PROFILE_ID", transferToProfileId);
					dobj.updateRow(row);
				}
				AppCreatorUtil.getPersistence().update(dobj);
			
				break;
			default:
				break;
			}
		return false;
	}

	/**
	 * ORs the bit mapped to each permission name and returns the result as lowercase hex. Each
	 * name must be a key of the map, and an empty array yields "0", which UPDATE treats as no
	 * permission.
	 */
	public String getPermissions(JSONArray permissionArray)throws JSONException{
		Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int i=0;i<permissionArray.length();i++){
			permission = permission | permissionMap.get(permissionArray.get(i).toString());
		}
		return Integer.toHexString(permission);
	}
	
	@Override
	public boolean postprocess(Context chainContext, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		// Returning false leaves any exception unhandled, so the chain rethrows it.
		return false;
	}

}
