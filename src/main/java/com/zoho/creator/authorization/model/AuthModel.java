/*
 * Picks and builds an authorization model for an application, then answers access questions
 * through it. The static getInstance overloads gather the login identity and request flags into an
 * AuthModelContext, either from the request Variables or from a context the caller supplies. They
 * then return PublishModel when a private key is present, PermissionModel when the application
 * uses the permission model, ProfileModel for users present in the application's resource, and
 * SharingModel otherwise. Callers then query the abstract checks, whose answers depend on which
 * model was returned.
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

public abstract class AuthModel
{
	/**
	 * Starts false and nothing in this class sets it, so any other value comes from a subclass or
	 * a caller.
	 */
	public boolean isPublicSharedComponent = false;
	
	/**
	 * Reads the request Variables and copies only the flags and parameters that are set, so the
	 * context's own defaults stay in place for the rest.
	 */
	public static AuthModel getInstance(Long applicationId) throws Exception
	{
		Variables variables = getVariables();
	    
		Variables.Login login = variables.getLogin();
	    AuthModelContext authModelContext = new AuthModelContext(login.getLoginUserId(), login.getLoginZuid(), login.getLoginEmail());
	    
	    if (variables.isCustomerPortal())
	    {
	    	authModelContext.setCustomerPortal(true);
	    }
	    
	    if(variables.isAdmin())
	    {
	    	authModelContext.setAdmin(true);
		}
	    
	    if(variables.isPlatformRequest())
	    {
	    	authModelContext.setIsPlatformRequest(true);
		}
	    
	    if(variables.getApplication() != null)
		{
	    	authModelContext.setApplication(getVariables().getApplication());
		}
	    
	    if(variables.getScope().getScopeName() != null)
		{
	    	authModelContext.setScopeName(getVariables().getScope().getScopeName());
		}
	    
	    if(variables.getParameterValue("linkedViewId") != null)
		{
			authModelContext.setLinkedViewId(getVariables().getParameterValue("linkedViewId"));
		}
	    
	    if(variables.getParameterValue("linkSubViewCompId") != null)
		{
			authModelContext.setLinkSubViewCompId(getVariables().getParameterValue("linkSubViewCompId"));
		}
	    
	    if(variables.getParameterValue("childReportLinkName") != null)
		{
			authModelContext.setChildReportLinkName(getVariables().getParameterValue("childReportLinkName"));
		}
	    
	    // The private-key branch runs before the null-id check and before any application lookup,
	    // so a published request may reach PublishModel with a null applicationId.
	    if (variables.getPrivateKey() != null)
	    {
	    	authModelContext.setPrivateKey(getVariables().getPrivateKey());

	    	return PublishModel.getInstance(applicationId, authModelContext);
	    }
	    
	    if(applicationId == null)
	    {
	    	// The id part of the exception reads "null" here, because a null Long concatenated
	    	// with "" becomes that text.
	    	throw new MissingMetaObjectException("Application does not exist for appID","Application",applicationId+"");
	    }
		
		ZCApplication application = getMetaManagerBean().getApplication(applicationId);
		
		boolean isAppUser = false;
	    
	    // A user counts as an application user only under org scope, so outside org scope a
	    // non-permission-model app always yields SharingModel.
	    if(variables.getScope().isOrg() && application.getResource().isUserPresent(login.getLoginUserId()))
	    {
	    	isAppUser = true;
	    }
	    
	    boolean permissionModel = application.isPermissionModelApp();
		
		// The permission-model flag wins over membership: a member of a permission-model app gets
		// PermissionModel, not ProfileModel.
		if(permissionModel)
		{
			return PermissionModel.getInstance(applicationId, authModelContext);
		}
		else if(!isAppUser) //Sharing model
		{
			return SharingModel.getInstance(applicationId, authModelContext);
		}
		else
		{
			return ProfileModel.getInstance(applicationId, authModelContext);
		}
	}
	
	
	/**
	 * Uses the caller's context instead of the request Variables. Membership here is checked
	 * without the org-scope condition the other overload applies.
	 */
	public static AuthModel getInstance(Long applicationId,AuthModelContext authModelContext) throws Exception
	{
		if (authModelContext.getPrivateKey() != null) {
			return PublishModel.getInstance(applicationId, authModelContext);

		}
		
		// Overwrites any customer-portal flag the caller already set, using the account's
		// portal-user lookup for the login user id.
		authModelContext.setCustomerPortal(ZCAccountUsers.getInstance().isPortalUser(authModelContext.getLoginUserId()));
		ZCApplication application = getMetaManagerBean().getApplication(applicationId);
		ZCAppResource zcresource = application.getResource();
		
		boolean isAppUser = zcresource.isUserPresent(authModelContext.getLoginUserId());
		
		boolean permissionModel = application.isPermissionModelApp();
		
		if(permissionModel)
		{
			return PermissionModel.getInstance(applicationId,authModelContext);
		}
		else if(!isAppUser) //Sharing model
		{
			return SharingModel.getInstance(applicationId,authModelContext);
		}
		else
		{
			return ProfileModel.getInstance(applicationId,authModelContext);
		}
	}
	
	/**
	 * All request-bound data for the first factory comes through this holder in AuthUtil.
	 */
	protected static Variables getVariables()
	{
		return AuthUtil.variables.get();
	}
	
	protected static MetaManagerBean getMetaManagerBean() throws Exception
	{
		return MetaManagerBeanImpl.getInstance();
	}
	
	//Methods Used For Access Controls
	public abstract boolean isAppAccessible() throws Exception;
	
	public abstract boolean isChatAllowed() throws Exception;
	
	public abstract boolean isAPIAccessEnabled() throws Exception;
	
	public abstract boolean isAppEditModeAccessible() throws Exception;
	
	/**
	 * Form-level checks take the form id; the result depends on the concrete model that
	 * getInstance returned.
	 */
	public abstract boolean isFormAccessible(Long formId) throws Exception;
	
	public abstract boolean isAddRecordAllowed(Long formId) throws Exception;
	
	public abstract boolean isViewRecordAllowed(Long formId) throws Exception;
	
	public abstract boolean isEditRecordAllowed(Long formId) throws Exception;
	
	public abstract boolean isDeleteRecordAllowed(Long formId) throws Exception;
	
	public abstract boolean isPageAccessible(Long pageId) throws Exception;
	
	public abstract boolean isAllFieldsVisible(Long formId) throws Exception;

	/**
	 * Overload with an explicit checkHidden flag; how the shorter overload treats hidden fields is
	 * left to each subclass.
	 */
	public abstract boolean isAllFieldsVisible(Long formId,boolean checkHidden) throws Exception;
	
	/**
	 * Field-level check keyed by both form and field id, with the same checkHidden option as the
	 * visibility checks.
	 */
	public abstract boolean isFieldAccessible(Long formId, Long fieldId,boolean checkHidden) throws Exception;
		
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
	 * Returns the fields of the form that the concrete model lets the current login reach.
	 */
	public abstract Collection<ZCFormField> getAccessibleFields(Long formId) throws Exception;
	
}
