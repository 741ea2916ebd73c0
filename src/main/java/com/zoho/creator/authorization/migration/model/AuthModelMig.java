package com.zoho.creator.authorization.migration.model;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

/**
 * Base type for the per-model authorization checks. Callers get one through getInstance and ask it
 * yes/no questions about an application.
 */
public abstract class AuthModelMig
{
	// type 5 selects the permission model, type 4 the profile model, anything else the sharing model
	public static AuthModelMig getInstance(int appType,Long appId,Long profileId,Long userId) throws Exception {
		AuthModelMig instance = null;
		if(appType == 5) {
			instance = PermissionModelMig.getInstance(appId, profileId, userId);
		}
		else if(appType == 4) {
			instance = ProfileModelMig.getInstance(appId, profileId, userId);
		}
		else {
			// Only the permission and profile models receive profileId. The sharing model is built
			// from appId and userId alone.
			instance = SharingModelMig.getInstance(appId, userId);
		}
		return instance;
	}
	
	/**
	 * This fetches the bean on every call. Subclasses call it again in each check instead of
	 * holding a reference.
	 */
	protected static MetaManagerBean getMetaManagerBean() throws Exception
	{
		return MetaManagerBeanImpl.getInstance();
	}
	
	public abstract boolean isAppAccessible() throws Exception;
	
	public abstract boolean isAppEditModeAccessible() throws Exception;
	
	public abstract boolean isFormAccessible(Long formId) throws Exception;
	
	//whether add record is allowed in report for form
	public abstract boolean isAddRecordAllowed(Long reportId) throws Exception;
	
	//whether view record is allowed in report for form
	public abstract boolean isViewRecordAllowed(Long reportId) throws Exception;
	
	//whether update / quick edit is allowed in report for form
	public abstract boolean isEditRecordAllowed(Long reportId) throws Exception;
	
	//whether delete is allowed in report for form
	public abstract boolean isDeleteRecordAllowed(Long reportId) throws Exception;
	
	public abstract boolean isPageAccessible(Long pageId) throws Exception ;
	
	public abstract boolean isFieldAccessible(Long formId,Long componentId) throws Exception;
	
	public abstract boolean isFieldReadOnly(Long formId,Long componentId) throws Exception;
	
	public abstract boolean isFieldDownloadable(Long formId,Long componentId) throws Exception;
	
	//whether bulk edit is allowed in report
	public abstract boolean isBulkEditRecordAllowed(Long reportId) throws Exception;
	
	public abstract boolean isDuplicateRecordAllowed(Long reportId) throws Exception;
	
	public abstract boolean isImportRecordAllowed(Long reportId) throws Exception;
	
	public abstract boolean isExportRecordAllowed(Long reportId) throws Exception;
	
	public abstract boolean isAllFieldsVisible(Long reportId) throws Exception;
	
	public abstract boolean isViewAllAllowed(Long reportId) throws Exception;
	
	public abstract boolean isModifyAllAllowed(Long reportId) throws Exception;
		
}
