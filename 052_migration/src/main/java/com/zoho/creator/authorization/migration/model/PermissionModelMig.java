/*
 * Answers per-user authorization questions for one application during migration: whether the user
 * may open the app, forms, pages and reports, act on records, and see, edit or download fields.
 * Each check looks up the application through the inherited getMetaManagerBean, then asks the two
 * shared static helpers about maintainer status or about component and field permissions for the
 * stored user. Many checks grant access outright to an active app maintainer and otherwise map the
 * component to its base form before the permission lookup. Instances are created through
 * getInstance and keep only the three ids given there.
 */
package com.zoho.creator.authorization.migration.model;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserPermissionHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserPermissionHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;

import java.util.Arrays;
import java.util.List;

public class PermissionModelMig extends AuthModelMig {
	
	/**
	 * Fixed at construction; profileId may be null, which turns off the profile fallback in
	 * isAppAccessible and is passed as is to the profile lookups.
	 */
	private Long appId;
	private Long userId;
	private Long profileId;

	/**
	 * Shared by all instances; these helpers answer every maintainer and permission question in
	 * this class.
	 */
	private static UserPermissionHelper userPermissionHelper = UserPermissionHelperImpl.getInstance();
	private static AppUserHelper		appUserHelper		= AppUserHelperImpl.getInstance();		
	
	
	public static PermissionModelMig getInstance(Long appId,Long profileId,Long userId) {
		return new PermissionModelMig(appId,profileId,userId);
	}
	/**
	 * The parameter order is app, profile, user, which differs from the assignment order, so
	 * callers must pass the profile id second.
	 */
	PermissionModelMig(Long appId,Long profileId,Long userId)	{
		this.userId  = userId;
		this.appId = appId;
		this.profileId = profileId;
	}
	/**
	 * Fetches the application again on each call; the helper calls pass the resource's application
	 * id rather than the stored appId.
	 */
	private ZCAppResource getZCResource() throws Exception {
		return getMetaManagerBean().getApplication(appId).getResource();
	}
	
	
	private boolean isApplicationOwner() throws Exception {
		return isAppMaintainer(Arrays.asList(AppUser.AppMaintainerPermission.APP_OWNER));
	}
	
	private boolean isDeveloper() throws Exception {
		return isAppMaintainer(Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER));
	}
	
	private Long getProfileId() throws Exception {
		return profileId;
	}
	
	@Override
	public boolean isAppAccessible() throws Exception {
		// Any non-null profile id grants access even when the user is not an active app user, e.g.
		// inactive user with profileId 5 returns true.
		boolean isAppAccessible = appUserHelper.isActiveAppUser(getZCResource().getApplicationId(),userId);
		if(!isAppAccessible && getProfileId() != null) {
			return true;
		}
		return isAppAccessible;
	}

	@Override
	public boolean isAppEditModeAccessible() throws Exception {
		return isAppMaintainer();
	}
	@Override
	public boolean isFormAccessible(Long formId) throws Exception {
		return isAppComponentPermitted(formId, ProfileConstants.ADD_RECORD);
	}
	
	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		// A form id is checked directly, a report id is replaced by its report's base form, and
		// any other id is treated as a view and replaced by the view's base form; ADD_RECORD is
		// then checked on that form.
		boolean isAddRecordAllowed = isAppMaintainer();
		if(!isAddRecordAllowed) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			Long formId;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// If the base form lookup yields null, isAppComponentPermitted returns false without
			// consulting the helper.
			isAddRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.ADD_RECORD);
		}
		return isAddRecordAllowed;
	}
	
	@Override
	public boolean isViewRecordAllowed(Long componentId) throws Exception {
		// Any predefined profile grants record viewing, whatever the component permissions say.
		return isAppMaintainer() || isPredefinedProfile() || isAppComponentPermitted(componentId, ProfileConstants.ACCESS_RECORD);
	}
	
	@Override
	public boolean isEditRecordAllowed(Long componentId) throws Exception {
		return isAppComponentPermitted(componentId, ProfileConstants.EDIT_RECORD);
	}
	
	@Override
	public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
		return isAppComponentPermitted(componentId, ProfileConstants.DELETE_RECORD);
	}
	
	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		// Only a predefined profile that the user holds under the name "Customer" bypasses the tab
		// visibility permission.
		return isAppMaintainer() || isPredefinedCustomerProfile() || isAppComponentPermitted(pageId, ProfileConstants.TAB_VISIBILITY);
	}
	
	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		return isAppComponentPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
	}
	
	@Override
	public boolean isFieldAccessible(Long formId,Long formComponentId) throws Exception{
		// Form-wide ALL_FIELDS_VISIBILITY makes every field of the form visible; only without it
		// is the single field's FIELD_VISIBILITY consulted.
		return isAppMaintainer() || isPredefinedCustomerProfile() || isAppComponentPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY) || isAppFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY);
	}
	@Override
	public boolean isFieldReadOnly(Long formId,Long formComponentId) throws Exception {
		// Owners and developers never see read-only fields; other users see one as read-only only
		// when FIELD_READONLY is granted on it.
		return !isApplicationOwnerOrDeveloper() && isAppFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY);
	}
	
	@Override
	public boolean isFieldDownloadable(Long formId,Long formComponentId) throws Exception
	{
		boolean isFieldDownloadable = false;
		ZCFormField formCompoent = (ZCFormField) (Object) getMetaManagerBean().getFormField(formComponentId);
		if(formCompoent != null)
		{
			// Subform and lookup fields are downloadable for every user, before any role or
			// permission check.
			if(formCompoent.isSubForm() || formCompoent.isLookupField())
			{
				return true;
			}
			// A null field or a type outside DOWNLOADABLE_FIELDS leaves the result false.
			boolean isDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue());
			if(isDownloadable)
			{
				isFieldDownloadable = isApplicationOwnerOrDeveloper();
				// When the application does not pass isDownloadbleFieldAllowed, every user may
				// download these fields.
				isFieldDownloadable = isFieldDownloadable || !ZohoCreatorUtil.isDownloadbleFieldAllowed(getMetaManagerBean().getApplication(appId));
				if(!isFieldDownloadable)
				{
					boolean isAllFieldsVisible = isAppComponentPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
					// Form-wide field visibility implies download; otherwise the field's own
					// FIELD_DOWNLOADABLE permission decides.
					isFieldDownloadable = isAllFieldsVisible ? true : isAppFieldPermitted(formComponentId, ProfileConstants.FIELD_DOWNLOADABLE.intValue());
				}
			}
		}
		return isFieldDownloadable;
	}
	
	@Override
	public boolean isBulkEditRecordAllowed(Long reportId) throws Exception {
		// The report id goes straight to the edit check, with no mapping to a base form.
		return isEditRecordAllowed(reportId);
	}
	
	@Override
	public boolean isDuplicateRecordAllowed(Long reportId) throws Exception {
		// Reuses the add check, which maps the report to its base form.
		return isAddRecordAllowed(reportId);
	}
	
	@Override
	public boolean isImportRecordAllowed(Long reportId) throws Exception{
		// Import permission is held on the report's base form, not on the report itself.
		return isAppMaintainer() || isAppComponentPermitted(getMetaManagerBean().getView(reportId).getBaseFormId(), ProfileConstants.IMPORT_RECORDS);
	}
	
	@Override
	public boolean isExportRecordAllowed(Long reportId) throws Exception {
		// Export permission is likewise checked on the report's base form.
		return isAppMaintainer() || isAppComponentPermitted(getMetaManagerBean().getView(reportId).getBaseFormId(), ProfileConstants.EXPORT_RECORDS);
	}
	
	@Override
	public boolean isViewAllAllowed(Long componentId) throws Exception {
		boolean isViewAllAllowed = isAppMaintainer();
		if(!isViewAllAllowed) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			Long formId;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Same component-to-form mapping as in isAddRecordAllowed.
			isViewAllAllowed = isAppComponentPermitted(formId, ProfileConstants.VIEW_ALL_RECORD);
		}
		return isViewAllAllowed;
	}
	
	@Override
	public boolean isModifyAllAllowed(Long componentId) throws Exception {		
		boolean isModifyAllAllowed = isAppMaintainer();
		if(!isModifyAllAllowed) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			Long formId;
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Same component-to-form mapping as in isAddRecordAllowed.
			isModifyAllAllowed = isAppComponentPermitted(formId, ProfileConstants.MODIFY_ALL_RECORD);
		}
		return isModifyAllAllowed;
	}
	
	private boolean isPredefinedCustomerProfile() throws Exception	{
		ZCPermission zcPermission = getZCResource().getProfilePermissions(getProfileId());
		// Both the predefined flag and membership in the "Customer" profile must hold; a missing
		// permission object yields false.
		return zcPermission != null && zcPermission.getIsPreDefined() && getZCResource().isUserInProfile(getProfileId(), "Customer");
	}
	
	private boolean isPredefinedProfile() throws Exception {
		ZCPermission zcPermission = getZCResource().getProfilePermissions(getProfileId());
		return zcPermission != null && zcPermission.getIsPreDefined();
	}

	private boolean isAppFieldPermitted(Long fieldId,int permission)  throws Exception	{
		// A null field id returns false without calling the helper.
		return fieldId != null ? userPermissionHelper.isAppFieldPermitted(getZCResource().getApplicationId(), fieldId, userId, permission) : Boolean.FALSE ;	
	}
	private boolean isAppComponentPermitted(Long componentId,int permission) throws Exception {
		return componentId != null ? userPermissionHelper.isAppComponentPermitted(getZCResource().getApplicationId(), componentId, userId, permission) : Boolean.FALSE ;	
	}
	private boolean isAppMaintainer() throws Exception {
		// Checks maintainer status against the AppUser.APP_MAINTAINER value rather than a list of
		// specific roles.
		return appUserHelper.isActiveAppMaintainer(getZCResource().getApplicationId(),userId, AppUser.APP_MAINTAINER);
	}
	private boolean isAppMaintainer(List<AppUser.AppMaintainerPermission> appMaintainerPermissions) throws Exception {
		return appUserHelper.isActiveAppMaintainer(getZCResource().getApplicationId(),userId, appMaintainerPermissions);
	}
	private boolean isApplicationOwnerOrDeveloper() throws Exception {
		// Passes both the DEVELOPER and APP_OWNER roles in a single helper call.
		return appUserHelper.isActiveAppMaintainer(getZCResource().getApplicationId(),userId, Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER,AppUser.AppMaintainerPermission.APP_OWNER));
	}
}
