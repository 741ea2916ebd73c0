/*
 * Decides whether a user may use an application's component, field or module, or see all of a
 * component's fields. Every check takes the same two steps: an active app maintainer of the
 * application is allowed outright; otherwise the application's resource is loaded, the user's
 * profile id is looked up, and that profile's permission set answers the question. A user with no
 * profile in the application is always denied. The shared instance keeps the metadata manager and
 * app-user helper it obtains at construction.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserPermissionHelper;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;

import java.sql.SQLException;

public class UserPermissionHelperImpl implements UserPermissionHelper
{

	private final MetaManagerBean metaManagerBean; 
	private final AppUserHelper appUserHelper;
	/**
	 * Created during class initialisation, so the two singletons the constructor fetches must be
	 * obtainable at that point.
	 */
	private static final UserPermissionHelper INSTANCE = new UserPermissionHelperImpl();

	private UserPermissionHelperImpl() 
	{
		this.metaManagerBean = MetaManagerBeanImpl.getInstance();
		this.appUserHelper = AppUserHelperImpl.getInstance();
	}
	
	public static UserPermissionHelper getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * permission is an int code passed through unchanged to the profile check; the maintainer test
	 * ignores it, so maintainers pass for every component and permission.
	 */
	@Override
	public boolean isAppComponentPermitted(long applicationId, long componentId, long userId, int permission) throws MetaException, DataAccessException, UserException, ZCLSQLException, SQLException, QueryConstructionException 
	{
		boolean isUsePermitted;
		
		// Testing maintainership first avoids loading application metadata for maintainers.
		if(appUserHelper.isActiveAppMaintainer(applicationId, userId, AppUser.APP_MAINTAINER)){
			isUsePermitted = Boolean.TRUE;
		}else{
			ZCApplication zcApplication = metaManagerBean.getApplication(applicationId);
			ZCAppResource zcAppResource =  zcApplication.getResource();
			
			Long profileId = zcAppResource.getProfileId(userId);
			// The null test short-circuits, so getProfilePermissions is only called with a real
			// profile id; no profile gives false.
			isUsePermitted = profileId != null && zcAppResource.getProfilePermissions(profileId).isPermitted(componentId, permission);
		}

		return isUsePermitted;
	}
	
	@Override
	public boolean isAppFieldPermitted(long applicationId, long fieldId, long userId, int permission) throws DataAccessException, MetaException, UserException, ZCLSQLException, SQLException, QueryConstructionException 
	{
		// The initial false is always overwritten by one of the two branches.
		boolean isUsePermitted = Boolean.FALSE;
		if(appUserHelper.isActiveAppMaintainer(applicationId, userId, AppUser.APP_MAINTAINER)){
			isUsePermitted = Boolean.TRUE;
		}else{
			ZCApplication zcApplication = metaManagerBean.getApplication(applicationId);
			ZCAppResource zcAppResource =  zcApplication.getResource();
			
			Long profileId = zcAppResource.getProfileId(userId);
			// Same shape as the component check, but the profile is asked about field-level
			// permission.
			isUsePermitted = profileId != null && zcAppResource.getProfilePermissions(profileId).isFieldPermitted(fieldId, permission);
		}
		return isUsePermitted;
	}
	
	@Override
	public boolean isAppFieldPermitted(long applicationId, long fieldId, long userId, int permission, boolean isSubform) throws DataAccessException, MetaException, UserException, ZCLSQLException, SQLException, QueryConstructionException 
	{
		boolean isUsePermitted = Boolean.FALSE;
		if(appUserHelper.isActiveAppMaintainer(applicationId, userId, AppUser.APP_MAINTAINER)){
			isUsePermitted = Boolean.TRUE;
		}else{
			ZCApplication zcApplication = metaManagerBean.getApplication(applicationId);
			ZCAppResource zcAppResource =  zcApplication.getResource();
			
			Long profileId = zcAppResource.getProfileId(userId);
			// isSubform is handed to the profile check so subform fields can be judged separately;
			// maintainers are allowed either way.
			isUsePermitted = profileId != null && zcAppResource.getProfilePermissions(profileId).isFieldPermitted(fieldId, permission, isSubform);
		}
		return isUsePermitted;
	}

	@Override
	public boolean isAllFieldVisibilityAllowed(long applicationId, long componentId, long userId) throws UserException, ZCLSQLException, MetaException, DataAccessException, SQLException, QueryConstructionException 
	{
		boolean isAllFieldVisibilityAllowed;
		if(appUserHelper.isActiveAppMaintainer(applicationId, userId, AppUser.APP_MAINTAINER)){
			isAllFieldVisibilityAllowed = Boolean.TRUE;
		}	
		else{
			ZCApplication zcApplication = metaManagerBean.getApplication(applicationId);
			ZCAppResource zcAppResource =  zcApplication.getResource();
			 
			Long profileId = zcAppResource.getProfileId(userId);
			// Asks whether the profile shows every field of the component; maintainers always see
			// all fields.
			isAllFieldVisibilityAllowed = profileId != null && zcAppResource.getProfilePermissions(profileId).isAllFieldVisiblityAllowed(componentId);
		}
		return isAllFieldVisibilityAllowed;
	}

	@Override
	public boolean isAllFieldVisibilityAllowed(long applicationId, long componentId, long userId, boolean isSubform) throws UserException, ZCLSQLException, MetaException, DataAccessException, SQLException, QueryConstructionException 
	{
		boolean isAllFieldVisibilityAllowed;
		if(appUserHelper.isActiveAppMaintainer(applicationId, userId, AppUser.APP_MAINTAINER)){
			isAllFieldVisibilityAllowed = Boolean.TRUE;
		}	
		else{
			ZCApplication zcApplication = metaManagerBean.getApplication(applicationId);
			ZCAppResource zcAppResource =  zcApplication.getResource();
			 
			Long profileId = zcAppResource.getProfileId(userId);
			// Subform variant of the visibility check, with isSubform passed through to the
			// profile.
			isAllFieldVisibilityAllowed = profileId != null && zcAppResource.getProfilePermissions(profileId).isAllFieldVisiblityAllowed(componentId, isSubform);
		}
		return isAllFieldVisibilityAllowed;
	}

	@Override
	public boolean hasModulePermissions(long applicationId, long componentId, long userId) throws ZCLSQLException, MetaException, DataAccessException, UserException, SQLException, QueryConstructionException 
	{
		boolean isAllFieldVisibilityAllowed;
		if(appUserHelper.isActiveAppMaintainer(applicationId, userId, AppUser.APP_MAINTAINER)){
			isAllFieldVisibilityAllowed = Boolean.TRUE;
		}	
		else{
			ZCApplication zcApplication = metaManagerBean.getApplication(applicationId);
			ZCAppResource zcAppResource =  zcApplication.getResource();
			 
			Long profileId = zcAppResource.getProfileId(userId);
			// The variable holds the module-permission answer from the profile's
			// hasModulePermissions for the component, despite its name.
			isAllFieldVisibilityAllowed = profileId != null && zcAppResource.getProfilePermissions(profileId).hasModulePermissions(componentId);
		}
		return isAllFieldVisibilityAllowed;
	}
	
}
