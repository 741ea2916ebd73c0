/*
 * Collects one module's permission flags and its per-field permissions for a migration, then turns
 * them into JSON. Callers set the module flags through the setters and fill the field list either
 * directly or from a form and its permission object. getJSONArray lists the enabled module-level
 * flags as strings. getFieldPermissionJSON maps each field's component id to that field's own
 * permission array.
 */
package com.zoho.creator.authorization.migration;

import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.profiles.ZCPermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleMig 
{
	private static final Logger LOGGER = Logger.getLogger(ModuleMig.class.getName());
	public static final String STATELESSFORM = "StateLessForm";
	public static final String STATEFULLFORM = "StateFullForm";
	public static final String FORM = "Form";
	public static final String PAGE = "Page";
	private Long pageComponentId;
	private String moduleType = null;
	private boolean isTabVisibilityChecked = false;
	private boolean isAddChecked = false;
	private boolean isEditChecked = false;
	private boolean isDeleteChecked = false;
	private boolean isViewChecked = false;
	private boolean isImportChecked = false;
	private boolean isExportChecked = false;
	private boolean isViewallChecked = false;
	private boolean isModifyAllChecked = false;
	private boolean isAllFieldVisible = false;
	private ArrayList<ProfileFieldsMig> profileFields = new ArrayList<ProfileFieldsMig>();
	/**
	 * Rebuilt from scratch on every getJSONArray call, so earlier results never carry over.
	 */
	private JSONArray modulePermissionJsonArray = new JSONArray();
	/**
	 * Never reset, so keys written by earlier getFieldPermissionJSON calls stay in it and are
	 * overwritten only when the same id comes up again.
	 */
	private JSONObject fieldPermissionsJson = new JSONObject();

	public boolean isTabVisibilityChecked() 
	{
		return isTabVisibilityChecked;
	}

	public void setTabVisibilityChecked(boolean isTabVisibilityChecked) 
	{
		this.isTabVisibilityChecked = isTabVisibilityChecked;
	}
	
	public boolean isAllFieldVisible() 
	{
		return isAllFieldVisible;
	}

	
	public void setAllFieldVisible(boolean isAllFieldVisible) 
	{
		this.isAllFieldVisible = isAllFieldVisible;
	}

	public String getModuleType() 
	{
		return moduleType;
	}

	public void setModuleType(String moduleType) 
	{
		this.moduleType = moduleType;
	}

	public ArrayList<ProfileFieldsMig> getProfileFields() 
	{
		return profileFields;
	}

	/**
	 * Appends one entry per form component to the current list instead of replacing it, so calling
	 * this twice leaves each component in the list twice. Each entry asks the permission object
	 * three separate questions (visibility, read-only, downloadable) for the same component id.
	 */
	public void setProfileFields(ZCPermission permissions, ZCForm zcform) throws DataAccessException, MissingMetaObjectException
	{
		Iterator<Form_Component> iter = zcform.getFormComponentEntities();
		while (iter.hasNext()) 
		{
			Form_Component field = iter.next();
			ProfileFieldsMig profileField = new ProfileFieldsMig();
			profileField.setFormComponentId(field.getFormComponentId());
			profileField.setVisible(permissions.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY));
			profileField.setReadOnly(permissions.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_READONLY));
			profileField.setDownloadable(permissions.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_DOWNLOADABLE));
			profileFields.add(profileField);
		}
	}

	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list show
	 * up here.
	 */
	public void setProfileFields(ArrayList<ProfileFieldsMig> profileFields) 
	{
		this.profileFields = profileFields;
	}

	public Long getPageComponentId() 
	{
		return pageComponentId;
	}

	public void setPageComponentId(Long pageComponentId) 
	{
		this.pageComponentId = pageComponentId;
	}

	public boolean isAddChecked() 
	{
		return isAddChecked;
	}

	public void setAddChecked(boolean isAddChecked) 
	{
		this.isAddChecked = isAddChecked;
	}

	public boolean isEditChecked() 
	{
		return isEditChecked;
	}

	public void setEditChecked(boolean isEditChecked) 
	{
		this.isEditChecked = isEditChecked;
	}

	public boolean isDeleteChecked() 
	{
		return isDeleteChecked;
	}

	public void setDeleteChecked(boolean isDeleteChecked) 
	{
		this.isDeleteChecked = isDeleteChecked;
	}

	public boolean isViewChecked() 
	{
		return isViewChecked;
	}

	public void setViewChecked(boolean isViewChecked) 
	{
		this.isViewChecked = isViewChecked;
	}

	public boolean isImportChecked() 
	{
		return isImportChecked;
	}

	public void setImportChecked(boolean isImportChecked) 
	{
		this.isImportChecked = isImportChecked;
	}

	public boolean isExportChecked() 
	{
		return isExportChecked;
	}

	public void setExportChecked(boolean isExportChecked)
	{
		this.isExportChecked = isExportChecked;
	}

	public boolean isViewallChecked() 
	{
		return isViewallChecked;
	}

	public void setViewallChecked(boolean isViewallChecked) 
	{
		this.isViewallChecked = isViewallChecked;
	}

	public boolean isModifyAllChecked() 
	{
		return isModifyAllChecked;
	}

	public void setModifyAllChecked(boolean isModifyAllChecked) 
	{
		this.isModifyAllChecked = isModifyAllChecked;
	}
	/**
	 * Only add, import, export, viewall, modifyall and tab are turned into strings; the edit,
	 * delete and view flags do not reach this array.
	 */
	public JSONArray getJSONArray() 
	{
		// Starts a new array so repeated calls do not pile up entries. The order is fixed: with
		// add and tab set, the result is ["add","tab"] whatever order the setters ran in.
		modulePermissionJsonArray = new JSONArray();
		if(isAddChecked())
		{
			modulePermissionJsonArray.put("add");
		}
		if(isImportChecked())
		{
			modulePermissionJsonArray.put("import");
		}
		if(isExportChecked())
		{
			modulePermissionJsonArray.put("export");
		}
		if(isViewallChecked())
		{
			modulePermissionJsonArray.put("viewall");
		}
		if(isModifyAllChecked())
		{
			modulePermissionJsonArray.put("modifyall");
		}
		if(isTabVisibilityChecked())
		{
			modulePermissionJsonArray.put("tab");
		}
		return modulePermissionJsonArray;
	}
	/**
	 * Returns the shared field object, which is filled in place rather than built anew.
	 */
	public JSONObject getFieldPermissionJSON() 
	{
		try 
		{
			for(ProfileFieldsMig field:profileFields)
			{
					JSONArray fieldJsonArray = field.getJSONArray();
					// Fields with no granted permission are left out entirely, so a missing key
					// means an empty array, not an unknown field.
					if(fieldJsonArray.length() > 0)
					{
						// The key is the component id's string form, so id 42 becomes "42".
						fieldPermissionsJson.put(field.getFormComponentId().toString(), fieldJsonArray);
					}
			}
		}
		catch(Exception e) 
		{
			// An exception from any field stops the loop at that field. Entries already written
			// stay in the returned object, so the result can be partial.
			LOGGER.log(Level.SEVERE, "Exception in getting Field Permission JSON", e);
		}
		return fieldPermissionsJson;
	}
	
}
