/*
 * Writes a profile's per-field permissions from the "FieldPermission" JSON in the chain context
 * into Profile_Fields rows, and is run as one Filter step of a commons-chain. For the add-profile
 * and update-users actions it merges: it loads the profile's existing rows, updates the ones that
 * match and adds the ones that are missing. For UPDATEPERMISSIONS it deletes every Profile_Fields
 * row of the profile and inserts a fresh set. Each field's value is the hex string built by
 * getFieldPermissions, and a blueprint job lookup field copies it to the job form's name, status
 * and current stage fields. For each form that has a Profile_Components row, the all-fields
 * visibility and read-only bits are then cleared.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFieldPermissions implements Filter{
	private static Logger logger = Logger.getLogger(UpdateFieldPermissions.class.getName());
	/**
	 * Picks merge or replace by the user action, and returns false so the chain goes on to its
	 * next command; other actions write nothing.
	 */
	public boolean execute(Context context) throws Exception {
		AppUserContext userContext = (AppUserContext) context;
		Persistence pers = AppCreatorUtil.getPersistence();
		AppUserContext.UserAction action = userContext.getAction();
		switch (action) {
		case MIG_ADD_PROFILE:
		case UPDATEPORTALUSERS:
		case UPDATEAPPUSERS: {
			JSONObject allPerms = userContext.getProfilePermissions();
			// Without a FieldPermission object nothing is read or written for this profile.
			if (allPerms == null || (allPerms != null && !allPerms.has("FieldPermission"))) {
				break;
			}
			// Maps each form key (used below as a page component id) to an object, which maps each
			// form component id string to a JSON array of permission names.
			JSONObject formfieldObj = allPerms.getJSONObject("FieldPermission");
			Iterator<String> keys = formfieldObj.keys();
			List<String> keyList = IteratorUtils.toList(keys);
			// Criteria built from every form key and this profile's id; the Profile_Components
			// rows loaded into dob are the ones whose bits are adjusted after each form.
			Criteria crit = new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), keyList.toArray(), 8);
			crit = crit.and(ZCCriteria.get(new Column("Profile_Components", "PROFILE_ID"), userContext.getProfileId(), 0));
			DataObject dob = pers.get("Profile_Components", crit);
			Long profileId = userContext.getProfileId();
			// Loads all of the profile's existing Profile_Fields rows at once, so the lookups
			// below are done in memory and every change is saved together near the end.
			DataObject dobj = pers.get("Profile_Fields", new Criteria(new Column("Profile_Fields", "PROFILE_ID"), profileId, 0));
			JSONObject fieldObj = null;
			String fCompId = null;
			for (String formIdStr : keyList) {
				fieldObj = formfieldObj.getJSONObject(formIdStr);
				// A null form leaves formComponent null and isDownloadableField false, so the
				// download bit is stripped, but a row is still written if the field lookup below
				// succeeds.
				ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(formIdStr));
				for (Iterator fcId = fieldObj.keys(); fcId.hasNext(); ) {
					fCompId = (String) fcId.next();
					JSONArray permissions = fieldObj.getJSONArray(fCompId);
					// A key that is not a number throws NumberFormatException here and stops the
					// whole update.
					Form_Component formComponent = zcForm != null ? zcForm.getFormComponentEntity(Long.valueOf(Long.parseLong(fCompId))) : null;
					ZCFormField zcFormField = zcForm != null && formComponent != null ? zcForm.getFormField(formComponent.getFormComponentId()) : null;
					boolean isSubFormOrLookUpField = zcFormField != null ? (zcFormField.isSubForm() || zcFormField.isLookupField()) : false;
					// Downloadable only when the application allows downloadable fields and the
					// component type is in DOWNLOADABLE_FIELDS.
					boolean isDownloadableField = (formComponent != null) ? ZohoCreatorUtil.isDownloadbleFieldAllowed(zcForm.getApplication()) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType()) : false;
					String permission = getFieldPermissions(permissions, isDownloadableField);
					// Looked up by id alone, independent of zcForm; a null result skips the field
					// and writes no row for it.
					ZCFormField formComp = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(Long.parseLong(fCompId));
					if(formComp == null){
						logger.log(Level.SEVERE, "Invalid form component :: {0}", new Object[] { fCompId });
						continue;
					}
					if(formComp.isBlueprintJobLookupfield()){
						// Blueprint job lookup: the same permission also applies to the job form's name, status and current stage fields
						ZCForm form = formComp.getRefForm();
						if(form == null){
							logger.log(Level.SEVERE, "Form doesn't exist for form component :: {0}", new Object[] {formComp });
							// This continue also skips the lookup field's own row, not just the
							// job fields.
							continue;
						}
						Collection<ZCFormField> formFields = MetaManagerBeanImpl.getInstance().getFormFields(form.getFormId());
						for(Iterator<ZCFormField> itr=formFields.iterator();itr.hasNext();){
							ZCFormField formField = itr.next();
							if(formField.getLabelName().equals(BlueprintConstants.JOB_FIELDS.NAME.getLabelname()) || formField.getLabelName().equals(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname()) || formField.getLabelName().equals(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname())){
								// Job field rows are keyed by the job form's page component, not
								// by the form being edited.
								Criteria jobCriteria = new Criteria(new Column("Profile_Fields", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0);
								jobCriteria = jobCriteria.and(new Criteria(new Column("Profile_Fields", "PAGE_COMPONENT_ID"), form.getPageComponentEntity().getPageComponentId(), 0));
								Row row = dobj.getRow("Profile_Fields", jobCriteria);
								if (row == null) {
									row = new Row("Profile_Fields");
									row.set("FORM_COMPONENT_ID", formField.getFormComponentId());
									row.set("PAGE_COMPONENT_ID", form.getPageComponentEntity().getPageComponentId());
									row.set("PROFILE_ID", profileId);
									row.set("PERMISSIONS", permission);
									dobj.addRow(row);
								} else {
									row.set("PERMISSIONS", permission);
									dobj.updateRow(row);
								}
							}
						}
					}
					// The field's own row is matched on both its component id and the form key, so
					// the same component under another page keeps its row.
					Criteria criteria = new Criteria(new Column("Profile_Fields", "FORM_COMPONENT_ID"), Long.valueOf(Long.parseLong(fCompId)), 0);
					criteria = criteria.and(new Criteria(new Column("Profile_Fields", "PAGE_COMPONENT_ID"), Long.valueOf(Long.parseLong(formIdStr)), 0));
					Row row = dobj.getRow("Profile_Fields", criteria);
					if (row == null) {
						row = new Row("Profile_Fields");
						row.set("FORM_COMPONENT_ID", Long.parseLong(fCompId));
						row.set("PAGE_COMPONENT_ID", Long.parseLong(formIdStr));
						row.set("PROFILE_ID", profileId);
						row.set("PERMISSIONS", permission);
						dobj.addRow(row);
					} else {
						row.set("PERMISSIONS", permission);
						dobj.updateRow(row);
					}
				}
				// Only forms whose Profile_Components row came back in dob get their all-fields
				// bits cleared.
				Row profileComponentRow = dob.getRow("Profile_Components", new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), Long.valueOf(Long.parseLong(formIdStr)), 0));
				if (profileComponentRow != null) {
					// PERMISSIONS is stored as a hex string, so it is parsed with radix 16 and
					// written back with toHexString.
					Integer componentPermissions = Integer.valueOf(Integer.parseInt((String)profileComponentRow.get("PERMISSIONS"), 16));
					// XOR runs only when every bit of the mask is set, so it clears exactly those
					// bits; a value with only some of the mask's bits is left unchanged.
					if ((componentPermissions.intValue() & ProfileConstants.ALL_FIELDS_VISIBILITY.intValue()) == ProfileConstants.ALL_FIELDS_VISIBILITY.intValue())
						componentPermissions = Integer.valueOf(componentPermissions.intValue() ^ ProfileConstants.ALL_FIELDS_VISIBILITY.intValue());
					if ((componentPermissions.intValue() & ProfileConstants.ALL_FIELDS_READONLY.intValue()) == ProfileConstants.ALL_FIELDS_READONLY.intValue())
						componentPermissions = Integer.valueOf(componentPermissions.intValue() ^ ProfileConstants.ALL_FIELDS_READONLY.intValue());
					profileComponentRow.set("PERMISSIONS", Integer.toHexString(componentPermissions.intValue()));
					dob.updateRow(profileComponentRow);
				} 
			} 
			// Field rows are saved before the component rows; an exception before this point
			// leaves both tables untouched by this call.
			pers.update(dobj);
			pers.update(dob);
			break;
		}
		// Replace mode: the JSON becomes the profile's complete set of field permissions.
		case UPDATEPERMISSIONS : {
			JSONObject allPerms = userContext.getProfilePermissions();
			if (allPerms == null || (allPerms != null && !allPerms.has("FieldPermission")))
				break;
			JSONObject formfieldObj = allPerms.getJSONObject("FieldPermission");
			Iterator<String> keys = formfieldObj.keys();
			List<String> keyList = IteratorUtils.toList(keys);
			Criteria crit = new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), keyList.toArray(), 8);
			crit = crit.and(ZCCriteria.get(new Column("Profile_Components", "PROFILE_ID"), userContext.getProfileId(), 0));
			DataObject dob = pers.get("Profile_Components", crit);
			userContext.getProfileName();
			MetaManagerBeanImpl.getInstance();
			Long profileId = userContext.getProfileId();
			// Deleted before rebuilding, so any field not in the JSON loses its permission row.
			pers.delete(new Criteria(new Column("Profile_Fields", "PROFILE_ID"), profileId, 0));
			// Starts empty and only ever gets new rows, which is why it is saved with add instead
			// of update.
			DataObject dobj = DataAccess.constructDataObject();
			JSONObject fieldObj = null;
			String fCompId = null;
			for (String formIdStr : keyList) {
				fieldObj = formfieldObj.getJSONObject(formIdStr);
				ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(formIdStr));
				for (Iterator fcId = fieldObj.keys(); fcId.hasNext(); ) {
					fCompId = (String) fcId.next();
					JSONArray permissions = fieldObj.getJSONArray(fCompId);
					Form_Component formComponent = zcForm != null ? zcForm.getFormComponentEntity(Long.valueOf(Long.parseLong(fCompId))) : null;
					// Unlike merge mode, a missing form or component skips the field entirely.
					if(formComponent == null){
						logger.log(Level.SEVERE, "No Such Component :: {0}", new Object[] { fCompId });
						continue;
					} 
					boolean isDownloadableField = (formComponent != null) ? ZohoCreatorUtil.isDownloadbleFieldAllowed(zcForm.getApplication()) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType()) : false;
					String permission = getFieldPermissions(permissions, isDownloadableField);
					ZCFormField zcFormField = zcForm != null ? zcForm.getFormField(formComponent.getFormComponentId()) : null; 
					// Blueprint job lookup: the same permission also applies to the job form's name, status and current stage fields
					ZCFormField formComp = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(Long.parseLong(fCompId));
					if(formComp.isBlueprintJobLookupfield()){
						ZCForm form = formComp.getRefForm();
						if(form == null){
							logger.log(Level.SEVERE, "Form doesn't exist for form component :: {0}", new Object[] {formComp });
							// As in merge mode, this skips the lookup field's own row too.
							continue;
						}
						Collection<ZCFormField> formFields = MetaManagerBeanImpl.getInstance().getFormFields(form.getFormId());
						for(Iterator<ZCFormField> itr=formFields.iterator();itr.hasNext();){
							ZCFormField formField = itr.next();
							if(formField.getLabelName().equals(BlueprintConstants.JOB_FIELDS.NAME.getLabelname()) || formField.getLabelName().equals(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname()) || formField.getLabelName().equals(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname())){
								// No existing rows are kept in this mode, so each job field always
								// gets a new row.
								Row row = new Row("Profile_Fields");
								row.set("FORM_COMPONENT_ID", formField.getFormComponentId());
								row.set("PAGE_COMPONENT_ID", form.getPageComponentEntity().getPageComponentId());
								row.set("PROFILE_ID", profileId);
								row.set("PERMISSIONS", permission);
								dobj.addRow(row);
							}
						}
					}
					boolean isSubFormOrLookUpField = zcFormField != null ? (zcFormField.isSubForm() || zcFormField.isLookupField()) : false;
					Row row = new Row("Profile_Fields");
					row.set("FORM_COMPONENT_ID", Long.parseLong(fCompId));
					row.set("PAGE_COMPONENT_ID", Long.parseLong(formIdStr));
					row.set("PROFILE_ID", profileId);
					row.set("PERMISSIONS", permission);
					dobj.addRow(row);
				} 
				Row profileComponentRow = dob.getRow("Profile_Components", new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), Long.valueOf(Long.parseLong(formIdStr)), 0));
				if (profileComponentRow != null) {
					Integer componentPermissions = Integer.valueOf(Integer.parseInt((String)profileComponentRow.get("PERMISSIONS"), 16));
					if ((componentPermissions.intValue() & ProfileConstants.ALL_FIELDS_VISIBILITY.intValue()) == ProfileConstants.ALL_FIELDS_VISIBILITY.intValue())
						componentPermissions = Integer.valueOf(componentPermissions.intValue() ^ ProfileConstants.ALL_FIELDS_VISIBILITY.intValue());
					if ((componentPermissions.intValue() & ProfileConstants.ALL_FIELDS_READONLY.intValue()) == ProfileConstants.ALL_FIELDS_READONLY.intValue())
						componentPermissions = Integer.valueOf(componentPermissions.intValue() ^ ProfileConstants.ALL_FIELDS_READONLY.intValue());
					profileComponentRow.set("PERMISSIONS", Integer.toHexString(componentPermissions.intValue()));
					dob.updateRow(profileComponentRow);
				} 
			} 
			// Inserts all rebuilt field rows, then saves the adjusted component rows.
			pers.add(dobj);
			pers.update(dob);
		}
		default : 
			break;
		} 
		return false;
	}
	
	/**
	 * Returning false tells the chain that any exception passed in was not handled here.
	 */
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}
	
	/**
	 * ORs the flag mapped to each permission name; names missing from the map are ignored, and an
	 * empty array gives "0". For example, two names mapped to 1 and 4 give 5, returned as "5".
	 */
	private String getFieldPermissions(JSONArray fieldPermissionArray, boolean isDownloadableField) throws JSONException {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = Integer.valueOf(0);
		for (int i = 0; i < fieldPermissionArray.length(); i++) {
			Integer newPermission = permissionMap.get(fieldPermissionArray.get(i).toString());
			if (newPermission != null) {
				permission = Integer.valueOf(permission.intValue() | ((Integer)permissionMap.get(fieldPermissionArray.get(i).toString())).intValue());
			}
		} 
		// Clears the download flag whenever the field is not downloadable, even if the array asked
		// for it.
		if(!isDownloadableField)
			permission = Integer.valueOf(permission.intValue() & ~ProfileConstants.FIELD_DOWNLOADABLE.intValue());
		// Lower-case hex without padding, the same form in which PERMISSIONS strings are parsed
		// back with radix 16.
		return Integer.toHexString(permission.intValue());
	}
	
}
