/*
 * Decides what the login user may do inside one application: open it, reach forms, pages and
 * reports, work with records, fields and comments, and use chat, the API and live reports. Most
 * checks first grant access to the application owner, a user on a developer profile, or the
 * edit-support login when edit access is enabled. Otherwise they resolve the user's profile
 * through getProfileId and ask that profile's ZCPermission whether a ProfileConstants action is
 * permitted on a component id, often after mapping a report or other component to its base form.
 * Platform requests to forms and views also pass hasModuleAccess, which checks the subscriber's
 * service plan. Each instance serves one application id and one context, and it caches the
 * resolved profile id in a field.
 */
package com.zoho.creator.authorization.model;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ChatUtil;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Shared_Analytics;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.util.PlatformUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Extends AuthModel, overriding its isFieldDownloadable and isLiveReportCreationAllowed;
 * getMetaManagerBean and getVariables are inherited from it.
 */
public class PermissionModel extends AuthModel {

    private static final Logger LOGGER = Logger.getLogger(PermissionModel.class.getName());

    private Long appId;
    /**
     * Cache written by getProfileId. It stays null until some lookup finds a profile, so a user
     * without one repeats every lookup on each call. An inactive profile stays stored here, but
     * getProfileId still returns null for it.
     */
    private Long profileId;
    /**
     * Supplies the login user id, zuid and email, the platform-request flag, the child report link
     * name and the current Variables.Application that the checks read.
     */
    AuthModelContext authModelContext;


    private PermissionModel(Long appId, AuthModelContext authModelContext) {
        this.appId = appId;
        this.authModelContext = authModelContext;
    }

    /**
     * Builds a new object on each call, so no cached profile id is shared between callers.
     */
    public static PermissionModel getInstance(Long appId, AuthModelContext authModelContext) {
        return new PermissionModel(appId, authModelContext);
    }

    /**
     * Fetches the application resource from the meta manager bean on every call; methods below
     * call it repeatedly rather than keeping a reference.
     */
    private ZCAppResource getZCResource() throws Exception {
        return getMetaManagerBean().getResource(appId);
    }

    /**
     * True only when the login user id and the owner's user id are both non-null and equal, and
     * the account's space is not a platform client. On a platform-client account nobody passes
     * this check, so access there depends on developer, edit-support or profile rules.
     */
    private boolean isApplicationOwner() throws Exception {
        ZCAppResource zcAppResource = getMetaManagerBean().getResource(appId);
        Application_Owner appOwner = zcAppResource.getApplicationOwner();
        boolean isPlatformClient = PlatformUtil.isPlatformClient(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
        return authModelContext.getLoginUserId() != null && appOwner.getUserId() != null && !isPlatformClient && authModelContext.getLoginUserId().equals(appOwner.getUserId());
    }

    /**
     * Needs both a developer profile and an active user. If getProfileId returns null, the result
     * depends on how the resource treats a null profile.
     */
    private boolean isDeveloper() throws Exception {
        return getZCResource().isProfileDeveloper(getProfileId()) && getZCResource().isUserActive(authModelContext.getLoginUserId());
    }

    /**
     * Tells whether the given user id is among the application's users; getProfileId uses it for
     * the domain-share user.
     */
    public boolean isAppSharedWithDomain(Long domainUserId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getResource(appId).isUserPresent(domainUserId);
    }

    /**
     * Tries these sources in order and stops at the first non-null result: the Public profile for
     * platform zuid -100, the user's own profile, the current user's group share, then the domain
     * share. A found profile is rejected if its status is inactive.
     */
    private Long getProfileId() throws Exception {
        // Platform requests from zuid -100 use the Public profile
        if(AuthUtil.isPlatform() && authModelContext.getLoginZuid() == -100 && getZCResource().getProfileEntity("Public", 2) != null) {
            // This branch runs on every call, even when profileId is already cached, so a platform
            // -100 request always ends with the Public profile.
            profileId = getZCResource().getProfileEntity("Public", 2).getProfileId();
        }
        if(profileId == null) {
            // Only an active user's own profile counts. An inactive user falls through to the
            // group and domain lookups below.
            profileId = getZCResource().isUserActive(authModelContext.getLoginUserId()) ? getZCResource().getProfileId(authModelContext.getLoginUserId()) : null;
        }

        if(profileId == null) {
            // The group comes from ShareUtil for this application; its profile is used only if the
            // resource knows that group.
            Long groupId = ShareUtil.getCurrentUserGroupId(appId);
            if(getZCResource().isMyAppGroupExists(groupId)) {
                MyAppGroup groups = getZCResource().getMyAppGroupEntity(groupId);
                profileId = groups.getProfileId();
            }

            // Fall back to the profile of the domain share when the login user is in the super admin's domain
            if(profileId == null) {
                // The domain-share user is looked up by the fixed zuid -101. Its profile applies
                // only if that user is among the app's users and ShareUtil.isSameDomain accepts
                // the super admin's and login user's emails.
                Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(-101L);
                String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
                String loginEmail = authModelContext.getLoginEmail();
                if(isAppSharedWithDomain(userId) && ShareUtil.isSameDomain(adminEmail, loginEmail)) {
                    profileId = getZCResource().getProfileId(userId);		
                }
            }
        }
        // Disable Profile ID if the profile is inactive.
        if(profileId != null) {
            // The status is compared case-sensitively with "InActive". The id stays cached, so
            // later calls reach this check again and also return null.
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

    private boolean isEditAccessEnabled() throws Exception {
        ZCAppResource zcAppResource = getMetaManagerBean().getResource(appId);
        // Both conditions must hold: the login email must equal Roles.EDIT_SUPPORT and the
        // application must have edit access turned on.
        return Roles.EDIT_SUPPORT.equals(authModelContext.getLoginEmail()) && zcAppResource.isEditAccessEnabled();
    }

    public boolean isAppAccessible() throws Exception {
        boolean isAppAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled() || getZCResource().isAppUser(authModelContext.getLoginUserId());
        // Any resolved, active profile is enough. A user reached only through a group or domain
        // share still gets in without an app-user entry.
        if(!isAppAccessible && getProfileId() != null) {
            return true;
        }
        return isAppAccessible;
    }

    public boolean isChatAllowed() throws Exception {
        ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
        ZCAppResource resource = getMetaManagerBean().getResource(appId);
        // All four must hold: a profile, chat permitted for that profile, chat enabled for the
        // application's link name, and the user being a chat agent under the current scope id.
        if(getProfileId() != null && resource.isChatpermitted(getProfileId()) && ChatUtil.isChatEnabled(zcapplication.getApplicationLinkName())
                && ChatUtil.isChatAgent(getVariables().getScope().getScopeId().toString(), zcapplication.getApplicationLinkName())) {
            return true;
        }
        return false;
    }

    public boolean isAPIAccessEnabled() throws Exception {
        boolean isAPIAccessEnabled = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        if(!isAPIAccessEnabled) {
            // Falls back to the profile's API-access flag; with no profile the result is false.
            isAPIAccessEnabled = ((getProfileId() != null) && (getZCResource().getProfilePermissions(getProfileId()).isAPIAccessEnabled()));
        }
        return isAPIAccessEnabled;
    }

    public boolean isAppEditModeAccessible() throws Exception {
        boolean isAppEditModeAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        if(!isAppEditModeAccessible) {
            ZCAppResource zcresource =  getZCResource();
            // Beyond the three privileged cases, only the resource's administrator check on the
            // login user grants edit mode; profile permissions are not consulted.
            isAppEditModeAccessible = zcresource.isAdministrator(authModelContext.getLoginUserId());
        }
        return isAppEditModeAccessible;
    }

    public boolean isFormAccessible(Long formId) throws Exception {
        // For platform requests, the subscriber's plan must include the form's module before any
        // user-level rule applies.
        if(authModelContext.isPlatformRequest() && !hasModuleAccess(formId)) {
            return false;
        }

        boolean isFormAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        if(!isFormAccessible && getProfileId() != null) {
            // Adding a record is the permission that makes a form accessible; formId is checked as
            // given, without base-form mapping.
            isFormAccessible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ADD_RECORD);
        }
        return isFormAccessible;
    }

    public boolean isAddRecordAllowed(Long componentId) throws Exception {
        boolean isAddRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        // The component is mapped to a form first: a form stands for itself, an analytics report
        // maps to its base view's base form, and anything else goes through getBaseFormId with 3.
        // For example, a report built on a view of form F is checked as ADD_RECORD on F.
        if(!isAddRecordAllowed  && getProfileId() != null) {
            ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
            Long formId;
            if(zcapplication.getAppComponentsDetails().isForm(componentId)) {
                formId = componentId;
            }
            else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
                ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
                formId = zcreport.getBasedOnView().getBaseFormId();
            }
            else {
                formId = zcapplication.getBaseFormId(componentId, 3);
            }
            isAddRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,ProfileConstants.ADD_RECORD);
        }
        return isAddRecordAllowed;
    }

    public boolean isViewRecordAllowed(Long componentId) throws Exception {
        // Platform requests must pass the service-plan module check before any other rule is
        // tried.
        if(authModelContext.isPlatformRequest() && !hasModuleAccess(componentId)) {
            return false;
        }

        ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
        // When shared analytics is on and the component is a view or report with a
        // shared-analytics entry, this block decides the result on its own and the general rules
        // below are skipped.
        if(BusinessUtil.isSharedAnalyticsEnabled(appId)) {
            LOGGER.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - isSharedAnalyticsEnabled : appid : {0} componentId {1}",new Object[]{appId, componentId});
            if(zcapplication.getAppComponentsDetails().isView(componentId) || zcapplication.getAppComponentsDetails().isReport(componentId)) {
                Shared_Analytics sharedAnalyticsReport = zcapplication.getSharedAnalyticsReport(componentId);
                LOGGER.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - sharedAnalyticsReport ");
                if(sharedAnalyticsReport != null) {
                    if(isApplicationOwner() || isDeveloper() || isEditAccessEnabled()) {
                        return true;
                    }
                    LOGGER.log(Level.INFO, "[FILE PREVIEW AUTHORIZATION CHECK] - sharedAnalyticsReport profile id : {0}, loginuserid : {1}, shared user id {2}",new Object[]{getProfileId(), authModelContext.getLoginUserId(), sharedAnalyticsReport.getUserId()});
                    // A non-privileged user needs a profile, and then either must be the user
                    // recorded on the shared report or must have ACCESS_RECORD on the component.
                    return getProfileId() != null && (authModelContext.getLoginUserId().equals(sharedAnalyticsReport.getUserId()) || getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.ACCESS_RECORD));
                }
            }
        }
        boolean isViewRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        LOGGER.log(Level.FINE, "[FILE PREVIEW AUTHORIZATION CHECK] - isApplicationOwner : {0}",new Object[]{isApplicationOwner()});
        if(!isViewRecordAllowed && getProfileId() != null) {
            ZCAppResource zcresource =  getZCResource();
            // Administrator profiles and profiles whose permissions are predefined see every
            // record without per-component checks.
            if(zcresource.isProfileAdministrator(getProfileId())||zcresource.getProfilePermissions(getProfileId()).getIsPreDefined()) {
                return true;
            }
            // When the context names a child report that exists in the application, the permission
            // is checked on that view's id instead of the passed componentId.
            final String parentView = authModelContext.getChildReportLinkName();
            if(parentView != null && zcapplication.getComponentId(parentView) != null){
                ZCView zcview = zcapplication.getView(parentView);
                componentId = zcview.getViewId();
            }
            isViewRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.ACCESS_RECORD);
        }
        return isViewRecordAllowed;
    }

    public boolean isEditRecordAllowed(Long componentId) throws Exception {
        boolean isEditRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        if(!isEditRecordAllowed && getProfileId() != null) {
            ZCAppResource zcresource =  getZCResource();
            // Administrator profiles can always edit. Other profiles need EDIT_RECORD on
            // componentId exactly as passed, with no base-form mapping, unlike add or import.
            if(zcresource.isProfileAdministrator(getProfileId())) {
                return true;
            }
            isEditRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.EDIT_RECORD);
        }
        return isEditRecordAllowed;
    }

    public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
        boolean isDeleteRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        if(!isDeleteRecordAllowed && getProfileId() != null) {
            ZCAppResource zcresource =  getZCResource();
            // Same pattern as editing: administrator profiles pass, and others need DELETE_RECORD
            // on the unmapped componentId.
            if(zcresource.isProfileAdministrator(getProfileId())) {
                return true;
            }
            isDeleteRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(componentId, ProfileConstants.DELETE_RECORD);
        }
        return isDeleteRecordAllowed;
    }

    public boolean isPageAccessible(Long pageId) throws Exception {
        boolean isPageAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        if(!isPageAccessible && getProfileId() != null) {
            ZCAppResource zcresource =  getZCResource();
            // A predefined profile passes when it is the administrator profile or the user belongs
            // to "Customer". Any other profile needs TAB_VISIBILITY on the page.
            if( zcresource.getIsPreDefined(getProfileId()) && (zcresource.isProfileAdministrator(getProfileId())||zcresource.isUserInProfile(getProfileId(),"Customer")) ) {
                return true;
            }
            isPageAccessible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(pageId, ProfileConstants.TAB_VISIBILITY);
        }
        return isPageAccessible;
    }

    public boolean isAllFieldsVisible(Long formId) throws Exception {
        // Treats the form as a top-level form rather than a subform.
        return isAllFieldsVisible(formId, false);
    }

    public boolean isAllFieldsVisible(Long formId, boolean isSubForm) throws Exception {
        boolean isAllFieldsVisible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        if(!isAllFieldsVisible) {
            Variables.Application application = authModelContext.getApplication();
            // In a context with child applications, every field is reported visible regardless of
            // profile.
            if(application.hasChild()) {
                return true;
            }
        }
        if(!isAllFieldsVisible && getProfileId() != null) {
            ZCPermission zcPermissions = getZCResource().getProfilePermissions(getProfileId());
            // Without a profile the result stays false; otherwise the profile's all-field flag for
            // this form, and its subform variant, decides.
            isAllFieldsVisible = zcPermissions.isAllFieldVisiblityAllowed(formId, isSubForm);
        }
        return isAllFieldsVisible; 
    }

    public boolean isFieldAccessible(Long formId, Long formComponentId) throws Exception {
        return isFieldAccessible(formId, formComponentId, false);
    }

    public boolean isFieldAccessible(Long formId, Long formComponentId, boolean isSubForm) throws Exception {
        boolean isFieldAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();

        if(!isFieldAccessible) {
            Variables.Application application = authModelContext.getApplication();
            // As in isAllFieldsVisible, a context with child applications makes every field
            // accessible.
            if(application.hasChild()) {
                return true;
            }
        }
        if(!isFieldAccessible && getProfileId() != null) {
            // Predefined Customer profiles and users in the Administrator profile see every field.
            // Note that the Administrator test here does not require the profile to be predefined.
            if((getZCResource().getIsPreDefined(getProfileId()) && getZCResource().isUserInProfile(getProfileId(),"Customer")) || getZCResource().isUserInProfile(getProfileId(),"Administrator") ) {
                return true;
            }
            else if(getZCResource().getProfilePermissions(getProfileId()) != null) {
                ZCPermission zcPermissions = getZCResource().getProfilePermissions(getProfileId());
                boolean isAllFieldsVisible = zcPermissions.isAllFieldVisiblityAllowed(formId);
                // The form-wide visibility flag wins. Only when it is off is FIELD_VISIBILITY
                // checked for this single field.
                isFieldAccessible = isAllFieldsVisible ? true : zcPermissions.isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY, isSubForm);
            }
        }
        return isFieldAccessible;
    }

    public boolean isAddRecordToParentAllowed(Long formComponentId) throws Exception {
        boolean isAddRecordToParentAllowed = false;
        ZCFormField zcbaseformfield = (ZCFormField)getMetaManagerBean().getFormField(formComponentId);
        // Only lookup fields whose select properties allow adding new values can add to a parent.
        // Any other field returns false even for the owner.
        if(!zcbaseformfield.isLookupField() || zcbaseformfield.getFormSelectPropertiesEntity() == null || !zcbaseformfield.getFormSelectPropertiesEntity().getPickAddedValue()) {
            return isAddRecordToParentAllowed;
        }

        isAddRecordToParentAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        if(!isAddRecordToParentAllowed && getProfileId() != null) {
            // A non-privileged user must see the lookup field, and the current application form
            // must be the form that the lookup references.
            isAddRecordToParentAllowed = getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId,ProfileConstants.FIELD_VISIBILITY);

            if(isAddRecordToParentAllowed) {
                isAddRecordToParentAllowed = getVariables().getApplication().getFormId().equals(zcbaseformfield.getRefForm().getFormId());
            }
            // The chain check only runs when there is more than one child. Privileged users skip
            // it entirely and keep true.
            if(isAddRecordToParentAllowed && getVariables().getApplication().getChilds().size() > 1) {
                ZCFormField  zcformfield = zcbaseformfield;
                Map<Integer, Variables.Application.Child>  childs = getVariables().getApplication().getChilds();
                // The loop reads keys 1 through size-1 of the child map, so those keys must be
                // present. Key 0 is not read; the base field stands in for it.
                for(int i=1; i<childs.size(); i++) {
                    Variables.Application.Child child = childs.get(i);
                    Long childFormComponentId = child.getFormComponentId();
                    ZCFormField zcchildformfield = (ZCFormField)getMetaManagerBean().getFormField(childFormComponentId);
                    if(zcchildformfield.isLookupField() && zcchildformfield.getFormSelectPropertiesEntity() != null && zcchildformfield.getFormSelectPropertiesEntity().getPickAddedValue()) {
                        // Each child's add-enabled lookup must reference the form of the previous
                        // add-enabled lookup. For example, with three children, child 1's lookup
                        // must point at the base field's form, and child 2's at child 1's field's
                        // form. Children whose fields are not such lookups are skipped and do not
                        // move the chain.
                        isAddRecordToParentAllowed = zcformfield.getFormId().equals(zcchildformfield.getRefForm().getFormId());
                        if(!isAddRecordToParentAllowed) {
                            return isAddRecordToParentAllowed;
                        }
                        zcformfield = zcchildformfield;
                    }
                }
            }
        }
        return isAddRecordToParentAllowed;
    }

    public boolean isFieldReadOnly(Long formId, Long formComponentId) throws Exception {
        boolean isFieldReadOnly = false;
        if (!isApplicationOwner() && !isDeveloper() && !isEditAccessEnabled()) {
            // Privileged users never get read-only fields. Other users get FIELD_READONLY from
            // their profile, or false when the profile has no permissions.
            isFieldReadOnly = getZCResource().getProfilePermissions(getProfileId()) != null ? getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY) : isFieldReadOnly;
        }
        return isFieldReadOnly;
    }

    /**
     * An unknown field returns false, and subform and lookup fields are always downloadable. Field
     * types outside DOWNLOADABLE_FIELDS return false for everyone.
     */
    @Override
    public boolean isFieldDownloadable(Long formId, Long formComponentId) throws Exception {
        boolean isFieldDownloadable = false;
        ZCFormField formCompoent = (ZCFormField) getMetaManagerBean().getFormField(formComponentId);
        if(formCompoent != null) {
            if(formCompoent.isSubForm() || formCompoent.isLookupField()) {
                return true;
            }
            boolean isDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue());
        	if(isDownloadable) {
        		isFieldDownloadable = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        		if(!isFieldDownloadable) {
        			// When ZohoCreatorUtil.isDownloadbleFieldAllowed returns false for the
        			// application, any user may download. Only when it returns true does the
        			// profile check below apply.
        			boolean isMediaFieldsDownloable = ZohoCreatorUtil.isDownloadbleFieldAllowed(getMetaManagerBean().getApplication(appId));               
        			isFieldDownloadable = !isMediaFieldsDownloable;
        			if(!isFieldDownloadable && getProfileId() != null && getZCResource().getProfilePermissions(getProfileId()) != null) {
        				boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isAllFieldVisiblityAllowed(formId);
        				// The form-wide visibility flag grants the download. Otherwise
        				// FIELD_DOWNLOADABLE on the single field decides.
        				isFieldDownloadable = isAllFieldsVisible ? true : getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId, ProfileConstants.FIELD_DOWNLOADABLE);
        			}
        		}
        	}            
        }
        return isFieldDownloadable;
    }

    public boolean isBulkEditRecordAllowed(Long reportId) throws Exception {
        // Bulk editing uses exactly the same rule as editing one record on the same id.
        return isEditRecordAllowed(reportId);
    }

    public boolean isDuplicateRecordAllowed(Long reportId) throws Exception {
        // Duplicating a record is treated as adding one, including the report-to-form mapping.
        return isAddRecordAllowed(reportId);
    }

    public boolean isImportRecordAllowed(Long componentId) throws Exception {
        boolean isImportRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        // Uses the same component-to-form mapping as isAddRecordAllowed, then checks
        // IMPORT_RECORDS on the resulting form.
        if(!isImportRecordAllowed  && getProfileId() != null) {
            ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
            Long formId = null;
            if(zcapplication.getAppComponentsDetails().isForm(componentId)) {
                formId = componentId;
            }
            else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
                ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
                formId = zcreport.getBasedOnView().getBaseFormId();
            }
            else {
                formId = zcapplication.getBaseFormId(componentId, 3);
            }
            isImportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,ProfileConstants.IMPORT_RECORDS);
        }
        return isImportRecordAllowed;

    }

    public boolean isExportRecordAllowed(Long componentId) throws Exception {
        boolean isExportRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        // Same component-to-form mapping, then EXPORT_RECORDS on the resulting form.
        if(!isExportRecordAllowed && getProfileId() != null) {
            ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
            Long formId = null;
            if(zcapplication.getAppComponentsDetails().isForm(componentId)) {
                formId = componentId;
            }
            else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
                ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
                formId = zcreport.getBasedOnView().getBaseFormId();
            }
            else {
                formId = zcapplication.getBaseFormId(componentId, 3);
            }
            isExportRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,ProfileConstants.EXPORT_RECORDS);
        }
        return isExportRecordAllowed;
    }

    public boolean isReadRecordCommentAllowed(Long pageComponentId) throws Exception {
        ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
        // When record comments are disabled for the application, nobody may read them, including
        // the owner.
        if(!BusinessUtil.isRecordCommentsEnabled(appId)) {
            return false;
        }
        // Privileged users skip to true. Others have the component mapped to its form as in the
        // record checks, then need a profile with READ_COMMENTS on it; with no profile the result
        // is false.
        if(!isApplicationOwner() && !isDeveloper() && !isEditAccessEnabled()) {
            Long formId;
            if(zcapplication.getAppComponentsDetails().isForm(pageComponentId)) {
                formId = pageComponentId;
            }
            else if(zcapplication.getAppComponentsDetails().isReport(pageComponentId)) {
                ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(pageComponentId);
                formId = zcreport.getBasedOnView().getBaseFormId();
            }
            else{
                formId = zcapplication.getBaseFormId(pageComponentId, 3);
            }
            if(getProfileId() != null) {
                return getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.READ_COMMENTS);
            }
            return false;
        }
        return true;
    }

    public boolean isEditRecordCommentAllowed(Long pageComponentId) throws Exception {
        ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
        // Disabled record comments block writing for everyone, the same as for reading.
        if(!BusinessUtil.isRecordCommentsEnabled(appId) ) {
            return false;
        }
        boolean isEditRecordCommentAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        if(!isEditRecordCommentAllowed && getProfileId() != null) {
            Long formId;
            if(zcapplication.getAppComponentsDetails().isForm(pageComponentId)) {
                formId = pageComponentId;
            }
            else if(zcapplication.getAppComponentsDetails().isReport(pageComponentId)) {
                ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(pageComponentId);
                formId = zcreport.getBasedOnView().getBaseFormId();
            }
            else{
                formId = zcapplication.getBaseFormId(pageComponentId, 3);
            }
            if(getProfileId() != null) {
                // WRITE_COMMENTS on the mapped form decides for non-privileged users who have a
                // profile.
                isEditRecordCommentAllowed =  getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.WRITE_COMMENTS);
            }
        }
        return isEditRecordCommentAllowed;
    }

    public boolean isSearchRecordAllowed(Long formId) throws Exception {
        // Always returns true, whatever formId or user is given.
        return true;
    }

    /**
     * Answers whether the current subscriber's service plan covers the form behind moduleId. The
     * subscriber's form is matched to the developer scope's module by application and form link
     * names, not by id.
     */
    private boolean hasModuleAccess(Long moduleId) throws Exception {
        ZCApplication zcapp = getMetaManagerBean().getApplication(appId);
        Long formId;
        if(zcapp.getAppComponentsDetails().isForm(moduleId)) {
            formId = moduleId;
        }
        else if(zcapp.getAppComponentsDetails().isReport(moduleId)) {
            // Reports are mapped with getBaseFormId using 5, not through the analytics report as
            // in the other checks; other non-form components use 3.
            formId = zcapp.getBaseFormId(moduleId, 5);
        }
        else {
            formId = zcapp.getBaseFormId(moduleId, 3);
        }

        String appLinkName = zcapp.getApplicationLinkName();
        String formLinkName = zcapp.getPageComponentName(formId);
        LOGGER.log(Level.INFO, "Module Access Check : formLinkName {0}",formLinkName);

        // The service, its plan and its clients are all read through the ServiceCreatorBean of the
        // developer scope, looked up by the application's link name there.
        ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",AuthUtil.getDeveloperScopeId().toString());
        ZCService zcservice = devSCBean.getService(devSCBean.getApplication(appLinkName).getApplicationId());
        ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());

        ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
        // The service account is the one registered for the current request's scope id.
        Long serviceAccountId = zcserviceClients.getServiceAccountEntityByScopeZaid(AuthUtil.variables.get().getScope().getScopeId()).getServiceAccountId();
        // Only the first subscription entity is taken, so the service account must have at least
        // one subscription.
        Subscriptions currentSubscription = (Subscriptions) zcserviceClients.getSubscriptionEntities(serviceAccountId).next();

        LOGGER.log(Level.INFO, "Module Access Check : currentSubscription service plan id {0}",currentSubscription.getServicePlanId());

        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(AuthUtil.getDeveloperScopeId().toString());
        // The module id checked against the plan is the developer scope's page component with the
        // same application and form link names.
        Long devModuleId = zcBean.getPageComponentEntity(appLinkName, formLinkName).getPageComponentId();

        return zcservicePlan.hasModuleAccess(currentSubscription.getServicePlanId(),devModuleId);
    }

    /**
     * Returns every field of the form, or an empty list, or only the fields whose FIELD_VISIBILITY
     * the profile allows. The privileged, child-application, Customer and Administrator rules
     * match those in isFieldAccessible.
     */
    public Collection<ZCFormField> getAccessibleFields(Long formId) throws Exception {
        boolean isAllFieldsVisible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
        Collection<ZCFormField> formFields = getMetaManagerBean().getFormFields(formId);
        ZCAppResource resource = getZCResource();
        // Read once up front so the filter lambda below can use it. It is null only when there is
        // no profile, and that case returns before the filter.
        ZCPermission profilePermissions = getProfileId() != null ? resource.getProfilePermissions(getProfileId()) : null; 
        if(isAllFieldsVisible) {
            return formFields;
        }
        if(!isAllFieldsVisible) {
            Variables.Application application = authModelContext.getApplication();
            if(application.hasChild()) {
                return formFields;
            }
        }
        if(!isAllFieldsVisible) {
            if(getProfileId() == null) {
                // A non-privileged user without a profile gets an empty list, not null.
                return new ArrayList<>();
            }
            if((resource.getIsPreDefined(getProfileId()) && resource.isUserInProfile(getProfileId(),"Customer")) || resource.isUserInProfile(getProfileId(),"Administrator") ) {
                return formFields;
            }
            else {
                // When the profile may see all fields of this form, the full collection is
                // returned without checking each field.
                isAllFieldsVisible = profilePermissions.isAllFieldVisiblityAllowed(formId);
                if (isAllFieldsVisible) {
                    return formFields;
                }
            }
        }
        // Each field is kept only if the profile permits FIELD_VISIBILITY on its form component
        // id; the result is a new list.
        return formFields.stream()
                .filter(field -> (profilePermissions.isFieldPermitted(field.getFormComponentId(),ProfileConstants.FIELD_VISIBILITY)))
                .collect(Collectors.toList());
    }

    @Override
    public boolean isLiveReportCreationAllowed(Long pageComponentId) throws Exception {
        ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
        // When shared analytics is disabled for the application, live report creation is refused
        // for everyone.
        if(!BusinessUtil.isSharedAnalyticsEnabled(zcapplication.getApplicationId())) {
            return false;
        }
        // Only non-privileged users with a profile are checked, against CREATE_NEW_REPORT on the
        // component's mapped form.
        if(!isApplicationOwner() && !isDeveloper() && !isEditAccessEnabled() && getProfileId() != null) {
            Long formId;
            if(zcapplication.getAppComponentsDetails().isForm(pageComponentId)) {
                formId = pageComponentId;
            }
            else if(zcapplication.getAppComponentsDetails().isReport(pageComponentId)) {
                ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(pageComponentId);
                formId = zcreport.getBasedOnView().getBaseFormId();
            }
            else{
                formId = zcapplication.getBaseFormId(pageComponentId, 3);
            }
            return getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.CREATE_NEW_REPORT);            
        }	
        // Owners, developers, the edit-support login and users without a profile all reach this
        // line and get false.
        return false;
    }

}
