/*
 * Saves per-field permissions for a user profile as one step of a commons-chain filter chain,
 * choosing its work from the action on the AppUserContext. UPDATEPERMISSIONS deletes every
 * Profile_Fields row of the profile and writes fresh rows for the submitted fields. The user,
 * portal and profile-add actions instead update or insert rows only for the submitted fields. Both
 * paths turn each permission-name array into a hex bitmask through getFieldPermissions and clear
 * the ALL_FIELDS_VISIBILITY and ALL_FIELDS_READONLY bits on each submitted form's
 * Profile_Components row. MIGRATE_ADD copies the profile's field rows to the profile matched by
 * name.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFieldPermissions implements Filter {

	/**
	 * Returns false in every case, so the chain always goes on to the next command.
	 */
	@Override
	public boolean execute(Context context) throws Exception {
		
		// The context must be an AppUserContext; any other Context makes this cast throw
		// ClassCastException.
		AppUserContext userContext = (AppUserContext) context;
		Persistence pers = AppCreatorUtil.getPersistence();
		AppUserContext.UserAction action = userContext.getAction();
		switch (action) {
		case UPDATEPERMISSIONS:
			JSONObject allPerms = userContext.getProfilePermissions();
			if(allPerms != null && allPerms.has("FieldPermission")){
				// FieldPermission maps form ids (stored as PAGE_COMPONENT_ID) to objects, and each
				// of those maps field component ids to an array of permission names; every key
				// must parse as a long or Long.valueOf throws.
				JSONObject formfieldObj = allPerms.getJSONObject("FieldPermission");
				Iterator<String> keys = formfieldObj.keys();
				List<String> keyList = IteratorUtils.toList(keys);
				Criteria crit = new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"), keyList.toArray(), QueryConstants.IN);			
				crit = crit.and( ZCCriteria.get(new Column("Profile_Components","PROFILE_ID"),userContext.getProfileId(), QueryConstants.EQUAL));
				DataObject dob = pers.get("Profile_Components", crit);
				
 				String pName = userContext.getProfileName();
				MetaManagerBeanImpl.getInstance();
				Long profileId =userContext.getProfileId();
				// Removes all field rows of the profile, including rows for forms absent from the
				// submission, so fields that are not resubmitted lose their rows.
				pers.delete(new Criteria(new Column("Profile_Fields", "PROFILE_ID"), profileId, QueryConstants.EQUAL));
				DataObject dobj = DataAccess.constructDataObject();
				JSONObject fieldObj = null;
				String fCompId = null;
				for (String formIdStr : keyList) {
					fieldObj = formfieldObj.getJSONObject(formIdStr);
					ZCForm zcForm =MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(formIdStr));
					Iterator<String> fcId = fieldObj.keys();
					while(fcId.hasNext()){
						fCompId = fcId.next();
						JSONArray permissions = fieldObj.getJSONArray(fCompId);
						// If the form or component cannot be resolved, formComponent is null,
						// isDownloadableField becomes false and the download bit is stripped from
						// the stored mask.
						Form_Component formComponent = zcForm != null ? zcForm.getFormComponentEntity(Long.valueOf(Long.parseLong(fCompId))) : null;
						ZCFormField zcFormField = formComponent != null ? zcForm.getFormField(formComponent.getFormComponentId()) : null;
						boolean isSubFormOrLookUpField = zcFormField != null ? (zcFormField.isSubForm() || zcFormField.isLookupField()) : false;
						boolean isDownloadableField = formComponent != null ? (ZohoCreatorUtil.isDownloadbleFieldAllowed(zcForm.getApplication()) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType())): false;
						String permission = getFieldPermissions(permissions, isDownloadableField);
						Row row = new Row("Profile_Fields");
						row.set("FORM_COMPONENT_ID", Long.parseLong(fCompId));
						row.set("PAGE_COMPONENT_ID", Long.parseLong(formIdStr));
						row.set("PROFILE_ID", profileId);
						row.set("PERMISSIONS", permission);
						dobj.addRow(row);					
					}	
					
					// A form with no Profile_Components row for this profile is skipped here, but
					// its field rows are still written.
					Row profileComponentRow =  dob.getRow("Profile_Components", new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), Long.valueOf(Long.parseLong(formIdStr)), QueryConstants.EQUAL));
					if(profileComponentRow != null){
						// PERMISSIONS is held as a hex string, so it is parsed in base 16 and
						// later written back with toHexString.
						Integer	componentPermissions =  Integer.parseInt((String)profileComponentRow.get("PERMISSIONS"),16);
						
						// XOR runs only when every bit of the mask is already set, so it clears
						// exactly those bits; if only some of the mask's bits are set, the value
						// is left unchanged.
						if((componentPermissions & ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY) {
							componentPermissions =  componentPermissions ^ ProfileConstants.ALL_FIELDS_VISIBILITY;
						}
						if((componentPermissions & ProfileConstants.ALL_FIELDS_READONLY) == ProfileConstants.ALL_FIELDS_READONLY) {
							componentPermissions =  componentPermissions ^ ProfileConstants.ALL_FIELDS_READONLY;
						}
						profileComponentRow.set("PERMISSIONS", Integer.toHexString(componentPermissions));
						
						dob.updateRow(profileComponentRow);
					}
				}
				// New field rows are added before the changed component rows are saved; both
				// operations use the same Persistence.
				pers.add(dobj);
				pers.update(dob);

			}
			
		break;
		
		
		// Upsert path: rows for fields that are not submitted are kept, unlike the
		// delete-and-rebuild above.
		case UPDATEAPPUSERS:
		case UPDATEPORTALUSERS:
		case MIG_ADD_PROFILE: 
			
			allPerms = userContext.getProfilePermissions();
			if(allPerms != null && allPerms.has("FieldPermission")){
				JSONObject formfieldObj = allPerms.getJSONObject("FieldPermission");
				Iterator<String> keys = formfieldObj.keys();
				List<String> keyList = IteratorUtils.toList(keys);
				Criteria crit = new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"), keyList.toArray(), QueryConstants.IN);			
				crit = crit.and( ZCCriteria.get(new Column("Profile_Components","PROFILE_ID"),userContext.getProfileId(), QueryConstants.EQUAL));
				DataObject dob = pers.get("Profile_Components", crit);
				
 				Long profileId =userContext.getProfileId();
				// Loads every existing field row of the profile so each submitted field can be
				// matched in memory by component id and form id.
				DataObject dobj =pers.get("Profile_Fields", new Criteria(new Column("Profile_Fields", "PROFILE_ID"), profileId, QueryConstants.EQUAL));
				Row row = null;
				JSONObject fieldObj = null;
				String fCompId = null;
				for (String formIdStr : keyList) {
					fieldObj = formfieldObj.getJSONObject(formIdStr);
					ZCForm zcForm =MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(formIdStr));
					Iterator<String> fcId = fieldObj.keys();
					
					while(fcId.hasNext()){
						fCompId = fcId.next();
						JSONArray permissions = fieldObj.getJSONArray(fCompId);
						Form_Component formComponent = zcForm != null ? zcForm.getFormComponentEntity(Long.valueOf(Long.parseLong(fCompId))) : null;
						ZCFormField zcFormField = formComponent != null ? zcForm.getFormField(formComponent.getFormComponentId()) : null;
						boolean isSubFormOrLookUpField = zcFormField != null ? (zcFormField.isSubForm() || zcFormField.isLookupField()) : false;
						boolean isDownloadableField = formComponent != null ? (ZohoCreatorUtil.isDownloadbleFieldAllowed(zcForm.getApplication()) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType())): false;
						String permission = getFieldPermissions(permissions, isDownloadableField);
						
						Criteria criteria = new Criteria(new Column("Profile_Fields", "FORM_COMPONENT_ID"), Long.valueOf(Long.parseLong(fCompId)), QueryConstants.EQUAL);
						criteria = criteria.and(new Criteria(new Column("Profile_Fields", "PAGE_COMPONENT_ID"), Long.valueOf(Long.parseLong(formIdStr)), QueryConstants.EQUAL));
						row = dobj.getRow("Profile_Fields", criteria);
						// A missing row is created with all four columns; an existing row has only
						// PERMISSIONS overwritten.
						if(row == null) {
							row = new Row("Profile_Fields");
							row.set("FORM_COMPONENT_ID", Long.parseLong(fCompId));
							row.set("PAGE_COMPONENT_ID", Long.parseLong(formIdStr));
							row.set("PROFILE_ID", profileId);
							row.set("PERMISSIONS", permission);
							dobj.addRow(row);		
						}
						else {
							row.set("PERMISSIONS", permission);
							dobj.updateRow(row);
						}
					}	
					
					Row profileComponentRow =  dob.getRow("Profile_Components", new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), Long.valueOf(Long.parseLong(formIdStr)), QueryConstants.EQUAL));
					if(profileComponentRow != null){
						Integer	componentPermissions =  Integer.parseInt((String)profileComponentRow.get("PERMISSIONS"),16);
						
						
						if((componentPermissions & ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY) {
							componentPermissions =  componentPermissions ^ ProfileConstants.ALL_FIELDS_VISIBILITY;
						}
						if((componentPermissions & ProfileConstants.ALL_FIELDS_READONLY) == ProfileConstants.ALL_FIELDS_READONLY) {
							componentPermissions =  componentPermissions ^ ProfileConstants.ALL_FIELDS_READONLY;
						}
						profileComponentRow.set("PERMISSIONS", Integer.toHexString(componentPermissions));
						
						dob.updateRow(profileComponentRow);
					}
				}
				// update is used for dobj because it now holds both newly added rows and changed
				// rows.
				pers.update(dobj);
				pers.update(dob);
			}

		break;
		
		case MIGRATE_ADD:
			
			// The current profile id is the copy source; the target profile is found by name
			// below.
			Long existingProfileId = userContext.getProfileId();
			Criteria crit = new Criteria(new Column("Profile_Fields", "PROFILE_ID"), existingProfileId, QueryConstants.EQUAL);
			DataObject dataObj = pers.get("Profile_Fields", crit);
			Iterator<Row> profileFields = dataObj.getRows("Profile_Fields");
			String pName = userContext.getProfileName();
			Criteria profCrit = new Criteria(new Column("Profiles", "NAME"), pName, QueryConstants.EQUAL);
			DataObject profileObj = pers.get("Profiles", profCrit);
			// Takes the first Profiles row with the matching name; if none exists, nothing is
			// copied or saved.
			Row profileRow = profileObj.getRow("Profiles");
			dataObj = DataAccess.constructDataObject();
			if (profileRow != null) {
				Long pid = (Long) profileRow.get("PROFILE_ID");
				while(profileFields.hasNext()){
					Row clonePF = profileFields.next();
					Row newRow = new Row("Profile_Fields");
					newRow.set("FORM_COMPONENT_ID", clonePF.get("FORM_COMPONENT_ID"));
					newRow.set("PAGE_COMPONENT_ID", clonePF.get("PAGE_COMPONENT_ID"));
					newRow.set("PERMISSIONS", clonePF.get("PERMISSIONS"));
					// Each copy keeps the source's component ids and permission string and changes
					// only PROFILE_ID.
					newRow.set("PROFILE_ID", pid);
					dataObj.addRow(newRow);
				}
				pers.add(dataObj);
			}
		}
		
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		// Does nothing and returns false, leaving any exception from execute unhandled by this
		// filter.
		return false;
	}
	
	
	/**
	 * ORs together the bit of each permission name found in ProfileConstants' map, skipping names
	 * it does not know. An empty array gives "0". For example, two names mapped to 0x1 and 0x4
	 * give 5, which is returned as "5".
	 */
	private String getFieldPermissions(JSONArray fieldPermissionArray, boolean isDownloadableField) throws JSONException {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for (int i = 0; i < fieldPermissionArray.length(); i++) {
			Integer newPermission = permissionMap.get(fieldPermissionArray.get(i).toString());
			
			// Repeated names are harmless because OR with the same bit leaves the mask unchanged.
			if(newPermission != null) {
				permission = permission |  permissionMap.get(fieldPermissionArray.get(i).toString());
				
			}
		}
		if(!isDownloadableField) {
			// Clears only FIELD_DOWNLOADABLE, so a field that cannot be downloaded never stores
			// that bit, even if it was requested.
			permission = permission & ~ProfileConstants.FIELD_DOWNLOADABLE;
		}
		// Lowercase hex without leading zeros, the same form the component rows use.
		return Integer.toHexString(permission);
	}

}
