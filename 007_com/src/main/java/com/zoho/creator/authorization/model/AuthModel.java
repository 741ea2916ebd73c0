/*
 * Decides which authorization model answers access questions for an application and the current
 * login. It also declares the yes/no queries every concrete model must answer: app, form, record,
 * field, page and chat agent access. The static factories gather login identity and request flags
 * into an AuthModelContext, then choose a model in a fixed order. A private key yields
 * PublishModel; otherwise an application using the permission model yields PermissionModel;
 * otherwise app-user membership picks ProfileModel over SharingModel. Queries declare Exception,
 * so callers must handle lookup failures.
 */
package com.zoho.creator.authorization.model;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Collection;

/**
 * Base class for all authorization models.
 */
public abstract class AuthModel {

	/**
	 * Starts false for every instance; nothing in this class reads or sets it.
	 */
	public boolean isPublicSharedComponent = false;

	/**
	 * Builds the context from the request-wide Variables rather than from arguments, copying each
	 * flag or parameter only when present so that unset context values keep their defaults. A
	 * non-null private key returns PublishModel before appId is checked, so a null appId is
	 * rejected only on the unpublished path.
	 */
	public static AuthModel getInstance(Long appId) throws Exception {
		Variables variables = getVariables();

		Variables.Login login = variables.getLogin();
		AuthModelContext authModelContext = new AuthModelContext(login.getLoginUserId(), login.getLoginZuid(), login.getLoginEmail());
		if (variables.isCustomerPortal()) {
			authModelContext.setCustomerPortal(true);
		}
		if (variables.isSuperAdmin()) {
			authModelContext.setAdmin(true);
		}
		if (variables.isAppMaintainer()) {
			authModelContext.setAppMaintainer(Boolean.TRUE);
		}
		if (variables.isPlatformRequest()) {
			authModelContext.setIsPlatformRequest(true);
		}
		if (variables.getApplication() != null) {
			authModelContext.setApplication(getVariables().getApplication());
		}
		// The scope name and the three link parameters are passed on for the chosen model to use;
		// each is read once for the null test and again for the value.
		if(variables.getScope().getScopeName() != null){
			authModelContext.setScopeName(getVariables().getScope().getScopeName());
		}
		if(variables.getParameterValue("linkedViewId") != null){
			authModelContext.setLinkedViewId(getVariables().getParameterValue("linkedViewId"));
		}
		if(variables.getParameterValue("linkSubViewCompId") != null){
			authModelContext.setLinkSubViewCompId(getVariables().getParameterValue("linkSubViewCompId"));
		}
		if(variables.getParameterValue("childReportLinkName") != null){
			authModelContext.setChildReportLinkName(getVariables().getParameterValue("childReportLinkName"));
		}

		if (variables.getPrivateKey() != null) {
			authModelContext.setPrivateKey(getVariables().getPrivateKey());
			return PublishModel.getInstance(appId,authModelContext);
		}

		if (appId == null) {
			throw new MissingMetaObjectException("Application does not exist for appID",
					"Application", "" + appId);
		}

		ZCApplication application = getMetaManagerBean().getApplication(appId);

		// Membership is looked up only in org scope; the && short-circuits, so outside org scope
		// the helper is never called and the login counts as a non-app user.
		boolean isAppUser = variables.getScope().isOrg()
				&& AppUserHelperImpl.getInstance().isAppUser(appId,
				login.getLoginUserId());

		boolean permissionModel = application.isPermissionModelApp();

		// Example: in an app not using the permission model, an org-scoped login that is an app
		// user gets ProfileModel, while the same login in a non-org scope gets SharingModel.
		if (permissionModel) {
			return PermissionModel.getInstance(appId,authModelContext);
		} else {
			if (!isAppUser) {
				return SharingModel.getInstance(appId,authModelContext);
			} else {
				return ProfileModel.getInstance(appId,authModelContext);
			}
		}
	}

	/**
	 * For callers that already hold a context; Variables is not read here. The customer-portal
	 * flag is overwritten from the account's portal-user status, and app-user membership is
	 * checked without the org-scope condition used above. The private key, permission model, app
	 * user order is the same.
	 */
	public static AuthModel getInstance(Long appId,AuthModelContext authModelContext) throws Exception {

		if (authModelContext.getPrivateKey() != null) {
			return PublishModel.getInstance(appId,authModelContext);
		}
		authModelContext.setCustomerPortal(ZCAccountUsers.getInstance().isPortalUser(authModelContext.getLoginUserId()));
		ZCApplication application = getMetaManagerBean().getApplication(appId);

		boolean isAppUser = AppUserHelperImpl.getInstance().isAppUser(appId,authModelContext.getLoginUserId());

		boolean permissionModel = application.isPermissionModelApp();

		if (permissionModel) {
			return PermissionModel.getInstance(appId,authModelContext);
		} else {
			if (!isAppUser) {
				return SharingModel.getInstance(appId,authModelContext);
			} else {
				return ProfileModel.getInstance(appId,authModelContext);
			}
		}
	}

	/**
	 * Returns whatever AuthUtil.variables currently holds; getInstance(Long) dereferences the
	 * result at once, so it must be populated before that factory runs.
	 */
	protected static Variables getVariables() {
		return AuthUtil.variables.get();
	}

	protected static MetaManagerBean getMetaManagerBean() throws Exception {
		return MetaManagerBeanImpl.getInstance();
	}

	public abstract boolean isAppAccessible() throws Exception;

	public abstract boolean isChatAllowed() throws Exception;

	public abstract boolean isAPIAccessEnabled() throws Exception;

	public abstract boolean isAppEditModeAccessible() throws Exception;

	public abstract boolean isFormAccessible(Long formId) throws Exception;

	public abstract boolean isAddRecordAllowed(Long formId) throws Exception;

	public abstract boolean isViewRecordAllowed(Long formId) throws Exception;

	public abstract boolean isEditRecordAllowed(Long formId) throws Exception;

	public abstract boolean isDeleteRecordAllowed(Long formId) throws Exception;

	public abstract boolean isPageAccessible(Long pageId) throws Exception;

	public abstract boolean isChatAgentAccessible(Long chatAgentId)
			throws Exception;

	public abstract boolean isAllFieldsVisible(Long formID) throws Exception;

	/**
	 * The ignoreHidden flag lets the caller decide whether hidden fields count toward the answer;
	 * the one-argument overload leaves that choice to the subclass.
	 */
	public abstract boolean isAllFieldsVisible(Long formID, boolean ignoreHidden)
			throws Exception;

	/**
	 * The isForWorkFlows flag lets a subclass answer differently for workflow use than for
	 * ordinary access; the two-argument overload omits it.
	 */
	public abstract boolean isFieldAccessible(Long formID, Long fieldId,
			boolean isForWorkFlows) throws Exception;

	public abstract boolean isFieldAccessible(Long formID, Long fieldId)
			throws Exception;

	public abstract boolean isAddRecordToParentAllowed(Long parentFormID)
			throws Exception;

	public abstract boolean isFieldReadOnly(Long formId, Long fieldId)
			throws Exception;

	public abstract boolean isFieldDownloadable(Long formId, Long fieldId)
			throws Exception;

	public abstract boolean isBulkEditRecordAllowed(Long formId)
			throws Exception;

	public abstract boolean isDuplicateRecordAllowed(Long formId)
			throws Exception;

	public abstract boolean isImportRecordAllowed(Long formId) throws Exception;

	public abstract boolean isExportRecordAllowed(Long formId) throws Exception;

	public abstract boolean isSearchRecordAllowed(Long formId) throws Exception;

	public abstract boolean isReadRecordCommentAllowed(Long formId) throws Exception;

	public abstract boolean isEditRecordCommentAllowed(Long formId) throws Exception;

	public abstract boolean isLiveReportCreationAllowed(Long formId) throws Exception;
	
	public abstract Collection<ZCFormField> getAccessibleFields(Long formId) throws Exception;
}
