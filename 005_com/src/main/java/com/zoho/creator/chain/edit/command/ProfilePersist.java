/*
 * Commons Chain filter that persists one profile context's change, branching on its action. Create
 * and update only add, change or delete rows in the DataObject held by the parent
 * ProfilesUpdateContext, so they reach the database only when that object is saved; delete writes
 * user reassignments straight through the persistence layer. execute always returns false so the
 * chain carries on.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePersist implements Filter {

	private static Logger logger = Logger.getLogger(ProfilePersist.class.getName());

	public boolean execute(Context context) throws Exception {

		logger.log(Level.INFO, "executing " + this.getClass().getName());

		ProfileContext profileContext = (ProfileContext) context;
		ProfilesUpdateContext mainContext = (ProfilesUpdateContext) ((ProfileContext) profileContext).getParentContext();
		// One clock read in epoch milliseconds, so a new profile's created and modified times are
		// identical.
		Long currentTimeSec = System.currentTimeMillis();

		switch (profileContext.getAction()) {

			case CREATE:
	
				DataObject dob = mainContext.getDataObject();
	
				// Type 1 is checked against the PROFILES plan limit and any other type against
				// PORTAL_PROFILES; -1 means no limit and skips the count.
				long maxProfiles = profileContext.getType() == 1?ZCPlanMeta.getInstance().getMaxLimit(Limit.PROFILES):ZCPlanMeta.getInstance().getMaxLimit(Limit.PORTAL_PROFILES);
				
				if(maxProfiles != -1L) {
					
					DataObject profileObject = dob.getDataObject("Profiles", ZCCriteria.get(new Column("Profiles", "TYPE"), profileContext.getType(), 0));
					int activeProfileCount = OrgUtil.getActiveProfileCnt(null, profileContext.getAppId(), profileContext.getType());
					int dobProfileCount = profileObject.size("Profiles");
					// Active profiles of this type plus those of this type already in the shared
					// data object, with a size of -1 taken as none; 4 active plus 1 in the object
					// gives 5, which against a limit of 5 counts as exceeded.
					int currentProfileCount = activeProfileCount + (dobProfileCount == -1?0:dobProfileCount);
					
					boolean isProfileLimitExceeded = currentProfileCount >= maxProfiles;
					
					// Reaching the limit only writes a SEVERE log entry; whether the row is added
					// is decided by the check below.
					if(isProfileLimitExceeded) {
						
						logger.log(Level.SEVERE, "Profile limit exceeded!!! SpaceType : {0}, PlanNumber : {1}, ProfileType : {2}, ProfileLimit : {3}, ActiveProfileCount : {4}, DOBProfileCount : {5}, Thread : {6,e}", new Object[] {SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()), ZCPlanMeta.getInstance().getCurrentPlanNo(), profileContext.getType(), maxProfiles, activeProfileCount, dobProfileCount, Thread.currentThread().getName()});
					}
				}
				
				// The row is added unless all three hold: space type is not 3, profile type is not
				// 3, and OrgUtil.isProfileExeeded returns true; space type 3 or profile type 3
				// therefore always gets its row.
				if((SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()) != 3 && profileContext.getType() != 3  && OrgUtil.isProfileExeeded(profileContext.getAppId(), profileContext.getType())) != true) {
					
					Row row = new Row("Profiles");
					row.set("APPLICATION_ID", profileContext.getAppId());
					
					String linkName;
					if(profileContext.getName()!=null){
						linkName = profileContext.getName();
					}
					else{
						linkName = profileContext.getProfileName();
					}
					row.set("NAME", linkName);
					logger.log(Level.INFO, "Link name : " + linkName + " Profile Context - General Permissions : " + profileContext.getGeneralPermissions());
					// By operator precedence this reads: Member or User, or a name outside the
					// predefined set whose hex general permissions lack bit 2; "5" gives 5 & 2 =
					// 0, so the custom-profile permission is stored, and otherwise PERMISSIONS
					// stays unset.
					if(linkName.equals("Member") || linkName.equals("User") || !(ProfileConstants.preDefinedProfiles.contains(linkName)) && (Integer.parseInt(profileContext.getGeneralPermissions().toString(),16) & 2)!= 2){
					row.set("PERMISSIONS",Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
					}

			// A name that is not already lowercase letters, digits, underscores and dots is
			// lowercased with all non-word characters removed, so "Sales Team" becomes
			// "salesteam".
			if (!linkName.matches("^[a-z0-9_.]+$")) {
				linkName = linkName.toLowerCase().replaceAll("\\W", "");
			}

			row.set("LINK_NAME", linkName);
			String profileDescription = profileContext.getDescription();
			if(profileDescription!=null){
				// Turns the two-character sequence backslash n in the input into real line
				// separators.
				profileDescription = profileDescription.replace("\\n", System.lineSeparator());
			}
			row.set("DESCRIPTION", profileDescription);
			row.set("CREATED_BY", profileContext.getLoginUserId());
			row.set("MODIFIED_BY", profileContext.getLoginUserId());
			row.set("TYPE", profileContext.getType());
			row.set("CREATED_DATETIME", currentTimeSec);
			row.set("MODIFIED_DATETIME", currentTimeSec);
			String status = profileContext.getProfileStatus();
			// A missing status defaults to Active, and the Developer profile is always Active
			// whatever status was sent.
			if ((status == null) || ((String) row.get("NAME")).equals("Developer")) {
				status = "Active";
			}
			row.set("STATUS", status);
			dob.addRow(row);

		}
		break;
	case UPDATE:

		JSONArray jsonArray = ((ProfileContext) profileContext).getJSONObject().getJSONArray("profilePermissions");
		dob = mainContext.getDataObject();

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Long componentId = Long.parseLong(jsonObject.get("formId").toString());

			if (jsonObject.has("permissions")) {
				String permissions = getPermissions(jsonObject.getJSONArray("permissions"));
				// Form permissions given without field-level detail get the all-fields-visibility
				// bit added; a zero result skips this and stays "0".
				if (!permissions.equals("0") && !jsonObject.has("fieldPermissions")) {
					permissions = Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
				}
				// An existing component row is updated, or deleted when the new permissions are
				// zero; with no row, one is added only for non-zero permissions.
				Row row = dob.getRow("Profile_Components", new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), componentId, 0));
				if (row != null) {
					if (!permissions.equals("0")) {
						row.set("PERMISSIONS", permissions);
						dob.updateRow(row);
					}
					else {
						dob.deleteRow(row);
					}
				}
				else {
					if (!permissions.equals("0")) {
						row = new Row("Profile_Components");
						row.set("PROFILE_ID", profileContext.getProfileId());
						row.set("PAGE_COMPONENT_ID", componentId);
						row.set("PERMISSIONS", permissions);
						dob.addRow(row);
					}
				}
			}

			if (jsonObject.has("fieldPermissions")) {

				JSONArray fieldJsonArray = jsonObject.getJSONArray("fieldPermissions");
				// Field permissions for the component are replaced as a whole: rows for it are
				// removed before the new set is added.
				dob.deleteRows("Profile_Fields", new Criteria(new Column("Profile_Fields", "PAGE_COMPONENT_ID"), componentId, 0));

				for (int j = 0; j < fieldJsonArray.length(); j++) {
					JSONObject fieldJsonObject = fieldJsonArray.getJSONObject(j);
					Long formComponentId = Long.parseLong(fieldJsonObject.get("fcId").toString());
					Integer visibilityPermission = 0;
					Integer readOnlyPermission = 0;
					// A visible field gets bit 1 plus 2 when read-only or 4 when editable, giving
					// hex "3" or "5"; an invisible field gives "0" and no row.
					if (fieldJsonObject.getBoolean("vi")) {
						visibilityPermission = 1;
						if (fieldJsonObject.getBoolean("ro")) {
							readOnlyPermission = 2;
						}
						else {
							readOnlyPermission = 4;
						}
					}
					String permissions = Integer.toHexString(visibilityPermission | readOnlyPermission);
					if (!permissions.equals("0")) {
						Row row = new Row("Profile_Fields");
						row.set("PROFILE_ID", profileContext.getProfileId());
						row.set("PAGE_COMPONENT_ID", componentId);
						row.set("FORM_COMPONENT_ID", formComponentId);
						row.set("PERMISSIONS", permissions);
						dob.addRow(row);
					}
				}

				// With explicit field rows in place, the all-fields visibility and read-only flags
				// are cleared from the component row; each XOR runs only when all bits of its flag
				// are set, so it acts as a clear.
				Row row = dob.getRow("Profile_Components", new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), componentId, 0));
				if (row != null) {
					Integer permissions = Integer.parseInt((String) row.get("PERMISSIONS"), 16);
					if ((permissions & ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY) {
						permissions = permissions ^ ProfileConstants.ALL_FIELDS_VISIBILITY;
					}
					if ((permissions & ProfileConstants.ALL_FIELDS_READONLY) == ProfileConstants.ALL_FIELDS_READONLY) {
						permissions = permissions ^ ProfileConstants.ALL_FIELDS_READONLY;
					}
					row.set("PERMISSIONS", Integer.toHexString(permissions));
					dob.updateRow(row);
				}

			}
		}
		break;
	case DELETE:

		Long profileId = (Long) profileContext.getProfileId();
		Long transferToProfileId = (Long) profileContext.getTransferToProfileId();

		// Every user on the deleted profile is moved to the transfer profile and saved at once.
		Criteria cri = new Criteria(new Column("MyAppUsers", "PROFILE_ID"), profileId, 0);

		DataObject dobj = AppCreatorUtil.getPersistence().get("MyAppUsers", cri);
		Iterator<Row> iter = dobj.getRows("MyAppUsers");

		while (iter.hasNext()) {
			Row row = iter.next();
			row.set("PROFILE_ID", transferToProfileId);
			dobj.updateRow(row);
		}

		AppCreatorUtil.getPersistence().update(dobj);

		break;
	}
	
		return false;
	}

	/**
	 * ORs the mapped bit of each permission name and returns it as lowercase hex; an empty array
	 * gives "0", and a name missing from the map fails when its null value is unboxed.
	 */
	public String getPermissions(JSONArray permissionArray) throws JSONException {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for (int i = 0; i < permissionArray.length(); i++) {
			permission = permission | permissionMap.get((String) permissionArray.get(i).toString());
		}
		return Integer.toHexString(permission);
	}

	/**
	 * Returning false tells the chain the exception was not handled.
	 */
	public boolean postprocess(Context context, Exception e) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

}
