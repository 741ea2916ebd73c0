/*
 * Answers per-user authorization questions for one application by combining maintainer status,
 * permissions granted on forms and fields, and report sharing. Most record-action checks run the
 * same way: an active app maintainer is allowed outright. Otherwise the component is resolved to
 * its base form, and the permission is checked on that form. For components other than forms, the
 * component must also be shared with the user, and for views the action bit must be set in the
 * view's settings. The application, user and profile ids are set once in the constructor, and
 * every check reloads the application metadata through getMetaManagerBean.
 */
package com.zoho.creator.authorization.migration.model;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.persistence.Row;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserPermissionHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserPermissionHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZCShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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
 * Inherits getMetaManagerBean from AuthModelMig; each override below answers one authorization
 * question for the fixed app, profile and user.
 */
public class ProfileModelMig extends AuthModelMig {
	
	/**
	 * Application whose metadata every check loads; set only by the constructor.
	 */
	private Long appId;
	/**
	 * User whose permissions are evaluated; unboxed with longValue() in the permission helpers, so
	 * it must not be null when those run.
	 */
	private Long userId;
	/**
	 * Read only by the predefined-profile checks, which look up this profile's permissions on the
	 * app resource.
	 */
	private Long profileId;
	
	/**
	 * Shared singletons holding no per-instance state, so one copy serves every instance.
	 */
	private static final UserPermissionHelper userPermissionHelper = UserPermissionHelperImpl.getInstance();
	private static final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

	
	/**
	 * Note the argument order (appId, profileId, userId), which differs from the field declaration
	 * order.
	 */
	public static ProfileModelMig getInstance( Long appId, Long profileId, Long userId ) {
		return new ProfileModelMig(appId, profileId, userId);
	}
	
	ProfileModelMig( Long appId, Long profileId, Long userId ) {
		this.userId = userId;
		this.appId = appId;
		this.profileId = profileId;
	}
	
	@Override
	public boolean isAppAccessible() throws Exception {
		// Uses the resource's application id rather than the appId field; the returned Boolean is
		// unboxed to boolean on return.
		Boolean state = appUserHelper.isActiveAppUser(getZCResource().getApplicationId(), this.userId);
		return state;
	}

	@Override
	public boolean isAppEditModeAccessible() throws Exception {
		return isActiveAppMaintainer();
	}

	@Override
	public boolean isFormAccessible(Long formId) throws Exception {
		// A user in the predefined Read profile never reaches the form unless they are a
		// maintainer. Anyone else needs ADD_RECORD plus either TAB_VISIBILITY or ACCESS_RECORD on
		// the form; for example, ADD_RECORD with ACCESS_RECORD but without TAB_VISIBILITY still
		// passes.
		return isActiveAppMaintainer() || (!isPredefinedReadProfile() && isAppComponentPermitted( formId, ProfileConstants.ADD_RECORD ) && ( isAppComponentPermitted(formId, ProfileConstants.TAB_VISIBILITY) || isAppComponentPermitted(formId, ProfileConstants.ACCESS_RECORD ) ));
	}

	
	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		// Maintainers short-circuit here, so no application metadata is loaded for them.
		boolean isAddRecordAllowed = isActiveAppMaintainer();
		if(!isAddRecordAllowed){
			Long formId = null;
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			// Resolution order matters: form first, then report, and anything else is treated as a
			// view. A report's or view's permissions are taken from the form it is built on.
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// A null formId, for example when a view has no base form, makes
			// isAppComponentPermitted return false without calling the helper.
			isAddRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.ADD_RECORD);
			// Sharing and the settings bitmask are consulted only for reports and views, and only
			// after the form-level permission passed, which avoids the sharing lookup on denial.
			if(!zcApplication.isForm(componentId) && isAddRecordAllowed) {
				// The bit tested in the view's settings is looked up under "add" in the actions
				// map; the other record actions use their own keys.
				isAddRecordAllowed = isVisibilityAllowed(componentId,(Integer)ProfileConstants.getActionsMap().get("add"));
			}
		}
		return isAddRecordAllowed;
	}
	
	@Override
	public boolean isViewRecordAllowed(Long componentId) throws Exception{
		boolean isViewRecordAllowed = isActiveAppMaintainer();
		if(!isViewRecordAllowed){
			Long formId = null;
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			isViewRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.ACCESS_RECORD);
			if(!zcApplication.isForm(componentId) && isViewRecordAllowed) {
				// Viewing uses the ProfileConstants.ACCESS bit directly instead of an actions-map
				// entry.
				isViewRecordAllowed = isVisibilityAllowed(componentId, ProfileConstants.ACCESS);
			}
		}
		return isViewRecordAllowed;
	}
	
	@Override
	public boolean isEditRecordAllowed(Long componentId) throws Exception {
		boolean isEditRecordAllowed = isActiveAppMaintainer();
		if(!isEditRecordAllowed){
			Long formId = null;
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} 
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Same resolution as add, checked against EDIT_RECORD on the base form and then the
			// "edit" bit.
			isEditRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.EDIT_RECORD);
			if(!zcApplication.isForm(componentId) && isEditRecordAllowed) {
				isEditRecordAllowed = isVisibilityAllowed(componentId, (Integer)ProfileConstants.getActionsMap().get("edit"));
			}
		}
		return isEditRecordAllowed;
	}

	@Override
	public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
		boolean isDeleteRecordAllowed = isActiveAppMaintainer();
		if(!isDeleteRecordAllowed){
			Long formId = null;
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} 
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Delete follows the same two-stage check, with DELETE_RECORD on the form and the
			// "delete" bit on the report or view.
			isDeleteRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.DELETE_RECORD);
			if(!zcApplication.isForm(componentId) && isDeleteRecordAllowed) {
				isDeleteRecordAllowed = isVisibilityAllowed(componentId, (Integer)ProfileConstants.getActionsMap().get("delete"));
			}
		}
		return isDeleteRecordAllowed;
	}

	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		// Pages have no maintainer shortcut and no form resolution; only TAB_VISIBILITY on the
		// page itself is checked.
		return isAppComponentPermitted(pageId, ProfileConstants.TAB_VISIBILITY);
	}

	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId) throws Exception {
		// Any one of the three grants access: maintainer, every field of the form visible, or
		// FIELD_VISIBILITY on this field.
		return isActiveAppMaintainer() || isAppComponentPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY) || isAppFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY);
	}

	@Override
	public boolean isFieldReadOnly(Long formId, Long formComponentId) throws Exception {
		// formId is not consulted here; maintainers never see a field as read-only.
		return !isActiveAppMaintainer() && isAppFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY);
	}

	@Override
	public boolean isFieldDownloadable(Long formId, Long formComponentId) throws Exception {
		boolean isFieldDownloadable = false;
		// The field is loaded before the profile check, so this lookup runs even when a predefined
		// profile returns true.
		ZCFormField  formCompoent=(ZCFormField)getMetaManagerBean().getFormField(formComponentId);
		// Predefined profiles may download every field, even if the field lookup returned null.
		if(isPredefinedProfile()){
			return true;
		}
		if(formCompoent!=null){
			// Subforms and lookups are always downloadable, whatever their permissions.
			if(formCompoent.isSubForm() || formCompoent.isLookupField()){
				return true;
			}
			else{
				// Field types not listed in DOWNLOADABLE_FIELDS fall through to the initial false.
				boolean isDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue());
				if(isDownloadable){
					isFieldDownloadable = isApplicationOwnerOrDeveloper();
					// When ZohoCreatorUtil.isDownloadbleFieldAllowed returns false for the
					// application, every downloadable-type field is allowed and per-field
					// permissions are skipped.
					isFieldDownloadable = isFieldDownloadable || !ZohoCreatorUtil.isDownloadbleFieldAllowed(getMetaManagerBean().getApplication(appId));
					if(!isFieldDownloadable){
						boolean isAllFieldsVisible = isAppComponentPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
						// Visibility of every field of the form implies download; otherwise
						// FIELD_DOWNLOADABLE on this field decides.
						isFieldDownloadable = isAllFieldsVisible ? true : isAppFieldPermitted(formComponentId, ProfileConstants.FIELD_DOWNLOADABLE.intValue());
					}
				}
			}
		}
		// A missing field (null lookup) leaves the result false.
		return isFieldDownloadable;
	}

	@Override
	public boolean isBulkEditRecordAllowed(Long componentId) throws Exception {
		boolean isBulkEditRecordAllowed = isActiveAppMaintainer();
		if(!isBulkEditRecordAllowed){
			Long formId = null;
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} 
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Bulk edit needs the same form permission as single edit (EDIT_RECORD) but its own
			// "bulkedit" bit on the report or view.
			isBulkEditRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.EDIT_RECORD);
			if(!zcApplication.isForm(componentId) && isBulkEditRecordAllowed) {
				isBulkEditRecordAllowed = isVisibilityAllowed(componentId, (Integer)ProfileConstants.getActionsMap().get("bulkedit"));
			}
		}
		return isBulkEditRecordAllowed;
	}

	@Override
	public boolean isDuplicateRecordAllowed(Long componentId) throws Exception {
		boolean isDuplicateRecordAllowed = isActiveAppMaintainer();
		if(!isDuplicateRecordAllowed){
			Long formId = null;
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			} 
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Duplicating needs ADD_RECORD on the base form, plus the "duplicate" bit for reports
			// and views.
			isDuplicateRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.ADD_RECORD);
			if(!zcApplication.isForm(componentId) && isDuplicateRecordAllowed) {
				isDuplicateRecordAllowed = isVisibilityAllowed(componentId, (Integer)ProfileConstants.getActionsMap().get("duplicate"));
			}
		}
		return isDuplicateRecordAllowed;
	}

	@Override
	public boolean isImportRecordAllowed(Long componentId) throws Exception {
		boolean isImportRecordAllowed = isActiveAppMaintainer();
		if(!isImportRecordAllowed){
			Long formId = null;
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Import needs IMPORT_RECORDS on the base form, plus the "import" bit for reports and
			// views.
			isImportRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.IMPORT_RECORDS);
			if(!zcApplication.isForm(componentId) && isImportRecordAllowed) {
				isImportRecordAllowed = isVisibilityAllowed(componentId, (Integer)ProfileConstants.getActionsMap().get("import"));
			}
		}
		return isImportRecordAllowed;
	}

	@Override
	public boolean isViewAllAllowed(Long componentId) throws Exception {
		boolean isViewAllAllowed = isActiveAppMaintainer();
		if(!isViewAllAllowed){
			Long formId = null;
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// View-all has no sharing or settings check; the form permission alone decides.
			isViewAllAllowed = isAppComponentPermitted(formId, ProfileConstants.VIEW_ALL_RECORD);
		}
		return isViewAllAllowed;
	}
	
	@Override
	public boolean isModifyAllAllowed(Long componentId) throws Exception {
		boolean isModifyAllAllowed = isActiveAppMaintainer();
		if(!isModifyAllAllowed){
			Long formId = null;
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Like view-all, modify-all is decided only by MODIFY_ALL_RECORD on the base form.
			isModifyAllAllowed = isAppComponentPermitted(formId, ProfileConstants.MODIFY_ALL_RECORD);
		}
		return isModifyAllAllowed;
	}

	@Override
	public boolean isExportRecordAllowed(Long componentId) throws Exception {
		boolean isExportRecordAllowed = isActiveAppMaintainer();
		if(!isExportRecordAllowed){
			Long formId = null;
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			if(zcApplication.isForm(componentId)) {
				formId = componentId;
			}
			else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}
			else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// Export needs EXPORT_RECORDS on the base form, plus the "export" bit for reports and
			// views.
			isExportRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.EXPORT_RECORDS);
			if(!zcApplication.isForm(componentId) && isExportRecordAllowed) {
				isExportRecordAllowed = isVisibilityAllowed(componentId, (Integer)ProfileConstants.getActionsMap().get("export"));
			}
		}
		return isExportRecordAllowed;
	}
	
	/**
	 * Fetches the application again on every call; the predefined-profile checks call it up to
	 * twice per check.
	 */
	private ZCAppResource getZCResource() throws Exception {
		return getMetaManagerBean().getApplication(appId).getResource();
	}
	
	private Long getProfileId() throws Exception {
		return this.profileId;
	}
	
	/**
	 * Returns true only if the component is shared with the user or with the matching pseudo-user.
	 * For views, the settings bitmask must also contain every bit of action.
	 */
	private boolean isVisibilityAllowed(Long componentId, Integer action) throws Exception {
		boolean isVisibilityAllowed = false;
		Long userId= this.userId;
		Long appUserId;
		// shared pseudo-user zuids a report can be shared with (portal users vs. others)
		if(ClientPortalUtil.isPortalUser(userId))
		{
			// appUserId is the account user id that pseudo-user resolves to; it is compared
			// against the sharing rows below.
			appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
		}
		else
		{
			appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
		}
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		// Each sharing row contributes its USER_ID; an empty iterator leaves the list empty, so
		// visibility is denied.
		Iterator<Row> iter = ZCShareUtil.getReportUsers(componentId);
		List<Long> reportUsers = new ArrayList<Long>();
		while(iter.hasNext())
		{
			reportUsers.add((Long) ((Row) iter.next()).get("USER_ID"));
		}
		isVisibilityAllowed = reportUsers != null && (reportUsers.contains(userId) || reportUsers.contains(appUserId));
		// Reports stop at the sharing check; only views go on to the settings bitmask.
		if(isVisibilityAllowed && !zcApplication.getAppComponentsDetails().isReport(componentId))
		{
			ZCView zcview = getMetaManagerBean().getView(componentId);
			String settings = zcview.getComponentSettingsEntity();
			if(settings != null)
			{
				// Settings are parsed as hex, and all bits of action must be set. For example,
				// settings "6" gives 6; action 2 gives 6&2=2, so it is allowed, while action 1
				// gives 0, so it is denied. Null settings keep the sharing result, and non-hex
				// text throws NumberFormatException.
				isVisibilityAllowed = (Integer.parseInt(settings,16)&action)==action;
			}
		}
	return isVisibilityAllowed;
	}

	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		// No maintainer shortcut here, unlike isFieldAccessible.
		return isAppComponentPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
	}
	
	private boolean isPredefinedReadProfile() throws Exception {
		ZCPermission zcPermission = getZCResource().getProfilePermissions(getProfileId());
		// Both conditions are required: the profile is predefined, and isUserInProfile(profileId,
		// "Read") holds. Missing permissions (null) make this false.
		return zcPermission!=null && zcPermission.getIsPreDefined() && getZCResource().isUserInProfile(getProfileId(), "Read");
	}
	
	private boolean isPredefinedProfile() throws Exception {
		ZCPermission zcPermission = getZCResource().getProfilePermissions(getProfileId());
		// Predefined alone suffices here, whichever predefined profile it is.
		return zcPermission!=null && zcPermission.getIsPreDefined();
	}
	
	private boolean isAppFieldPermitted(Long fieldId, int permission) throws Exception{
		// A null fieldId returns false without calling the helper; the permission is checked
		// against this user in this application.
		return fieldId!=null ? userPermissionHelper.isAppFieldPermitted(this.getZCResource().getApplicationId().longValue(), fieldId.longValue(), this.userId.longValue(), permission) : Boolean.FALSE;
	}
	
	private boolean isAppComponentPermitted(Long componentId, int permission) throws Exception{
		// Same null rule for components: a null id is denied without a lookup.
		return componentId!=null ? userPermissionHelper.isAppComponentPermitted(this.getZCResource().getApplicationId().longValue(), componentId.longValue(), this.userId.longValue(), permission) : Boolean.FALSE;
	}
	
	private boolean isActiveAppMaintainer() throws Exception {
		// Maintainer status is checked with AppUser.APP_MAINTAINER, which gates nearly every check
		// above.
		return appUserHelper.isActiveAppMaintainer(getZCResource().getApplicationId(), this.userId, AppUser.APP_MAINTAINER);
	}
	
	private boolean isApplicationOwnerOrDeveloper() throws Exception {
		// Narrower than isActiveAppMaintainer: only the developer and app owner maintainer
		// permissions count, used only for field downloads.
		return appUserHelper.isActiveAppMaintainer(getZCResource().getApplicationId(), this.userId, Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_OWNER ) );
	}
}
