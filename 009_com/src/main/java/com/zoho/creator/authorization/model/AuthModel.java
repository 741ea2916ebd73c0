/*
 * Chooses which authorization model answers access questions for one application and request, and
 * declares the checks every model must answer. The one-argument factory builds an AuthModelContext
 * from the request Variables held by AuthUtil. The two-argument factory takes a context the caller
 * already built and only refreshes its portal flag. Both route the same way: a private key selects
 * PublishModel; otherwise a permission-model app selects PermissionModel; otherwise the user's
 * presence in the app's resource picks ProfileModel over SharingModel.
 */
package com.zoho.creator.authorization.model;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Collection;

public abstract class AuthModel {
	
	public boolean isPublicSharedComponent = false;
	
	/**
	 * All inputs come from getVariables(), so this must run while AuthUtil.variables holds the
	 * current request's Variables.
	 */
	public static AuthModel getInstance(Long appId) throws Exception{
		
		Long loginUserId = getVariables().getLogin().getLoginUserId();
		String loginEmail = getVariables().getLogin().getLoginEmail();
		Long loginZuid =getVariables().getLogin().getLoginZuid();
		AuthModelContext authModelContext = new AuthModelContext(loginUserId,loginZuid,loginEmail);
		
		// These flags are only ever switched on here, never off, so the context keeps its own
		// defaults for any flag the request lacks.
		if(getVariables().isCustomerPortal())
		{	
			authModelContext.setCustomerPortal(true);
		}
		if(getVariables().isAdmin())
		{	
			authModelContext.setAdmin(true);
		}
		if(getVariables().isPlatformRequest())
		{
			authModelContext.setIsPlatformRequest(true);
		}
		if(getVariables().getApplication() != null)
		{
			authModelContext.setApplication(getVariables().getApplication());
		}
		
		if(getVariables().getScope().getScopeName() != null)
		{
			authModelContext.setScopeName(getVariables().getScope().getScopeName());
		}
		// Each optional request parameter is copied only when present, leaving the context's value
		// untouched otherwise.
		if(getVariables().getParameterValue("linkedViewId") != null)
		{	
			authModelContext.setLinkedViewId(getVariables().getParameterValue("linkedViewId"));
		}
		if(getVariables().getParameterValue("linkSubViewCompId") != null)
		{	
			authModelContext.setLinkSubViewCompId(getVariables().getParameterValue("linkSubViewCompId"));
		}
		if(getVariables().getParameterValue("childReportLinkName") != null)
		{	
			authModelContext.setChildReportLinkName(getVariables().getParameterValue("childReportLinkName"));
		}
		
		// The private key is checked before the appId null test, so a publish request with a null
		// appId still reaches PublishModel.getInstance instead of the exception below.
		if(getVariables().getPrivateKey() != null)
		{
			authModelContext.setPrivateKey(getVariables().getPrivateKey());
			return PublishModel.getInstance(appId,authModelContext);
		}
		
		if(appId == null)
		{
			// The id is turned into text with appId+"", so a null appId appears as the string
			// "null" in the exception.
			throw new MissingMetaObjectException("Application does not exist for appID","Application",appId+"");
		}
		ZCResource zcResource = getMetaManagerBean().getResource(appId);
		boolean isAppUser = false;
		
		// Membership is looked up only in org scope; elsewhere isAppUser stays false, so a
		// non-permission-model app always yields SharingModel even for a user present in the
		// resource.
		if(getVariables().getScope().isOrg())
		{
			isAppUser = zcResource.isUserPresent(loginUserId);
		}
		
		// This test comes before the membership result is used, so in a permission-model app an
		// app user still gets PermissionModel rather than ProfileModel.
		boolean permissionModel = getMetaManagerBean().getApplication(appId).isPermissionModelApp();
		if(permissionModel){
			
			return PermissionModel.getInstance(appId,authModelContext);
		}
		if(!isAppUser)
		{
			return SharingModel.getInstance(appId,authModelContext);
		}
		else
		{
			return ProfileModel.getInstance(appId,authModelContext);
		}
	}
	public static AuthModel getInstance(Long appId,AuthModelContext authModelContext) throws Exception{
		
		if(authModelContext.getPrivateKey() != null)
		{
			return PublishModel.getInstance(appId,authModelContext);
		}
		// Unlike the first factory, the portal flag is overwritten from ZCAccountUsers whatever
		// the caller set, and membership below is checked without any scope condition.
		authModelContext.setCustomerPortal(ZCAccountUsers.getInstance().isPortalUser(authModelContext.getLoginUserId()));
		ZCResource zcResource = getMetaManagerBean().getResource(appId);
		boolean isAppUser = false;
		
		isAppUser = zcResource.isUserPresent(authModelContext.getLoginUserId());
		
		boolean permissionModel = getMetaManagerBean().getApplication(appId).isPermissionModelApp();
		if(permissionModel){
			
			return PermissionModel.getInstance(appId,authModelContext);
		}
		if(!isAppUser)
		{
			return SharingModel.getInstance(appId,authModelContext);
		}
		else
		{
			return ProfileModel.getInstance(appId,authModelContext);
		}
	}
	
	protected static Variables getVariables(){
		return AuthUtil.variables.get();
	}
	protected static MetaManagerBean getMetaManagerBean() throws Exception{
		return MetaManagerBeanImpl.getInstance();
	}
	
	/**
	 * Each subclass answers these checks under its own model; callers reach them only through an
	 * instance returned by getInstance.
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
	public abstract boolean isAllFieldsVisible(Long formId, boolean searchIgnoredFields) throws Exception;
	public abstract boolean isFieldAccessible(Long formId, Long fieldId,boolean isAdd) throws Exception;
	public abstract boolean isFieldAccessible(Long formId, Long fieldId) throws Exception;
	public abstract boolean isAddRecordToParentAllowed(Long formId) throws Exception;
	public abstract boolean isFieldReadOnly(Long formId,Long fieldId) throws Exception;
	public abstract boolean isFieldDownloadable(Long formId,Long fieldId) throws Exception;
	public abstract boolean isBulkEditRecordAllowed(Long formId) throws Exception;
	public abstract boolean isDuplicateRecordAllowed(Long formId) throws Exception;
	public abstract boolean isImportRecordAllowed(Long formId) throws Exception;
	public abstract boolean isExportRecordAllowed(Long formId) throws Exception;
	public abstract boolean isSearchRecordAllowed(Long formId) throws Exception;
	public abstract boolean isReadRecordCommentAllowed(Long formId) throws Exception;
	public abstract boolean isEditRecordCommentAllowed(Long formId) throws Exception;
	public abstract boolean isLiveReportCreationAllowed(Long formId) throws Exception;
	public abstract Collection<ZCFormField> getAccessibleFields(Long formId) throws Exception;
	
}
