/*
 * Fills C5ProfileEntity objects with the permissions of an application's components, taken either
 * from a per-user authorization model (addModuleProfilePermissions) or from the stored permissions
 * of an existing profile (setEntitiesOfExistingProfile). Both builders walk the component ids and
 * test each one in a fixed order: form or stateless form, then view, then report, then page. A
 * form yields module options and per-field options, a view or report yields entries in the report
 * view/edit/delete lists, and a page yields a TAB module option. The public c5ProfileEntityList is
 * shared state that callers fill; the two lookup methods scan it for a matching profile. Both
 * builders log any exception and rethrow it unchanged.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.authorization.migration.model.AuthModelMig;
import com.zoho.creator.authorization.migration.oldsharemigration.ProfilesEntity.ModulePermissionOption;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.profiles.ZCPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProfilesProcessor {

	/**
	 * Callers add profiles here; both lookups scan it in insertion order and return the first
	 * match.
	 */
	public ArrayList<C5ProfileEntity> c5ProfileEntityList = new ArrayList<C5ProfileEntity>();
	
	private static final Logger LOGGER = Logger.getLogger(ProfilesProcessor.class.getName());
	
	/**
	 * Derives permissions for each id in appComponents from authModel and writes them into
	 * c5profile. isShareTabUser removes the form-level check for import, export and view-all, and
	 * skips field permissions entirely. profileType is unboxed when it is compared with 7, so a
	 * null profileType throws NullPointerException once that comparison is reached.
	 */
	public void addModuleProfilePermissions(AuthModelMig authModel,Integer profileType,List<Long> appComponents,ApplicationResource appResource,C5ProfileEntity c5profile,boolean isShareTabUser ) throws Exception
	{
		
		try {
			for(Long pageComponentId : appComponents)
			{
			    if(appResource.isFormOrStateLessForm(pageComponentId))
			    {
				
					List<ProfilesEntity.ModulePermissionOption> modulePermissionArrayList = new ArrayList<ProfilesEntity.ModulePermissionOption>();
					if(authModel.isFormAccessible(pageComponentId))
					{
						modulePermissionArrayList.add(ProfilesEntity.ModulePermissionOption.ADD);
					}
	
					// A stateless form never scans reports, so ADD is the only option it can get.
					if(!appResource.isStatelessForm(pageComponentId))
					{
						/**
						 * Import/export, view all and modify all permissions of the form are derived from its reports.
						 * The flags make sure each of them is added to the form only once.
						 */
						boolean isImportAllowed = false;
						boolean isExportAllowed = false;
						boolean isViewRecordAllowed = false;
						boolean isModifyRecordAllowed = false;	
						

						ArrayList<Long> reportIds = appResource.getFormReports(pageComponentId);
						for (Long reportId : reportIds) 
						{
							// Only report ids that are views count; any other id returned for the
							// form is ignored.
							if(appResource.isView(reportId))
							{
								// Each option is granted by the first view that allows it. For
								// example, if view A denies export and view B allows it, and the
								// form also allows export (or the user is a share-tab user),
								// EXPORT is added when B is reached.
								if(!isImportAllowed && authModel.isImportRecordAllowed(reportId) && (isShareTabUser || authModel.isImportRecordAllowed(pageComponentId)))
								{
									isImportAllowed = true;
									modulePermissionArrayList.add(ProfilesEntity.ModulePermissionOption.IMPORT);
								}
								if(!isExportAllowed && authModel.isExportRecordAllowed(reportId) && (isShareTabUser || authModel.isExportRecordAllowed(pageComponentId)))
								{
									isExportAllowed = true;
									modulePermissionArrayList.add(ProfilesEntity.ModulePermissionOption.EXPORT);

								}
								if(!isViewRecordAllowed && authModel.isViewRecordAllowed(reportId) && (isShareTabUser || authModel.isViewAllAllowed(pageComponentId)))
								{
									isViewRecordAllowed = true;
									modulePermissionArrayList.add(ProfilesEntity.ModulePermissionOption.VIEWALL);
								}
								// MODIFYALL has no share-tab bypass: the form must allow
								// modify-all, and some view must allow delete, bulk edit or edit.
								if(!isModifyRecordAllowed && (authModel.isDeleteRecordAllowed(reportId) || authModel.isBulkEditRecordAllowed(reportId) ||  authModel.isEditRecordAllowed(reportId)) && authModel.isModifyAllAllowed(pageComponentId))
								{
									isModifyRecordAllowed = true;
									modulePermissionArrayList.add(ProfilesEntity.ModulePermissionOption.MODIFYALL);
								}
							}
						}
					}

					// A form with no options adds nothing to the module permissions.
					if(modulePermissionArrayList.size() > 0)
					{
						// Each call hands the setter a new map holding a single entry.
						Map<Long,List<ModulePermissionOption>> modulePermissionsMap = new HashMap<Long, List<ModulePermissionOption>>();
						modulePermissionsMap.put(pageComponentId, modulePermissionArrayList);
						c5profile.setModulePermissions(modulePermissionsMap);
					}
					
					if(!isShareTabUser)
					{

						Map<Long,ArrayList<ProfilesEntity.FieldPermissionOption>> fieldPermissionMap = new HashMap<Long,ArrayList<ProfilesEntity.FieldPermissionOption>>();
						// The per-field walk runs only when the model reports hidden fields and
						// the profile type is 7; otherwise no field map is set for this form.
						if(!authModel.isAllFieldsVisible(pageComponentId))
						{
							if(profileType == 7)
							{
								ZCForm zcform = appResource.getForm(pageComponentId);
								Iterator<Form_Component> iter = zcform.getFormComponentEntities();
								while(iter.hasNext())
								{
									Form_Component field = iter.next();
									ArrayList<ProfilesEntity.FieldPermissionOption> fieldPermissionArrayList = new ArrayList<ProfilesEntity.FieldPermissionOption>();
									if(authModel.isFieldAccessible(pageComponentId,field.getFormComponentId()))
									{
										fieldPermissionArrayList.add(ProfilesEntity.FieldPermissionOption.VISIBILITY);
									}
																				
									if(authModel.isFieldReadOnly(pageComponentId,field.getFormComponentId()))
									{
										fieldPermissionArrayList.add(ProfilesEntity.FieldPermissionOption.READONLY);
									}
									if(authModel.isFieldDownloadable(pageComponentId,field.getFormComponentId()))
									{
										fieldPermissionArrayList.add(ProfilesEntity.FieldPermissionOption.DOWNLOAD);
									}
							
									// Fields with no option are left out, so the map can be empty
									// and is still set for the form.
									if(fieldPermissionArrayList.size() > 0)
									{
										fieldPermissionMap.put(field.getFormComponentId(), fieldPermissionArrayList);
									}
								} 
									
								Map<Long,Map<Long,ArrayList<ProfilesEntity.FieldPermissionOption>>> pageIdVsfieldPermissionMap = new HashMap<Long, Map<Long,ArrayList<ProfilesEntity.FieldPermissionOption>>>();
								pageIdVsfieldPermissionMap.put(pageComponentId, fieldPermissionMap);
								c5profile.setFieldPermissions(pageIdVsfieldPermissionMap);
									
							}
						}
					}
		
			    }
			    else if(appResource.isView(pageComponentId))
			    {
					// Edit or bulk edit on the view both land in the edit list; view and delete
					// map one to one.
					if(authModel.isViewRecordAllowed(pageComponentId))
					{
						c5profile.addReportViewArrayList(pageComponentId);
					}

					if(authModel.isEditRecordAllowed(pageComponentId) || authModel.isBulkEditRecordAllowed(pageComponentId))
					{
						c5profile.addReportEditArrayList(pageComponentId);
					}

					if(authModel.isDeleteRecordAllowed(pageComponentId))
					{
						c5profile.addReportDeleteArrayList(pageComponentId);
					}
			    }
			    else if(appResource.isReport(pageComponentId))
			    {
			    	// A report only ever gets the view list.
			    	if(authModel.isViewRecordAllowed(pageComponentId))
					{
						c5profile.addReportViewArrayList(pageComponentId);
					}
					
		        } 
			    else if(appResource.isPage(pageComponentId))
			    {
			    	// An accessible page gets a single TAB option in a new one-entry map.
			    	if(authModel.isPageAccessible(pageComponentId))
			    	{
						ArrayList<ProfilesEntity.ModulePermissionOption> permissionArray = new ArrayList<ModulePermissionOption>();
						permissionArray.add(ModulePermissionOption.TAB);
						Map<Long,List<ModulePermissionOption>> modulePermissionsMap = new HashMap<Long,List<ModulePermissionOption>>();
						modulePermissionsMap.put(pageComponentId, permissionArray);
						c5profile.setModulePermissions(modulePermissionsMap);
			    	}
					
		        }
			}
		}
		catch (Exception e) {
		    // The exception is logged and then rethrown as is, so the caller still sees the
		    // original failure.
		    LOGGER.log(Level.SEVERE,"Error in getPermissionEntityForUser :: ",e);
		    throw e;
		}
	}

	/**
	 * Returns the first listed profile of the same type whose permission sets
	 * hasSimilarPermissionSets accepts, or null when there is none or the list is empty.
	 */
	public C5ProfileEntity getProfilesWithSimilarModulePermissions(C5ProfileEntity newProfile) throws Exception
	{
		Iterator<C5ProfileEntity> iterator = c5ProfileEntityList.iterator();
		while(iterator.hasNext())
		{
			C5ProfileEntity c5ProfileEntity = iterator.next();
			if(c5ProfileEntity.getType() == newProfile.getType() && c5ProfileEntity.hasSimilarPermissionSets(newProfile))
			{
				return c5ProfileEntity;
			}
		}
		return null;
	}
	
	/**
	 * Matches on type and exact, case-sensitive name; a listed profile with a null name throws
	 * NullPointerException.
	 */
	public C5ProfileEntity getProfileEntityByNameAndType(C5ProfileEntity profileEntity) throws Exception
	{
		Iterator<C5ProfileEntity> iterator = c5ProfileEntityList.iterator();
		while(iterator.hasNext())
		{
			C5ProfileEntity c5ProfileEntity = iterator.next();
			if(c5ProfileEntity.getType() == profileEntity.getType() && c5ProfileEntity.getName().equals(profileEntity.getName()))
			{
				return c5ProfileEntity;
			}
		}
		return null;
	}

	
	/**
	 * Rebuilds c5profile from the stored permissions of its profile id across all application
	 * components, and returns the same object. The permission lookup runs before the try, so a
	 * failure there is not logged by this method.
	 */
	public C5ProfileEntity setEntitiesOfExistingProfile(ApplicationResource appResource,C5ProfileEntity c5profile) throws Exception
	{
		ZCAppResource zcresource = appResource.getApplicationResource();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCPermission profilePermission = zcresource.getProfilePermissions(c5profile.getProfileId());
		try {
			for(Long pageComponentId : appResource.getApplicationComponents())
			{
			
			    if(appResource.isFormOrStateLessForm(pageComponentId))
			    {
				
					List<ProfilesEntity.ModulePermissionOption> modulePermissionArrayList = new ArrayList<ProfilesEntity.ModulePermissionOption>();
					if(profilePermission.isPermitted(pageComponentId, ProfileConstants.ADD_RECORD))
					{
						modulePermissionArrayList.add(ProfilesEntity.ModulePermissionOption.ADD);
					}
	
					// Unlike the user path, form-level import, export, view-all and modify-all
					// come straight from the profile, with no scan of reports.
					if(!appResource.isStatelessForm(pageComponentId))
					{
						if(profilePermission.isPermitted(pageComponentId, ProfileConstants.IMPORT_RECORDS))
						{
							modulePermissionArrayList.add(ProfilesEntity.ModulePermissionOption.IMPORT);
						}

						if(profilePermission.isPermitted(pageComponentId, ProfileConstants.EXPORT_RECORDS))
						{
							modulePermissionArrayList.add(ProfilesEntity.ModulePermissionOption.EXPORT);
						}

						if(profilePermission.isPermitted(pageComponentId, ProfileConstants.VIEW_ALL_RECORD))
						{
							modulePermissionArrayList.add(ProfilesEntity.ModulePermissionOption.VIEWALL);
						}

						if(profilePermission.isPermitted(pageComponentId, ProfileConstants.MODIFY_ALL_RECORD))
						{
							modulePermissionArrayList.add(ProfilesEntity.ModulePermissionOption.MODIFYALL);
						}
						
					}

					if(modulePermissionArrayList.size() > 0)
					{
						Map<Long,List<ModulePermissionOption>> modulePermissionsMap = new HashMap<Long, List<ModulePermissionOption>>();
						modulePermissionsMap.put(pageComponentId, modulePermissionArrayList);
						c5profile.setModulePermissions(modulePermissionsMap);
					}
					
					Map<Long,ArrayList<ProfilesEntity.FieldPermissionOption>> fieldPermissionMap = new HashMap<Long,ArrayList<ProfilesEntity.FieldPermissionOption>>();
					// Field options are looked up by field id alone, and only when the profile
					// hides some fields and its own type is 7.
					if(!profilePermission.isAllFieldVisiblityAllowed(pageComponentId))
					{
						if(c5profile.getType() == 7)
						{
							ZCForm zcform = appResource.getForm(pageComponentId);
							Iterator<Form_Component> iter = zcform.getFormComponentEntities();
							while(iter.hasNext())
							{
								Form_Component field = iter.next();
								ArrayList<ProfilesEntity.FieldPermissionOption> fieldPermissionArrayList = new ArrayList<ProfilesEntity.FieldPermissionOption>();
								if(profilePermission.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY))
								{
									fieldPermissionArrayList.add(ProfilesEntity.FieldPermissionOption.VISIBILITY);
								}
																			
								if(profilePermission.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_READONLY))
								{
									fieldPermissionArrayList.add(ProfilesEntity.FieldPermissionOption.READONLY);
								}
								if(profilePermission.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_DOWNLOADABLE))
								{
									fieldPermissionArrayList.add(ProfilesEntity.FieldPermissionOption.DOWNLOAD);
								}
						
								if(fieldPermissionArrayList.size() > 0)
								{
									fieldPermissionMap.put(field.getFormComponentId(), fieldPermissionArrayList);
								}
							} 
								
							Map<Long,Map<Long,ArrayList<ProfilesEntity.FieldPermissionOption>>> pageIdVsfieldPermissionMap = new HashMap<Long, Map<Long,ArrayList<ProfilesEntity.FieldPermissionOption>>>();
							pageIdVsfieldPermissionMap.put(pageComponentId, fieldPermissionMap);
							c5profile.setFieldPermissions(pageIdVsfieldPermissionMap);
								
						}
					}
					
			    }
			    else if(appResource.isView(pageComponentId))
			    {
					// A view takes its three list entries from its base form's ACCESS_RECORD,
					// EDIT_RECORD and DELETE_RECORD permissions.
					ZCForm baseForm = mmb.getView(pageComponentId).getBaseForm();
					if(profilePermission.isPermitted(baseForm.getFormId(), ProfileConstants.ACCESS_RECORD))
					{
						c5profile.addReportViewArrayList(pageComponentId);
					}

					if(profilePermission.isPermitted(baseForm.getFormId(), ProfileConstants.EDIT_RECORD))
					{
						c5profile.addReportEditArrayList(pageComponentId);
					}

					if(profilePermission.isPermitted(baseForm.getFormId(), ProfileConstants.DELETE_RECORD))
					{
						c5profile.addReportDeleteArrayList(pageComponentId);
					}
			    }
			    else if(appResource.isReport(pageComponentId))
			    {
			    	// A report goes through the view it is based on to reach that view's base
			    	// form, and is added only to the view list.
			    	ZCForm baseForm = mmb.getAnalyticsReport(pageComponentId).getBasedOnView().getBaseForm();
					if(profilePermission.isPermitted(baseForm.getFormId(), ProfileConstants.ACCESS_RECORD))
					{
						c5profile.addReportViewArrayList(pageComponentId);
					}
				    
				    
		        } 
			    else if(appResource.isPage(pageComponentId))
			    {
			    	// TAB_VISIBILITY on the page itself grants the TAB option.
			    	if(profilePermission.isPermitted(pageComponentId, ProfileConstants.TAB_VISIBILITY))
					{
						ArrayList<ProfilesEntity.ModulePermissionOption> permissionArray = new ArrayList<ModulePermissionOption>();
						permissionArray.add(ModulePermissionOption.TAB);
						Map<Long,List<ModulePermissionOption>> modulePermissionsMap = new HashMap<Long,List<ModulePermissionOption>>();
						modulePermissionsMap.put(pageComponentId, permissionArray);
						c5profile.setModulePermissions(modulePermissionsMap);
					}			
		        }
			}
			return c5profile;
		}
		catch (Exception e) {
		    LOGGER.log(Level.SEVERE,"Error in getPermissionEntityForUser :: ",e);
		    throw e;
		}
	}


	
}
