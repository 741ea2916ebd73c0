/*
 * Answers one login user's authorization questions for one application, using the user's roles and
 * the permissions stored on the application resource. Most checks grant access at once to the
 * application owner, a user whose profile is marked developer, or the edit-support login when edit
 * access is on. Anyone else must be an app user, and is then judged by a profile permission. For
 * record actions the target component is first resolved to a form id, and the permission is
 * checked on that form. When the component is not a form, isVisibilityAllowed narrows the result
 * further using report sharing and a hex action bitmask stored on the view.
 */
package com.zoho.creator.authorization.model;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.edit.util.ChatUtil;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * The profileId cache holds the profile of the context's login user, so an instance gives answers
 * for that user only.
 */
public class ProfileModel extends AuthModel {

    private static final Logger LOGGER = Logger.getLogger(ProfileModel.class.getName());
	/**
	 * Application whose resource, share, metadata and owner every check loads.
	 */
	private Long appId;
	/**
	 * Supplies the login user id, email, customer-portal flag, linked-view ids and the Variables
	 * application tree that several checks read.
	 */
	AuthModelContext authModelContext;
	/**
	 * Filled in lazily by getProfileId. It stays null until the first lookup returns a non-null
	 * id.
	 */
	private Long profileId;

	/**
	 * Private, so getInstance is the only way to create an instance; the profile id starts
	 * unresolved.
	 */
	private ProfileModel(Long appId, AuthModelContext authModelContext) {
		this.appId = appId;
		this.authModelContext = authModelContext;
	}

	public static ProfileModel getInstance(Long appId, AuthModelContext authModelContext) {
		return new ProfileModel(appId, authModelContext);
	}

	/**
	 * Fetches the resource from the meta manager on every call; nothing is cached at this level.
	 */
	private ZCAppResource getZCResource() throws Exception {
		return getMetaManagerBean().getResource(appId);
	}

	/**
	 * A null result is not cached, so every later call repeats the lookup until the resource
	 * returns an id.
	 */
	private Long getProfileId() throws Exception {
		if (profileId == null) {
			profileId = getZCResource().getProfileId(authModelContext.getLoginUserId());
		}
		return profileId;
	}

	/**
	 * True only when both user ids are present and equal. A missing login id gives false rather
	 * than matching a missing owner id.
	 */
	private boolean isApplicationOwner() throws Exception {
		ZCAppResource zcAppResource = getMetaManagerBean().getResource(appId);
		Application_Owner appOwner = zcAppResource.getApplicationOwner();
		return authModelContext.getLoginUserId() != null && appOwner.getUserId() != null
				&& authModelContext.getLoginUserId().equals(appOwner.getUserId());
	}
	
	/**
	 * Asks the resource whether the user's profile is a developer profile. This differs from the
	 * resource's own developer list that isAppEditModeAccessible uses.
	 */
	private boolean isDeveloper() throws Exception {
	     return getZCResource().isProfileDeveloper(getProfileId());
	}
	
	/**
	 * Both conditions must hold. The login email must equal Roles.EDIT_SUPPORT and the application
	 * must have edit access switched on; either one alone gives false.
	 */
	private boolean isEditAccessEnabled() throws Exception {
	    ZCAppResource zcAppResource = getMetaManagerBean().getResource(appId);
	    return Roles.EDIT_SUPPORT.equals(authModelContext.getLoginEmail()) && zcAppResource.isEditAccessEnabled();
	}
	
	/**
	 * Membership test on the login user id. The record and field checks use it as the gate before
	 * reading any profile permission.
	 */
	private boolean isAppUser() throws Exception {
		return getZCResource().isAppUser(authModelContext.getLoginUserId());
		
	}
	
	/**
	 * Sharing comes first: the component must be shared either with the login user or with a
	 * shared user resolved from a fixed zuid. Then, for components that are not reports, a
	 * non-null view settings entity must contain every bit of the requested action. A null
	 * settings entity leaves the sharing result unchanged.
	 */
	private boolean isVisibilityAllowed(Long componentId, Integer action) throws Exception {
		boolean isVisibilityAllowed = false;
		Long userId = authModelContext.getLoginUserId();
		Long appUserId=null;
		// The customer-portal flag decides which of two fixed zuids is resolved to the shared user
		// id whose sharing also counts.
		if(authModelContext.isCustomerPortal()) {
			appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);	
		}else {
			appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
		}
		ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
		ZCShare zcShare=getMetaManagerBean().getZCShare(appId);
		// Sharing with either user is enough at this stage; when neither applies, the method
		// returns false without loading the view.
		isVisibilityAllowed = zcShare.isReportVisibleToUser(userId, componentId) || zcShare.isReportVisibleToUser(appUserId, componentId);
		if (isVisibilityAllowed) {
			// Components the application lists as reports skip the bitmask step and keep the
			// sharing result.
			if (!zcapplication.getAppComponentsDetails().isReport(componentId)) {
				ZCView zcview = getMetaManagerBean().getView(componentId);
				String settingsEntity = zcview.getComponentSettingsEntity();
				if (settingsEntity != null) {
					// settings are stored as a hex bitmask of permitted actions
					int temperoryPermissions = Integer.parseInt(settingsEntity, 16);
					// Every requested bit must be set. Settings "1F" give 31, and action 4 passes
					// because 31 & 4 = 4. Settings "3" give 3, and action 4 fails because 3 & 4 =
					// 0.
					isVisibilityAllowed = (temperoryPermissions & action) == action;
				}

			}
		}
		return isVisibilityAllowed;
	}

	@Override
	public boolean isAppAccessible() throws Exception {
		// Any one of the four roles grants access. The checks stop at the first true, so later
		// resource lookups are skipped.
		Boolean state=isApplicationOwner() || isDeveloper() || isEditAccessEnabled() || isAppUser();
		return state;
	}

	@Override
	public boolean isChatAllowed() throws Exception {
		// Chat first requires app-user membership; an owner or developer who is not an app user
		// gets false.
		if (!isAppUser()) {
			return false;
		}
		ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
		ZCAppResource zcresource = getZCResource();
		// All three must hold: the profile permits chat, chat is enabled for the application link
		// name, and the current scope id is a chat agent for that application.
		return zcresource.isChatpermitted(getProfileId())
				&& ChatUtil.isChatEnabled(zcapplication.getApplicationLinkName())
				&& ChatUtil.isChatAgent(getVariables().getScope().getScopeId().toString(),
						zcapplication.getApplicationLinkName());
	}

	@Override
	public boolean isAPIAccessEnabled() throws Exception {
		// The three privileged roles grant API access at once. Ordinary users depend on the
		// profile's API flag.
		boolean isAPIAccessEnabled=isApplicationOwner() 
				|| isDeveloper() 
				|| isEditAccessEnabled(); 
		
		if(!isAPIAccessEnabled)
		{
			// A null profile id gives false without asking for profile permissions.
			isAPIAccessEnabled=(getProfileId()!= null)
				 ? getZCResource().getProfilePermissions(getProfileId()).isAPIAccessEnabled()
				 : false;
		}
		return isAPIAccessEnabled;
	}

	@Override
	public boolean isAppEditModeAccessible() throws Exception {
		// Privileged roles pass at once. Otherwise the resource's own administrator and developer
		// lists, keyed by user id, decide.
		boolean isAppEditModeAccessible=isApplicationOwner() 
				|| isDeveloper()
				|| isEditAccessEnabled(); 
		if(!isAppEditModeAccessible)
		{
			ZCAppResource zcresource=getZCResource();
			isAppEditModeAccessible=zcresource.isAdministrator(authModelContext.getLoginUserId()) || zcresource.isDeveloper(authModelContext.getLoginUserId());
		}
		return isAppEditModeAccessible;
	}

	@Override
	public boolean isFormAccessible(Long formId) throws Exception {
		boolean isFormAccessible=isApplicationOwner() 
				|| isDeveloper()
				|| isEditAccessEnabled(); 
		
		if(!isFormAccessible)
		{
			if (isAppUser()) {
				ZCPermission profile = getZCResource().getProfilePermissions(getProfileId());
				// Users of a predefined profile who are in the "Read" profile are refused,
				// whatever the form's tab visibility says.
				if (profile.getIsPreDefined() && profile.isUserInProfiles(Arrays.asList("Read"))) {
					isFormAccessible = false;
				} else {
					isFormAccessible = getZCResource().getProfilePermissions(getProfileId())
							.isPermitted(formId, ProfileConstants.TAB_VISIBILITY);
				}
			} else {
				// Users who are not app users are refused outright.
				return false;
			}
		}
		return isFormAccessible;
	}

	@Override
	public boolean isReadRecordCommentAllowed(Long pageComponentId) throws Exception {
		// Record comments are refused for every user in this model, owners included.
		return false;
	}

	@Override
	public boolean isEditRecordCommentAllowed(Long pageComponentId) throws Exception {
		return false;
	}

	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		// Privileged roles add records directly. App users need ADD_RECORD on the resolved form,
		// plus the "add" visibility bit for non-form components.
		boolean isAddRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		if (!isAddRecordAllowed) {
			if (isAppUser()) {
				ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
				Long formId;
				// Resolution of the form id: a form stands for itself, a report maps to the base
				// form of the view it is built on, and any other component is mapped by the
				// application's base-form lookup.
				if (zcapplication.getAppComponentsDetails().isForm(componentId)) {
					formId = componentId;
				} else if (zcapplication.getAppComponentsDetails().isReport(componentId)) {
					ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
					formId = zcreport.getBasedOnView().getBaseFormId();
				} else {
					formId = zcapplication.getBaseFormId(componentId, 3);
				}
				 
				isAddRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,
						ProfileConstants.ADD_RECORD);
				// Forms need only the profile permission. Reports and views must also pass
				// isVisibilityAllowed with the "add" bit from the actions map.
				if (!zcapplication.getAppComponentsDetails().isForm(componentId) && isAddRecordAllowed) {
					isAddRecordAllowed = isVisibilityAllowed(componentId,
							(Integer) ProfileConstants.getActionsMap().get("add"));
				}
			} else {
				return false;
			}
		}
		return isAddRecordAllowed;
	}

	@Override
	public boolean isViewRecordAllowed(Long componentId) throws Exception {
		boolean isViewRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		// The log argument calls isApplicationOwner a second time. It is evaluated even when FINE
		// logging is off, so it repeats a resource lookup.
		LOGGER.log(Level.FINE, "[FILE PREVIEW AUTHORIZATION CHECK] - isApplicationOwner : {0}", isApplicationOwner());
		if (!isViewRecordAllowed) {
			if (isAppUser()) {
				// The component to check starts as the one requested. It may be replaced by a
				// linked sub-view's view, and after that by a child report's base form.
				Long baseCompIdToCheckPermission = componentId;
				String linkedViewId = authModelContext.getLinkedViewId();
				// Both context strings must be non-empty. The sub-view component id is parsed as a
				// long, so a non-numeric value throws NumberFormatException.
				if(linkedViewId != null && !linkedViewId.isEmpty()) {
					String linkSubViewCompId = authModelContext.getLinkSubViewCompId();
					if(linkSubViewCompId != null && !linkSubViewCompId.isEmpty()) {
						ZCViewField vf = getMetaManagerBean().getViewField(Long.parseLong(linkSubViewCompId));
						// The view is substituted only when the field's linked view component id
						// is not -1.
						if (vf.getLinkedViewCompId() != -1) {
							baseCompIdToCheckPermission = vf.getView().getViewId();
						}
					}
				}
				ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
				String parentView = authModelContext.getChildReportLinkName();
				// Runs after the linked-view step, so a child report that resolves in this
				// application overrides that choice with the report's base form id.
				if (parentView != null && zcapplication.getComponentId(parentView) != null) {
					ZCView zcview = zcapplication.getView(parentView);
					baseCompIdToCheckPermission = zcview.getBaseFormId();
				}
				Long formId;
				if (zcapplication.getAppComponentsDetails().isForm(baseCompIdToCheckPermission)) {
					formId = baseCompIdToCheckPermission;
				} else if (zcapplication.getAppComponentsDetails().isReport(baseCompIdToCheckPermission)) {
					ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(baseCompIdToCheckPermission);
					formId = zcreport.getBasedOnView().getBaseFormId();
				} else {
					formId = zcapplication.getBaseFormId(baseCompIdToCheckPermission, 3);
				}
				isViewRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,
						ProfileConstants.ACCESS_RECORD);
				// Non-form components need visibility with ProfileConstants.ACCESS here, rather
				// than a value taken from the actions map.
				if (!zcapplication.getAppComponentsDetails().isForm(baseCompIdToCheckPermission)) {
					if(isViewRecordAllowed) {
						isViewRecordAllowed = isVisibilityAllowed(baseCompIdToCheckPermission,
								ProfileConstants.ACCESS);
					}
				}
			} else
				return false;
		}
		return isViewRecordAllowed;
	}

	@Override
	public boolean isEditRecordAllowed(Long componentId) throws Exception {
		// Same flow as adding, but uses EDIT_RECORD on the resolved form and the "edit" visibility
		// bit.
		boolean isEditRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		if (!isEditRecordAllowed) {
			if (isAppUser()) {
				ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
				Long formId;
				if (zcapplication.getAppComponentsDetails().isForm(componentId)) {
					formId = componentId;
				} else if (zcapplication.getAppComponentsDetails().isReport(componentId)) {
					ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
					formId = zcreport.getBasedOnView().getBaseFormId();
				} else {
					formId = zcapplication.getBaseFormId(componentId, 3);
				}

				isEditRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,
						ProfileConstants.EDIT_RECORD);
				if (!zcapplication.getAppComponentsDetails().isForm(componentId) && isEditRecordAllowed) {
					isEditRecordAllowed = isVisibilityAllowed(componentId,
							(Integer) ProfileConstants.getActionsMap().get("edit"));
				}
			} else {
				return false;
			}
		}
		return isEditRecordAllowed;
	}

	@Override
	public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
		// Same flow as adding, but uses DELETE_RECORD and the "delete" visibility bit.
		boolean isDeleteRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		if (!isDeleteRecordAllowed) {
			if (isAppUser()) {
				ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
				Long formId;
				if (zcapplication.getAppComponentsDetails().isForm(componentId)) {
					formId = componentId;
				} else if (zcapplication.getAppComponentsDetails().isReport(componentId)) {
					ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
					formId = zcreport.getBasedOnView().getBaseFormId();
				} else {
					formId = zcapplication.getBaseFormId(componentId, 3);
				}
				isDeleteRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,
						ProfileConstants.DELETE_RECORD);
				if (!zcapplication.getAppComponentsDetails().isForm(componentId) && isDeleteRecordAllowed) {
					isDeleteRecordAllowed = isVisibilityAllowed(componentId,
							(Integer) ProfileConstants.getActionsMap().get("delete"));
				}
			} else {
				return false;
			}
		}
		return isDeleteRecordAllowed;
	}

	@Override
	public boolean isAddRecordToParentAllowed(Long formComponentId) throws Exception {
		// Only lookup fields with pick-added-value on can qualify. Every other field gives false,
		// even for the owner.
		boolean isAddRecordToParentAllowed = false;
		ZCFormField zcbaseformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if (zcbaseformfield.isLookupField()
				&& zcbaseformfield.getFormSelectPropertiesEntity() != null
				&& zcbaseformfield.getFormSelectPropertiesEntity().getPickAddedValue()){
			isAddRecordToParentAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
			if (!isAddRecordToParentAllowed) {
				if (isAppUser()) {
					// Visibility of all fields on the lookup's form makes the separate
					// field-visibility check unnecessary.
					boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(
							zcbaseformfield.getFormId(), ProfileConstants.ALL_FIELDS_VISIBILITY);
					isAddRecordToParentAllowed = isAllFieldsVisible ? true
							: getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId,
									ProfileConstants.FIELD_VISIBILITY);
					if (isAddRecordToParentAllowed) {
						// The lookup field must reference the form that is current in the
						// Variables application.
						isAddRecordToParentAllowed = getVariables().getApplication().getFormId().equals(zcbaseformfield.getRefForm().getFormId());
					}
					// Walks child keys 1 through size minus 1. Each qualifying child must
					// reference the form of the last qualifying field. With three children, child
					// 1 is checked against the base field's form, then child 2 against child 1's
					// form. Children that are not pick-add lookups are skipped and do not become
					// the new previous level.
					if (isAddRecordToParentAllowed && getVariables().getApplication().getChilds().size() > 1) {
						// each nested lookup must refer to the form of the previous level
						ZCFormField zcformfield = zcbaseformfield;
						Map<Integer, Variables.Application.Child> childs = getVariables().getApplication().getChilds();
						for (int i = 1, ln = childs.size(); i < ln; i++) {
							Variables.Application.Child child = childs.get(i);
							Long childFormComponentId = child.getFormComponentId();
							ZCFormField zcchildformfield = (ZCFormField) MetaManagerBeanImpl.getInstance()
									.getFormField(childFormComponentId);
							if (zcchildformfield.isLookupField()
									&& zcchildformfield.getFormSelectPropertiesEntity() != null
									&& zcchildformfield.getFormSelectPropertiesEntity().getPickAddedValue()) {
								isAddRecordToParentAllowed = zcformfield.getFormId()
										.equals(zcchildformfield.getRefForm().getFormId());
								if (!isAddRecordToParentAllowed) {
									break;
								}
								zcformfield = zcchildformfield;
							}
						}
					}

				} else {
					return false;
				}
			}
		}
		return isAddRecordToParentAllowed;
	}

	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		// Treats the form as a top-level form, not a subform.
		return isAllFieldsVisible(formId, false);
	}

	@Override
	public boolean isAllFieldsVisible(Long formId, boolean isSubForm) throws Exception {
		// Owners and the other privileged roles get true. App users whose context application has
		// a child get true at once, and non-app users get false.
		boolean isAllFieldsVisible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		if(!isAllFieldsVisible) {
			if(isAppUser()) {
				Variables.Application application = authModelContext.getApplication();
				if(application.hasChild()) {
					return true;
				}
			} else {
				return false;
			}
		}
		// Reached only by app users without a child application. The subform flag is passed on to
		// the profile's all-field visibility check.
		if(!isAllFieldsVisible) {
			ZCPermission zcPermissions = getZCResource().getProfilePermissions(getProfileId());
			isAllFieldsVisible = zcPermissions.isAllFieldVisiblityAllowed(formId, isSubForm);
		}
		return isAllFieldsVisible;
	}

	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId) throws Exception {
		return isFieldAccessible(formId, formComponentId, false);
	}
	
	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId, boolean isSubForm) throws Exception {
		// Same gating as isAllFieldsVisible. A child application grants every field to app users,
		// and non-app users get false.
		boolean isFieldAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		if(!isFieldAccessible) {
			if(isAppUser()) {
				Variables.Application application = authModelContext.getApplication();
				if(application.hasChild()) {
					return true;
				}
			} else {
				return false;
			}
		}
		if(!isFieldAccessible) {
			// Null profile permissions leave the result false. The permissions are fetched again
			// on the next line.
			if(getZCResource().getProfilePermissions(getProfileId())!=null) {
				ZCPermission zcPermissions = getZCResource().getProfilePermissions(getProfileId());
				boolean isAllFieldsVisible = zcPermissions.isAllFieldVisiblityAllowed(formId);
				// All-fields visibility on the form grants the field. Only the field-level check
				// receives the subform flag.
				isFieldAccessible = isAllFieldsVisible ? isAllFieldsVisible
						: zcPermissions.isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY, isSubForm);
			}
		}
		return isFieldAccessible;
	}

	@Override
	public boolean isFieldReadOnly(Long formId, Long formComponentId) throws Exception {
		boolean isFieldReadOnly = false;
		// Privileged users never see a read-only field. No app-user gate applies here, and null
		// profile permissions leave the result false.
		if (!(isApplicationOwner() || isDeveloper() || isEditAccessEnabled())) {
			ZCPermission zcprofile = getZCResource().getProfilePermissions(getProfileId());
			isFieldReadOnly = zcprofile != null
					? zcprofile.isFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY)
					: isFieldReadOnly;
		}
		return isFieldReadOnly;
	}

	@Override
	public boolean isFieldDownloadable(Long formId, Long formComponentId) throws Exception {
		boolean isFieldDownloadable = false;
		// An unknown field id gives false. Subform and lookup fields give true to every user
		// before any role check.
		ZCFormField formCompoent = (ZCFormField) getMetaManagerBean().getFormField(formComponentId);
		if (formCompoent == null) {
			return isFieldDownloadable;
		}
		if (formCompoent.isSubForm() || formCompoent.isLookupField()) {
			return true;
		}
		// Only component types listed in DOWNLOADABLE_FIELDS go further; any other type gives
		// false.
		boolean isDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue());
		if (isDownloadable) {
			isFieldDownloadable = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
			if (!isFieldDownloadable) {
				if (isAppUser()) {
					boolean isMediaFieldsDownloable = ZohoCreatorUtil.isDownloadbleFieldAllowed(getMetaManagerBean().getApplication(appId));
					// When the application-level check returns false, app users may download
					// without a profile check. When it returns true, the profile decides.
					isFieldDownloadable = !isMediaFieldsDownloable;
					if (!isFieldDownloadable) {
						if(getZCResource().getProfilePermissions(getProfileId())!=null) {
							boolean isAllFieldsVisible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(
									formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
							// All-fields visibility on the form grants the download; otherwise the
							// field's FIELD_DOWNLOADABLE permission decides. Null profile
							// permissions keep the result false.
							isFieldDownloadable = isAllFieldsVisible ? true
									: getZCResource().getProfilePermissions(getProfileId()).isFieldPermitted(formComponentId,
											ProfileConstants.FIELD_DOWNLOADABLE);
						}
					}
				} else {
					return false;
				}
			}
		}
		return isFieldDownloadable;
	}

	@Override
	public Collection<ZCFormField> getAccessibleFields(Long formId) throws Exception {
		// Profile permissions are fetched before branching, so the lookup happens even for
		// privileged users. Full access returns the unfiltered collection from the meta manager.
		boolean isAllFieldsVisible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		Collection<ZCFormField> formFields = getMetaManagerBean().getFormFields(formId);
		ZCPermission profilePermissions = getZCResource().getProfilePermissions(getProfileId());
		if (isAllFieldsVisible) {
			return formFields;
		}else {
			// Non-privileged users whose context application has a child get every field, with no
			// app-user check.
			Variables.Application application = authModelContext.getApplication();
			if(application.hasChild()) {
				return formFields;
			}
		}
		if (!isAllFieldsVisible) {
			isAllFieldsVisible = profilePermissions.isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
			if (isAllFieldsVisible) {
				return formFields;
			}
		}

		// Keeps only fields with FIELD_VISIBILITY, in the order the meta manager gave them, and
		// collects them into a new list.
		return formFields.stream()
				.filter(field -> profilePermissions.isFieldPermitted(field.getFormComponentId(),
						ProfileConstants.FIELD_VISIBILITY))
				.collect(Collectors.toList());
	}

	@Override
	public boolean isSearchRecordAllowed(Long formId) throws Exception {
		// The form id is used directly; no component resolution or visibility check applies.
		boolean isSearchRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		if (!isSearchRecordAllowed) {
			if (isAppUser()) {
				isSearchRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(formId,
						ProfileConstants.SEARCH_RECORD);
			} else {
				return false;
			}
		}
		return isSearchRecordAllowed;
	}

	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		// Checks TAB_VISIBILITY on the page id, like isFormAccessible but without its "Read"
		// profile rule.
		boolean isPageAccessible = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		if (!isPageAccessible) {
			if (isAppUser()) {
				isPageAccessible = getZCResource().getProfilePermissions(getProfileId()).isPermitted(pageId,
						ProfileConstants.TAB_VISIBILITY);
			} else {
				return false;
			}
		}
		return isPageAccessible;
	}

	@Override
	public boolean isBulkEditRecordAllowed(Long componentId) throws Exception {
		// Bulk edit uses the same EDIT_RECORD permission as single edit, with its own "bulkedit"
		// visibility bit.
		boolean isBulkEditRecordAllowed = isApplicationOwner() || isDeveloper() || isEditAccessEnabled();
		if (!isBulkEditRecordAllowed) {
			if (isAppUser()) {
				ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
				Long updatedFormId;
				if (zcapplication.getAppComponentsDetails().isForm(componentId)) {
					updatedFormId = componentId;
				} else if (zcapplication.getAppComponentsDetails().isReport(componentId)) {
					ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
					updatedFormId = zcreport.getBasedOnView().getBaseFormId();
				} else {
					updatedFormId = zcapplication.getBaseFormId(componentId, 3);
				}
				isBulkEditRecordAllowed = getZCResource().getProfilePermissions(getProfileId()).isPermitted(updatedFormId,
						ProfileConstants.EDIT_RECORD);
				if (!zcapplication.getAppComponentsDetails().isForm(componentId) && isBulkEditRecordAllowed) {
					isBulkEditRecordAllowed = isVisibilityAllowed(componentId,
							(Integer) ProfileConstants.getActionsMap().get("bulkedit"));
				}
			} else {
				return false;
			}
		}
		return isBulkEditRecordAllowed;

	}

	@Override
	public boolean isLiveReportCreationAllowed(Long pageComponentId) throws Exception {
		// Live report creation is refused for every user in this model.
		return false;
	}

	@Override
	public boolean isDuplicateRecordAllowed(Long componentId) throws Exception {
		// Duplicating checks ADD_RECORD on the resolved form, plus the "duplicate" visibility bit
		// for non-form components.
		boolean isDuplicateRecordAllowed=isApplicationOwner() 
				|| isDeveloper()
				|| isEditAccessEnabled(); 
		if(!isDuplicateRecordAllowed)
		{
			if(isAppUser()) {
				ZCApplication zcapplication=getMetaManagerBean().getApplication(appId);
				Long duplicateFormId;
				if(zcapplication.getAppComponentsDetails().isForm(componentId)) {
					duplicateFormId = componentId;
				} else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
					ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
					duplicateFormId = zcreport.getBasedOnView().getBaseFormId();
				} else {
					duplicateFormId = zcapplication.getBaseFormId(componentId, 3);
				}
				isDuplicateRecordAllowed=getZCResource().getProfilePermissions(getProfileId()).isPermitted(duplicateFormId,ProfileConstants.ADD_RECORD);
				if(!zcapplication.getAppComponentsDetails().isForm(componentId) && isDuplicateRecordAllowed) {
					isDuplicateRecordAllowed=isVisibilityAllowed(componentId, (Integer) ProfileConstants.getActionsMap().get("duplicate"));
				}
			}else {
				return false;
			}	
		}
		return isDuplicateRecordAllowed;
	}

	@Override
	public boolean isImportRecordAllowed(Long componentId) throws Exception {
		// Import checks IMPORT_RECORDS on the resolved form, plus the "import" visibility bit for
		// non-form components.
		boolean isImportRecordAllowed=isApplicationOwner() 
				|| isDeveloper()
				|| isEditAccessEnabled(); 
		if(!isImportRecordAllowed)
		{
			if(isAppUser()) {
				ZCApplication zcapplication=getMetaManagerBean().getApplication(appId);
				Long importFormId;
				if(zcapplication.getAppComponentsDetails().isForm(componentId)) {
					importFormId = componentId;
				} else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
					ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
					importFormId = zcreport.getBasedOnView().getBaseFormId();
				} else {
					importFormId = zcapplication.getBaseFormId(componentId, 3);
				}
				isImportRecordAllowed=getZCResource().getProfilePermissions(getProfileId()).isPermitted(importFormId,ProfileConstants.IMPORT_RECORDS);
				if(!zcapplication.getAppComponentsDetails().isForm(componentId) && isImportRecordAllowed) {
					isImportRecordAllowed=isVisibilityAllowed(componentId, (Integer) ProfileConstants.getActionsMap().get("import"));
				}
			}else {
				return false;
			}	
		}
		return isImportRecordAllowed;
	}

	@Override
	public boolean isExportRecordAllowed(Long componentId) throws Exception {
		// Export checks EXPORT_RECORDS on the resolved form, plus the "export" visibility bit for
		// non-form components.
		boolean isExportRecordAllowed=isApplicationOwner() 
				|| isDeveloper()
				|| isEditAccessEnabled(); 
		if(!isExportRecordAllowed)
		{
			if(isAppUser()) {
				ZCApplication zcapplication=getMetaManagerBean().getApplication(appId);
				Long exportFormId;
				if(zcapplication.getAppComponentsDetails().isForm(componentId)) {
					exportFormId = componentId;
				} else if(zcapplication.getAppComponentsDetails().isReport(componentId)) {
					ZCAnalyticsReport zcreport = getMetaManagerBean().getAnalyticsReport(componentId);
					exportFormId = zcreport.getBasedOnView().getBaseFormId();
				} else {
					exportFormId = zcapplication.getBaseFormId(componentId, 3);
				}
				isExportRecordAllowed=getZCResource().getProfilePermissions(getProfileId()).isPermitted(exportFormId,ProfileConstants.EXPORT_RECORDS);
				if(!zcapplication.getAppComponentsDetails().isForm(componentId) && isExportRecordAllowed) {
					isExportRecordAllowed=isVisibilityAllowed(componentId, (Integer) ProfileConstants.getActionsMap().get("export"));
				}
			}else {
				return false;
			}	
		}
		return isExportRecordAllowed;
	}

}
