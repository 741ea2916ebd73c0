/*
 * Chooses and builds the authorization model that answers access questions for one application,
 * and declares those questions as abstract checks that subclasses implement. The two getInstance
 * factories collect the login identity and request flags into an AuthModelContext, then pick a
 * subclass. A private key always selects PublishModel. Otherwise a permission-model application
 * gets PermissionModel, a user absent from the application resource gets SharingModel, and a
 * present user gets ProfileModel. Callers then ask the returned model about the app, pages, forms,
 * records and fields.
 */
package com.zoho.creator.authorization.model;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Collection;

public abstract class AuthModel {

	/**
	 * Starts false; nothing in this class sets or reads it.
	 */
	public boolean isPublicSharedComponent = false;
	
	/**
	 * Reads the login and request state from getVariables(). Only true flags and non-null values
	 * are copied into the context, so anything else keeps the context's own default.
	 */
	public static AuthModel getInstance(Long appID) throws Exception {
		Long loginUserID = getVariables().getLogin().getLoginUserId();
		String loginEmail = getVariables().getLogin().getLoginEmail();
		Long loginZUID = getVariables().getLogin().getLoginZuid();

		AuthModelContext authModelContext = new AuthModelContext(loginUserID, loginZUID, loginEmail);

		if(getVariables().isCustomerPortal()) {
			authModelContext.setCustomerPortal(true);
		}

		if(getVariables().isAdmin()) {
			authModelContext.setAdmin(true);
		}
		
		if(getVariables().isPlatformRequest()) {
			authModelContext.setIsPlatformRequest(true);
		}
		
		if(getVariables().getApplication()!=null) {
			authModelContext.setApplication(getVariables().getApplication());
		}
		
		if(getVariables().getScope().getScopeName()!=null) {
			authModelContext.setScopeName(getVariables().getScope().getScopeName());
		}

		if(getVariables().getParameterValue("linkedViewId") != null) {
			authModelContext.setLinkedViewId(getVariables().getParameterValue("linkedViewId"));
		}

		if(getVariables().getParameterValue("linkSubViewCompId") != null) {
			authModelContext.setLinkSubViewCompId(getVariables().getParameterValue("linkSubViewCompId"));
		}
		
		if(getVariables().getParameterValue("childReportLinkName") != null) {
			authModelContext.setChildReportLinkName(getVariables().getParameterValue("childReportLinkName"));
		}
		
		// A private key returns before the null check on appID, so PublishModel can receive a null
		// appID on this path.
		if (getVariables().getPrivateKey() != null) {
			authModelContext.setPrivateKey(getVariables().getPrivateKey());
			return PublishModel.getInstance(appID, authModelContext);
		}

		// Concatenation turns a null appID into the text "null", which becomes the identifier
		// passed to the exception.
		if(appID == null) {
			throw new MissingMetaObjectException("Application does not exist for appID", "Application", appID + "");
		}

		ZCAppResource zcresource = getMetaManagerBean().getResource(appID);

		// Membership counts only in org scope. Outside it isAppUser is always false, so a
		// non-permission-model app always yields SharingModel there.
		boolean isAppUser = (getVariables().getScope().isOrg() && zcresource.isUserPresent(getVariables().getLogin().getLoginUserId()));

		boolean permissionModel = getMetaManagerBean().getApplication(appID).isPermissionModelApp();

		// The permission model is checked first, so it wins whether or not the user belongs to the
		// app. For example, an org member of a permission-model app gets PermissionModel, not
		// ProfileModel.
		if(permissionModel) {
			return PermissionModel.getInstance(appID, authModelContext);
		} else if (!isAppUser) {
			return SharingModel.getInstance(appID, authModelContext);
		} else {
			return ProfileModel.getInstance(appID, authModelContext);
		}
		
	}

	/**
	 * Builds from a context the caller prepared instead of from request state. Unlike the first
	 * factory, this one overwrites the customer-portal flag with the account lookup and tests
	 * membership without checking org scope. It also does no null check on appID before the
	 * metadata lookups.
	 */
	public static AuthModel getInstance(Long appID, AuthModelContext authModelContext) throws Exception{
		if (authModelContext.getPrivateKey() != null) {
			return PublishModel.getInstance(appID, authModelContext);
		}

		// Replaces whatever portal flag the caller put in the context with the result of the
		// lookup for the login user.
		authModelContext.setCustomerPortal(ZCAccountUsers.getInstance().isPortalUser(authModelContext.getLoginUserId()));
		ZCAppResource zcresource = getMetaManagerBean().getResource(appID);

		boolean isAppUser = zcresource.isUserPresent(authModelContext.getLoginUserId());

		boolean permissionModel = getMetaManagerBean().getApplication(appID).isPermissionModelApp();

		if(permissionModel) {
			return PermissionModel.getInstance(appID, authModelContext);
		} else if (!isAppUser) {
			return SharingModel.getInstance(appID, authModelContext);
		} else {
			return ProfileModel.getInstance(appID, authModelContext);
		}

	}


	public abstract boolean isAppAccessible() throws Exception;

	public abstract boolean isChatAllowed() throws Exception;

	public abstract boolean isAPIAccessEnabled() throws Exception;

	public abstract boolean isAppEditModeAccessible() throws Exception;

	public abstract boolean isFormAccessible(Long compID) throws Exception;
	
	public abstract boolean isAddRecordAllowed(Long compID) throws Exception;

	public abstract boolean isViewRecordAllowed(Long compID) throws Exception;

	public abstract boolean isEditRecordAllowed(Long compID) throws Exception;

	public abstract boolean isDeleteRecordAllowed(Long compID) throws Exception;

	public abstract boolean isPageAccessible(Long pageID) throws Exception;

	public abstract boolean isAllFieldsVisible(Long formID) throws Exception;

	public abstract boolean isAllFieldsVisible(Long formID, boolean action) throws Exception;

	public abstract boolean isFieldAccessible(Long compID, Long fieldID, boolean action) throws Exception;

	public abstract boolean isFieldAccessible(Long compID, Long fieldID) throws Exception;

	public abstract boolean isAddRecordToParentAllowed(Long compID) throws Exception;

	public abstract boolean isFieldReadOnly(Long compID, Long fieldID) throws Exception;
	
	public abstract boolean isFieldDownloadable(Long compID, Long fieldID) throws Exception;
	
	public abstract boolean isBulkEditRecordAllowed(Long compID) throws Exception;
	
	public abstract boolean isDuplicateRecordAllowed(Long compID) throws Exception;
	
	public abstract boolean isImportRecordAllowed(Long compID) throws Exception;
	public abstract boolean isExportRecordAllowed(Long compID) throws Exception;
	
	public abstract boolean isSearchRecordAllowed(Long compID) throws Exception;
	
	public abstract boolean isReadRecordCommentAllowed(Long compID) throws Exception;
	public abstract boolean isEditRecordCommentAllowed(Long compID) throws Exception;
	
	public abstract boolean isLiveReportCreationAllowed(Long compID) throws Exception;
	
	public abstract Collection<ZCFormField> getAccessibleFields(Long compID) throws Exception;

	/**
	 * Every request-state read in the first factory goes through this call, which returns the
	 * Variables object from AuthUtil.variables.
	 */
	protected static Variables getVariables() {
		return AuthUtil.variables.get();
	}
	
	/**
	 * Supplies the resource and application metadata that both factories use to choose a subclass.
	 */
	protected static MetaManagerBean getMetaManagerBean() throws Exception {
		return MetaManagerBeanImpl.getInstance();
	}
	
}
