/*
 * Answers authorization questions for one application and the logged-in user held in an
 * AuthModelContext. Almost every check first grants access to an active app maintainer or to the
 * edit-support login (isEditAccessEnabled). Otherwise it falls back to the user's profile, found
 * by getProfileId, and that profile's ZCPermission flags. Checks on reports and views mostly map
 * the component to its base form before testing the permission. getProfileId runs its lookups
 * again on every call and writes the profileId field, so one instance carries state between calls.
 */
package com.zoho.creator.authorization.model;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Shared_Analytics;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Instances come only from getInstance, one per application and context; the only per-instance
 * state besides the constructor arguments is the cached profileId.
 */
public class PermissionModel extends AuthModel { 
	
	private static final Logger LOGGER = Logger.getLogger(PermissionModel.class.getName());
	
	/**
	 * Shared singleton used for every maintainer and member lookup in this class.
	 */
	private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	
	private static UserPermissionHelper userPermissionHelper = UserPermissionHelperImpl.getInstance();
	
	/**
	 * Application that every check in this instance is scoped to; set once in the constructor.
	 */
	private Long appId = null;
	
	/**
	 * Last profile id resolved by getProfileId; it is not reset between calls, so a value set
	 * earlier decides whether the active-member branch runs again.
	 */
	private Long profileId = null;
	
	/**
	 * Supplies the login user id, zuid and email, the application variables and the child report
	 * link name used by the checks.
	 */
	AuthModelContext authModelContext = null;
	
	private PermissionModel(Long appId,AuthModelContext authModelContext) {
		this.appId = appId;
		this.authModelContext = authModelContext;
	}
	
	/**
	 * Builds a fresh instance on each call, so the profileId cache is never shared between
	 * applications or contexts.
	 */
	public static PermissionModel getInstance(Long appId,AuthModelContext authModelContext){
		 
		return new PermissionModel(appId, authModelContext);
	}
	
	/**
	 * Fetches the application resource through the meta manager on every call; nothing is cached
	 * here.
	 */
	private ZCAppResource getZCResource() throws Exception {	
	
		return getMetaManagerBean().getApplication(appId).getResource();
	}
	
	/**
	 * True only when both user ids are non-null, are equal, and the account's space is not a
	 * platform client.
	 */
	private boolean isApplicationOwner() throws Exception {
		ZCAppResource zcAppResource = getMetaManagerBean().getApplication(appId).getResource();
		Application_Owner appOwner = zcAppResource.getApplicationOwner();
		boolean isPlatformClient = PlatformUtil.isPlatformClient(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
		return authModelContext.getLoginUserId() != null && appOwner.getUserId() != null && !isPlatformClient && authModelContext.getLoginUserId().equals(appOwner.getUserId());
	}
	
	/**
	 * Passes only the DEVELOPER permission, so app maintainers without that permission get false.
	 */
	private boolean isDeveloper() throws Exception {
		return appUserHelper.isActiveAppMaintainer(appId, authModelContext.getLoginUserId(), List.of(AppUser.AppMaintainerPermission.DEVELOPER));
	}
	
	/**
	 * Used by getProfileId to test whether the app is shared with the user mapped from zuid -101.
	 */
	public boolean isAppSharedWithDomain(Long domainUserId) throws Exception {
		return appUserHelper.isActiveAppMember(appId, domainUserId);
	}
	
	/**
	 * Resolves the login user's profile in fixed order: bookings special case, maintainer role
	 * profiles, the user's own member profile, the group profile, then the domain-shared profile.
	 * Each later step runs only while no profile has been found. An inactive profile yields null.
	 * Callers treat null as "no profile permissions".
	 */
	private Long getProfileId() throws Exception {
		// For a bookings client with login zuid -100, the profile named Public with type 2 is
		// taken when it exists.
		if(PlatformUtil.isBookingsClient(AppCreatorUtil.getZohoSpaceId()) && authModelContext.getLoginZuid().longValue() == -100L) {
			if(getZCResource().getProfileEntity("Public", 2) != null){
				profileId = getZCResource().getProfileEntity("Public", 2).getProfileId();
			}
		} if (appUserHelper.isAppMaintainer(appId, authModelContext.getLoginUserId(), AppUser.APP_MAINTAINER)) {
			// Developers get the profile named Developer (type 3); other maintainers get the
			// profile named Administrator (type 1).
			if(appUserHelper.isDeveloper(appId, authModelContext.getLoginUserId())){
				profileId = getZCResource().getProfileEntity("Developer", 3).getProfileId();
			}
			else{
				profileId = getZCResource().getProfileEntity("Administrator", 1).getProfileId();
			}
		} else if (profileId == null) { 
			// Unboxes the login user id, so this step needs a non-null id; non-members get null
			// here and fall through to the group lookup.
			profileId = (appUserHelper.isActiveAppMember(appId.longValue(), authModelContext.getLoginUserId().longValue())) ? getZCResource().getProfileId(authModelContext.getLoginUserId()) : null;			
		}
		if (profileId == null) {	
			// Group fallback: takes the profile bound to the current user's group when that group
			// exists in the resource.
			Long groupId = ShareUtil.getCurrentUserGroupId(appId);
			if (getZCResource().isMyAppGroupExists(groupId)) {
				MyAppGroup groups = getZCResource().getMyAppGroupEntity(groupId);
				profileId = groups.getProfileId();
			}
			if (profileId == null) {
				// Domain fallback: uses the profile of the user mapped from zuid -101, but only
				// when the app is shared with that user and the login email is in the same domain
				// as the super admin email.
				Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(-101L);
				String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
				String loginEmail = authModelContext.getLoginEmail();
				if(userId != null && isAppSharedWithDomain(userId)){
					if(ShareUtil.isSameDomain(adminEmail, loginEmail)){
						profileId = getZCResource().getProfileId(userId);
					}
				}
			}
		}
		
		// A profile whose status is "InActive" makes the method return null, though the id stays
		// in the field.
		if (profileId != null) { 
			String profileStatus = getZCResource().getProfileEntity(profileId).getStatus();
			if (profileStatus.equals("InActive")) {
				return null;
			}
		}
		
		if (profileId == null) {
			LOGGER.info("Profile ID is NULL in PermissionModel");
		}
		return profileId;
	}
	
	/**
	 * True only when the login email equals Roles.EDIT_SUPPORT and the application has edit access
	 * enabled; both must hold.
	 */
	private boolean isEditAccessEnabled() throws Exception {
		ZCAppResource zcAppResource = getMetaManagerBean().getApplication(appId).getResource();
    	return (Roles.EDIT_SUPPORT.equals(authModelContext.getLoginEmail()) && zcAppResource.isEditAccessEnabled());
	}
	
	@Override
	public boolean isAppAccessible() throws Exception {
		// An active app user or the edit-support login is accepted directly; anyone else is
		// accepted when any profile resolves.
		boolean isAppAccessible = appUserHelper.isActiveAppUser(appId, authModelContext.getLoginUserId()) || isEditAccessEnabled();
		if(!isAppAccessible) {
			if(getProfileId() != null) {
				return true;
			}
		}
		return isAppAccessible;
	}
	
	@Override
	public boolean isChatAllowed() throws Exception {
		// Requires chat to be enabled for the app and the user to be a chat agent for the current
		// scope. After that, app admins, administrators and owners pass outright, and others need
		// a profile that permits chat.
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		if(ChatUtil.isChatEnabled(zcApplication)){
			if(ChatUtil.isChatAgent(getVariables().getScope().getScopeId().toString(), zcApplication.getApplicationLinkName())) {
				if(isAppMaintainer(Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN, AppUser.AppMaintainerPermission.ADMINISTRATOR, AppUser.AppMaintainerPermission.APP_OWNER))) {
					return true;
				} else {
						ZCAppResource resource = zcApplication.getResource();
					if(getProfileId() != null && resource.isChatpermitted(getProfileId())) {
						return true;
					} else {
						return false;
					}
				}
			}	
		}
		return false;
	}
	
	@Override
	public boolean isAPIAccessEnabled() throws Exception {
		// Maintainers and edit-support pass; others need a resolved profile with API access
		// enabled.
		boolean isAPIAccessEnabled = isAppMaintainer() || isEditAccessEnabled();
		if(!isAPIAccessEnabled) {
			isAPIAccessEnabled = getProfileId() != null && getZCResource().getProfilePermissions(getProfileId()).isAPIAccessEnabled();
		}
		return isAPIAccessEnabled; 
	}
	
	@Override
	public boolean isAppEditModeAccessible() throws Exception {
		// No profile fallback: edit mode is only for maintainers and the edit-support login.
		return isAppMaintainer() || isEditAccessEnabled();
	}

	@Override
	public boolean isFormAccessible(Long formId) throws Exception {
		// Form access for non-maintainers is judged by the ADD_RECORD permission on the form
		// itself.
		boolean isFormAccessible = isAppMaintainer() || isEditAccessEnabled();
		if(!isFormAccessible) {
			if(getProfileId() != null) {
				isFormAccessible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ADD_RECORD);
			}
		}
		return isFormAccessible;
	}
	
	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		boolean isAddRecordAllowed = isAppMaintainer() || isEditAccessEnabled();
		if(!isAddRecordAllowed) {
			if(getProfileId() != null) {
				ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
				AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
				/**
				 * For reports and views, the profile permission check is done on the base form.
				 */
				Long formId ;
				// Any component that is neither a form nor a report is treated as a view, and its
				// base form is looked up.
				if(appComponentsMeta.isForm(componentId)) {
					formId = componentId;
				} else if(appComponentsMeta.isReport(componentId)) {
					formId = appComponentsMeta.getBaseFormIdForReport(componentId);
				} else {
					formId = appComponentsMeta.getBaseFormIdForView(componentId);
				}
				isAddRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ADD_RECORD);
			}	
		}
		return isAddRecordAllowed;
	}

	@Override
	public boolean isViewRecordAllowed(Long componentId) throws Exception {
		// When shared analytics is on, a view or report that has a shared analytics entry is
		// decided here and returns early; every other component falls through to the normal check
		// below.
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
		
		if(BusinessUtil.isSharedAnalyticsEnabled(appId)) {
			LOGGER.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - isSharedAnalyticsEnabled : appid : {0} componentId {1}", new Object[] {appId, componentId});
			if(appComponentsMeta.isView(componentId) || appComponentsMeta.isReport(componentId)) {
				Shared_Analytics sharedAnalyticsReport = zcApplication.getSharedAnalyticsReport(componentId);
				LOGGER.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - sharedAnalyticsReport ");
				if(sharedAnalyticsReport != null) {
					if(isAppMaintainer() || isEditAccessEnabled()) {
						return true;
					}
					LOGGER.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - sharedAnalyticsReport profile id : {0}, loginuserid : {1}, shared user id {2}", new Object[]{getProfileId(), authModelContext.getLoginUserId(), sharedAnalyticsReport.getUserId()});
					// Needs a resolved profile; then either the login user is the report's shared
					// user, or the profile grants ACCESS_RECORD on the component itself (not its
					// base form).
					return getProfileId() != null && (authModelContext.getLoginUserId().equals(sharedAnalyticsReport.getUserId()) || getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.ACCESS_RECORD));
				}
			}
		}
		
		// Any predefined profile may view records without a per-component permission test.
		boolean isViewRecordAllowed = isAppMaintainer() || isEditAccessEnabled() || isPredefinedProfile();
		if(!isViewRecordAllowed) {
			if(getProfileId() != null) {
				// When a child report link name is set and names a known component, the permission
				// is checked on that parent view's id instead of the passed component.
				String parentView = authModelContext.getChildReportLinkName();
				if(parentView != null) {
					if(zcApplication.getComponentId(parentView) != null) {
						ZCView zcview = (ZCView) zcApplication.getView(parentView);
						componentId = zcview.getViewId();
					}
				}	
				isViewRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.ACCESS_RECORD);
			}	
		}
		
		return isViewRecordAllowed;
	}

	@Override
	public boolean isEditRecordAllowed(Long componentId) throws Exception {
		// Uses the component id as given, with no base-form mapping; an administrator profile
		// short-circuits to true before EDIT_RECORD is tested.
		boolean isEditRecordAllowed = isEditAccessEnabled() ||isAppMaintainer();
		if(!isEditRecordAllowed) {
			if(getProfileId() != null) {
				ZCAppResource zcresource=getZCResource();
				if(zcresource.isProfileAdministrator(getProfileId())){					
					return true;
				}else{
					isEditRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.EDIT_RECORD);	
				}
			}
		}
		return isEditRecordAllowed;
	}

	@Override
	public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
		// Same shape as isEditRecordAllowed, but tests DELETE_RECORD.
		boolean isDeleteRecordAllowed = isEditAccessEnabled() ||isAppMaintainer();
		if(!isDeleteRecordAllowed) {
			if(getProfileId() != null) {
				ZCAppResource zcresource=getZCResource();
				if(zcresource.isProfileAdministrator(getProfileId())){					
					return true;
				}else{
					isDeleteRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.DELETE_RECORD);
				}
			}
		}
		return isDeleteRecordAllowed;
	}

	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		// A predefined profile that is an administrator profile or contains the user as Customer
		// sees every page. Other profiles need TAB_VISIBILITY on the page.
		boolean isPageAccessible = isEditAccessEnabled() ||isAppMaintainer();
		if(!isPageAccessible) {
			if(getProfileId() != null) {
				ZCAppResource zcresource = getZCResource();
				if(zcresource.getIsPreDefined(getProfileId()) && (zcresource.isProfileAdministrator(getProfileId()) || zcresource.isUserInProfile(getProfileId(),"Customer"))){
					return true;
				}else{
					isPageAccessible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(pageId, ProfileConstants.TAB_VISIBILITY);	
				}
			}
		}
		return isPageAccessible;
	}
	@Override
	public boolean isChatAgentAccessible(Long componentId) throws Exception {
		// Same rule as isPageAccessible, applied to a component id.
		boolean isPageAccessible = isEditAccessEnabled() ||isAppMaintainer();
		if(!isPageAccessible) {
			if(getProfileId() != null) {
				ZCAppResource zcresource = getZCResource();
				if(zcresource.getIsPreDefined(getProfileId()) && (zcresource.isProfileAdministrator(getProfileId()) || zcresource.isUserInProfile(getProfileId(),"Customer"))){
					return true;
				}else{
					isPageAccessible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.TAB_VISIBILITY);
				}
			}
		}
		return isPageAccessible;
	}

	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		// Delegates with isSubForm false.
		return isAllFieldsVisible(formId, false);
	}
	
	@Override
	public boolean isAllFieldsVisible(Long formId, boolean isSubForm) throws Exception {
		// When the context application has a child, all fields count as visible for everyone.
		boolean isAllFieldsVisible = isAppMaintainer() || isEditAccessEnabled();
		
		if(!isAllFieldsVisible) {
			Variables.Application application = this.authModelContext.getApplication();
			if(application.hasChild()) {
				return true;
			}
		}
		
		if(!isAllFieldsVisible) {
			if(getProfileId() != null) {
			    ZCPermission zcPermissions = getZCResource().getProfilePermissions(getProfileId()); 
				isAllFieldsVisible = zcPermissions.isAllFieldVisiblityAllowed(formId, isSubForm);
			}
		}
		return isAllFieldsVisible;
	}


	/**
	 * Delegates with isSubForm false.
	 */
	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId) throws Exception {
		return isFieldAccessible(formId, formComponentId, false);
	}
	
	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId, boolean isSubForm) throws Exception {
		// Order of grants: maintainer or edit-support, a child application, then a predefined
		// profile containing the user as Customer. Otherwise the profile must allow all fields on
		// the form or FIELD_VISIBILITY on the field.
		boolean isFieldAccessible = (isAppMaintainer() || isEditAccessEnabled());
		
		if(!isFieldAccessible) {
			Variables.Application application = this.authModelContext.getApplication();
			if(application.hasChild()) {
				return true;
			}
		}
		
		if(!isFieldAccessible && (getProfileId() != null)) {
			if(getZCResource().getIsPreDefined(getProfileId()) && getZCResource().isUserInProfile(getProfileId(),"Customer")) {
				return true;
			} else if(getZCResource().getProfilePermissions(getProfileId()) != null) {
				ZCPermission zcPermissions = getZCResource().getProfilePermissions(getProfileId());
				// This form-wide test uses the single-argument overload, so isSubForm only affects
				// the per-field test below.
				boolean isAllFieldsVisible = zcPermissions.isAllFieldVisiblityAllowed(formId);
				isFieldAccessible = ( isAllFieldsVisible ? true : zcPermissions.isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY, isSubForm));
			}	
		}
		return isFieldAccessible;
	}

	@Override
	public boolean isAddRecordToParentAllowed(Long formComponentId) throws Exception {
		// Only lookup fields with pick-added-value enabled can ever return true; every other field
		// yields false, even for maintainers.
		boolean isAddRecordToParentAllowed = false;
		ZCFormField zcbaseformfield = (ZCFormField) getMetaManagerBean().getFormField(formComponentId);
		if(zcbaseformfield.isLookupField() && zcbaseformfield.getFormSelectPropertiesEntity() != null) {
			if(zcbaseformfield.getFormSelectPropertiesEntity().getPickAddedValue()) {
				isAddRecordToParentAllowed = isAppMaintainer() || isEditAccessEnabled();
				if(!isAddRecordToParentAllowed) {
					if(getProfileId() != null) {
						// A non-maintainer needs FIELD_VISIBILITY on the lookup, and the current
						// form in the variables must be the lookup's referenced form.
						isAddRecordToParentAllowed = getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY);
						if(isAddRecordToParentAllowed) {
							isAddRecordToParentAllowed = getVariables().getApplication().getFormId().equals(zcbaseformfield.getRefForm().getFormId());
						}
						if(isAddRecordToParentAllowed) {
							// With more than one child, walks child keys 1 to size-1 and expects
							// each key to be present. Each child lookup with pick-added-value must
							// reference the form holding the previous field in the chain. Example:
							// base field on form X, child 1 field referencing X, child 2 field
							// referencing child 1's form, and all pass. Children that are not such
							// lookups are skipped without moving the chain. The first mismatch
							// breaks out with false.
							if(getVariables().getApplication().getChilds().size() > 1) {
								ZCFormField zcformfield = zcbaseformfield;
								Map<Integer, Variables.Application.Child> childs = getVariables().getApplication().getChilds();	
								for(int ii=1;ii<childs.size();ii++) {
									Variables.Application.Child child = childs.get(ii);
									Long childFormComponentId = child.getFormComponentId();
									ZCFormField zcchildformfield = (ZCFormField) getMetaManagerBean().getFormField(childFormComponentId);
									if(zcchildformfield.isLookupField() && zcchildformfield.getFormSelectPropertiesEntity() != null) {
										if(zcchildformfield.getFormSelectPropertiesEntity().getPickAddedValue()) {
											isAddRecordToParentAllowed = zcformfield.getFormId().equals(zcchildformfield.getRefForm().getFormId());
											if(!isAddRecordToParentAllowed) {
												break;
											} else {
												zcformfield = zcchildformfield;
											}
										}
									}	
								}
							}
						}
					}
				}
			}	
		}
		return isAddRecordToParentAllowed;
	}
	
	@Override
	public boolean isFieldReadOnly(Long formId, Long formComponentId) throws Exception {
		// Maintainers and edit-support are never read-only. For others the profile id goes to
		// getProfilePermissions without a null test, and a null permissions object leaves the
		// result false.
		boolean isFieldReadOnly = false;
		if(!(isAppMaintainer() || isEditAccessEnabled())) {
			isFieldReadOnly = getZCResource().getProfilePermissions(getProfileId()) != null
				? getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY) : isFieldReadOnly;
		}
		return isFieldReadOnly;
	}

	@Override
	public boolean isFieldDownloadable(Long formId, Long formComponentId) throws Exception {
		boolean isFieldDownloadable = false;
		// An unknown field is not downloadable; subform and lookup fields always are.
		ZCFormField formCompoent =  (ZCFormField) getMetaManagerBean().getFormField(formComponentId);
		if(formCompoent == null) {
			return isFieldDownloadable;
		}
		if(formCompoent.isSubForm() || formCompoent.isLookupField()) {
			// Sub form and lookup fields skip the download permission check
			return true;
		}
		// Only component types listed in DOWNLOADABLE_FIELDS go through the checks; any other type
		// returns false.
		boolean isDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue());
		if(isDownloadable) {
			isFieldDownloadable = isAppMaintainer() || isEditAccessEnabled();
			// When the application does not allow downloadable-field control, every user may
			// download.
			isFieldDownloadable = isFieldDownloadable || !ZohoCreatorUtil.isDownloadbleFieldAllowed(getMetaManagerBean().getApplication(appId));
			if(!isFieldDownloadable) {
				if(getProfileId() != null) {
					if(getZCResource().getProfilePermissions(getProfileId()) != null) {
						boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isAllFieldVisiblityAllowed(formId);
				    	// A profile that sees all fields of the form may download every field;
				    	// otherwise FIELD_DOWNLOADABLE on the field decides.
				    	isFieldDownloadable = (isAllFieldsVisible ? true : getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId, ProfileConstants.FIELD_DOWNLOADABLE));
					}
			    }
			}
		}
		return isFieldDownloadable;
	}

	@Override
	public boolean isBulkEditRecordAllowed(Long reportId) throws Exception {
		// Bulk edit uses exactly the single-record edit rule.
		return isEditRecordAllowed(reportId);
	}

	@Override
	public boolean isDuplicateRecordAllowed(Long reportId) throws Exception {
		// Duplicating a record uses the add-record rule.
		return isAddRecordAllowed(reportId);
	}

	@Override
	public boolean isImportRecordAllowed(Long componentId) throws Exception {
		boolean isImportRecordAllowed = isAppMaintainer() || isEditAccessEnabled();
		if(!isImportRecordAllowed) {
			if(getProfileId() != null) {
				ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
				AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
				/**
				 * For reports and views, the profile permission check is done on the base form.
				 */
				Long formId = null;
				if(appComponentsMeta.isForm(componentId)) {
					formId = componentId;
				} else if(appComponentsMeta.isReport(componentId)) {
					formId = appComponentsMeta.getBaseFormIdForReport(componentId);
				} else {
					formId = appComponentsMeta.getBaseFormIdForView(componentId);
				}
				// Import is tested on the base form, using IMPORT_RECORDS.
				isImportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.IMPORT_RECORDS);
			}	
		}
		return isImportRecordAllowed;
	}

	@Override
	public boolean isExportRecordAllowed(Long componentId) throws Exception {
		boolean isExportRecordAllowed = isAppMaintainer() || isEditAccessEnabled();
		if(!isExportRecordAllowed) {
			if(getProfileId() != null) {  
				ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
				AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
				/**
				 * For reports and views, the profile permission check is done on the base form.
				 */
				Long formId = null;
				if(appComponentsMeta.isForm(componentId)) {
					formId = componentId;
				} else if(appComponentsMeta.isReport(componentId)) {
					formId = appComponentsMeta.getBaseFormIdForReport(componentId);
				} else {
					formId = appComponentsMeta.getBaseFormIdForView(componentId);
				}
				// Export is tested on the base form, using EXPORT_RECORDS.
				isExportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.EXPORT_RECORDS);
			}	
		}
		return isExportRecordAllowed;
	}
	

	@Override
	public boolean isReadRecordCommentAllowed(Long componentId) throws Exception {
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
		
		// When record comments are disabled for the app, everyone, maintainers included, gets
		// false.
		if(!BusinessUtil.isRecordCommentsEnabled(appId)) {
			return false;
		}
		
		if(isAppMaintainer() || isEditAccessEnabled()) {
			return true;
		} else {
			// The base form is resolved before the profile test, so the component lookup runs even
			// when no profile exists.
			Long formId;
			if(appComponentsMeta.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			if(getProfileId() != null) { 
				return getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.READ_COMMENTS);
			} else {
				return false;
			}
		}
	}

	@Override
	public boolean isEditRecordCommentAllowed(Long componentId) throws Exception {
		// Disabled record comments deny everyone; after that, maintainers pass and others need
		// WRITE_COMMENTS on the base form.
		if(!BusinessUtil.isRecordCommentsEnabled(appId)) {
			return false;
		}
		
		boolean isEditRecordCommentAllowed = isAppMaintainer() || isEditAccessEnabled();
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
		if(!isEditRecordCommentAllowed) {
			if(getProfileId() != null) {  
				/**
				 * For reports and views, the profile permission check is done on the base form.
				 */	
				Long formId;
				if(appComponentsMeta.isForm(componentId)) {
					formId = componentId;
				} else if(appComponentsMeta.isReport(componentId)) {
					formId = appComponentsMeta.getBaseFormIdForReport(componentId);
				} else {
					formId = appComponentsMeta.getBaseFormIdForView(componentId);
				}
				if(getProfileId() != null) { 
					isEditRecordCommentAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.WRITE_COMMENTS);
				}
			}	
		}
		return isEditRecordCommentAllowed;
	}

	@Override
	public boolean isSearchRecordAllowed(Long formId) throws Exception {
		// No check is made; search is allowed for any form and user.
		return true;
	}

	@Override
	public Collection<ZCFormField> getAccessibleFields(Long formId) throws Exception {
		boolean isAllFieldsVisible = (isAppMaintainer() || isEditAccessEnabled());
		Collection<ZCFormField> formFields = getMetaManagerBean().getFormFields(formId);
		ZCAppResource resource =  getZCResource();
		// Permissions are fetched before the maintainer shortcut, so this lookup runs for every
		// caller.
		ZCPermission profilePermissions = resource.getProfilePermissions(getProfileId());
		// Returns the meta manager's own collection for full visibility; only the filtered case
		// builds a new list.
		if(isAllFieldsVisible) {
			return formFields;
		}
		
		if(!isAllFieldsVisible) {
			Variables.Application application = this.authModelContext.getApplication();
			if(application.hasChild()) {
				return formFields;
			}
		}
		
		if(!isAllFieldsVisible) {
			// A predefined profile containing the user as Customer sees every field.
			if(isPredefinedCustomerProfile()) {
				return formFields;
			}
			isAllFieldsVisible = profilePermissions.isAllFieldVisiblityAllowed(formId);
			if(isAllFieldsVisible) {
				return formFields;
			} 
		}
		
		//If not all field visibility selected 
		return formFields
			.stream()
			.filter(field -> {
				// The checked exception from isFieldPermitted is wrapped in a RuntimeException
				// because the stream lambda cannot throw it.
				try {
					return profilePermissions.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY);	
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			})
			.collect(Collectors.toList());
	}
	
	@Override
	public boolean isLiveReportCreationAllowed(Long componentId) throws Exception {
		
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
		 
		// When shared analytics is disabled, no one may create a live report.
		if(!BusinessUtil.isSharedAnalyticsEnabled(zcApplication.getApplicationId())) {
			return false;
		}
		
		// Maintainers and edit-support get false here, unlike the other checks. Only profile users
		// with CREATE_NEW_REPORT on the base form get true.
		if(isAppMaintainer() || isEditAccessEnabled()) {
			return false;
		} else {
			Long formId;
			if(appComponentsMeta.isForm(componentId)) {
				formId = componentId;
			} else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			return getProfileId() != null && getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.CREATE_NEW_REPORT);
		}
	}
	
	/**
	 * True when the resolved profile's permissions exist, are predefined, and the user is in the
	 * profile as Customer.
	 */
	private boolean isPredefinedCustomerProfile() throws Exception {
		ZCPermission zcPermission = getZCResource().getProfilePermissions(getProfileId());
	 	return zcPermission != null && zcPermission.getIsPreDefined() && getZCResource().isUserInProfile(getProfileId(), "Customer");
	}
	
	private boolean isAppMaintainer() throws Exception {
		// Uses the resource's application id and the AppUser.APP_MAINTAINER permission set; the
		// list overload below lets callers narrow that set.
		return appUserHelper.isActiveAppMaintainer(getZCResource().getApplicationId(), authModelContext.getLoginUserId(), AppUser.APP_MAINTAINER);
	}
	
	private boolean isAppMaintainer(List<AppUser.AppMaintainerPermission> appMaintainerPermissions) throws Exception {
		return appUserHelper.isActiveAppMaintainer(getZCResource().getApplicationId(), authModelContext.getLoginUserId(), appMaintainerPermissions);
	}
	
	/**
	 * True for any predefined profile, whatever its role; a missing permissions object gives
	 * false.
	 */
	private boolean isPredefinedProfile() throws Exception {
		ZCPermission zcPermission = getZCResource().getProfilePermissions(getProfileId());
	 	return zcPermission != null && zcPermission.getIsPreDefined();
	}

}
