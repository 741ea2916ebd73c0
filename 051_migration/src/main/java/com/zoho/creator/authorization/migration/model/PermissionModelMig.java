/*
 * Answers permission questions for one user in one application during authorization migration by
 * combining owner, developer and profile checks. Most checks first grant everything to the
 * application owner or to an active user on a developer profile. Otherwise they consult the
 * profile's permission object, keyed either by the component id itself or by the form that
 * component is based on. The app, user and profile ids are fixed at construction and shared by
 * every check. Nothing is cached, so each call fetches the resource, application and permissions
 * again from the meta manager bean, and the checks can be called in any order.
 */
package com.zoho.creator.authorization.migration.model;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class PermissionModelMig extends AuthModelMig {
	
	private Long appId;
	private Long userId;
	private Long profileId;
	
	/**
	 * Arguments run profile id before user id, the same order as the constructor; swapping them
	 * silently checks the wrong identity.
	 */
	public static PermissionModelMig getInstance(Long appId, Long profileId, Long userId) {
		return new PermissionModelMig(appId, profileId, userId);
	}

	/**
	 * Package-private, so code in other packages must go through getInstance.
	 */
	PermissionModelMig(Long appId, Long profileId, Long userId) {
		this.userId = userId;
		this.appId = appId;
		this.profileId = profileId;
	}

	/**
	 * Fetched anew on every call; a single check may call this several times and repeat the
	 * lookup.
	 */
	private ZCAppResource getZCResource() throws Exception {
		return getMetaManagerBean().getResource(appId);
	}

	/**
	 * True only when the user id equals the owner's user id; a null userId fails with
	 * NullPointerException rather than returning false.
	 */
	private boolean isApplicationOwner() throws Exception {
		ZCAppResource zcAppResource = getMetaManagerBean().getResource(appId);
		Application_Owner appOwner = zcAppResource.getApplicationOwner();
		return userId.equals(appOwner.getUserId());
	}

	/**
	 * Both must hold: the profile is flagged as a developer profile and the user is active in the
	 * app.
	 */
	private boolean isDeveloper() throws Exception {
		return getZCResource().isProfileDeveloper(getProfileId()) && getZCResource().isUserActive(userId);
	}

	private Long getProfileId() throws Exception {
		return profileId;
	}

	@Override
	public boolean isAppAccessible() throws Exception {
		// Owner, developer, then plain app user, with short-circuiting at the first that holds.
		boolean isAppAccessible = isApplicationOwner() || isDeveloper() || getZCResource().isAppUser(userId);
		// Any non-null profile id grants access even when every role check fails, so false comes
		// only when profileId is null and no role matches; for example, a non-member with
		// profileId 5 gets true.
		if(!isAppAccessible && getProfileId() != null) {
			return true;
		}
		return isAppAccessible;
	}
	
	@Override
	public boolean isAppEditModeAccessible() throws Exception {
		boolean isAppEditModeAccessible = isApplicationOwner() || isDeveloper();
		if(!isAppEditModeAccessible) {
			ZCAppResource zcresource = getZCResource();
			// This fallback checks user-level administrator or developer roles on the resource
			// instead of the profile permission object that the other checks use.
			isAppEditModeAccessible = (zcresource.isAdministrator(userId) || zcresource.isDeveloper(userId));
		}
		return isAppEditModeAccessible;
	}

	@Override
	public boolean isFormAccessible(Long formId) throws Exception {
		boolean isFormAccessible = isApplicationOwner() || isDeveloper();
		if (!isFormAccessible) {
			// Form access is measured by the ADD_RECORD permission on the form id passed in.
			isFormAccessible = getZCResource().getProfilePermissions(getProfileId())
					.isPermitted(formId, ProfileConstants.ADD_RECORD);
		}
		return isFormAccessible;
	}

	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		boolean isAddRecordAllowed = isApplicationOwner() || isDeveloper();
		if (!isAddRecordAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			// Picks the form whose ADD_RECORD permission governs the component: a form maps to
			// itself, an analytics report to the base form of its underlying view, and anything
			// else goes through getBaseFormId with the constant 3.
			Long formId;
			if(zcapplication.isForm(componentId)) {
				formId = componentId;	
			}else if(zcapplication.getAppComponentsDetails().isReport(componentId)){
				ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId, 3);
			}
			isAddRecordAllowed = getZCResource().getProfilePermissions(getProfileId())
					.isPermitted(formId, ProfileConstants.ADD_RECORD);
		}
		return isAddRecordAllowed;
	}

	@Override
	public boolean isViewRecordAllowed(Long componentId) throws Exception {
		boolean isViewRecordAllowed = isApplicationOwner() || isDeveloper();
		if (!isViewRecordAllowed) {
			ZCAppResource zcresource = getZCResource();
			// Administrator and predefined profiles see all records without a per-component
			// lookup; other profiles are checked with ACCESS_RECORD against componentId directly,
			// not its base form.
			if(zcresource.isProfileAdministrator(getProfileId()) || zcresource.getProfilePermissions(getProfileId()).getIsPreDefined()) { 
				return true;
			}else {
				isViewRecordAllowed = getZCResource().getProfilePermissions(getProfileId())
						.isPermitted(componentId, ProfileConstants.ACCESS_RECORD);
			}
		}
		return isViewRecordAllowed;
	}

	@Override
	public boolean isEditRecordAllowed(Long componentId) throws Exception {
		boolean isEditRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isEditRecordAllowed) {
			ZCAppResource zcresource = getZCResource();
			// Only administrator profiles bypass here, so a predefined non-administrator profile
			// still needs EDIT_RECORD on the component.
			if(zcresource.isProfileAdministrator(getProfileId())) {
				return true;
			}else {
				isEditRecordAllowed = getZCResource().getProfilePermissions(getProfileId())
						.isPermitted(componentId, ProfileConstants.EDIT_RECORD);
			}
		}
		return isEditRecordAllowed;
	}

	@Override
	public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
		boolean isDeleteRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isDeleteRecordAllowed) {
			ZCAppResource zcresource = getZCResource();
			// Same shape as edit: administrator profiles bypass, and others need DELETE_RECORD on
			// the component itself.
			if(zcresource.isProfileAdministrator(getProfileId())) {
				return true;
			}else {
				isDeleteRecordAllowed = getZCResource().getProfilePermissions(getProfileId())
					.isPermitted(componentId, ProfileConstants.DELETE_RECORD);
			}
		}
		return isDeleteRecordAllowed;
	}

	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		boolean isPageAccessible = isApplicationOwner() || isDeveloper();
		if(!isPageAccessible) {
			ZCAppResource zcresource = getZCResource();
			// The bypass needs a predefined profile that is also either the administrator profile
			// or contains the user under "Customer"; a custom administrator-like profile still
			// needs TAB_VISIBILITY on the page.
			if(zcresource.getIsPreDefined(getProfileId()) && (zcresource.isProfileAdministrator(getProfileId()) || zcresource.isUserInProfile(getProfileId(), "Customer"))) {
				return true;
			}else {
				isPageAccessible = getZCResource().getProfilePermissions(getProfileId())
						.isPermitted(pageId, ProfileConstants.TAB_VISIBILITY);
			}
		}
		return isPageAccessible;
	}

	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		boolean isAllFieldsVisible = isApplicationOwner() || isDeveloper();
		if(!isAllFieldsVisible) {
			// Unlike the field-level checks below, a missing permission object is not guarded
			// here.
			isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId())
					.isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
		}
		return isAllFieldsVisible;
	}

	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId) throws Exception {
		boolean isFieldAccessible = isApplicationOwner() || isDeveloper();
		if (!isFieldAccessible) {
			// By operator precedence this reads (predefined and Customer) or Administrator, so the
			// Administrator profile passes even when not predefined.
			if(getZCResource().getIsPreDefined(getProfileId()) && getZCResource().isUserInProfile(getProfileId(), "Customer")
					|| getZCResource().isUserInProfile(getProfileId(), "Administrator")) {
				return true;
			}
			// With no permission object the result stays false.
			if(getZCResource().getProfilePermissions(getProfileId()) != null) {
				boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId())
						.isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
				// Form-wide ALL_FIELDS_VISIBILITY overrides the per-field setting; only without it
				// is FIELD_VISIBILITY on the field consulted.
				isFieldAccessible = isAllFieldsVisible ? true : getZCResource().getProfilePermissions(getProfileId())
						.isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY);
			}
		}
		return isFieldAccessible;
	}

	@Override
	public boolean isFieldReadOnly(Long formId, Long formComponentId) throws Exception {
		// Defaults to false, so owners, developers and profiles without a permission object never
		// see a field as read-only.
		boolean isFieldReadOnly = false;
		if (!(isApplicationOwner() || isDeveloper())) {
			isFieldReadOnly = getZCResource().getProfilePermissions(getProfileId()) != null ? getZCResource()
					.getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY) : isFieldReadOnly;
		}
		return isFieldReadOnly;
	}

	@Override
	public boolean isFieldDownloadable(Long formId, Long formComponentId) throws Exception {
		boolean isFieldDownloadable = false;
		// An unknown field id yields null and leaves the result false.
		ZCFormField formCompoent = (ZCFormField) getMetaManagerBean().getFormField(formComponentId);
		if (formCompoent != null) {
			// Subform and lookup fields are downloadable for everyone, before any role check.
			if (formCompoent.isSubForm() || formCompoent.isLookupField()) {
				return true;
			}
			// Field types outside DOWNLOADABLE_FIELDS stay false whatever the user's role.
			boolean isDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS
					.contains(formCompoent.getComponentType().getIntValue());
			if (isDownloadable) {
				isFieldDownloadable = isApplicationOwner() || isDeveloper();
				if (!isFieldDownloadable) {
					boolean isMediaFieldsDownloable = ZohoCreatorUtil.isDownloadbleFieldAllowed(getMetaManagerBean().getApplication(appId));
					// The result is the negation of the application-level setting: when
					// isDownloadbleFieldAllowed returns false every user may download, and only
					// when it returns true do profile permissions decide.
					isFieldDownloadable = !isMediaFieldsDownloable;
					if (!isFieldDownloadable) {
						if(getZCResource().getProfilePermissions(getProfileId()) != null) {
							boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId())
									.isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
							// As with visibility, form-wide ALL_FIELDS_VISIBILITY overrides the
							// per-field FIELD_DOWNLOADABLE setting.
							isFieldDownloadable = isAllFieldsVisible ? true : getZCResource().getProfilePermissions(getProfileId())
									.isFieldPermitted(formComponentId, ProfileConstants.FIELD_DOWNLOADABLE);
						}
					}
				}
			}
		}
		return isFieldDownloadable;
	}
	
	@Override
	public boolean isBulkEditRecordAllowed(Long reportId) throws Exception {
		// Bulk edit carries exactly the single-record edit rules, including the administrator
		// bypass.
		return isEditRecordAllowed(reportId);
	}
	
	@Override
	public boolean isDuplicateRecordAllowed(Long reportId) throws Exception {
		// Duplicating counts as adding, so the component-to-form mapping of isAddRecordAllowed
		// applies.
		return isAddRecordAllowed(reportId);
	}
	
	@Override
	public boolean isImportRecordAllowed(Long reportId) throws Exception {
		boolean isImportRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isImportRecordAllowed) {
			ZCView zcview = getMetaManagerBean().getView(reportId);
			// Import resolves the form only through the view's base form, not the three-way
			// mapping used by add, so reportId must name a view.
			Long formId = zcview.getBaseFormId();
			ZCAppResource zcresource = getZCResource();
			if(zcresource.isProfileAdministrator(getProfileId())) {
				return true;
			}else {
				isImportRecordAllowed = getZCResource().getProfilePermissions(getProfileId())
					.isPermitted(formId, ProfileConstants.IMPORT_RECORDS);
			}
		}
		return isImportRecordAllowed;
	}
	
	@Override
	public boolean isExportRecordAllowed(Long reportId) throws Exception {
		boolean isExportRecordAllowed = isApplicationOwner() || isDeveloper();
		if(!isExportRecordAllowed) {
			ZCView zcview = getMetaManagerBean().getView(reportId);
			// Mirrors import with EXPORT_RECORDS, including the administrator bypass.
			Long formId = zcview.getBaseFormId();
			ZCAppResource zcresource = getZCResource();
			if(zcresource.isProfileAdministrator(getProfileId())) {
				return true;
			}else {
				isExportRecordAllowed = getZCResource().getProfilePermissions(getProfileId())
					.isPermitted(formId, ProfileConstants.EXPORT_RECORDS);
			}
		}
		return isExportRecordAllowed;
	}
	
	@Override
	public boolean isViewAllAllowed(Long componentId) throws Exception {
		boolean isViewAllAllowed = isApplicationOwner() || isDeveloper();
		if (!isViewAllAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			// Same component-to-form mapping as add, but there is no administrator bypass, so
			// administrator profiles depend on VIEW_ALL_RECORD in their permission object.
			if(zcapplication.isForm(componentId)) {
				formId = componentId;	
			}else if(zcapplication.getAppComponentsDetails().isReport(componentId)){
				ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId, 3);
			}
			isViewAllAllowed = getZCResource().getProfilePermissions(getProfileId())
					.isPermitted(formId, ProfileConstants.VIEW_ALL_RECORD);
		}
		return isViewAllAllowed;
	}
	
	@Override
	public boolean isModifyAllAllowed(Long componentId) throws Exception {
		boolean isModifyAllAllowed = isApplicationOwner() || isDeveloper();
		if (!isModifyAllAllowed) {
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			Long formId;
			// Same mapping again; the result comes from MODIFY_ALL_RECORD on the resolved form,
			// with only owner and developer bypassing.
			if(zcapplication.isForm(componentId)) {
				formId = componentId;	
			}else if(zcapplication.getAppComponentsDetails().isReport(componentId)){
				ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
				formId = zcreport.getBasedOnView().getBaseFormId();
			}else {
				formId = zcapplication.getBaseFormId(componentId, 3);
			}
			isModifyAllAllowed = getZCResource().getProfilePermissions(getProfileId())
					.isPermitted(formId, ProfileConstants.MODIFY_ALL_RECORD);
		}
		return isModifyAllAllowed;
	}

}
