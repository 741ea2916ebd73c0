/*
 * Answers per-user authorization questions for one application: whether the logged-in user may
 * open the app, use chat or the API, reach forms and pages, work with records, and see, edit or
 * download fields. Most checks first grant access to active app maintainers or to the edit-support
 * login, then require active app membership, then ask the user permission helper about a profile
 * permission on a form, page or field. For reports and views, the record checks resolve the
 * component to its base form, test the form permission, then also test the share and action bits
 * of the component itself. Each instance is bound to one application id and one request context,
 * and caches the login user's profile id after its first lookup.
 */
package com.zoho.creator.authorization.model;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserPermissionHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserPermissionHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.ChatUtil;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Profile-based implementation of the AuthModel checks; the constructor is private, so instances
 * come only from getInstance.
 */
public class ProfileModel extends AuthModel {

	private static final Logger LOGGER = Logger.getLogger(ProfileModel.class.getName());

	private Long appId;
	/**
	 * Filled lazily by getProfileId and reused for this instance; if the lookup returns null it is
	 * simply looked up again on the next call.
	 */
	private Long profileId;
	/**
	 * Supplies the login user id, login email, portal mode, linked view ids and application
	 * variables that every check reads.
	 */
	AuthModelContext authModelContext;

	/**
	 * Static and shared by all instances: membership and maintainer checks go through
	 * appUserHelper, component and field permission checks through userPermissionHelper.
	 */
	private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private static UserPermissionHelper userPermissionHelper = UserPermissionHelperImpl.getInstance();

	private ProfileModel(Long appId, AuthModelContext authModelContext) {
		this.appId = appId;
		this.authModelContext = authModelContext;
	}
	
	/**
	 * Returns a new object on each call, so the cached profile id belongs to that instance and its
	 * context only.
	 */
	public static ProfileModel getInstance(Long appId, AuthModelContext authModelContext) {
		return new ProfileModel(appId, authModelContext);
	}
	
	/**
	 * Resolves the application through the meta manager on every call; nothing is cached here.
	 */
	private ZCAppResource getZCResource() throws Exception {
		return getMetaManagerBean().getApplication(appId).getResource();
	}

	/**
	 * Only the first call per instance asks the resource for the login user's profile id.
	 */
	private Long getProfileId() throws Exception {
		if (profileId == null) {
			profileId = getZCResource().getProfileId(authModelContext.getLoginUserId());
		}
		return profileId;
	}

	/**
	 * True only when both hold: the login email equals Roles.EDIT_SUPPORT and the application
	 * resource has edit access switched on.
	 */
	private boolean isEditAccessEnabled() throws Exception {
		ZCAppResource zcAppResource = getMetaManagerBean().getApplication(appId).getResource();

		return (Roles.EDIT_SUPPORT.equals(authModelContext.getLoginEmail()) && zcAppResource.isEditAccessEnabled());
	}

	/**
	 * Combines report sharing with the component's own action mask; callers use it only for
	 * components that are not forms, after the base-form permission has passed.
	 */
	private boolean isVisibilityAllowed(Long componentId, Integer action) throws Exception
	{
		boolean isVisibilityAllowed = false;
		Long userId = authModelContext.getLoginUserId();
		Long appUserId;
		// The second account checked depends on portal mode, fixed zuid -103 for customer portal
		// sessions and -102 otherwise; a component shared with that account counts as visible to
		// the login user too.
		if(authModelContext.isCustomerPortal()) {
			appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
		}
		else {
			appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
		}
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		ZCShare zcShare = getMetaManagerBean().getZCShare(appId);
		// Visible if shared with either the login user or the account chosen above.
		isVisibilityAllowed = zcShare.isReportVisibleToUser(userId, componentId) || zcShare.isReportVisibleToUser(appUserId, componentId);
		// Reports keep the share result as is; only other components get the extra action-mask
		// test.
		if (isVisibilityAllowed && !zcApplication.getAppComponentsDetails().isReport(componentId)) {
			ZCView zcview = getMetaManagerBean().getView(componentId);
			String settingsEntity = zcview.getComponentSettingsEntity();
			if (settingsEntity != null){
				// The settings string is parsed as a hexadecimal mask and every bit of action must
				// be set: settings "1F" is 31 and action 4 gives 31 & 4 = 4, allowed; settings "3"
				// gives 3 & 4 = 0, denied. A null settings string leaves the share result
				// unchanged.
				isVisibilityAllowed = (Integer.parseInt(settingsEntity, 16) & action.intValue()) == action.intValue();
			}
		}
		return isVisibilityAllowed;
	}
	@Override
	public boolean isAppAccessible() throws Exception {
		// No component check here: a maintainer, the edit-support login, or any active member can
		// open the app.
		Boolean state = (isAppMaintainer() || isEditAccessEnabled() || hasCustomDefinedActiveUserPrivilege());
		return state;
	}

	@Override
	public boolean isChatAllowed() throws Exception {
		
		// Only these three maintainer permissions bypass the chat checks; other maintainers go
		// through the profile path below.
		if(isAppMaintainer(Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN, AppUser.AppMaintainerPermission.ADMINISTRATOR, AppUser.AppMaintainerPermission.APP_OWNER))) {
			return true;
		}
		
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		ZCAppResource zcresource = getZCResource();
		
		// All three must hold: the profile permits chat, chat is enabled for the app's link name,
		// and the current scope id is a chat agent for it.
		if (zcresource.isChatpermitted(getProfileId()) && ChatUtil.isChatEnabled(zcApplication.getApplicationLinkName())
				&& ChatUtil.isChatAgent(getVariables().getScope().getScopeId().toString(), zcApplication.getApplicationLinkName())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isAPIAccessEnabled() throws Exception {
		// Unlike most checks, this one does not require active membership before consulting the
		// profile.
		boolean isAPIAccessEnabled = (isAppMaintainer() || isEditAccessEnabled());

		if (!isAPIAccessEnabled) {
			// A null profile id yields false without reading profile permissions.
			isAPIAccessEnabled = (getProfileId() != null
					&& getZCResource().getProfilePermissions(getProfileId())
							.isAPIAccessEnabled());
		}
		return isAPIAccessEnabled;
	}

	@Override
	public boolean isAppEditModeAccessible() throws Exception {
		return (isAppMaintainer() || isEditAccessEnabled());
	}

	@Override
	public boolean isFormAccessible(Long formId) throws Exception {
		boolean isFormAccessible = (isAppMaintainer() || isEditAccessEnabled());

		if (!isFormAccessible) {
			if(!(hasCustomDefinedActiveUserPrivilege())) {
				return false;
			}
			ZCPermission profile = getZCResource().getProfilePermissions(getProfileId());
			// A predefined profile containing "Read" is denied form access outright, even for an
			// active member.
			if (profile.getIsPreDefined() && profile.isUserInProfiles(Arrays.asList("Read"))) {
				isFormAccessible = false;
			} else {
				// Otherwise access depends on the tab-visibility permission of the form itself.
				isFormAccessible = isAppComponentPermitted(formId, ProfileConstants.TAB_VISIBILITY);
			}
		}
		return isFormAccessible;
	}

	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		boolean isAddRecordAllowed = (isAppMaintainer() || isEditAccessEnabled());

		if (!isAddRecordAllowed) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			
			// Permissions are stored per form: a form id is used as is, a report id maps to the
			// report's base form, and any other id to its view's base form.
			Long formId; 
			if(appComponentsMeta.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			isAddRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.ADD_RECORD);
			
			// For reports and views the form permission alone is not enough; the component must
			// also be visible with the "add" action bit set.
			if(!appComponentsMeta.isForm(componentId) && isAddRecordAllowed) {
				isAddRecordAllowed = isVisibilityAllowed(componentId, (Integer) ProfileConstants.getActionsMap().get("add"));
			}
		}
		return isAddRecordAllowed;
	}

	@Override
	public boolean isViewRecordAllowed(Long componentId) throws Exception {
		boolean isViewRecordAllowed = (isAppMaintainer() || isEditAccessEnabled());
		// Logged at FINE level; the argument still evaluates isAppMaintainer before the level is
		// checked.
		LOGGER.log(Level.FINE, "[FILE PREVIEW AUTHORIZATION CHECK] - isAppMaintainer : {0}",
				new Object[] { isAppMaintainer(), });
		if (!isViewRecordAllowed) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			
			// When a linked view and a linked subview field id are both present, and that field's
			// linked view component id is not -1, the check moves to the view holding that field.
			String linkedViewId = authModelContext.getLinkedViewId();
			if (linkedViewId != null && !linkedViewId.isEmpty()) {
				String linkSubViewCompId = authModelContext.getLinkSubViewCompId();
				if (linkSubViewCompId != null && !linkSubViewCompId.isEmpty()) {
					// The subview component id must be a decimal number; otherwise Long.parseLong
					// throws NumberFormatException.
					ZCViewField vf = getMetaManagerBean().getViewField(Long.parseLong(linkSubViewCompId));
					if (vf.getLinkedViewCompId() != -1) {
						componentId = vf.getView().getViewId();
					}
				}
			}
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			// A child report link name that names a component of this app replaces componentId
			// with that view's base form id; being applied last, it overrides the linked-view
			// substitution above.
			String parentView = authModelContext.getChildReportLinkName();
			if(parentView != null && zcApplication.getComponentId(parentView) != null){
				ZCView zcview = zcApplication.getView(parentView);
				componentId = zcview.getBaseFormId();
			}
			
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			
			Long formId; 
			if(appComponentsMeta.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			isViewRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.ACCESS_RECORD);
			
			if(!appComponentsMeta.isForm(componentId) && isViewRecordAllowed) {
				// The view check uses ProfileConstants.ACCESS directly rather than an entry from
				// the actions map.
				isViewRecordAllowed = isVisibilityAllowed(componentId, ProfileConstants.ACCESS);
			}
		}
		
		return isViewRecordAllowed;
	}




	@Override
	public boolean isEditRecordAllowed(Long componentId) throws Exception {
		boolean isEditRecordAllowed = (isAppMaintainer() || isEditAccessEnabled());

		if (!isEditRecordAllowed) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			
			Long formId; 
			if(appComponentsMeta.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			// Edit permission on the resolved base form, then the "edit" action bit for reports
			// and views.
			isEditRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.EDIT_RECORD);
			
			if(!appComponentsMeta.isForm(componentId) && isEditRecordAllowed) {
				isEditRecordAllowed = isVisibilityAllowed(componentId, (Integer) ProfileConstants.getActionsMap().get("edit"));
			}
		}
		
		return isEditRecordAllowed;
	}

	@Override
	public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
		boolean isDeleteRecordAllowed = (isAppMaintainer() || isEditAccessEnabled());

		if (!isDeleteRecordAllowed) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			
			Long formId; 
			if(appComponentsMeta.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			// Delete permission on the resolved base form, then the "delete" action bit for
			// reports and views.
			isDeleteRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.DELETE_RECORD);
			
			if(!appComponentsMeta.isForm(componentId) && isDeleteRecordAllowed) {
				isDeleteRecordAllowed = isVisibilityAllowed(componentId, (Integer) ProfileConstants.getActionsMap().get("delete"));
			}
		}
		
		return isDeleteRecordAllowed;
	}

	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		boolean isPageAccessible = (isAppMaintainer() || isEditAccessEnabled());

		if (!isPageAccessible) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			// Pages are checked by their own id with tab visibility; there is no base-form
			// resolution.
			isPageAccessible = isAppComponentPermitted(pageId, ProfileConstants.TAB_VISIBILITY);
		}
		
		return isPageAccessible;
	}

	@Override
	public boolean isChatAgentAccessible(Long componentId) throws Exception {
		// This model never grants chat-agent access to a component.
		return false;
	}

	@Override
	public boolean isBulkEditRecordAllowed(Long componentId) throws Exception {
		boolean isBulkEditRecordAllowed = (isAppMaintainer() || isEditAccessEnabled());

		if (!isBulkEditRecordAllowed) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			
			Long formId; 
			if(appComponentsMeta.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			// Bulk edit reuses the EDIT_RECORD form permission and differs from single edit only
			// in the "bulkedit" action bit.
			isBulkEditRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.EDIT_RECORD);
			
			if(!appComponentsMeta.isForm(componentId) && isBulkEditRecordAllowed) {
				isBulkEditRecordAllowed = isVisibilityAllowed(componentId, (Integer) ProfileConstants.getActionsMap().get("bulkedit"));
			}
		}
		
		return isBulkEditRecordAllowed;
	}

	@Override
	public boolean isDuplicateRecordAllowed(Long componentId) throws Exception {
		boolean isDuplicateRecordAllowed = (isAppMaintainer() || isEditAccessEnabled());

		if (!isDuplicateRecordAllowed) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			
			Long formId; 
			if(appComponentsMeta.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			// Duplicating is treated as adding: it needs ADD_RECORD on the form plus the
			// "duplicate" action bit.
			isDuplicateRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.ADD_RECORD);
			
			if(!appComponentsMeta.isForm(componentId) && isDuplicateRecordAllowed) {
				isDuplicateRecordAllowed = isVisibilityAllowed(componentId, (Integer) ProfileConstants.getActionsMap().get("duplicate"));
			}
		}
		
		return isDuplicateRecordAllowed;
	}

	@Override
	public boolean isImportRecordAllowed(Long componentId) throws Exception {
		boolean isImportRecordAllowed = (isAppMaintainer() || isEditAccessEnabled());

		if (!isImportRecordAllowed) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			
			Long formId; 
			if(appComponentsMeta.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			// Import permission on the resolved base form, then the "import" action bit for
			// reports and views.
			isImportRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.IMPORT_RECORDS);
			
			if(!appComponentsMeta.isForm(componentId) && isImportRecordAllowed) {
				isImportRecordAllowed = isVisibilityAllowed(componentId, (Integer) ProfileConstants.getActionsMap().get("import"));
			}
		}
			
		return isImportRecordAllowed;
	}

	@Override
	public boolean isExportRecordAllowed(Long componentId) throws Exception {
		boolean isExportRecordAllowed = (isAppMaintainer() || isEditAccessEnabled());

		if (!isExportRecordAllowed) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			
			Long formId; 
			if(appComponentsMeta.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			
			// Export permission on the resolved base form, then the "export" action bit for
			// reports and views.
			isExportRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.EXPORT_RECORDS);
			
			if(!appComponentsMeta.isForm(componentId) && isExportRecordAllowed) {
				isExportRecordAllowed = isVisibilityAllowed(componentId, (Integer) ProfileConstants.getActionsMap().get("export"));
			}
		}
		
		return isExportRecordAllowed;
	}

	@Override
	public boolean isSearchRecordAllowed(Long formId) throws Exception {
		boolean isSearchRecordAllowed = (isAppMaintainer() || isEditAccessEnabled());
		
		if (!isSearchRecordAllowed) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			
			isSearchRecordAllowed = isAppComponentPermitted(formId, ProfileConstants.SEARCH_RECORD);
		}
		
		return isSearchRecordAllowed;
	}

	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		// Delegates with isSubForm false.
		return isAllFieldsVisible(formId, false);
	}

	@Override
	public boolean isAllFieldsVisible(Long formId, boolean isSubForm) throws Exception {
		boolean isAllFieldsVisible = (isAppMaintainer() || isEditAccessEnabled());

		if (!isAllFieldsVisible) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			Variables.Application application = authModelContext.getApplication();
			// An active member in an application context that has a child sees all fields without
			// any per-form check.
			if (application.hasChild()) {
				return true;
			}
		}

		// Reached only by a non-maintainer active member without a child context; the answer then
		// comes from the all-field visibility permission with the subform flag.
		if (!isAllFieldsVisible) {
			isAllFieldsVisible = isAppAllFieldVisibilityAllowed(formId, isSubForm);
		}
		
		return isAllFieldsVisible;
	}

	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId) throws Exception {
		return isFieldAccessible(formId, formComponentId, false);
	}

	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId, boolean isSubForm) throws Exception {

		boolean isFieldAccessible = (isAppMaintainer() || isEditAccessEnabled());

		if (!isFieldAccessible) {
			if(!hasCustomDefinedActiveUserPrivilege()) {
				return false;
			}
			Variables.Application application = authModelContext.getApplication();
			// Same child-context shortcut as isAllFieldsVisible: an active member is granted any
			// field.
			if (application.hasChild()) {
				return true;
			}
		}
		if (!isFieldAccessible) {
			// Granted if the form allows all fields (checked without the subform flag) or the
			// single field has FIELD_VISIBILITY (checked with it).
			isFieldAccessible = isAppAllFieldVisibilityAllowed(formId)
					|| isAppFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY.intValue(), isSubForm);
		}
		
		return isFieldAccessible;
	}

	@Override
	public boolean isAddRecordToParentAllowed(Long formComponentId) throws Exception {
		boolean isAddRecordToParentAllowed = false;
		ZCFormField zcbaseformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		
		// Only lookup fields whose select properties allow picking added values can qualify; for
		// any other field the result is false, even for maintainers.
		if (zcbaseformfield.isLookupField() && zcbaseformfield.getFormSelectPropertiesEntity() != null && zcbaseformfield.getFormSelectPropertiesEntity().getPickAddedValue()) {
			isAddRecordToParentAllowed = isAppMaintainer() || isEditAccessEnabled();
			if (!isAddRecordToParentAllowed) {
				if(!hasCustomDefinedActiveUserPrivilege()) {
					return false;
				}
				// The member needs either all-field visibility on the lookup's own form or
				// visibility of this lookup field.
				isAddRecordToParentAllowed = isAppComponentPermitted(zcbaseformfield.getFormId(), ProfileConstants.ALL_FIELDS_VISIBILITY) 
										|| isAppFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY.intValue());
				if(isAddRecordToParentAllowed)
		        {
		            // The current application form must be the form the lookup refers to, so the
		            // new record is added to that parent form.
		            isAddRecordToParentAllowed = getVariables().getApplication().getFormId().equals(zcbaseformfield.getRefForm().getFormId());
		        }
		        
		        // With more than one child, the chain of nested lookups is also checked;
		        // maintainers and edit support skip this chain check.
		        if(isAddRecordToParentAllowed && getVariables().getApplication().getChilds().size() > 1)
		        {
		            ZCFormField zcformfield = zcbaseformfield;
		            Map<Integer, Variables.Application.Child> childs = getVariables().getApplication().getChilds();
		            // Walks child keys 1 to size-1, so the entry at key 0 is not visited. Example:
		            // field A lives in form F1; child 1 field B refers to F1, so the chain holds
		            // and B becomes current; child 2 field C refers to F3 while B lives in F2, so
		            // the result is false and the loop stops.
		            for(int i = 1; i < childs.size(); i++)
		            {
						Variables.Application.Child child = (Variables.Application.Child)childs.get(Integer.valueOf(i));
						Long childFormComponentId = child.getFormComponentId();
						ZCFormField zcchildformfield = (ZCFormField) MetaManagerBeanImpl.getInstance()
								.getFormField(childFormComponentId);
		                // Children that are not add-enabled lookups are skipped without ending the
		                // chain; zcformfield stays at the last matching field.
		                if(!zcchildformfield.isLookupField() || zcchildformfield.getFormSelectPropertiesEntity() == null || !zcchildformfield.getFormSelectPropertiesEntity().getPickAddedValue())
		                    continue;
		                isAddRecordToParentAllowed = zcformfield.getFormId().equals(zcchildformfield.getRefForm().getFormId());
		                if(!isAddRecordToParentAllowed)
		                    break;
		                zcformfield = zcchildformfield;
		            }

				}
			}
		}
		return isAddRecordToParentAllowed;
	}

	@Override
	public boolean isFieldReadOnly(Long formId, Long formComponentId) throws Exception
	{
		boolean isFieldReadOnly = false;
		// Maintainers and edit support never see read-only fields; anyone else, member or not,
		// gets FIELD_READONLY from the permission helper.
		if (!isAppMaintainer() && !isEditAccessEnabled()) {
			isFieldReadOnly = isAppFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY.intValue());
		}
		return isFieldReadOnly;
	}

	@Override
	public boolean isFieldDownloadable(Long formId, Long formComponentId) throws Exception {
		boolean isFieldDownloadable = false;
		ZCFormField formCompoent = (ZCFormField) getMetaManagerBean().getFormField(formComponentId);
		// An unknown field id yields false.
		if (formCompoent != null) {
			// Subform and lookup fields are always treated as downloadable
			if (formCompoent.isSubForm() || formCompoent.isLookupField()) {
				return true;
			}

			// Only component types listed in DOWNLOADABLE_FIELDS can be downloaded; any other type
			// returns false for everyone.
			boolean isDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue());
			
			if (isDownloadable) {
				isFieldDownloadable = isAppMaintainer() || isEditAccessEnabled();
				
				if (!isFieldDownloadable) {
					if(!hasCustomDefinedActiveUserPrivilege()) {
						return false;
					}
					boolean isMediaFieldsDownloable = ZohoCreatorUtil.isDownloadbleFieldAllowed(getMetaManagerBean().getApplication(appId));
					// The result is inverted: when the application-level flag is false, every
					// active member may download; only when it is true does the per-form or
					// per-field permission below decide.
					isFieldDownloadable = !isMediaFieldsDownloable;
					if (!isFieldDownloadable) {
						// Allowed with all-field visibility on the form or the FIELD_DOWNLOADABLE
						// permission on this field.
						isFieldDownloadable = isAppComponentPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY)
								|| isAppFieldPermitted(formComponentId, ProfileConstants.FIELD_DOWNLOADABLE.intValue());

					}
				}
			}
		}
		return isFieldDownloadable;
	}

	@Override
	public Collection<ZCFormField> getAccessibleFields(Long formId) throws Exception
	{
		boolean isAllFieldsVisible = (isAppMaintainer() || isEditAccessEnabled());
		// Fetched before any check, so the full list is at hand for the three early returns.
		Collection<ZCFormField> formFields = getMetaManagerBean().getFormFields(formId);
		if (!isAllFieldsVisible)
		{
			Variables.Application application = authModelContext.getApplication();
			// An active member working in a child application context sees every field.
			if (application.hasChild() && hasCustomDefinedActiveUserPrivilege()) 
			{
				return formFields;
			}
		}

		if (!isAllFieldsVisible)
		{
			isAllFieldsVisible = isAppComponentPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
			
			if (isAllFieldsVisible)
			{
				// The all-visible paths return the meta manager's collection itself; only the
				// filtered path builds a new list.
				return formFields;
			}
		}
		
		// Keeps only fields with FIELD_VISIBILITY; the lambda cannot throw checked exceptions, so
		// a failing lookup surfaces as a RuntimeException wrapping the original.
		return formFields.stream().filter(field -> {
			try 
			{
				return isAppFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY.intValue());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).collect(Collectors.toList());
	}
	
	@Override
	public boolean isReadRecordCommentAllowed(Long pageComponentId) throws Exception {
		// This model never allows reading record comments.
		return false;
	}

	@Override
	public boolean isEditRecordCommentAllowed(Long pageComponentId) throws Exception {
		// This model never allows editing record comments.
		return false;
	}
	
	@Override
	public boolean isLiveReportCreationAllowed(Long pageComponentId) throws Exception {
		// This model never allows creating live reports.
		return false;
	}
	
	private boolean isAppMaintainer() throws Exception {
		// Checks the login user against the single AppUser.APP_MAINTAINER permission for this
		// application.
		return appUserHelper.isActiveAppMaintainer(getZCResource().getApplicationId(), authModelContext.getLoginUserId(), AppUser.APP_MAINTAINER);
	}
	
	private boolean isAppMaintainer(List<AppUser.AppMaintainerPermission> appMaintainerPermissionList) throws Exception {
		// Variant that accepts any maintainer permission in the given list, used by isChatAllowed.
		return appUserHelper.isActiveAppMaintainer(getZCResource().getApplicationId(), authModelContext.getLoginUserId(), appMaintainerPermissionList);
	}

	private boolean isAppFieldPermitted(Long fieldId, int permission) throws Exception {
		// A null field id yields false without calling the permission helper.
		return fieldId != null ? userPermissionHelper.isAppFieldPermitted(getZCResource().getApplicationId(), fieldId, authModelContext.getLoginUserId(), permission) : Boolean.FALSE;
	}
	
	private boolean isAppFieldPermitted(Long fieldId, int permission, boolean isSubform) throws Exception {
		// Subform-aware variant used by isFieldAccessible; null ids also yield false.
		return fieldId != null ? userPermissionHelper.isAppFieldPermitted(getZCResource().getApplicationId(), fieldId, authModelContext.getLoginUserId(), permission, isSubform) : Boolean.FALSE;
	}
	
	private boolean isAppComponentPermitted(Long componentId, int permission) throws Exception {
		// A null component id yields false, which is how an unresolved base form denies every
		// record check above.
		return componentId != null ? userPermissionHelper.isAppComponentPermitted(getZCResource().getApplicationId(), componentId, authModelContext.getLoginUserId(), permission) : Boolean.FALSE;
	}
	
	private boolean isAppAllFieldVisibilityAllowed(Long componentId) throws Exception {
		return componentId != null ? userPermissionHelper.isAllFieldVisibilityAllowed(getZCResource().getApplicationId(), componentId, authModelContext.getLoginUserId()) : Boolean.FALSE;
	}
	
	private boolean hasCustomDefinedActiveUserPrivilege() throws Exception {
		// Active app membership of the login user; every profile-based path requires it except
		// isAPIAccessEnabled, isFieldReadOnly and the filtering in getAccessibleFields.
		return appUserHelper.isActiveAppMember(getZCResource().getApplicationId(), authModelContext.getLoginUserId());
	}
	private boolean isAppAllFieldVisibilityAllowed(Long componentId, boolean isSubform) throws Exception {
		// Subform-aware all-field visibility, used only by isAllFieldsVisible; a null id yields
		// false.
		return componentId != null ? userPermissionHelper.isAllFieldVisibilityAllowed(getZCResource().getApplicationId(), componentId, authModelContext.getLoginUserId(), isSubform) : Boolean.FALSE;
	}
}
