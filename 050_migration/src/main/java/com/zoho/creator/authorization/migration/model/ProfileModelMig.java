/*
 * Answers permission questions for one user acting under one profile in one application, such as
 * whether they may open the app, open a form or page, see or edit a field, or add, view, edit,
 * delete, import or export records. Most checks pass at once for the application owner or for a
 * profile the app resource marks as developer. Otherwise they read the profile's ZCPermission from
 * the application resource. Record checks first map a component id (a form, a report or another
 * view) to its base form and test the form-level permission. For reports and views they then also
 * call isVisibilityAllowed, which needs the component to be shared with the user and, for
 * non-report views, the action bit set in the view's settings. The three ids are fixed at
 * construction, and no order of calls is needed.
 */
package com.zoho.creator.authorization.migration.model;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZCShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This class stores only the three ids, so each check fetches the application and its resource
 * again through the inherited getMetaManagerBean().
 */
public class ProfileModelMig extends AuthModelMig {
	/**
	 * userId is compared with the owner's user id and with a component's shared-user ids;
	 * isApplicationOwner calls equals on it, so it must be non-null.
	 */
	private Long appId,userId;
	/**
	 * profileId selects the ZCPermission set that every profile-based check reads, and it drives
	 * the developer test.
	 */
	private Long profileId;
	/**
	 * A plain factory with no validation, so a null id shows up only when a check runs.
	 */
	public static ProfileModelMig getInstance(Long appId,Long profileId,Long userId) {
		return new ProfileModelMig(appId,profileId,userId);
	}
	ProfileModelMig(Long appId,Long profileId,Long userId) {
		this.userId = userId;
		this.appId = appId;
		this.profileId = profileId;
	}
	
	@Override
	public boolean isAppAccessible() throws Exception {
		// The owner or a developer profile grants access before the per-user lookup; otherwise the
		// app resource decides by user id alone, not by profile.
		Boolean state = isApplicationOwner() || isDeveloper() || getZCResource().isAppUser(this.userId);
		return state;
	}
	
	@Override
	public boolean isAppEditModeAccessible() throws Exception {
		boolean isAppEditModeAccessible = isApplicationOwner() || isDeveloper();
		if(isAppEditModeAccessible == false) {
			ZCAppResource zcresource = getZCResource();
			// This is a per-user role test on the resource, separate from the per-profile
			// isDeveloper() bypass above.
			isAppEditModeAccessible = zcresource.isAdministrator(this.userId) || zcresource.isDeveloper(this.userId);
		}
		return isAppEditModeAccessible;
	}
	
	@Override
	public boolean isFormAccessible(Long formId) throws Exception {
		boolean isFormAccessible = isApplicationOwner() || isDeveloper();
		if(isFormAccessible == false) {			
			ZCPermission profile = getZCResource().getProfilePermissions(getProfileId());
			// A predefined profile for which isUserInProfiles reports "Read" is denied outright,
			// without any form permission being read.
			if(profile.getIsPreDefined() && profile.isUserInProfiles(Arrays.asList(new String[]{"Read"}))) {
				isFormAccessible = false;
			} else {
				ZCPermission zcPermission = getZCResource().getProfilePermissions(getProfileId());
				// Otherwise the profile needs add-record on the form plus either tab visibility or
				// record access; for example add=true, tab=false, access=true gives true, while
				// add=false gives false whatever the other two are.
				isFormAccessible = zcPermission.isPermitted(formId, ProfileConstants.ADD_RECORD) &&
						(zcPermission.isPermitted(formId, ProfileConstants.TAB_VISIBILITY) || 
								zcPermission.isPermitted(formId,ProfileConstants.ACCESS_RECORD));
			}
		}
		return isFormAccessible;
	}
	
	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		boolean isAddRecordAllowed = isApplicationOwner() || isDeveloper();
		if(isAddRecordAllowed == false) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(this.appId);
			AppComponentsMeta appComponentsMeta =  zcApplication.getAppComponentsDetails();
			Long formId = null;
			// A report or other view is mapped to its base form, because the profile permission is
			// queried by form id.
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Form-level add permission is required, and for a form it is also enough.
			isAddRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ADD_RECORD);
			// A report or view also needs the "add" action through isVisibilityAllowed; that step
			// is skipped once the form permission has failed, so a false here is final.
			if(zcApplication.isForm(componentId)==false && isAddRecordAllowed == true) {
				isAddRecordAllowed = isVisibilityAllowed(componentId, (Integer) ProfileConstants.getActionsMap().get("add"));
			}
		}
		return isAddRecordAllowed;
	}

	@Override
	public boolean isViewRecordAllowed(Long componentId) throws Exception {
		boolean isViewRecordAllowed = isApplicationOwner() || isDeveloper();
		if(isViewRecordAllowed == false) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(this.appId);
			AppComponentsMeta appComponentsMeta =  zcApplication.getAppComponentsDetails();
			Long formId = null;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			isViewRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ACCESS_RECORD);
			if(zcApplication.isForm(componentId)==false && isViewRecordAllowed == true) {
				// Unlike the other record checks, the action passed here is
				// ProfileConstants.ACCESS itself and not an entry of the actions map.
				isViewRecordAllowed = isVisibilityAllowed(componentId, ProfileConstants.ACCESS);
			}
		}
		return isViewRecordAllowed;
	}
	
	@Override
	public boolean isEditRecordAllowed(Long componentId) throws Exception {
		boolean isEditRecordAllowed = isApplicationOwner() || isDeveloper();
		if(isEditRecordAllowed == false) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(this.appId);
			AppComponentsMeta appComponentsMeta =  zcApplication.getAppComponentsDetails();
			Long formId = null;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			isEditRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.EDIT_RECORD);
			if(zcApplication.isForm(componentId)==false && isEditRecordAllowed == true) {
				// Reports and views also need the "edit" action bit and sharing.
				isEditRecordAllowed = isVisibilityAllowed(componentId,(Integer) ProfileConstants.getActionsMap().get("edit"));
			}
		}
		return isEditRecordAllowed;
	}

	@Override
	public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
		ZCApplication zcApplication;
		AppComponentsMeta appComponentsMeta;
		boolean isDeleteRecordAllowed = isApplicationOwner() || isDeveloper();
		if(isDeleteRecordAllowed == false) {
			zcApplication = getMetaManagerBean().getApplication(this.appId);
			appComponentsMeta =  zcApplication.getAppComponentsDetails();
			Long formId = null;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			isDeleteRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.DELETE_RECORD);
			if(zcApplication.isForm(componentId)==false && isDeleteRecordAllowed == true) {
				// Reports and views also need the "delete" action bit and sharing.
				isDeleteRecordAllowed = isVisibilityAllowed(componentId,(Integer) ProfileConstants.getActionsMap().get("delete"));
			}
		}
		return isDeleteRecordAllowed;
	}

	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		boolean isPageAccessible = isApplicationOwner() || isDeveloper();
		if(isPageAccessible == false) {
			// A page is not mapped to a form; its id is tested directly for tab visibility.
			isPageAccessible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(pageId, ProfileConstants.TAB_VISIBILITY);
		}
		return isPageAccessible;
	}

	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId) throws Exception {
		boolean isFieldAccessible = isApplicationOwner() || isDeveloper();
		if(isFieldAccessible == false) {
			// If the profile has no permission set, a user who is neither owner nor developer gets
			// false.
			if(getZCResource().getProfilePermissions(getProfileId()) != null){
				boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
				// Visibility of all fields on the form wins; only when it is off is the field's
				// own visibility flag read, keyed by formComponentId rather than formId.
				isFieldAccessible = isAllFieldsVisible?true:getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY);
			}
		}
		return isFieldAccessible;
	}

	@Override
	public boolean isFieldReadOnly(Long formId, Long formComponentId) throws Exception {
		// Starts false, so owners, developer profiles and profiles with no permission set are
		// never read-only; the bypass goes the opposite way to the grant checks.
		boolean isFieldReadOnly = false;
		if(isApplicationOwner() == false && isDeveloper() == false) {
			ZCPermission zcprofile = getZCResource().getProfilePermissions(getProfileId());
			isFieldReadOnly = zcprofile != null?zcprofile.isFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY):isFieldReadOnly;
		}
		return isFieldReadOnly;
	}
	
	@Override
	public boolean isFieldDownloadable(Long formId, Long formComponentId) throws Exception {
		boolean isFieldDownloadable = false;
		// Field metadata loads before any permission test; the cast assumes the component is a
		// ZCFormField.
		ZCFormField formCompoent = (ZCFormField) getMetaManagerBean().getFormField(formComponentId);
		ZCPermission profile = getZCResource().getProfilePermissions(getProfileId());
		// A predefined profile returns true before the owner check or the field type is looked at.
		if(profile != null && profile.getIsPreDefined()){
			return true;
		}
		if(formCompoent != null){
			// Subform and lookup fields count as downloadable for every profile.
			if(formCompoent.isSubForm() || formCompoent.isLookupField()){
				return true;
			}
			else{
				// Only component types in DOWNLOADABLE_FIELDS continue; any other type, or a null
				// field, leaves the result false, even for the owner.
				boolean isDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue());
				if(isDownloadable){
					isFieldDownloadable = isApplicationOwner() || isDeveloper();
					if(isFieldDownloadable == false) {
						boolean isMediaFieldsDownloable = ZohoCreatorUtil.isDownloadbleFieldAllowed(getMetaManagerBean().getApplication(this.appId));
						// The result is the negation of the app-level setting: when
						// isDownloadbleFieldAllowed returns false the field is downloadable
						// without any profile check, and when it returns true the profile decides
						// below.
						isFieldDownloadable = !isMediaFieldsDownloable;
						if(isFieldDownloadable == false && getZCResource().getProfilePermissions(getProfileId()) != null){
							boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
							// As in isFieldAccessible, visibility of all fields on the form wins;
							// otherwise the per-field download flag is read.
							isFieldDownloadable = isAllFieldsVisible?true:getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId, ProfileConstants.FIELD_DOWNLOADABLE);
						}
					}
				}
			}
		}
		return isFieldDownloadable;
	}

	@Override
	public boolean isBulkEditRecordAllowed(Long componentId) throws Exception {
		boolean isBulkEditRecordAllowed = isApplicationOwner() || isDeveloper();
		if(isBulkEditRecordAllowed == false) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(this.appId);
			AppComponentsMeta appComponentsMeta =  zcApplication.getAppComponentsDetails();
			Long formId = null;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			// Bulk edit uses the same EDIT_RECORD form permission and differs from
			// isEditRecordAllowed only in the "bulkedit" action checked on reports and views.
			isBulkEditRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.EDIT_RECORD);
			if(zcApplication.isForm(componentId)==false && isBulkEditRecordAllowed == true) {
				isBulkEditRecordAllowed = isVisibilityAllowed(componentId,(Integer) ProfileConstants.getActionsMap().get("bulkedit"));
			}
		}
		return isBulkEditRecordAllowed;
	}

	@Override
	public boolean isDuplicateRecordAllowed(Long componentId) throws Exception {
		boolean isDuplicateRecordAllowed = isApplicationOwner() || isDeveloper(); 
		if(isDuplicateRecordAllowed == false) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(this.appId);
			AppComponentsMeta appComponentsMeta =  zcApplication.getAppComponentsDetails();
			Long formId = null;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			// Duplicating is gated by ADD_RECORD on the form, then for reports and views by the
			// "duplicate" action.
			isDuplicateRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ADD_RECORD);
			if(zcApplication.isForm(componentId)==false && isDuplicateRecordAllowed == true) {
				isDuplicateRecordAllowed = isVisibilityAllowed(componentId,(Integer) ProfileConstants.getActionsMap().get("duplicate"));
			}
		}
		return isDuplicateRecordAllowed;
	}

	@Override
	public boolean isImportRecordAllowed(Long componentId) throws Exception {
		boolean isImportRecordAllowed = isApplicationOwner() || isDeveloper();
		if(isImportRecordAllowed == false) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(this.appId);
			AppComponentsMeta appComponentsMeta =  zcApplication.getAppComponentsDetails();
			Long formId = null;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Import has its own IMPORT_RECORDS permission, and reports and views also need the
			// "import" action.
			isImportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.IMPORT_RECORDS);
			if(zcApplication.isForm(componentId)==false && isImportRecordAllowed == true) {
				isImportRecordAllowed = isVisibilityAllowed(componentId,(Integer) ProfileConstants.getActionsMap().get("import"));
			}
		}
		return isImportRecordAllowed;
	}

	@Override
	public boolean isViewAllAllowed(Long componentId) throws Exception {
		ZCApplication zcApplication;
		AppComponentsMeta appComponentsMeta;
		boolean isViewAllAllowed = isApplicationOwner() || isDeveloper();
		if(isViewAllAllowed == false) {
			zcApplication = getMetaManagerBean().getApplication(this.appId);
			appComponentsMeta =  zcApplication.getAppComponentsDetails();
			Long formId = null;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			// Only the form-level permission is read here; unlike most record actions, sharing and
			// action bits are not checked.
			isViewAllAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.VIEW_ALL_RECORD);
			
			
		}
		return isViewAllAllowed;
	}

	@Override
	public boolean isModifyAllAllowed(Long componentId) throws Exception {
		boolean isModifyAllAllowed = isApplicationOwner() || isDeveloper();
		if(isModifyAllAllowed == false) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(this.appId);
			AppComponentsMeta appComponentsMeta =  zcApplication.getAppComponentsDetails();
			Long formId = null;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// As in isViewAllAllowed, there is no isVisibilityAllowed step, so a form-level grant
			// applies to every report and view on that form.
			isModifyAllAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.MODIFY_ALL_RECORD);
		}
		return isModifyAllAllowed;
	}

	@Override
	public boolean isExportRecordAllowed(Long componentId) throws Exception {
		ZCApplication zcApplication;
		AppComponentsMeta appComponentsMeta;
		boolean isExportRecordAllowed = isApplicationOwner() || isDeveloper();
		if(isExportRecordAllowed == false) {
			zcApplication = getMetaManagerBean().getApplication(this.appId);
			appComponentsMeta =  zcApplication.getAppComponentsDetails();
			Long formId = null;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Reports and views also need the "export" action bit and sharing.
			isExportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.EXPORT_RECORDS);
			if(zcApplication.isForm(componentId)==false && isExportRecordAllowed == true) {
				isExportRecordAllowed = isVisibilityAllowed(componentId,(Integer) ProfileConstants.getActionsMap().get("export"));
			}
		}
		return isExportRecordAllowed;
	}


	
	/**
	 * Used by most checks; isApplicationOwner does the same lookup inline.
	 */
	private ZCAppResource getZCResource() throws Exception {
		return getMetaManagerBean().getApplication(this.appId).getResource();
	}
	
	/**
	 * Developer status here comes from the profile, not the user; together with isApplicationOwner
	 * it forms the bypass at the top of most checks.
	 */
	private boolean isDeveloper() throws Exception {
		return getZCResource().isProfileDeveloper(getProfileId());
	}

	private boolean isApplicationOwner() throws Exception {
		ZCAppResource zcAppResource = getMetaManagerBean().getApplication(this.appId).getResource();
		Application_Owner appOwner = zcAppResource.getApplicationOwner();
		// A null userId or a null owner record throws NullPointerException, which passes out of
		// every check that begins with this test.
		return this.userId.equals(appOwner.getUserId());
	}
	
	private Long getProfileId() throws Exception{
		return this.profileId;
	}
	
	/**
	 * Returns false unless the component is shared with the user or with the matching generic
	 * user; for non-report views the action bits must also match.
	 */
	private boolean isVisibilityAllowed(Long componentId, Integer action) throws Exception {
		boolean isVisibilityAllowed = false;
		Long appUserId = null;
		Long userId = this.userId;
		// Reserved zuids stand for the generic portal user and the generic app user
		if(ClientPortalUtil.isPortalUser(userId)) {
			// Sharing a component with this resolved id counts the same as sharing it with this
			// user directly.
			appUserId =  ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
		} else {
			appUserId =  ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
		}
		ZCApplication zcApplication = getMetaManagerBean().getApplication(this.appId);
		// Collects the USER_ID of each share row for componentId; with no rows the list is empty
		// and the result is false.
		Iterator<Row> iter = ZCShareUtil.getReportUsers(componentId);
		List<Long> reportUsers = new ArrayList<Long>();
		while(iter.hasNext()) {
			reportUsers.add((Long) iter.next().get("USER_ID"));
		}
		isVisibilityAllowed = reportUsers != null && (reportUsers.contains(userId) || reportUsers.contains(appUserId));
		if(isVisibilityAllowed == true) {
			// For a report, sharing alone decides; other views also have their settings checked.
			if(zcApplication.getAppComponentsDetails().isReport(componentId)==false) {
				ZCView zcview = getMetaManagerBean().getView(componentId);
				String settings = zcview.getComponentSettingsEntity();
				// A null settings string leaves the sharing result unchanged.
				if(settings!=null) {
					// Settings are read as a hexadecimal bitmask and every bit of action must be
					// set; for example "1C" gives 28, an action of 4 gives 28 & 4 = 4 (true), and
					// an action of 2 gives 0 (false). A non-hex string throws
					// NumberFormatException.
					isVisibilityAllowed = (Integer.parseInt(settings,16) & action.intValue()) == action.intValue();
				}
			}
		}
		return isVisibilityAllowed;
	}
	

	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		boolean isAllFieldsVisible = isApplicationOwner() || isDeveloper();
		if(isAllFieldsVisible == false) {
			// Reads the same ALL_FIELDS_VISIBILITY permission that isFieldAccessible and
			// isFieldDownloadable use as their override.
			isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
		}
		return isAllFieldsVisible;
	}

}
