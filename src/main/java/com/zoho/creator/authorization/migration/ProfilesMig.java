/*
 * Builds the migration view of one profile. setModules reads the application's forms and pages
 * into ModuleMig entries, each holding the profile's permission flags. setPermissionJSON and
 * setReportPermissionJSON then fold those modules into two JSON objects. isProfileEqual and
 * ProfilesList compare profiles by those two objects. The JSON must therefore be built after the
 * modules are set, and only once, because the module getters append on each call.
 */
package com.zoho.creator.authorization.migration;

import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.profiles.ZCPermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfilesMig 
{
	private static final Logger LOGGER = Logger.getLogger(ProfilesMig.class.getName());
	public static final String SHARE_TAB = "Share_Tab";
	private Long profileId;
	private int type;
	private String name,description;
	private ArrayList<ModuleMig> modules = new ArrayList<ModuleMig>();
	private ArrayList<Long> userIds = new ArrayList<Long>();
	/**
	 * Holds "ProfilePermission" (page component id to action array) and "FieldPermission" (page
	 * component id to field map) after setPermissionJSON.
	 */
	private JSONObject permissionJson = new JSONObject();
	/**
	 * Holds "view", "edit" and "delete" arrays of report ids after setReportPermissionJSON.
	 */
	private JSONObject reportPermissionJson = new JSONObject();

	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public int getType() 
	{
		return type;
	}

	public void setType(int type) 
	{
		this.type = type;
	}

	public ArrayList<Long> getUserIds() 
	{
		return userIds;
	}

	/**
	 * Looks up users by profileId, so setProfileId must be called first.
	 */
	public void setUserIds() 
	{
		userIds = MigrationUtil.getUsersInProfile(profileId);
	}

	public ArrayList<ModuleMig> getModules() 
	{
		return modules;
	}

	public Long getProfileId() 
	{
		return profileId;
	}

	public void setProfileId(Long profileId) 
	{
		this.profileId = profileId;
	}

	/**
	 * Appends modules in this order: stateful forms, then stateless forms, then pages. In the C5
	 * branch every module is a C5ModulesMig, and stateful forms also load their reports. In that
	 * branch stateful forms get no tab, edit, delete or view flags. An exception is logged, and
	 * the modules added before it stay in the list.
	 */
	public void setModules(ZCPermission permissions, Long appId,boolean isC5) 
	{
		try 
		{
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(appId);
			if (! isC5) 
			{
				Iterator<Page_Component> iter = app.getStatefullForms();
				while (iter.hasNext()) 
				{
					ZCForm form = app.getForm(iter.next().getPageComponentId());
					ModuleMig module = new ModuleMig();
					module.setModuleType(ModuleMig.STATEFULLFORM);
					module.setPageComponentId(form.getFormId());
					module.setTabVisibilityChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.TAB_VISIBILITY));
					module.setAddChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.ADD_RECORD));
					module.setDeleteChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.DELETE_RECORD));
					module.setEditChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.EDIT_RECORD));
					module.setViewChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.ACCESS_RECORD));
					module.setViewallChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.VIEW_ALL_RECORD));
					module.setModifyAllChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.MODIFY_ALL_RECORD));
					module.setImportChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.IMPORT_RECORDS));
					module.setExportChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.EXPORT_RECORDS));
					module.setAllFieldVisible(permissions.isPermitted(form.getFormId(), ProfileConstants.ALL_FIELDS_VISIBILITY));
					// Per-field permissions are read only when the form does not grant all-field
					// visibility, so otherwise the field list stays empty.
					if(!permissions.isPermitted(form.getFormId(), ProfileConstants.ALL_FIELDS_VISIBILITY))
					{
						module.setProfileFields(permissions,form);
					}
					modules.add(module);
				}
				Iterator<ZCForm> iter2 = app.getStatelessForms();
				while(iter2.hasNext())
				{
					ZCForm form = iter2.next();
					ModuleMig module = new ModuleMig();
					module.setModuleType(ModuleMig.STATELESSFORM);
					module.setPageComponentId(form.getFormId());
					module.setTabVisibilityChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.TAB_VISIBILITY));
					module.setAddChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.ADD_RECORD));
					modules.add(module);
				}
				for (Page_Component page : app.getPagesList()) 
				{
					ModuleMig module = new ModuleMig();
					module.setModuleType(ModuleMig.PAGE);
					module.setPageComponentId(page.getPageComponentId());
					module.setTabVisibilityChecked(permissions.isPermitted(page.getPageComponentId(), ProfileConstants.TAB_VISIBILITY));
					modules.add(module);
				}
			} 
			else 
			{
				Iterator<Page_Component> iter = app.getStatefullForms();
				while (iter.hasNext()) 
				{
					// Created as C5ModulesMig so it can later be cast to load reports and be read
					// by setReportPermissionJSON.
					ModuleMig module = new C5ModulesMig();
					ZCForm form = app.getForm(iter.next().getPageComponentId());
					Long compId = form.getFormId();
					module.setModuleType(ModuleMig.STATEFULLFORM);
					module.setPageComponentId(compId);
					module.setAddChecked(permissions.isPermitted(compId, ProfileConstants.ADD_RECORD));
					module.setExportChecked(permissions.isPermitted(compId, ProfileConstants.EXPORT_RECORDS));
					module.setImportChecked(permissions.isPermitted(compId, ProfileConstants.IMPORT_RECORDS));
					module.setViewallChecked(permissions.isPermitted(compId, ProfileConstants.VIEW_ALL_RECORD));
					module.setModifyAllChecked(permissions.isPermitted(compId, ProfileConstants.MODIFY_ALL_RECORD));
					module.setAllFieldVisible(permissions.isPermitted(compId, ProfileConstants.ALL_FIELDS_VISIBILITY));
					// Field permissions are loaded before the reports, only when all-field
					// visibility is not granted.
					if(!permissions.isPermitted(compId, ProfileConstants.ALL_FIELDS_VISIBILITY))
					{
						module.setProfileFields(permissions,form);
					}
					((C5ModulesMig)module).setReports(permissions,compId,appId);
					modules.add(module);
				}
				Iterator<ZCForm> iter2 = app.getStatelessForms();
				while(iter2.hasNext())
				{
					ZCForm form = iter2.next();
					ModuleMig module = new C5ModulesMig();
					module.setModuleType(ModuleMig.STATELESSFORM);
					module.setPageComponentId(form.getFormId());
					module.setTabVisibilityChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.TAB_VISIBILITY));
					module.setAddChecked(permissions.isPermitted(form.getFormId(), ProfileConstants.ADD_RECORD));
					modules.add(module);
				}
				for (Page_Component page:app.getPagesList()) 
				{
					ModuleMig module = new C5ModulesMig();
					module.setModuleType(ModuleMig.PAGE);
					module.setPageComponentId(page.getPageComponentId());
					module.setTabVisibilityChecked(permissions.isPermitted(page.getPageComponentId(), ProfileConstants.TAB_VISIBILITY));
					modules.add(module);
				}
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception in ProfilesMig - setModules", e);
		}
	}

	public void setModules(ArrayList<ModuleMig> modules) 
	{
		this.modules = modules;
	}

	/**
	 * Profiles are equal when both permission JSON and report JSON compare equal under
	 * MigrationUtil.checkEquals; names, types and users are ignored. Any exception gives false.
	 */
	public boolean isProfileEqual(ProfilesMig profile) 
	{
		try 
		{
			if(MigrationUtil.checkEquals(permissionJson, profile.getPermissionJson()) && MigrationUtil.checkEquals(reportPermissionJson, profile.getReportPermissionJson()))
			{
				return true;
			}
		} 
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception in isProfileEqual", e);
		}
		return false;
	}

	/**
	 * Example: a module with id 101 that has add and tab checked gives ProfilePermission
	 * {"101":["add","tab"]}. A module with no checked flag is left out. Its field map is added
	 * only when non-empty. On an exception it is logged, and the "ProfilePermission" and
	 * "FieldPermission" keys are not set.
	 */
	public void setPermissionJSON() 
	{
		try 
		{	
			JSONObject modulePermissionJson=new JSONObject() ;
			JSONObject fieldPermission = new JSONObject();
			for(ModuleMig module : modules)
			{
				JSONArray moduleJsonArray = module.getJSONArray();
				if(moduleJsonArray.length() > 0)
				{
					modulePermissionJson.put(module.getPageComponentId().toString(), moduleJsonArray);
				}
				
				JSONObject fieldPermissionJson = module.getFieldPermissionJSON();
				// Compares the serialised form with "{}" to skip modules where no field grants
				// anything.
				if(!fieldPermissionJson.toString().equals("{}"))
				{
					fieldPermission.put(module.getPageComponentId().toString(), fieldPermissionJson);
				}
			}
			permissionJson.put("ProfilePermission", modulePermissionJson);
			permissionJson.put("FieldPermission", fieldPermission);
		} 
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception in getting PermissionJSON", e);
		}
	}
	
	/**
	 * Casts every module to C5ModulesMig, so it fits only modules built by the C5 branch of
	 * setModules. A cast failure is logged, and since the puts come after the loop,
	 * reportPermissionJson is then left unchanged. A report id goes into each array whose flag it
	 * has, so one id can appear in view, edit and delete together.
	 */
	public void setReportPermissionJSON() {
		try 
		{
			JSONArray reportView = new JSONArray();
 			JSONArray reportEdit = new JSONArray();
 			JSONArray reportDelete = new JSONArray();
			for (ModuleMig module : modules) 
			{
				for (ReportsMig report : ((C5ModulesMig)module).getReports()) 
				{
					if (report.isEditEnabled()) 
					{
						reportEdit.put(report.getPageComponentId().toString());
					}
					if (report.isDeleteEnabled()) 
					{
						reportDelete.put(report.getPageComponentId().toString());
					}
					if (report.isViewEnabled()) 
					{
						reportView.put(report.getPageComponentId().toString());
					}
				}
			}
			reportPermissionJson.put("view", reportView);
			reportPermissionJson.put("edit", reportEdit);
			reportPermissionJson.put("delete", reportDelete);
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception in getting Report PermissionJSON", e);
		}
	}

	public JSONObject getPermissionJson() 
	{
		return permissionJson;
	}

	public JSONObject getReportPermissionJson() 
	{
		return reportPermissionJson;
	}

	/**
	 * Replaces the whole permission object; later calls to setPermissionJSON() add keys to this
	 * new object.
	 */
	public void setPermissionJSON(JSONObject j) 
	{
		permissionJson = j;
	}

	public void setReportPermissionJSON(JSONObject j) 
	{
		reportPermissionJson = j;
	}
}
