/*
 * Decides, for one application and one logged-in caller, whether the app, its forms, reports and
 * pages, and record actions on them are permitted under the app's sharing settings. Most checks
 * first grant access to the account super admin, to a role-3 login user who owns the app, or to an
 * edit-support login on an app with edit access. Otherwise they ask the app's ZCShare in a fixed
 * order: the caller (or the customer-portal user), then the user that zuid -101 maps to, then a
 * public user, then the caller's groups. Report action checks then narrow a sharing grant by the
 * view's hex action bitmask or its allow flags. The super admin and developer flags are computed
 * once at construction. Whether access came through public sharing is written, as a side effect,
 * into the inherited isPublicSharedComponent field and the request Variables.
 */
package com.zoho.creator.authorization.model;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Model class for Sharing authorization.
 */
public class SharingModel extends AuthModel {
	/**
	 * Used only by isViewRecordAllowed, at FINE level.
	 */
	private static final Logger LOGGER = Logger
			.getLogger(PermissionModel.class.getName());
	/**
	 * Application whose share settings, resource, owner and views the checks look up; set once in
	 * the constructor.
	 */
	private Long appId;
	/**
	 * Cached at construction: true when the login zuid equals the account super admin zuid.
	 */
	private boolean isSuperAdmin = false;
	/**
	 * Cached at construction: true only for a login user whose role equals 3 and who is the app's
	 * owner.
	 */
	private boolean isDeveloper = false;
	/**
	 * Per-request caller data read by every check: login zuid, user id, email, customer-portal
	 * flag and linked-view ids.
	 */
	AuthModelContext authModelContext;

	/**
	 * Reachable only through getInstance. Both privileged flags are evaluated here, so their
	 * lookups run once per instance and any exception they throw propagates out of construction.
	 * Edit-support access is not cached and is re-queried by each check.
	 */
	private SharingModel(Long appId, AuthModelContext authModelContext)
			throws Exception {
		this.authModelContext = authModelContext;
		this.appId = appId;
		// authModelContext and appId must be assigned before these calls, because both helpers
		// read them.
		isSuperAdmin = isSuperAdmin();
		isDeveloper = isDeveloper();
		isDeveloper = isDeveloper();
	}

	/**
	 * Creates a SharingModel instance for the given appId and authModelContext.
	 * 
	 * @param appId
	 *            Application id
	 * @param authModelContext
	 *            AuthModelContext object
	 * @return {@link SharingModel} object
	 * @throws Exception
	 */
	public static SharingModel getInstance(Long appId,
			AuthModelContext authModelContext) throws Exception {
		// Builds a fresh model on every call, so each call repeats the super-admin and developer
		// lookups.
		SharingModel sharingModel = new SharingModel(appId, authModelContext);
		return sharingModel;
	}

	/**
	 * Requires a non-null login zuid, because equals is called on it; a null super admin zuid
	 * simply yields false.
	 */
	private boolean isSuperAdmin() throws Exception {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
		return authModelContext.getLoginZuid().equals(superAdminZuid);
	}

	private boolean isDeveloper() throws Exception {
		// A null login user id skips the user lookup and leads straight to false.
		MyUsers myUserEntity = authModelContext.getLoginUserId() != null ? ZCAccountUsers
				.getInstance().getMyUserEntity(authModelContext.getLoginUserId())
				: null;
		// Role must equal the Integer 3. Only then is the app resource's owner compared with the
		// login user id. An app with no owner record gives false.
		if (myUserEntity != null && myUserEntity.getRole().equals(3)) {
			ZCAppResource zcAppResource = getMetaManagerBean().getResource(
					appId);
			Application_Owner appOwner = zcAppResource.getApplicationOwner();
			if (appOwner != null) {
				return authModelContext.getLoginUserId().equals(
						appOwner.getUserId());
			}
		}
		return false;
	}

	private boolean isEditAccessEnabled() throws Exception {
		// The resource is fetched even when the email does not match. Both conditions must hold:
		// the login email equals Roles.EDIT_SUPPORT and the resource has edit access enabled.
		ZCAppResource zcAppResource = getMetaManagerBean().getResource(appId);
		return Roles.EDIT_SUPPORT.equals(authModelContext.getLoginEmail())
				&& zcAppResource.isEditAccessEnabled();
	}

	// -100 is the zuid of the public user
	private boolean isPublicUser(Long loginUserZuid) throws Exception {
		// loginUserZuid must be non-null. The literal is boxed to Long, so equals compares values.
		return loginUserZuid.equals(-100L);
	}

	/**
	 * Records whether access came through public sharing. The Variables flag is written only while
	 * it is still false, so once set true it stays true for that Variables object. The inherited
	 * field is overwritten on every call. Example: calls with true and then false leave Variables
	 * true and the field false.
	 */
	private void setPublicShared(boolean isPublicShared) throws Exception {
		if (getVariables() != null
				&& !getVariables().isPublicSharedComponentAccess()) {
			getVariables().setIsPublicSharedComponentAccess(isPublicShared);
		}
		isPublicSharedComponent = isPublicShared;
	}

	@Override
	public boolean isAppAccessible() throws Exception {
		// Privileged callers bypass every share lookup below.
		boolean isAppAccessible = isSuperAdmin || isDeveloper
				|| isEditAccessEnabled();
		if (!isAppAccessible) {
			Long userId = authModelContext.getLoginUserId();
			// In customer-portal mode the app's customer-portal user id replaces the login user
			// for the direct check only. The domain, public and group checks still use the login
			// email and zuid.
			if (authModelContext.isCustomerPortal()) {
				userId = getMetaManagerBean().getApplication(appId)
						.getCustomerPortalUserId();
			}
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			ZCAccount zcaccount = getMetaManagerBean().getAccount();
			// The first grant wins and later lookups are skipped. The order is direct user, domain
			// user, public user, groups.
			isAppAccessible = zcshare.isAppAccessibleToUser(userId);
			if (!isAppAccessible) {
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				// Here the email-domain match is tested first, and only then is sharing with the
				// user mapped from zuid -101 asked. The component checks below do the reverse.
				if (AuthUtil.isSameDomain(
						zcAccountUsers.getSuperAdminEmail(),
						authModelContext.getLoginEmail())) {
					isAppAccessible = zcshare.isAppAccessibleToUser(ZCAccountUsers
							.getInstance().getUserIdFromZuid(-101L));
				}
			}
			if (!isAppAccessible) {
				// The app-level public check uses getPublicUserId, whereas the component checks
				// map zuid -100 through getUserIdFromZuid.
				isAppAccessible = zcshare.isAppAccessibleToUser(ZCAccountUsers
						.getInstance().getPublicUserId());
			}
			if (!isAppAccessible) {
				// The login zuid's group list is translated into this account's ZC group ids
				// before matching.
				isAppAccessible = zcshare
						.isAppAccessibleToGroups(zcaccount
								.getZCGroupIdsFromZohoGroupIds(AuthUtil
										.getGroupList(authModelContext
												.getLoginZuid())));
			}
		}
		return isAppAccessible;
	}

	@Override
	public boolean isChatAllowed() throws Exception {
		// Sharing never allows chat.
		return false;
	}

	@Override
	public boolean isAPIAccessEnabled() throws Exception {
		// This model grants API access unconditionally.
		return true;
	}

	@Override
	public boolean isAppEditModeAccessible() throws Exception {
		// Edit mode needs one of the privileged conditions; sharing alone never grants it.
		return isSuperAdmin || isDeveloper || isEditAccessEnabled();
	}

	@Override
	public boolean isFormAccessible(Long formId) throws Exception {
		// Forms use the component chain with no action-mask step afterwards.
		boolean isFormAccessible = isSuperAdmin || isDeveloper
				|| isEditAccessEnabled();
		if (!isFormAccessible) {
			Long userId = authModelContext.getLoginUserId();
			if (authModelContext.isCustomerPortal()) {
				userId = getMetaManagerBean().getApplication(appId)
						.getCustomerPortalUserId();
			}
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			// Direct share with the caller, or with the customer-portal user in portal mode.
			isFormAccessible = zcshare.isComponentSharedWithUser(userId, formId);
			// Marks access as public only when the direct grant belongs to the public login zuid.
			// Any other outcome writes false before the fallbacks run.
			setPublicShared(isFormAccessible && isPublicUser(authModelContext.getLoginZuid()));
			if (!isFormAccessible) {
				ZCAccount zcaccount = getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				// A domain share grants only when the caller's email domain matches the super
				// admin's. Otherwise the result stays false and the chain continues.
				boolean isSharedWithDomain = zcshare
						.isComponentSharedWithUser(domainUserId, formId);
				if (isSharedWithDomain) {
					isFormAccessible = AuthUtil.isSameDomain(
							zcAccountUsers.getSuperAdminEmail(),
							authModelContext.getLoginEmail());
				}
				if (!isFormAccessible) {
					Long publicUserId = zcAccountUsers
							.getUserIdFromZuid(-100L);
					// A share with the public user grants anyone, and setPublicShared then records
					// the outcome, true or false.
					isFormAccessible = zcshare.isComponentSharedWithUser(
							publicUserId, formId);
					setPublicShared(isFormAccessible);
				}
				if (!isFormAccessible) {
					// Groups are the last resort. A grant here leaves the public flag as the
					// previous call set it, which was false.
					isFormAccessible = zcshare
							.isComponentSharedWithGroups(
									zcaccount
											.getZCGroupIdsFromZohoGroupIds(AuthUtil
													.getGroupList(authModelContext
															.getLoginZuid())),
									formId);
				}
			}
		}
		return isFormAccessible;
	}

	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		// Same sharing chain as isFormAccessible; the component may be a form or a report.
		boolean isAddRecordAllowed = isSuperAdmin || isDeveloper
				|| isEditAccessEnabled();
		if (!isAddRecordAllowed) {
			Long userId = authModelContext.getLoginUserId();
			if (authModelContext.isCustomerPortal()) {
				ZCApplication zcapplication = getMetaManagerBean()
						.getApplication(appId);
				userId = zcapplication.getCustomerPortalUserId();
			}
			// The customer-portal substitution above must happen before this lookup, because only
			// userId is passed on.
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isAddRecordAllowed = zcshare
					.isComponentSharedWithUser(userId, componentId);
			setPublicShared(isAddRecordAllowed && isPublicUser(authModelContext.getLoginZuid()));
			if (!isAddRecordAllowed) {
				ZCAccount zcaccount = getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare
						.isComponentSharedWithUser(domainUserId, componentId);
				if (isSharedWithDomain) {
					isAddRecordAllowed = AuthUtil.isSameDomain(
							zcAccountUsers.getSuperAdminEmail(),
							authModelContext.getLoginEmail());
				}
				if (!isAddRecordAllowed) {
					Long publicUserId = zcAccountUsers
							.getUserIdFromZuid(-100L);
					isAddRecordAllowed = zcshare.isComponentSharedWithUser(
							publicUserId, componentId);
					setPublicShared(isAddRecordAllowed);
				}
				if (!isAddRecordAllowed) {
					isAddRecordAllowed = zcshare
							.isComponentSharedWithGroups(
									zcaccount
											.getZCGroupIdsFromZohoGroupIds(AuthUtil
													.getGroupList(authModelContext
															.getLoginZuid())),
									componentId);
				}
			}
			// The add mask is applied only when the component is a view (report) and sharing
			// granted it. For a form the sharing result stands, and privileged callers never reach
			// this step.
			ZCApplication zcapplication = getMetaManagerBean().getApplication(
					appId);
			if (isAddRecordAllowed
					&& zcapplication.getAppComponentsDetails().isView(componentId)) {
				ZCView zcview = getMetaManagerBean().getView(componentId);
				// componentSettings is a hex string of action bits. A null string falls back to
				// the view entity's allowAdd flag.
				String componentSettings = zcview.getComponentSettingsEntity();
				if (componentSettings != null) {
					// Every bit of the "add" mask must be set. Example: "1F" parses to 31; with a
					// mask of 4, 31 & 4 is 4, which equals the mask, so adding is allowed. "1B"
					// parses to 27; 27 & 4 is 0, so adding is denied. A non-hex string throws
					// NumberFormatException.
					isAddRecordAllowed = (Integer.parseInt(componentSettings,
							16) & (Integer) ProfileConstants.getActionsMap()
							.get("add")) == (Integer) ProfileConstants
							.getActionsMap().get("add");
				} else {
					isAddRecordAllowed = zcview.getViewEntity().getAllowAdd();
				}
			}
		}
		return isAddRecordAllowed;
	}

	@Override
	public boolean isViewRecordAllowed(Long reportId) throws Exception {
		boolean isViewRecordAllowed = isSuperAdmin || isDeveloper
				|| isEditAccessEnabled();
		// Logs only the super-admin flag, before any share lookup.
		LOGGER.log(Level.FINE, "[FILE PREVIEW AUTHORIZATION CHECK] - isSuperAdmin : {0}", new Object[]{isSuperAdmin});
		if (!isViewRecordAllowed) {
			// Linked-view context can redirect the check. This happens only when both the linked
			// view id and the link sub-view component id are non-empty.
			String linkedViewId = authModelContext.getLinkedViewId();
			if (linkedViewId != null && !linkedViewId.isEmpty()) {
				String linkSubViewCompId = authModelContext
						.getLinkSubViewCompId();
				if (linkSubViewCompId != null && !linkSubViewCompId.isEmpty()) {
					// Long.parseLong throws NumberFormatException for a non-numeric
					// linkSubViewCompId.
					ZCViewField vf = getMetaManagerBean().getViewField(
							Long.parseLong(linkSubViewCompId));
					// When the field's linked view component id is not -1, reportId becomes the id
					// of the view that holds the field. Sharing is then checked on that view
					// instead of the requested one.
					if (vf.getLinkedViewCompId() != -1L) {
						reportId = vf.getView().getViewId();
					}
				}
			}
			Long userId = authModelContext.getLoginUserId();
			if (authModelContext.isCustomerPortal()) {
				ZCApplication zcapplication = getMetaManagerBean()
						.getApplication(appId);
				userId = zcapplication.getCustomerPortalUserId();
			}
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			// No action mask follows, so any sharing grant permits viewing records.
			isViewRecordAllowed = zcshare.isComponentSharedWithUser(userId,
					reportId);
			setPublicShared(isViewRecordAllowed && isPublicUser(authModelContext.getLoginZuid()));
			if (!isViewRecordAllowed) {
				ZCAccount zcaccount = getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare
						.isComponentSharedWithUser(domainUserId, reportId);
				if (isSharedWithDomain) {
					isViewRecordAllowed = AuthUtil.isSameDomain(
							zcAccountUsers.getSuperAdminEmail(),
							authModelContext.getLoginEmail());
				}
				if (!isViewRecordAllowed) {
					Long publicUserId = zcAccountUsers
							.getUserIdFromZuid(-100L);
					isViewRecordAllowed = zcshare.isComponentSharedWithUser(
							publicUserId, reportId);
					setPublicShared(isViewRecordAllowed);
				}
				if (!isViewRecordAllowed) {
					isViewRecordAllowed = zcshare
							.isComponentSharedWithGroups(
									zcaccount
											.getZCGroupIdsFromZohoGroupIds(AuthUtil
													.getGroupList(authModelContext
															.getLoginZuid())),
									reportId);
				}
			}
		}
		return isViewRecordAllowed;
	}

	@Override
	public boolean isEditRecordAllowed(Long reportId) throws Exception {
		// Same shape as the other report checks: the sharing chain, then the view's action bits.
		boolean isEditRecordAllowed = isSuperAdmin || isDeveloper
				|| isEditAccessEnabled();
		if (!isEditRecordAllowed) {
			Long userId = authModelContext.getLoginUserId();
			if (authModelContext.isCustomerPortal()) {
				ZCApplication zcapplication = getMetaManagerBean()
						.getApplication(appId);
				userId = zcapplication.getCustomerPortalUserId();
			}
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isEditRecordAllowed = zcshare.isComponentSharedWithUser(userId,
					reportId);
			setPublicShared(isEditRecordAllowed && isPublicUser(authModelContext.getLoginZuid()));
			if (!isEditRecordAllowed) {
				ZCAccount zcaccount = getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare
						.isComponentSharedWithUser(domainUserId, reportId);
				if (isSharedWithDomain) {
					isEditRecordAllowed = AuthUtil.isSameDomain(
							zcAccountUsers.getSuperAdminEmail(),
							authModelContext.getLoginEmail());
				}
				if (!isEditRecordAllowed) {
					Long publicUserId = zcAccountUsers
							.getUserIdFromZuid(-100L);
					isEditRecordAllowed = zcshare.isComponentSharedWithUser(
							publicUserId, reportId);
					setPublicShared(isEditRecordAllowed);
				}
				if (!isEditRecordAllowed) {
					isEditRecordAllowed = zcshare.isComponentSharedWithGroups(
							zcaccount.getZCGroupIdsFromZohoGroupIds(AuthUtil
									.getGroupList(authModelContext
											.getLoginZuid())), reportId);
				}
			}
			// A sharing grant is narrowed by the view's "edit" bit. getView is called with
			// reportId, so reportId must identify a view.
			if (isEditRecordAllowed) {
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				// Null settings fall back to the view entity's allowEdit flag instead of denying.
				if (componentSettings != null) {
					isEditRecordAllowed = (Integer.parseInt(componentSettings,
							16) & (Integer) ProfileConstants.getActionsMap()
							.get("edit")) == (Integer) ProfileConstants
							.getActionsMap().get("edit");
				} else {
					isEditRecordAllowed = zcview.getViewEntity()
							.getAllowEdit();
				}
			}
		}
		return isEditRecordAllowed;
	}

	@Override
	public boolean isDeleteRecordAllowed(Long reportId) throws Exception {
		// Same chain as isEditRecordAllowed; only the action key and the fallback flag differ.
		boolean isDeleteRecordAllowed = isSuperAdmin || isDeveloper
				|| isEditAccessEnabled();
		if (!isDeleteRecordAllowed) {
			Long userId = authModelContext.getLoginUserId();
			if (authModelContext.isCustomerPortal()) {
				ZCApplication zcapplication = getMetaManagerBean()
						.getApplication(appId);
				userId = zcapplication.getCustomerPortalUserId();
			}
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isDeleteRecordAllowed = zcshare.isComponentSharedWithUser(userId,
					reportId);
			setPublicShared(isDeleteRecordAllowed && isPublicUser(authModelContext.getLoginZuid()));
			if (!isDeleteRecordAllowed) {
				ZCAccount zcaccount = getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare
						.isComponentSharedWithUser(domainUserId, reportId);
				if (isSharedWithDomain) {
					isDeleteRecordAllowed = AuthUtil.isSameDomain(
							zcAccountUsers.getSuperAdminEmail(),
							authModelContext.getLoginEmail());
				}
				if (!isDeleteRecordAllowed) {
					Long publicUserId = zcAccountUsers
							.getUserIdFromZuid(-100L);
					isDeleteRecordAllowed = zcshare.isComponentSharedWithUser(
							publicUserId, reportId);
					setPublicShared(isDeleteRecordAllowed);
				}
				if (!isDeleteRecordAllowed) {
					isDeleteRecordAllowed = zcshare
							.isComponentSharedWithGroups(
									zcaccount
											.getZCGroupIdsFromZohoGroupIds(AuthUtil
													.getGroupList(authModelContext
															.getLoginZuid())),
									reportId);
				}
			}
			// Narrowed by the "delete" mask, or by allowDelete when the settings string is null.
			if (isDeleteRecordAllowed) {
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				if (componentSettings != null) {
					isDeleteRecordAllowed = (Integer.parseInt(componentSettings,
							16) & (Integer) ProfileConstants.getActionsMap()
							.get("delete")) == (Integer) ProfileConstants
							.getActionsMap().get("delete");
				} else {
					isDeleteRecordAllowed = zcview.getViewEntity()
							.getAllowDelete();
				}
			}
		}
		return isDeleteRecordAllowed;
	}

	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		// Pages use the component chain with no action-mask step, like forms.
		boolean isPageAccessible = isSuperAdmin || isDeveloper
				|| isEditAccessEnabled();
		if (!isPageAccessible) {
			Long userId = authModelContext.getLoginUserId();
			if (authModelContext.isCustomerPortal()) {
				ZCApplication zcapplication = getMetaManagerBean()
						.getApplication(appId);
				userId = zcapplication.getCustomerPortalUserId();
			}
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			// pageId is passed to the same component share lookup used for forms and reports.
			isPageAccessible = zcshare.isComponentSharedWithUser(userId, pageId);
			setPublicShared(isPageAccessible && isPublicUser(authModelContext.getLoginZuid()));
			if (!isPageAccessible) {
				ZCAccount zcaccount = getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare
						.isComponentSharedWithUser(domainUserId, pageId);
				if (isSharedWithDomain) {
					isPageAccessible = AuthUtil.isSameDomain(
							zcAccountUsers.getSuperAdminEmail(),
							authModelContext.getLoginEmail());
				}
				if (!isPageAccessible) {
					Long publicUserId = zcAccountUsers
							.getUserIdFromZuid(-100L);
					isPageAccessible = zcshare.isComponentSharedWithUser(
							publicUserId, pageId);
					setPublicShared(isPageAccessible);
				}
				if (!isPageAccessible) {
					isPageAccessible = zcshare
							.isComponentSharedWithGroups(
									zcaccount
											.getZCGroupIdsFromZohoGroupIds(AuthUtil
													.getGroupList(authModelContext
															.getLoginZuid())),
									pageId);
				}
			}
		}
		return isPageAccessible;
	}

	@Override
	public boolean isBulkEditRecordAllowed(Long reportId) throws Exception {
		// Same chain as isEditRecordAllowed, using bulk-edit settings.
		boolean isBulkEditRecordAllowed = isSuperAdmin || isDeveloper
				|| isEditAccessEnabled();
		if (!isBulkEditRecordAllowed) {
			Long userId = authModelContext.getLoginUserId();
			if (authModelContext.isCustomerPortal()) {
				ZCApplication zcapplication = getMetaManagerBean()
						.getApplication(appId);
				userId = zcapplication.getCustomerPortalUserId();
			}
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isBulkEditRecordAllowed = zcshare.isComponentSharedWithUser(userId,
					reportId);
			setPublicShared(isBulkEditRecordAllowed && isPublicUser(authModelContext.getLoginZuid()));
			if (!isBulkEditRecordAllowed) {
				ZCAccount zcaccount = getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare
						.isComponentSharedWithUser(domainUserId, reportId);
				if (isSharedWithDomain) {
					isBulkEditRecordAllowed = AuthUtil.isSameDomain(
							zcAccountUsers.getSuperAdminEmail(),
							authModelContext.getLoginEmail());
				}
				if (!isBulkEditRecordAllowed) {
					Long publicUserId = zcAccountUsers
							.getUserIdFromZuid(-100L);
					isBulkEditRecordAllowed = zcshare
							.isComponentSharedWithUser(publicUserId, reportId);
					setPublicShared(isBulkEditRecordAllowed);
				}
				if (!isBulkEditRecordAllowed) {
					isBulkEditRecordAllowed = zcshare
							.isComponentSharedWithGroups(
									zcaccount
											.getZCGroupIdsFromZohoGroupIds(AuthUtil
													.getGroupList(authModelContext
															.getLoginZuid())),
									reportId);
				}
			}
			// Narrowed by the "bulkedit" mask, or by allowBulkedit when the settings string is
			// null.
			if (isBulkEditRecordAllowed) {
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				if (componentSettings != null) {
					isBulkEditRecordAllowed = (Integer.parseInt(
							componentSettings, 16) & (Integer) ProfileConstants
							.getActionsMap().get("bulkedit")) == (Integer) ProfileConstants
							.getActionsMap().get("bulkedit");
				} else {
					isBulkEditRecordAllowed = zcview.getViewEntity()
							.getAllowBulkedit();
				}
			}
		}
		return isBulkEditRecordAllowed;
	}

	@Override
	public boolean isDuplicateRecordAllowed(Long reportId) throws Exception {
		// Same chain as isEditRecordAllowed, using duplicate settings.
		boolean isDuplicateRecordAllowed = isSuperAdmin || isDeveloper
				|| isEditAccessEnabled();
		if (!isDuplicateRecordAllowed) {
			Long userId = authModelContext.getLoginUserId();
			if (authModelContext.isCustomerPortal()) {
				ZCApplication zcapplication = getMetaManagerBean()
						.getApplication(appId);
				userId = zcapplication.getCustomerPortalUserId();
			}
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isDuplicateRecordAllowed = zcshare.isComponentSharedWithUser(
					userId, reportId);
			setPublicShared(isDuplicateRecordAllowed && isPublicUser(authModelContext.getLoginZuid()));
			if (!isDuplicateRecordAllowed) {
				ZCAccount zcaccount = getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare
						.isComponentSharedWithUser(domainUserId, reportId);
				if (isSharedWithDomain) {
					isDuplicateRecordAllowed = AuthUtil.isSameDomain(
							zcAccountUsers.getSuperAdminEmail(),
							authModelContext.getLoginEmail());
				}
				if (!isDuplicateRecordAllowed) {
					Long publicUserId = zcAccountUsers
							.getUserIdFromZuid(-100L);
					isDuplicateRecordAllowed = zcshare
							.isComponentSharedWithUser(publicUserId, reportId);
					setPublicShared(isDuplicateRecordAllowed);
				}
				if (!isDuplicateRecordAllowed) {
					isDuplicateRecordAllowed = zcshare
							.isComponentSharedWithGroups(
									zcaccount
											.getZCGroupIdsFromZohoGroupIds(AuthUtil
													.getGroupList(authModelContext
															.getLoginZuid())),
									reportId);
				}
			}
			// Narrowed by the "duplicate" mask, or by allowDuplicate when the settings string is
			// null.
			if (isDuplicateRecordAllowed) {
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				if (componentSettings != null) {
					isDuplicateRecordAllowed = (Integer.parseInt(
							componentSettings, 16) & (Integer) ProfileConstants
							.getActionsMap().get("duplicate")) == (Integer) ProfileConstants
							.getActionsMap().get("duplicate");
				} else {
					isDuplicateRecordAllowed = zcview.getViewEntity()
							.getAllowDuplicate();
				}
			}
		}
		return isDuplicateRecordAllowed;
	}

	@Override
	public boolean isImportRecordAllowed(Long reportId) throws Exception {
		// Same chain as isEditRecordAllowed, but import has no view-entity fallback.
		boolean isImportRecordAllowed = isSuperAdmin || isDeveloper
				|| isEditAccessEnabled();
		if (!isImportRecordAllowed) {
			Long userId = authModelContext.getLoginUserId();
			if (authModelContext.isCustomerPortal()) {
				ZCApplication zcapplication = getMetaManagerBean()
						.getApplication(appId);
				userId = zcapplication.getCustomerPortalUserId();
			}
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isImportRecordAllowed = zcshare.isComponentSharedWithUser(
					userId, reportId);
			setPublicShared(isImportRecordAllowed && isPublicUser(authModelContext.getLoginZuid()));
			if (!isImportRecordAllowed) {
				ZCAccount zcaccount = getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare
						.isComponentSharedWithUser(domainUserId, reportId);
				if (isSharedWithDomain) {
					isImportRecordAllowed = AuthUtil.isSameDomain(
							zcAccountUsers.getSuperAdminEmail(),
							authModelContext.getLoginEmail());
				}
				if (!isImportRecordAllowed) {
					Long publicUserId = zcAccountUsers
							.getUserIdFromZuid(-100L);
					isImportRecordAllowed = zcshare
							.isComponentSharedWithUser(publicUserId, reportId);
					setPublicShared(isImportRecordAllowed);
				}
				if (!isImportRecordAllowed) {
					isImportRecordAllowed = zcshare
							.isComponentSharedWithGroups(
									zcaccount
											.getZCGroupIdsFromZohoGroupIds(AuthUtil
													.getGroupList(authModelContext
															.getLoginZuid())),
									reportId);
				}
			}
			// With a settings string, the "import" bits must all be set, as in the other masks.
			if (isImportRecordAllowed) {
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				if (componentSettings != null) {
					isImportRecordAllowed = (Integer.parseInt(
							componentSettings, 16) & (Integer) ProfileConstants
							.getActionsMap().get("import")) == (Integer) ProfileConstants
							.getActionsMap().get("import");
				} else {
					// A view without a settings string denies import even after a sharing grant.
					isImportRecordAllowed = false;
				}
			}
		}
		return isImportRecordAllowed;
	}

	@Override
	public boolean isExportRecordAllowed(Long reportId) throws Exception {
		// Same chain as isEditRecordAllowed, using export settings.
		boolean isExportRecordAllowed = isSuperAdmin || isDeveloper
				|| isEditAccessEnabled();
		if (!isExportRecordAllowed) {
			Long userId = authModelContext.getLoginUserId();
			if (authModelContext.isCustomerPortal()) {
				ZCApplication zcapplication = getMetaManagerBean()
						.getApplication(appId);
				userId = zcapplication.getCustomerPortalUserId();
			}
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isExportRecordAllowed = zcshare.isComponentSharedWithUser(userId,
					reportId);
			setPublicShared(isExportRecordAllowed && isPublicUser(authModelContext.getLoginZuid()));
			if (!isExportRecordAllowed) {
				ZCAccount zcaccount = getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare
						.isComponentSharedWithUser(domainUserId, reportId);
				if (isSharedWithDomain) {
					isExportRecordAllowed = AuthUtil.isSameDomain(
							zcAccountUsers.getSuperAdminEmail(),
							authModelContext.getLoginEmail());
				}
				if (!isExportRecordAllowed) {
					Long publicUserId = zcAccountUsers
							.getUserIdFromZuid(-100L);
					isExportRecordAllowed = zcshare
							.isComponentSharedWithUser(publicUserId, reportId);
					setPublicShared(isExportRecordAllowed);
				}
				if (!isExportRecordAllowed) {
					isExportRecordAllowed = zcshare
							.isComponentSharedWithGroups(
									zcaccount
											.getZCGroupIdsFromZohoGroupIds(AuthUtil
													.getGroupList(authModelContext
															.getLoginZuid())),
									reportId);
				}
			}
			if (isExportRecordAllowed) {
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				// When the settings string is null the sharing result stands unchanged, unlike
				// import, which denies.
				if (componentSettings != null) {
					isExportRecordAllowed = (Integer.parseInt(componentSettings,
							16) & (Integer) ProfileConstants.getActionsMap()
							.get("export")) == (Integer) ProfileConstants
							.getActionsMap().get("export");
				}
			}
		}
		return isExportRecordAllowed;
	}

	@Override
	public boolean isSearchRecordAllowed(Long formId) throws Exception {
		// Only the super admin may search; developers and edit-support logins get false.
		return isSuperAdmin;
	}

	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		// Sharing does not restrict field visibility.
		return true;
	}

	@Override
	public boolean isAllFieldsVisible(Long formId, boolean isSubform)
			throws Exception {
		return true;
	}

	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId)
			throws Exception {
		// Delegates with isSubForm false, and that overload always returns true.
		return isFieldAccessible(formId, formComponentId, false);
	}

	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId,
			boolean isSubForm) throws Exception {
		return true;
	}

	@Override
	public boolean isAddRecordToParentAllowed(Long formComponentId)
			throws Exception {
		// Starts false, so a field that is not a lookup, lacks select properties, or has
		// pickAddedValue off is refused even for privileged callers.
		boolean isAddRecordToParentAllowed = false;
		// Fetched through MetaManagerBeanImpl.getInstance() rather than getMetaManagerBean(). The
		// cast requires the field to be a ZCFormField.
		ZCFormField zcbaseformfield = (ZCFormField) MetaManagerBeanImpl
				.getInstance().getFormField(formComponentId);
		if (zcbaseformfield.isLookupField()
				&& zcbaseformfield.getFormSelectPropertiesEntity() != null
				&& zcbaseformfield
						.getFormSelectPropertiesEntity().getPickAddedValue()) {
			isAddRecordToParentAllowed = isSuperAdmin || isDeveloper
					|| isEditAccessEnabled();
			// For a non-privileged caller, children are read from the request Variables, which
			// must then be non-null.
			if (!isAddRecordToParentAllowed
					&& getVariables().getApplication().getChilds().size() > 0) {
				// A single child is enough to allow adding, without inspecting that child.
				if (getVariables().getApplication().getChilds().size() == 1) {
					return true;
				}
				Map<Integer, Variables.Application.Child> childs = getVariables()
						.getApplication().getChilds();
				// Keys run from 1 up to size - 1. With keys 0, 1 and 2, keys 1 and 2 are inspected
				// and key 0 is not.
				for (int i = 1; i < childs.size(); i++) {
					Variables.Application.Child child = childs.get(i);
					Long childFormComponentId = child.getFormComponentId();
					ZCFormField zcchildformfield = (ZCFormField) MetaManagerBeanImpl
							.getInstance().getFormField(
									childFormComponentId);
					if (zcchildformfield.isLookupField()
							&& zcchildformfield
									.getFormSelectPropertiesEntity() != null
							&& zcchildformfield
									.getFormSelectPropertiesEntity()
									.getPickAddedValue()) {
						// Any qualifying child grants. The loop keeps running but never resets the
						// result.
						isAddRecordToParentAllowed = true;
					}
				}
			}
		}
		return isAddRecordToParentAllowed;
	}

	@Override
	public boolean isFieldReadOnly(Long formId, Long formComponentId)
			throws Exception {
		// Sharing never makes a field read-only.
		return false;
	}

	@Override
	public boolean isFieldDownloadable(Long formId, Long formComponentId)
			throws Exception {
		ZCFormField formCompoent = (ZCFormField) getMetaManagerBean().getFormField(
				formComponentId);
		// A missing field means not downloadable.
		if (formCompoent != null) {
			// Downloadable when the component type's int value is in DOWNLOADABLE_FIELDS, or when
			// the field is a subform or a lookup.
			return DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType()
					.getIntValue())
					|| formCompoent.isSubForm() || formCompoent.isLookupField();
		}
		return false;
	}

	@Override
	public Collection<ZCFormField> getAccessibleFields(Long formId)
			throws Exception {
		// Returns every field of the form, consistent with isFieldAccessible always granting.
		return getMetaManagerBean().getFormFields(formId);
	}

	@Override
	public boolean isReadRecordCommentAllowed(Long pageComponentId)
			throws Exception {
		// Record comments are never readable under sharing.
		return false;
	}

	@Override
	public boolean isEditRecordCommentAllowed(Long pageComponentId)
			throws Exception {
		// Record comments are never editable under sharing.
		return false;
	}

	@Override
	public boolean isLiveReportCreationAllowed(Long pageComponentId)
			throws Exception {
		// Live report creation is never allowed under sharing.
		return false;
	}

}
