/*
 * Chooses which authorization model governs the logged-in user's access to an application and
 * declares the permission checks every such model must answer. The first factory builds an
 * AuthModelContext from the request Variables obtained through AuthUtil.variables, while the
 * second accepts a context prepared by the caller. Both use the same order: a private key selects
 * PublishModel; otherwise a permission-model application selects PermissionModel, a user absent
 * from the application resource gets SharingModel, and a user present in it gets ProfileModel.
 */
package com.zoho.creator.authorization.model;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Collection;

public abstract class AuthModel {
	/**
	 * Public mutable flag that starts false; nothing in this class sets or reads it.
	 */
	public boolean isPublicSharedComponent=false;
		public static AuthModel getInstance(Long appId) throws Exception{
			Long loginUserId = getVariables().getLogin().getLoginUserId();
			String loginEmail = getVariables().getLogin().getLoginEmail();
			Long loginZuid = getVariables().getLogin().getLoginZuid();
			// The context starts with the login identity only; each later setter runs only when
			// its flag is true or its value is non-null.
			AuthModelContext authModelContext=new AuthModelContext(loginUserId,loginZuid,loginEmail);
			if(getVariables().isCustomerPortal()) {
				authModelContext.setCustomerPortal(true);
			}
			if(getVariables().isAdmin()){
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
			// Link parameters are copied from request parameters by name, so a missing parameter
			// leaves that context value untouched.
			if(getVariables().getParameterValue("linkedViewId")!=null) {
				authModelContext.setLinkedViewId(getVariables().getParameterValue("linkedViewId"));
			}
			if(getVariables().getParameterValue("linkSubViewCompId")!=null) {
				authModelContext.setLinkSubViewCompId(getVariables().getParameterValue("linkSubViewCompId"));
		    }
			if(getVariables().getParameterValue("childReportLinkName")!=null) {
				authModelContext.setChildReportLinkName(getVariables().getParameterValue("childReportLinkName"));
		    }
			// This check comes before the appId null check, so a request with a private key
			// reaches PublishModel even when appId is null.
			if(getVariables().getPrivateKey()!=null) {
				authModelContext.setPrivateKey(getVariables().getPrivateKey());
                return PublishModel.getInstance(appId,authModelContext);
			}
			if(appId==null){
				// With a null appId the identifier passed to the exception is the string "null".
				throw new MissingMetaObjectException("Application does not exist for appID","Application",appId+"");
			}
			ZCApplication application = getMetaManagerBean().getApplication(appId);
			ZCAppResource zcresource=application.getResource();
			// Membership is only looked up for org scope; in any other scope isAppUser is false,
			// so a non-permission-model app falls through to SharingModel.
			boolean isAppUser = getVariables().getScope().isOrg()?zcresource.isUserPresent(getVariables().getLogin().getLoginUserId()):false;
			boolean permissionModel = application.isPermissionModelApp();
			// The permission-model flag outranks membership: such apps always get PermissionModel
			// whether or not the user is present.
			if(permissionModel) {
			    return PermissionModel.getInstance(appId,authModelContext);
			}else if(!isAppUser){
			    return SharingModel.getInstance(appId,authModelContext);
			}else {
			    return ProfileModel.getInstance(appId,authModelContext);
			}
		}
		public static AuthModel getInstance(Long appId, AuthModelContext authModelContext) throws Exception{
			if(authModelContext.getPrivateKey()!=null) {
				return PublishModel.getInstance(appId,authModelContext);
			}
			else {
				// This overload replaces any customer-portal flag on the supplied context with the
				// account lookup for the login user id.
				authModelContext.setCustomerPortal(ZCAccountUsers.getInstance().isPortalUser(authModelContext.getLoginUserId()));
				ZCApplication application = getMetaManagerBean().getApplication(appId);
				ZCAppResource zcresource=application.getResource();
				// Unlike the first overload, membership is checked whatever the scope, so the same
				// user and app can select ProfileModel here but SharingModel there.
				boolean isAppUser = zcresource.isUserPresent(authModelContext.getLoginUserId());
				boolean permissionModel = application.isPermissionModelApp();
				if(permissionModel) {
					return PermissionModel.getInstance(appId,authModelContext);
				}else if(!isAppUser){
					return SharingModel.getInstance(appId,authModelContext);
				}else {
					return ProfileModel.getInstance(appId,authModelContext);
				}
			}
		}
	    protected static Variables getVariables(){
    	    // Returns whatever AuthUtil.variables currently holds; the first getInstance
    	    // dereferences it without a null check, so it must be populated before that call.
    	    Variables variables = AuthUtil.variables.get();
        	return variables;
	    }
	    protected static MetaManagerBean getMetaManagerBean() throws Exception {
		    	return MetaManagerBeanImpl.getInstance();
		}
			/**
			 * Subclasses answer these checks for the user and application fixed in their context;
			 * each may throw instead of returning false.
			 */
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
			public abstract boolean isAllFieldsVisible(Long formId) throws Exception;
			/**
			 * The isImport overloads let a model apply import-specific field visibility; the
			 * shorter forms carry no such flag.
			 */
			public abstract boolean isAllFieldsVisible(Long formId, boolean isImport) throws Exception;
			public abstract boolean isFieldAccessible(Long formId, Long fieldId, boolean isImport) throws Exception;
			public abstract boolean isFieldAccessible(Long formId, Long fieldId) throws Exception;
			public abstract boolean isAddRecordToParentAllowed(Long formId) throws Exception;
			public abstract boolean isFieldReadOnly(Long formId, Long fieldId) throws Exception;
			public abstract boolean isFieldDownloadable(Long formId, Long fieldId) throws Exception;
			public abstract boolean isBulkEditRecordAllowed(Long formId) throws Exception;
			public abstract boolean isDuplicateRecordAllowed(Long formId) throws Exception;
			public abstract boolean isImportRecordAllowed(Long formId) throws Exception;
			public abstract boolean isExportRecordAllowed(Long formId) throws Exception;
			public abstract boolean isSearchRecordAllowed(Long formId) throws Exception;
			public abstract boolean isReadRecordCommentAllowed(Long formId) throws Exception;
			public abstract boolean isEditRecordCommentAllowed(Long formId) throws Exception;
			public abstract boolean isLiveReportCreationAllowed(Long formId) throws Exception;
			/**
			 * Returns the form fields the current model lets this user access, as a collection
			 * rather than a yes or no answer.
			 */
			public abstract Collection<ZCFormField> getAccessibleFields(Long formId) throws Exception;
	
}
