/*
 * Answers permission questions for one user under one profile in one application, using the
 * application and resource metadata from getMetaManagerBean. Each check first grants everything
 * when the user owns the application or the profile is a developer profile; otherwise it reads the
 * profile's ZCPermission from the application resource. Record checks turn a component id into a
 * form id (a form is itself, a report uses its based-on view's base form, anything else goes
 * through getBaseFormId) and test that form's permission bit. For components that are not forms,
 * they also ask isVisibilityAllowed whether the component is shared with the user and, outside
 * reports, whether the action bit is on in its settings. The only state is the three ids set at
 * construction, and every call reloads metadata.
 */
package com.zoho.creator.authorization.migration.model;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZCShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ProfileModelMig extends AuthModelMig{
	
	/**
	 * The three ids are set only by the constructor and never reassigned: appId selects the
	 * application and its resource, userId is matched against the owner and share lists, and
	 * profileId selects the permission set.
	 */
	private Long appId;
	private Long userId;
	private Long profileId;

	/** 
	 * To get the instance of ProfileModelMig
	 */
	public static ProfileModelMig getInstance(Long appId, Long profileId, Long userId) {
		// Builds a new instance on every call with no caching, so each instance is bound to
		// exactly these three ids.
		return new ProfileModelMig(appId, profileId, userId);
	}
	
	/**
	 * The argument order is appId, profileId, userId, unlike the field order, so a caller that
	 * swaps the last two checks the wrong user against the wrong profile.
	 */
	ProfileModelMig(Long appId, Long profileId, Long userId) {
		this.userId = userId;
		this.appId = appId;
		this.profileId = profileId;
	}
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isAppAccessible()
	 */
	@Override
	public boolean isAppAccessible() throws Exception {
		// The checks short-circuit left to right, so the user-level isAppUser lookup runs only
		// when the user is neither owner nor on a developer profile.
		Boolean state = isApplicationOwner() || isDeveloper() 
						|| getZCResource().isAppUser(userId);
		return state;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isAppEditModeAccessible()
	 */
	@Override
	public boolean isAppEditModeAccessible() throws Exception {
		boolean isAppEditModeAccessible = isApplicationOwner() || isDeveloper();
		if(!isAppEditModeAccessible) {
			ZCAppResource zcresource=getZCResource();
			// Besides the owner and profile checks, edit mode also opens when the resource marks
			// this user as an administrator or a developer, which is a per-user flag and separate
			// from the profile-level isDeveloper.
			isAppEditModeAccessible = zcresource.isAdministrator(userId)||zcresource.isDeveloper(userId);
		}
    	return isAppEditModeAccessible;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isFormAccessible(java.lang.Long)
	 */
	@Override
	public boolean isFormAccessible(Long formId) throws Exception {
		
		boolean isFormAccessible = isApplicationOwner() || isDeveloper();
		if(!isFormAccessible) {	
			// A predefined profile that includes the "Read" entry is refused form access outright,
			// whatever its per-form bits say.
			ZCPermission profile = getZCResource().getProfilePermissions(getProfileId());
			if(profile.getIsPreDefined() && profile.isUserInProfiles(Arrays.asList(new String[]{"Read"}))) {
				isFormAccessible = false;
			} else {
				ZCPermission zcPermission = getZCResource().getProfilePermissions(getProfileId());
				// Needs ADD_RECORD plus either TAB_VISIBILITY or ACCESS_RECORD on the form. For
				// example, add yes, tab no, access yes gives true, while add no stays false
				// whatever the others are.
				if(zcPermission.isPermitted(formId, ProfileConstants.ADD_RECORD) && 
					(zcPermission.isPermitted(formId, ProfileConstants.TAB_VISIBILITY) ||
					 zcPermission.isPermitted(formId, ProfileConstants.ACCESS_RECORD))) {
					isFormAccessible = true;
				}
			}
		}
		return isFormAccessible;
	}

	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isAddRecordAllowed(java.lang.Long)
	 */
	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		boolean isAddRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isAddRecordAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			// Turns the component into the form whose permission bits govern it; only a form id
			// can be looked up directly in the profile.
			if(zcapplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport zcreport=getMetaManagerBean().getAnalyticsReport(componentId); 
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId,3);
			}
			// Reads the add bit on the resolved form, which is all that decides the result for a
			// plain form.
			isAddRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ADD_RECORD);
			// Reports and other non-form components also have to be shared with the user and have
			// the "add" action enabled. The share query runs only once the form-level bit already
			// allowed the action.
			if(!zcapplication.isForm(componentId)) {
				if(isAddRecordAllowed) {
					isAddRecordAllowed = isVisibilityAllowed(componentId, ((Integer)ProfileConstants.getActionsMap().get("add")));
				}
			}
		}
		return isAddRecordAllowed;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isViewRecordAllowed(java.lang.Long)
	 */
	@Override
	public boolean isViewRecordAllowed(Long componentId) throws Exception {
		boolean isViewRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isViewRecordAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			if(zcapplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport zcreport=getMetaManagerBean().getAnalyticsReport(componentId); 
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId,3);
			}
			// Reading records is governed by ACCESS_RECORD on the resolved form.
			isViewRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ACCESS_RECORD);
			if(!zcapplication.isForm(componentId)) {
				if(isViewRecordAllowed) {
					// Passes ProfileConstants.ACCESS directly as the action mask instead of
					// looking it up in the actions map as the other record checks do.
					isViewRecordAllowed = isVisibilityAllowed(componentId, ProfileConstants.ACCESS);
				}
			}
		}
		return isViewRecordAllowed;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isEditRecordAllowed(java.lang.Long)
	 */
	@Override
	public boolean isEditRecordAllowed(Long componentId) throws Exception {
		boolean isEditRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isEditRecordAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			if(zcapplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport zcreport=getMetaManagerBean().getAnalyticsReport(componentId); 
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId,3);
			}
			// Editing is governed by the form's EDIT_RECORD bit, with the "edit" action mask
			// applied to non-form components below.
			isEditRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.EDIT_RECORD);
			if(!zcapplication.isForm(componentId)) {
				if(isEditRecordAllowed) {
					isEditRecordAllowed = isVisibilityAllowed(componentId, ((Integer) ProfileConstants.getActionsMap().get("edit")));
				}
			}
		}
		return isEditRecordAllowed;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isDeleteRecordAllowed(java.lang.Long)
	 */
	@Override
	public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
		boolean isDeleteRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isDeleteRecordAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			if(zcapplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport zcreport=getMetaManagerBean().getAnalyticsReport(componentId); 
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId,3);
			}
			// Deletion is governed by the form's DELETE_RECORD bit, with the "delete" action mask
			// applied to non-form components below.
			isDeleteRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.DELETE_RECORD);
			if(!zcapplication.isForm(componentId)) {
				if(isDeleteRecordAllowed) {
					isDeleteRecordAllowed = isVisibilityAllowed(componentId, ((Integer)ProfileConstants.getActionsMap().get("delete")));
				}
			}
		}
		return isDeleteRecordAllowed;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isPageAccessible(java.lang.Long)
	 */
	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		boolean isPageAccessible = isApplicationOwner() || isDeveloper();
		if(!isPageAccessible) {
			// Pages are checked only against the TAB_VISIBILITY bit keyed by the page id, with no
			// form resolution and no share-list check.
			isPageAccessible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(pageId, ProfileConstants.TAB_VISIBILITY);
		}
		return isPageAccessible;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isFieldAccessible(java.lang.Long, java.lang.Long)
	 */
	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId) throws Exception {
		boolean isFieldAccessible = isApplicationOwner() || isDeveloper();
		// If the profile has no permissions object, the field stays hidden for anyone who is not
		// the owner or on a developer profile.
		if(!isFieldAccessible && getZCResource().getProfilePermissions(getProfileId())!= null) {
			boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
			// A form-level ALL_FIELDS_VISIBILITY grant overrides the per-field FIELD_VISIBILITY
			// bit, which is read only when the form-level grant is absent.
			isFieldAccessible = isAllFieldsVisible ? true : getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY);
		}
		return isFieldAccessible;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isFieldReadOnly(java.lang.Long, java.lang.Long)
	 */
	@Override
	public boolean isFieldReadOnly(Long formId, Long formComponentId) throws Exception {
		// The default is false, so owners, developer profiles and profiles without a permissions
		// object always get editable fields.
		boolean isFieldReadOnly = false;
		if(!isApplicationOwner() && !isDeveloper()) {
			ZCPermission zcprofile = getZCResource().getProfilePermissions(getProfileId());
			isFieldReadOnly = zcprofile != null ? zcprofile.isFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY) : isFieldReadOnly;
		}
		return isFieldReadOnly;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isFieldDownloadable(java.lang.Long, java.lang.Long)
	 */
	@Override
	public boolean isFieldDownloadable(Long formId, Long formComponentId) throws Exception {
		boolean isFieldDownloadable = false;
		// An unknown field id leaves the result false.
		ZCFormField formCompoent =(ZCFormField) getMetaManagerBean().getFormField(formComponentId);
		if(formCompoent != null) {
			// Subform and lookup fields return true before any owner, type or profile check.
			if(formCompoent.isSubForm() || formCompoent.isLookupField()) {
				isFieldDownloadable = true;
				return isFieldDownloadable;
			}
			// Only component types listed in DOWNLOADABLE_FIELDS go on to the permission checks.
			// Any other type stays false even for the application owner.
			boolean isDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue());
			if(isDownloadable) {
				isFieldDownloadable = isApplicationOwner() || isDeveloper();
				if(!isFieldDownloadable) {
					boolean isMediaFieldsDownloable = ZohoCreatorUtil.isDownloadbleFieldAllowed(getMetaManagerBean().getApplication(appId));
					// The result is inverted here: when the application-level check returns false,
					// every user may download. The profile is consulted only when it returns true.
					isFieldDownloadable = !isMediaFieldsDownloable;
					if(!isFieldDownloadable && getZCResource().getProfilePermissions(getProfileId())!= null) {
						boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
						// Follows the same precedence as isFieldAccessible: an all-fields grant on
						// the form wins, otherwise the per-field FIELD_DOWNLOADABLE bit decides.
						isFieldDownloadable = isAllFieldsVisible ? true : getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId, ProfileConstants.FIELD_DOWNLOADABLE);
					}
				}
			}
		}
		return isFieldDownloadable;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isBulkEditRecordAllowed(java.lang.Long)
	 */
	@Override
	public boolean isBulkEditRecordAllowed(Long componentId) throws Exception {
		boolean isBulkEditRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isBulkEditRecordAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			if(zcapplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport zcreport=getMetaManagerBean().getAnalyticsReport(componentId); 
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId,3);
			}
			// Bulk edit reuses the form's EDIT_RECORD bit. Only the action mask, "bulkedit",
			// differs from isEditRecordAllowed.
			isBulkEditRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.EDIT_RECORD);
			if(!zcapplication.isForm(componentId)) {
				if(isBulkEditRecordAllowed) {
					isBulkEditRecordAllowed = isVisibilityAllowed(componentId, ((Integer) ProfileConstants.getActionsMap().get("bulkedit")));
				}
			}
		}
		return isBulkEditRecordAllowed;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isDuplicateRecordAllowed(java.lang.Long)
	 */
	@Override
	public boolean isDuplicateRecordAllowed(Long componentId) throws Exception {
		boolean isDuplicateRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isDuplicateRecordAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			if(zcapplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport zcreport=getMetaManagerBean().getAnalyticsReport(componentId); 
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId,3);
			}
			// Duplicating reuses the form's ADD_RECORD bit with its own "duplicate" action mask
			// for non-form components.
			isDuplicateRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ADD_RECORD);
			if(!zcapplication.isForm(componentId)) {
				if(isDuplicateRecordAllowed) {
					isDuplicateRecordAllowed = isVisibilityAllowed(componentId, ((Integer) ProfileConstants.getActionsMap().get("duplicate")));
				}
			}
		}
		return isDuplicateRecordAllowed;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isImportRecordAllowed(java.lang.Long)
	 */
	@Override
	public boolean isImportRecordAllowed(Long componentId) throws Exception {
		boolean isImportRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isImportRecordAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			if(zcapplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport zcreport=getMetaManagerBean().getAnalyticsReport(componentId); 
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId,3);
			}
			// Importing is governed by the form's IMPORT_RECORDS bit, with the "import" mask
			// applied to non-form components.
			isImportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.IMPORT_RECORDS);
			if(!zcapplication.isForm(componentId)) {
				if(isImportRecordAllowed) {
					isImportRecordAllowed = isVisibilityAllowed(componentId, ((Integer) ProfileConstants.getActionsMap().get("import")));
				}
			}
		}
		return isImportRecordAllowed;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isViewAllAllowed(java.lang.Long)
	 */
	@Override
	public boolean isViewAllAllowed(Long componentId) throws Exception {
		boolean isViewAllAllowed = isApplicationOwner() || isDeveloper();
		if(!isViewAllAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			if(zcapplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport zcreport=getMetaManagerBean().getAnalyticsReport(componentId); 
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId,3);
			}
			// Only the form-level VIEW_ALL_RECORD bit is consulted, so sharing and component
			// settings play no part here, even for reports.
			isViewAllAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.VIEW_ALL_RECORD);
		}
		return isViewAllAllowed;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isModifyAllAllowed(java.lang.Long)
	 */
	@Override
	public boolean isModifyAllAllowed(Long componentId) throws Exception {
		boolean isModifyAllAllowed = isApplicationOwner() || isDeveloper();
		if(!isModifyAllAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			if(zcapplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport zcreport=getMetaManagerBean().getAnalyticsReport(componentId); 
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId,3);
			}
			// Like isViewAllAllowed, this checks only the form-level MODIFY_ALL_RECORD bit, with
			// no share or settings check.
			isModifyAllAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.MODIFY_ALL_RECORD);
		}
		return isModifyAllAllowed;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.authorization.migration.model.AuthModelMig#isExportRecordAllowed(java.lang.Long)
	 */
	@Override
	public boolean isExportRecordAllowed(Long componentId) throws Exception {
		boolean isExportRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isExportRecordAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			if(zcapplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
				ZCAnalyticsReport zcreport=getMetaManagerBean().getAnalyticsReport(componentId); 
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId,3);
			}
			// Exporting is governed by the form's EXPORT_RECORDS bit, with the "export" mask
			// applied to non-form components.
			isExportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.EXPORT_RECORDS);
			if(!zcapplication.isForm(componentId)) {
				if(isExportRecordAllowed) {
					isExportRecordAllowed = isVisibilityAllowed(componentId, ((Integer) ProfileConstants.getActionsMap().get("export")));
				}
			}
		}
		return isExportRecordAllowed;
	}
	
	/**
	 * Fetches the resource anew on each call. This class keeps no reference to it, so a single
	 * check may look it up several times.
	 */
	private ZCAppResource getZCResource() throws Exception {
		return getMetaManagerBean().getResource(appId);
	}
	
	/**
	 * Tests the profile, not the user, so every user assigned a developer profile passes the
	 * shortcut used by all checks.
	 */
	private boolean isDeveloper() throws Exception {
		return getZCResource().isProfileDeveloper(getProfileId());
	}
	
	private boolean isApplicationOwner() throws Exception {
		ZCAppResource zcAppResource = getMetaManagerBean().getResource(appId);
		Application_Owner appOwner = zcAppResource.getApplicationOwner();
		// Compares the stored userId with the owner's id using Long.equals, which needs userId to
		// be non-null.
		return userId.equals(appOwner.getUserId());
	}
	
	/**
	 * Returns the constructor value unchanged.
	 */
	private Long getProfileId() throws Exception {
		return profileId;
	}
	
	/**
	 * Returns true only when the component's share list includes the user. For components other
	 * than reports, every bit of the action mask must also be set in the component's settings.
	 */
	private boolean isVisibilityAllowed(Long componentId, Integer action) throws Exception {
		boolean isVisibilityAllowed=false;
		Long userId = this.userId;
		Long appUserId;
		// Resolves one of two fixed zuids, chosen by whether the user is a portal user, into an
		// application user id. A share row for that id counts for this user as well.
		if(ClientPortalUtil.isPortalUser(userId)) {
			appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
		}else {
			appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
		}
		ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
		// Collects the USER_ID column from each share row for the component, so a component with
		// no rows ends with an empty list and returns false.
		Iterator<Row> iter = ZCShareUtil.getReportUsers(componentId);
		List<Long> reportUsers = new ArrayList<Long>();
		while(iter.hasNext()) {
			reportUsers.add((Long) iter.next().get("USER_ID"));
		}
		isVisibilityAllowed = ((reportUsers != null) ? (reportUsers.contains(userId) || (reportUsers.contains(appUserId)) ) : false );
		// Reports stop at the share check. Other components also apply their settings mask, and
		// only when the share check already passed.
		if(isVisibilityAllowed && !zcapplication.getAppComponentsDetails().isReport(componentId)) {
			ZCView zcview = getMetaManagerBean().getView(componentId);
			String settings = zcview.getComponentSettingsEntity();
			// With null settings the share result stands. Otherwise, for example, settings "1F" is
			// 31, and action 4 gives 31 & 4 = 4, so the action is allowed. Settings "3" with
			// action 4 gives 0, so it is denied.
			if(settings != null) {
				// settings is a hex bit mask of the actions enabled for the view
				isVisibilityAllowed = (Integer.parseInt(settings, 16) & action) == action;
			}
		}
		return isVisibilityAllowed;
	}
	
	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		// Owners and developer profiles always see all fields. For others only the form-level
		// ALL_FIELDS_VISIBILITY bit counts, and per-field visibility is not consulted.
		boolean isAllFieldsVisible = isApplicationOwner() || isDeveloper();
		if(!isAllFieldsVisible) {
			isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
		}
		return isAllFieldsVisible;
	}
}
