/*
 * Answers authorization questions in the permission model for one user in one application: whether
 * the app, its edit mode, forms, pages, fields and record actions are open to them. Almost every
 * check first grants access to the application owner, or to an active user whose profile is a
 * developer profile. Otherwise it falls back to the permissions attached to the stored profile id.
 * Resources and permissions are looked up again through the metadata bean on each check. Some
 * checks resolve a report or view id to its base form before checking, while others check the id
 * they are given.
 */
package com.zoho.creator.authorization.migration.model;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class PermissionModelMig extends AuthModelMig 
{
	/**
	 * The three ids are set once in the constructor and only read afterwards; every check depends
	 * on them.
	 */
	private Long appId;
	private Long userId;
	private Long profileId;
	
	/**
	 * The second argument is stored as the profile id, so callers pass the role here; each call
	 * builds a new instance.
	 */
	public static PermissionModelMig getInstance(Long appId,Long roleId,Long userId)
	{
		PermissionModelMig permissionModel = new PermissionModelMig(appId,roleId,userId);
		return permissionModel;
	}
	
	PermissionModelMig(Long appId,Long profileId,Long userId)
	{
		this.userId = userId;
		this.appId = appId;
		this.profileId = profileId;
	}
	
	private ZCAppResource getZCResource() throws Exception {
		return getMetaManagerBean().getApplication(appId).getResource();
	}
	
	/**
	 * userId must be non-null here because equals is called on it; a null owner id on the resource
	 * simply yields false.
	 */
	private boolean isApplicationOwner() throws Exception {
		ZCApplication zApp = getMetaManagerBean().getApplication(appId);
		ZCAppResource zcAppResource = zApp.getResource();
		Application_Owner app_Owner = zcAppResource.getApplicationOwner();
		return this.userId .equals(app_Owner.getUserId());
	}
	
	/**
	 * Both conditions must hold: the stored profile is a developer profile and the user is active
	 * in the application.
	 */
	private boolean isDeveloper() throws Exception
	{
		return getZCResource().isProfileDeveloper(getProfileId()) && getZCResource().isUserActive(this.userId) ;
	}
	
	/**
	 * Returns the stored id unchanged, so it is null whenever the caller passed none.
	 */
	private Long getProfileId() throws Exception{
		return profileId;
	}
	
	@Override
	public boolean isAppAccessible() throws Exception {
		boolean isAppAccessible = isApplicationOwner() || isDeveloper() || getZCResource().isAppUser(this.userId);
		// Any non-null profile id grants access by itself, so false is only possible with a null
		// profile id. Example: not owner, not developer, not an app user, profileId 7 gives true.
		if(!isAppAccessible && getProfileId() != null)
		{
			isAppAccessible =true;
		}
		return isAppAccessible;
	}
	
	@Override
	public boolean isAppEditModeAccessible() throws Exception {
		boolean isAppEditModeAccessible = isApplicationOwner() || isDeveloper();
		if(!isAppEditModeAccessible)
		{
				// Edit mode never reads profile permissions; it falls back to user-level
				// administrator and developer checks on the resource.
				ZCAppResource zcresource = getZCResource();
				isAppEditModeAccessible =  zcresource.isAdministrator(this.userId) || zcresource.isDeveloper(this.userId);
				
		}
		return isAppEditModeAccessible;
	}
	
	@Override
	public boolean isFormAccessible(Long formId) throws Exception {
		boolean isFormAccessible= isApplicationOwner() || isDeveloper() ;
		if(!isFormAccessible)
		{
			// Form access is judged by the ADD_RECORD permission on the form id.
			isFormAccessible =  getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ADD_RECORD);	
		}
		return isFormAccessible;
	}
	
	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		boolean isAddRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isAddRecordAllowed)
		{
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			// Resolves the component to a form: a form id is used as is, a report maps to its base
			// form, and anything else is treated as a view and mapped to its base form.
			Long formId = null;
			if(zcApplication.isForm(componentId))
			{
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId))
			{
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else
			{
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			isAddRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ADD_RECORD);
		}	
		return isAddRecordAllowed;
	}
	
	@Override
	public boolean isViewRecordAllowed(Long componentId) throws Exception {
		boolean isViewRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isViewRecordAllowed)
		{
			ZCAppResource zcresource = getZCResource();
			// An administrator profile or a predefined profile may view records in any component,
			// so the method returns early without checking ACCESS_RECORD.
			if(zcresource.isProfileAdministrator(getProfileId()) || (zcresource.getProfilePermissions(getProfileId()).getIsPreDefined()))
			{
				return true;
			}
			// Unlike the add check, the component id is checked directly, without resolving it to
			// a base form.
			isViewRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.ACCESS_RECORD);	
		}	
		return isViewRecordAllowed;
	}
	
	@Override
	public boolean isEditRecordAllowed(Long componentId) throws Exception {
		boolean isEditRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isEditRecordAllowed)
		{
			ZCAppResource zcresource = getZCResource();
			// An administrator profile may edit anywhere, so the per-component EDIT_RECORD check
			// is skipped.
			if(zcresource.isProfileAdministrator(getProfileId()))
			{
				return true;
			}
			isEditRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.EDIT_RECORD);	
		}	
		return isEditRecordAllowed;
	}
	
	@Override
	public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
		boolean isDeleteRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isDeleteRecordAllowed)
		{
			ZCAppResource zcresource = getZCResource();
			// An administrator profile may delete anywhere, so the per-component DELETE_RECORD
			// check is skipped.
			if(zcresource.isProfileAdministrator(getProfileId()))
			{
				return true;
			}
			isDeleteRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.DELETE_RECORD);	
		}	
		return isDeleteRecordAllowed;
	}
	
	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		boolean isPageAccessible = isApplicationOwner() || isDeveloper() ;
		if(!isPageAccessible)
		{
			ZCAppResource zcresource = getZCResource();
			// A predefined profile that is an administrator profile, or that passes the "Customer"
			// check, sees every page; all other profiles need TAB_VISIBILITY on the page.
			if(zcresource.getIsPreDefined(getProfileId()) && (zcresource.isProfileAdministrator(getProfileId()) || zcresource.isUserInProfile(getProfileId(), "Customer")))
			{
				isPageAccessible =true;
			}
			else
			{
				isPageAccessible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(pageId, ProfileConstants.TAB_VISIBILITY);	
				
			}
		}
		return isPageAccessible;
	}
	
	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		boolean isAllFieldsVisible= isApplicationOwner() || isDeveloper() ;
		if(!isAllFieldsVisible)
		{
			isAllFieldsVisible =  getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);	
		}
		return isAllFieldsVisible;
	}
	
	@Override
	public boolean isFieldAccessible(Long formId,Long componentId) throws Exception {
		boolean isFieldAccessible = isApplicationOwner() || isDeveloper();
		if(!isFieldAccessible)
		{
			// A predefined "Customer" profile, or a profile that passes the "Administrator" check,
			// sees every field.
			if((getZCResource().getIsPreDefined(getProfileId()) && getZCResource().isUserInProfile(getProfileId(),"Customer")) || (getZCResource().isUserInProfile(getProfileId(),"Administrator"))	)
			{
				return true;
			}
			else if(getZCResource().getProfilePermissions(getProfileId()) != null){
				boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
				if(isAllFieldsVisible)
				{
					isFieldAccessible = true;
				}
				else
				{
					isFieldAccessible = getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(componentId, ProfileConstants.FIELD_VISIBILITY);
				}
			}
		}
		return isFieldAccessible;
	}
	
	@Override
	public boolean isFieldReadOnly(Long formId,Long componentId) throws Exception {
		// Defaults to writable; owners and developers are never read-only, and a missing
		// permissions object also leaves the field writable.
		boolean isFieldReadOnly = false;
		
		if(!(isApplicationOwner() || isDeveloper()))
		{
			if(getZCResource().getProfilePermissions(getProfileId()) != null){
				isFieldReadOnly = getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(componentId, ProfileConstants.FIELD_READONLY);
			}
		}
		return isFieldReadOnly;
	}
	
	@Override
	public boolean isFieldDownloadable(Long formId,Long componentId) throws Exception {
		boolean isFieldDownloadable = false;
		
		// An unknown field id yields null here, and the method then returns false.
		ZCFormField formCompoent = (ZCFormField) getMetaManagerBean().getFormField(componentId);
		
		if(formCompoent != null)
		{
			// Subforms and lookup fields count as downloadable for every user, before any
			// ownership or permission check.
			if(formCompoent.isSubForm() || formCompoent.isLookupField())
			{
				isFieldDownloadable =  true;
				return isFieldDownloadable;
			}
			// Only component types listed in DOWNLOADABLE_FIELDS are checked further; any other
			// type returns false.
			boolean isDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue());
			if(isDownloadable)
			{
				isFieldDownloadable =  isApplicationOwner() || isDeveloper();
				if(!isFieldDownloadable)
				{
					boolean isMediaFieldsDownloable = ZohoCreatorUtil.isDownloadbleFieldAllowed(getMetaManagerBean().getApplication(appId));
					// When the application-level check returns false, download is granted
					// outright; only when it returns true are profile permissions consulted.
					isFieldDownloadable = !isMediaFieldsDownloable;
					if(!isFieldDownloadable)
					{
						if(getZCResource().getProfilePermissions(getProfileId()) != null){
							// As with visibility, ALL_FIELDS_VISIBILITY on the form overrides the
							// per-field FIELD_DOWNLOADABLE check.
							boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
							if(isAllFieldsVisible)
							{
								isFieldDownloadable = true;
							}
							else
							{
								isFieldDownloadable = getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(componentId, ProfileConstants.FIELD_DOWNLOADABLE);
							}
						}
					}
				}
			}
		}
		return isFieldDownloadable;
	}
	
	@Override
	public boolean isBulkEditRecordAllowed(Long reportId) throws Exception {
		// Bulk edit follows exactly the single-record edit check on the same id.
		boolean isBulkEditRecordAllowed =  isEditRecordAllowed(reportId);	
		return isBulkEditRecordAllowed;
	}
	
	@Override
	public boolean isDuplicateRecordAllowed(Long reportId) throws Exception {
		// Duplicating counts as adding, so it follows the add check, including its base-form
		// resolution.
		boolean isDuplicateRecordAllowed =  isAddRecordAllowed(reportId);	
		return isDuplicateRecordAllowed;
	}
	
	@Override
	public boolean isImportRecordAllowed(Long reportId) throws Exception {
		boolean isImportRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isImportRecordAllowed)
		{
			// The report is resolved to its base form before the administrator check, so the view
			// lookup runs even for administrator profiles.
			ZCView zcview = getMetaManagerBean().getView(reportId);
			Long formId = zcview.getBaseFormId() ;
			ZCAppResource zcresource = getZCResource();
			if(zcresource.isProfileAdministrator(getProfileId()))
			{
				return true;
			}
			// The IMPORT_RECORDS permission is checked on the base form, not on the report.
			isImportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.IMPORT_RECORDS);
		}
		return isImportRecordAllowed;
	}
	
	@Override
	public boolean isExportRecordAllowed(Long reportId) throws Exception {
		boolean isExportRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isExportRecordAllowed)
		{
			// Export resolves the report to its base form the same way as import and checks
			// EXPORT_RECORDS on that form.
			ZCView zcview = getMetaManagerBean().getView(reportId);
			Long formId = zcview.getBaseFormId() ;
			ZCAppResource zcresource = getZCResource();
			if(zcresource.isProfileAdministrator(getProfileId()))
			{
				return true;
			}
			isExportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.EXPORT_RECORDS);
		}
		return isExportRecordAllowed;
	}
	
	@Override
	public boolean isViewAllAllowed(Long componentId) throws Exception {
		boolean isViewAllAllowed = isApplicationOwner() || isDeveloper();
		if(!isViewAllAllowed)
		{
			// Uses the same form, report or view resolution as the add check, then tests
			// VIEW_ALL_RECORD on the resulting form.
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			Long formId = null;
			if(zcApplication.isForm(componentId))
			{
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId))
			{
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else
			{
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			isViewAllAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.VIEW_ALL_RECORD);
		}	
		return isViewAllAllowed;
	}
	
	@Override
	public boolean isModifyAllAllowed(Long componentId) throws Exception {
		boolean isModiftAllAllowed = isApplicationOwner() || isDeveloper();
		if(!isModiftAllAllowed)
		{
			// Uses the same form, report or view resolution as the add check, then tests
			// MODIFY_ALL_RECORD on the resulting form.
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			Long formId = null;
			if(zcApplication.isForm(componentId))
			{
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId))
			{
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else
			{
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			isModiftAllAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.MODIFY_ALL_RECORD);
		}	
		return isModiftAllAllowed;
	}

}
