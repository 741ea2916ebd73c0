/*
 * Decides whether the current user may act on one application: open it, use its API or edit mode,
 * or work with its forms, reports, pages, fields, record comments and chat. The user is described
 * by the login details held in an AuthModelContext. Almost every check first grants access to the
 * application owner, an active user on a developer profile, or the edit-support login when the app
 * allows it. Everyone else falls back to the permissions of the user's resolved profile.
 * getProfileId resolves that profile and stores it in a field, so an instance serves one user and
 * one app. Report and view ids are mapped to their base form before form-level permissions are
 * read.
 */
package com.zoho.creator.authorization.model;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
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

import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class PermissionModel extends AuthModel {

	private static final Logger LOGGER = Logger.getLogger(PermissionModel.class.getName());
	private Long appId;
	/**
	 * Filled lazily by getProfileId and reused on later calls; once set, only the public-profile
	 * branch there can replace it.
	 */
	private Long profileId;
	
	/**
	 * Supplies the login user id, zuid and email, the current Variables.Application and the child
	 * report link name that the checks read.
	 */
	AuthModelContext authModelContext;
	private PermissionModel(Long appId, AuthModelContext authModelContext) {
		this.appId = appId;
		this.authModelContext = authModelContext;
	}
	
	/**
	 * Instances are built only here; profileId starts null until the first check asks for it.
	 */
	public static PermissionModel getInstance(Long appId, AuthModelContext authModelContext) {
		return new PermissionModel(appId, authModelContext);
	}
	
	private ZCAppResource getZCResource() throws Exception {
		return getMetaManagerBean().getApplication(appId).getResource();
	}
	
	/**
	 * True only when the login user id and the owner's user id are both present and equal, and the
	 * account's space is not a platform client; a null on either side yields false instead of a
	 * NullPointerException.
	 */
	private boolean isApplicationOwner() throws Exception {
		ZCAppResource zcAppResource = getMetaManagerBean().getApplication(appId).getResource();
		Application_Owner appOwner = zcAppResource.getApplicationOwner();
		// Platform clients are never treated as the application owner
		boolean isPlatformClient = PlatformUtil.isPlatformClient(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
        return authModelContext.getLoginUserId() != null && appOwner.getUserId() != null && 
        					!isPlatformClient && authModelContext.getLoginUserId().equals(appOwner.getUserId() );
	}
	
	/**
	 * Both conditions must hold: a developer profile alone does not grant access if the login user
	 * is not active in the app.
	 */
	private boolean isDeveloper() throws Exception {
		return getZCResource().isProfileDeveloper(getProfileId()) && getZCResource().isUserActive(authModelContext.getLoginUserId());
	}
	
	/**
	 * Used by getProfileId to test whether the given user id is present among the users the app is
	 * shared with.
	 */
	public boolean isAppSharedWithDomain(Long domainUserId) throws Exception{
		return MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().isUserPresent(domainUserId);
	}
	
	/**
	 * Resolution stops at the first hit. First, on platform with login zuid -100 and a Bookings
	 * scope, the app's "Public" profile is used. Next comes the profile of the login user if
	 * active in the app, then the profile of the app group the user belongs to. Last, when the
	 * login email shares the super admin's domain and the app is shared with the user id mapped
	 * from zuid -101, that user's profile is used.
	 */
	private Long getProfileId() throws Exception {
		
		if(AuthUtil.isPlatform()  && authModelContext.getLoginZuid() == -100 && getZCResource().getProfileEntity("Public", 2) != null && PlatformUtil.isBookingsClient(AuthUtil.getScopeId())) {
			profileId = getZCResource().getProfileEntity("Public", 2).getProfileId();
		}
		// A value cached by an earlier call skips all the lookups below.
		if(profileId == null) {
			profileId = getZCResource().isUserActive(authModelContext.getLoginUserId()) ? getZCResource().getProfileId(authModelContext.getLoginUserId()) : null;
		}
		if(profileId == null) {
			 Long groupId = ShareUtil.getCurrentUserGroupId(appId);
			 if(getZCResource().isMyAppGroupExists(groupId)) {
				 MyAppGroup groups = getZCResource().getMyAppGroupEntity(groupId);
				 profileId = groups.getProfileId();
			 } 
			// Domain-level sharing is the last fallback, tried only when neither a user nor a
			// group profile was found.
			if(profileId == null) {
				Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(-101l);
				String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
				String loginEmail = authModelContext.getLoginEmail();
				if(isAppSharedWithDomain(userId) && ShareUtil.isSameDomain(adminEmail, loginEmail)) {
					profileId = getZCResource().getProfileId(userId);
				}
			}
		}
		// The status check runs on every call, cached or not, so a profile marked "InActive" makes
		// this return null.
		if(profileId != null) {
			String profileStatus = getZCResource().getProfileEntity(profileId).getStatus();
			if(profileStatus.equals("InActive")){
				return null;
			}
		}
		if(profileId == null) {
			LOGGER.info("Profile ID is NULL in PermissionModel");
		}
		return profileId;
	}
	
	/**
	 * Only the edit-support login gets this bypass, and only when the application has edit access
	 * turned on.
	 */
	private boolean isEditAccessEnabled() throws Exception {
		ZCAppResource zcAppResource = getMetaManagerBean().getApplication(appId).getResource();
		return Roles.EDIT_SUPPORT.equals(authModelContext.getLoginEmail()) && zcAppResource.isEditAccessEnabled();
	}
	
	//ApplicationSetting --> RunTime
	@Override
	public boolean isAppAccessible() throws Exception{
        // Any resolved, active profile also makes the app accessible, even when isAppUser is
        // false.
        boolean isAppAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled() || getZCResource().isAppUser(authModelContext.getLoginUserId());

        if(!isAppAccessible && getProfileId() != null) {
        	isAppAccessible = true;
        }
        
        return isAppAccessible;
	}
	//chat
	@Override
	public boolean isChatAllowed() throws Exception {
		
		boolean isChatAllowed=false;
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		ZCAppResource resource=zcApplication.getResource();
		
		// All four must hold: a resolved profile allowed to chat, chat enabled for the app's link
		// name, and the current scope registered as a chat agent for that app.
		if(getProfileId() != null && resource.isChatpermitted(getProfileId()) && ChatUtil.isChatEnabled(zcApplication.getApplicationLinkName())&&ChatUtil.isChatAgent(getVariables().getScope().getScopeId().toString(),zcApplication.getApplicationLinkName())){
			isChatAllowed=true;
		}
				
		return isChatAllowed;
	}
	
	@Override
	public boolean isAPIAccessEnabled() throws Exception{
		boolean isAPIAccessEnabled = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();

		// For everyone else API access is a per-profile flag; no resolved profile means no API
		// access.
		if(!isAPIAccessEnabled) {
			isAPIAccessEnabled =  getProfileId() != null && getZCResource().getProfilePermissions(getProfileId()).isAPIAccessEnabled();
		}
		return isAPIAccessEnabled;
	}
	
	@Override
	public boolean isAppEditModeAccessible() throws Exception{
		boolean isAppEditModeAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		
		if(!isAppEditModeAccessible) {
			ZCAppResource zcresource = getZCResource();
			// Edit mode falls back to the user's administrator flag in the app, not to profile
			// permissions.
			isAppEditModeAccessible = zcresource.isAdministrator(authModelContext.getLoginUserId());
		}
		return isAppEditModeAccessible;
	}
	
	
	/*
	 *  Forms permissions begins from here
	 */
	
	@Override
	public boolean isFormAccessible(Long formId) throws Exception{
		boolean isFormAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		
		// Form access for other users is the profile's ADD_RECORD permission on the form id
		// itself.
		if(!isFormAccessible && getProfileId() != null) {
			isFormAccessible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,ProfileConstants.ADD_RECORD);
		}
		
		return isFormAccessible;
	}
	
	
	/*
	 *  View Builder Permissions begins from here
	 */
	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception{
		boolean isAddRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		
		if(!isAddRecordAllowed && getProfileId() != null) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			Long formId;
			// A form id is used as is, a report id is replaced by its base form, and any other id
			// is treated as a view and replaced by that view's base form; ADD_RECORD is then
			// checked on the resulting form.
			if (appComponentsMeta.isForm(componentId)) {
				formId = componentId	;
			} else if (appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			isAddRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,ProfileConstants.ADD_RECORD);
		}
		
		return isAddRecordAllowed;
	}
	
	//Report View Permissions
	
	@Override
	public boolean isViewRecordAllowed(Long componentId) throws Exception {
		
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
		
		// This path decides only when the component is a view or report that has a shared
		// analytics entry; otherwise control falls through to the ordinary check below.
		if(BusinessUtil.isSharedAnalyticsEnabled(appId)) {
			LOGGER.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - isSharedAnalyticsEnabled : appid : {0} componentId {1}", new Object[]{appId,componentId});
			if(appComponentsMeta.isView(componentId)|| appComponentsMeta.isReport(componentId)) {
				Shared_Analytics sharedAnalyticsReport = zcApplication.getSharedAnalyticsReport(componentId);
				LOGGER.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - sharedAnalyticsReport ");
				if(sharedAnalyticsReport != null) {
					if(isApplicationOwner() || isDeveloper() || isEditAccessEnabled()) {
						return true;
					}
					else {
						LOGGER.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - sharedAnalyticsReport profile id : {0}, loginuserid : {1}, shared user id {2}", new Object[]{getProfileId(),authModelContext.getLoginUserId(),sharedAnalyticsReport.getUserId()});
						// A non-privileged user needs a resolved profile and then must either be
						// the user recorded on the shared report or hold ACCESS_RECORD on the
						// component.
						return getProfileId() != null && (authModelContext.getLoginUserId().equals(sharedAnalyticsReport.getUserId()) || getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId,ProfileConstants.ACCESS_RECORD));
					}
				}
			}
		}
		
		boolean isViewRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		LOGGER.log(Level.FINE, "[FILE PREVIEW AUTHORIZATION CHECK] - isApplicationOwner : {0}", new Object[] { isApplicationOwner() });
		if(!isViewRecordAllowed && getProfileId() != null) {
			ZCAppResource zcresource = getZCResource();
			// Administrator and predefined profiles see every report without a per-component
			// check.
			if(zcresource.isProfileAdministrator(getProfileId()) || zcresource.getProfilePermissions(getProfileId()).getIsPreDefined()) {
				return true;
			}
			// When the request comes through a child report, permission is checked on the parent
			// view named by the link name instead of the passed component, but only if that name
			// resolves to a component in this app.
			String parentView = authModelContext.getChildReportLinkName();
			if(parentView != null && zcApplication.getComponentId(parentView) != null) {
				ZCView zcview = zcApplication.getView(parentView);
				componentId = zcview.getViewId();
			}
			isViewRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId,ProfileConstants.ACCESS_RECORD);
		}		
		
		return isViewRecordAllowed;
	}
	
	@Override
	public boolean isEditRecordAllowed(Long componentId) throws Exception {
		boolean isEditRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled(); 
		
		if(!isEditRecordAllowed && getProfileId() != null) {
			ZCAppResource zcresource = getZCResource();
			// Administrator profiles may edit any record; other profiles need EDIT_RECORD on the
			// component id as passed, with no mapping to a base form.
			if(zcresource.isProfileAdministrator(getProfileId())) {
				return true;
			}
			isEditRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId,ProfileConstants.EDIT_RECORD);
		}
		
		return isEditRecordAllowed;
	}
	

	@Override
	public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
		boolean isDeleteRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		
		if(!isDeleteRecordAllowed && getProfileId() != null) {
			ZCAppResource zcresource = getZCResource();
			// Administrator profiles may delete any record; other profiles need DELETE_RECORD on
			// the component id as passed.
			if(zcresource.isProfileAdministrator(getProfileId())) {
				return true;
			}
			isDeleteRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId,ProfileConstants.DELETE_RECORD);
		}
		
		return isDeleteRecordAllowed;
	}
	
	@Override
	public boolean isPageAccessible(Long pageId) throws Exception{
		boolean isPageAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		
		if(!isPageAccessible && getProfileId() != null) {
			ZCAppResource zcresource = getZCResource();
			// Predefined profiles that are administrator, or that include the user under
			// "Customer", see every page; all other profiles need TAB_VISIBILITY on the page.
			if(zcresource.getIsPreDefined(getProfileId()) && (zcresource.isProfileAdministrator(getProfileId()) || zcresource.isUserInProfile(getProfileId(), "Customer"))) {
				return true;
			}
			isPageAccessible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(pageId,ProfileConstants.TAB_VISIBILITY);
		}
		return isPageAccessible;
	}
	
	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {

		// Delegates with isSubForm false, so top-level form permissions are read.
		return isAllFieldsVisible(formId, false);
	}
	
	@Override
	public boolean isAllFieldsVisible(Long formId, boolean isSubForm) throws Exception {

		boolean isAllFieldsVisible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		if(!isAllFieldsVisible){
			
			Variables.Application application = authModelContext.getApplication();
			// When the current Variables.Application has a child, every field is visible, and this
			// is decided before any profile is consulted.
			if(application.hasChild()){
				return true;
			}
		}
		if(!isAllFieldsVisible && getProfileId() != null) {
			ZCPermission zcPermissions = getZCResource().getProfilePermissions(getProfileId());
			isAllFieldsVisible = zcPermissions.isAllFieldVisiblityAllowed(formId, isSubForm);
		}
		/*
		 *  If the Profile Id is NULL , allFields will automatically become false
		 */
		return isAllFieldsVisible;
	}
	
	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId) throws Exception {
		
		return isFieldAccessible(formId, formComponentId, false);
	}
	
	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId, boolean isSubForm) throws Exception {

		boolean isFieldAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		if(!isFieldAccessible){
			Variables.Application application = authModelContext.getApplication();
			if(application.hasChild()){
				return true;
			}
		}
		if(!isFieldAccessible && getProfileId() != null) {
			// Java precedence groups this as (predefined and Customer) or Administrator, so an
			// Administrator profile passes whether or not it is predefined.
			if(getZCResource().getIsPreDefined(getProfileId()) && getZCResource().isUserInProfile(getProfileId(), "Customer") || getZCResource().isUserInProfile(getProfileId(), "Administrator")) {
				return true;
			}
			if(getZCResource().getProfilePermissions(getProfileId()) != null) {
				ZCPermission zcPermissions = getZCResource().getProfilePermissions(getProfileId());
				boolean isAllFieldsVisible = zcPermissions.isAllFieldVisiblityAllowed(formId);
	            // The form-wide all-fields flag wins; otherwise FIELD_VISIBILITY on the component
	            // decides, honouring isSubForm. If there is no permissions object, the result
	            // stays false.
	            isFieldAccessible = (isAllFieldsVisible) ? true : zcPermissions.isFieldPermitted(formComponentId,ProfileConstants.FIELD_VISIBILITY, isSubForm);
			}	
		}
		
		return isFieldAccessible;
	
	}
	
	@Override
	public boolean isAddRecordToParentAllowed(Long formComponentId) throws Exception {
		
		boolean isAddRecordToParentAllowed = false;
		ZCFormField zcbaseformfield = (ZCFormField)getMetaManagerBean().getFormField(formComponentId);
		// Only lookup fields whose select properties allow adding a picked value qualify; any
		// other field yields false.
		if(zcbaseformfield.isLookupField() && zcbaseformfield.getFormSelectPropertiesEntity() != null && zcbaseformfield.getFormSelectPropertiesEntity().getPickAddedValue()) {
			isAddRecordToParentAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
			if(!isAddRecordToParentAllowed && getProfileId() != null) {
				isAddRecordToParentAllowed = getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId,ProfileConstants.FIELD_VISIBILITY);
				if(isAddRecordToParentAllowed) {
					// The form currently open must be the form this lookup refers to.
					isAddRecordToParentAllowed = getVariables().getApplication().getFormId().equals(zcbaseformfield.getRefForm().getFormId());
				}
				// Children are walked from index 1 upward, and each add-enabled child lookup must
				// refer to the form of the previously accepted field. For example, with three
				// children, entries 1 and 2 are checked and the walk stops with false at the first
				// broken link. Child fields that are not add-enabled lookups are skipped without
				// changing the previous field.
				if(isAddRecordToParentAllowed && getVariables().getApplication().getChilds().size() > 1) {
					ZCFormField zcformfield = zcbaseformfield;
					Map<Integer, Variables.Application.Child> childs = getVariables().getApplication().getChilds();
					for(int i = 1; i < childs.size(); i++) {
						Variables.Application.Child child = childs.get(i);
						Long childFormComponentId = child.getFormComponentId();
						ZCFormField zcchildformfield = (ZCFormField)getMetaManagerBean().getFormField(childFormComponentId);
						if(zcchildformfield.isLookupField() && zcchildformfield.getFormSelectPropertiesEntity() != null && zcchildformfield.getFormSelectPropertiesEntity().getPickAddedValue()) {
							isAddRecordToParentAllowed = zcformfield.getFormId().equals(zcchildformfield.getRefForm().getFormId());
							if(!isAddRecordToParentAllowed) {
								return isAddRecordToParentAllowed;
							}
							zcformfield = zcchildformfield;
						}
					}
				}
			}
		}
		
		return isAddRecordToParentAllowed;
	
	}
	
	@Override
	public boolean isFieldReadOnly(Long formId,Long formComponentId) throws Exception {
		
		boolean isFieldReadOnly = false;
		// Privileged users never see a field as read-only; for others FIELD_READONLY decides, and
		// a missing permissions object means false.
		if(!isApplicationOwner() && !isDeveloper() && !isEditAccessEnabled()) {
			isFieldReadOnly = getZCResource().getProfilePermissions(getProfileId()) != null 
							? getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId,ProfileConstants.FIELD_READONLY) : isFieldReadOnly;
		}
		
		return isFieldReadOnly;
	}
	
	@Override
	public boolean isFieldDownloadable(Long formId, Long formComponentId) throws Exception {
		
		boolean isFieldDownloadable = false;
		ZCFormField formCompoent = (ZCFormField)getMetaManagerBean().getFormField(formComponentId);	
		if(formCompoent != null) {
			// Subform and lookup fields are always downloadable, before the field type or any user
			// is checked.
			if(formCompoent.isSubForm() || formCompoent.isLookupField()){
				return true;
			}
			// Only component types listed in DOWNLOADABLE_FIELDS can be downloaded at all; for
			// other types the result stays false.
			boolean isDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue());
			if(isDownloadable) {
				isFieldDownloadable = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
				if(!isFieldDownloadable) {
					boolean isMediaFieldsDownloable = ZohoCreatorUtil.isDownloadbleFieldAllowed(getMetaManagerBean().getApplication(appId));
					// When the app-level setting read by isDownloadbleFieldAllowed is off, every
					// user may download; profile permissions apply only when it is on.
					isFieldDownloadable = !isMediaFieldsDownloable;
					if(!isFieldDownloadable && getProfileId() != null && getZCResource().getProfilePermissions(getProfileId()) != null) {
						boolean isAllFieldsVisible  = getZCResource().getProfilePermissions(getProfileId()).isAllFieldVisiblityAllowed(formId);					
						// A form whose fields are all visible to the profile makes the field
						// downloadable; otherwise FIELD_DOWNLOADABLE on the component decides.
						isFieldDownloadable = isAllFieldsVisible ? true : getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId,ProfileConstants.FIELD_DOWNLOADABLE);
					}
				}
			}	
		}
		return isFieldDownloadable;
	}
	
	/*
	 *  Record Operations from  table view
	 */
	
	@Override
	public boolean isBulkEditRecordAllowed(Long reportId) throws Exception{
		
		// Bulk edit on a report follows the same rule as editing a single record through it.
		return isEditRecordAllowed(reportId);
	}
	
	@Override
	public boolean isDuplicateRecordAllowed(Long reportId) throws Exception{
		
		// Duplicating counts as adding, so the report is mapped to its base form and checked for
		// ADD_RECORD.
		return isAddRecordAllowed(reportId);
	}
	
	@Override
	public boolean isImportRecordAllowed(Long componentId) throws Exception{
		boolean isImportRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled() ;
		if(!isImportRecordAllowed && getProfileId() != null) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			Long formId = null;
			if (appComponentsMeta.isForm(componentId)) {
				formId = componentId	;
			} else if (appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			} else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// IMPORT_RECORDS is checked on the base form found by the same form, report or view
			// mapping as isAddRecordAllowed.
			isImportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,ProfileConstants.IMPORT_RECORDS);
		}
		return isImportRecordAllowed;
	}
	
	@Override
	public boolean isExportRecordAllowed(Long componentId) throws Exception {
		boolean isExportRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled() ;
		if(!isExportRecordAllowed && getProfileId() != null) {
			ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
			AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
			Long formId = null;
			if (appComponentsMeta.isForm(componentId)) {
				formId = componentId	;
			} else if(appComponentsMeta.isReport(componentId)){
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}else{
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			// EXPORT_RECORDS is checked on the base form found by the same mapping.
			isExportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,ProfileConstants.EXPORT_RECORDS);
		}
		return isExportRecordAllowed;
	}
	
	@Override
	public boolean isReadRecordCommentAllowed(Long componentId) throws Exception {
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
		// When record comments are disabled for the app, nobody may read them, the owner included.
		if(!BusinessUtil.isRecordCommentsEnabled(appId)) {
			return false;
		}
		if(isApplicationOwner() || isDeveloper() || isEditAccessEnabled()) {
			return true;
		}
		
		Long formId;
		if (appComponentsMeta.isForm(componentId)) {
			formId = componentId;
		}else if(appComponentsMeta.isReport(componentId)) {
			formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			
		}else {
			formId = appComponentsMeta.getBaseFormIdForView(componentId);
		}
		if(getProfileId() != null) {
			// READ_COMMENTS is checked on the mapped base form; without a resolved profile the
			// answer is false.
			return getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.READ_COMMENTS);
		}
		return false;
	}
	
	@Override
	public boolean isEditRecordCommentAllowed(Long componentId) throws Exception {
		// Disabled record comments deny writing to everyone before any user check.
		if(!BusinessUtil.isRecordCommentsEnabled(appId)) {
			return false;
		}
		boolean isEditRecordCommentAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
		if(isEditRecordCommentAllowed == false && getProfileId() != null) {
			Long formId;
			if (appComponentsMeta.isForm(componentId)) {
				formId = componentId;
			}else if(appComponentsMeta.isReport(componentId)) {
				formId = appComponentsMeta.getBaseFormIdForReport(componentId);
			}else {
				formId = appComponentsMeta.getBaseFormIdForView(componentId);
			}
			if(getProfileId() != null) {
				// WRITE_COMMENTS is checked on the mapped base form.
				isEditRecordCommentAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.WRITE_COMMENTS);
			}
		}
		return isEditRecordCommentAllowed;
	}
	
	@Override
	public boolean isSearchRecordAllowed(Long formId) throws Exception {
		// Search is allowed for every caller and every form id.
		return true;
	}
	
	@Override
	public Collection<ZCFormField> getAccessibleFields(Long formId) throws Exception {
		boolean isAllFieldsVisible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		Collection<ZCFormField> formFields = getMetaManagerBean().getFormFields(formId);
		// Privileged users get the full collection exactly as returned by the meta manager.
		if(isAllFieldsVisible){
			return formFields;
		}
		ZCAppResource resource = getZCResource();
		ZCPermission profilePermissions = resource.getProfilePermissions(getProfileId());
		
		if(!isAllFieldsVisible){
			
			Variables.Application application = authModelContext.getApplication();
			// As in isAllFieldsVisible, a request with a child application sees every field.
			if(application.hasChild()){
				return formFields;
			}
		}
		if(!isAllFieldsVisible){
			// Same precedence as in isFieldAccessible: (predefined and Customer) or Administrator
			// returns all fields.
			if(resource.getIsPreDefined(getProfileId()) && resource.isUserInProfile(getProfileId(), "Customer") || resource.isUserInProfile(getProfileId(), "Administrator")){
				return formFields;
			}
			isAllFieldsVisible = profilePermissions.isAllFieldVisiblityAllowed(formId);
			if(isAllFieldsVisible){
				return formFields;
			}
		} 
		// Otherwise a new list is built holding only the fields whose form component id has
		// FIELD_VISIBILITY in the profile.
		return formFields.stream().filter(field -> profilePermissions.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY)).collect(Collectors.toList());
	}
	
	@Override
	public boolean isLiveReportCreationAllowed(Long componentId) throws Exception{
		
		ZCApplication zcApplication = getMetaManagerBean().getApplication(appId);
		AppComponentsMeta appComponentsMeta = zcApplication.getAppComponentsDetails();
		// Report creation is considered only when shared analytics is enabled for the app;
		// otherwise the answer is false.
		if (BusinessUtil.isSharedAnalyticsEnabled(zcApplication.getApplicationId())) {
			if(isApplicationOwner() || isDeveloper() || isEditAccessEnabled()) {
				return false;
			}
			else if(getProfileId() != null) {
				
				Long formId;
				if (appComponentsMeta.isForm(componentId)) {
					formId = componentId;
				}else if(appComponentsMeta.isReport(componentId)) {
					formId = appComponentsMeta.getBaseFormIdForReport(componentId);
					
				}else {
					formId = appComponentsMeta.getBaseFormIdForView(componentId);
				}
				// A resolved profile needs CREATE_NEW_REPORT on the base form found by the same
				// form, report or view mapping.
				return getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,ProfileConstants.CREATE_NEW_REPORT);
			}
		}
		return false;	
	}

}
