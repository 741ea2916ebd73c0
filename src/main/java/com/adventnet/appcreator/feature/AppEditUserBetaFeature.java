/*
 * Beta feature enabled per application for users who may edit it. The account usage mode and
 * roll-out are checked first. Otherwise the app property grants access to everyone or to nobody,
 * or in admin-only mode to the owner, administrators, developers and the edit-support login. It
 * also decides whether the live view shows a banner, which happens only in admin-only mode for a
 * permitted user.
 */
package com.adventnet.appcreator.feature;

import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Logger;

public class AppEditUserBetaFeature extends BetaFeature {
	
	private static final Logger LOGGER = Logger.getLogger(AppEditUserBetaFeature.class.getName());

	protected AppEditUserBetaFeature(Integer featureId, Long scopeId) throws Exception
	{
		super(featureId, scopeId);
	}

	@Override
	public boolean isEnabled() throws Exception {	
		return isBetaFeature && (isrolledOut || usageMode.equals(ALLOWED_FOR_ALLUSERS));
	}
	
	@Override
	public boolean isDisabled() throws Exception {
		// Unlike AppBetaFeature, a feature that is not beta counts as disabled, so both per-app
		// checks return false for it.
		return !isBetaFeature || (!isrolledOut && usageMode.equals(DENIED));
	}
	
	@Override
	public boolean isEnabled(Long appId) throws Exception {
		if(isDisabled()) {
			return false;
		}
		if(isEnabled()) {
			return true;
		}
		Application_Properties property = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationProperty(featureId);
		String appProperty = DENIED;
        if(property != null) {
            appProperty = property.getValue();
        }
		// Only the everyone-allowed value passes without a user; admin-only access needs the
		// two-argument check.
		return appProperty.equals(ALLOWED_FOR_ALLUSERS);
	}

	@Override
	public boolean isEnabled(Long appId, Long userId) throws Exception {
		if(isDisabled()) {
			return false;
		}
		if(isEnabled()) {
			return true;
		}
		Application_Properties property = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationProperty(featureId);
		String appProperty = DENIED;
        if(property != null) {
            appProperty = property.getValue();
        }
        if(appProperty.equals(DENIED)) {
        	return false;
        }
        if(appProperty.equals(ALLOWED_FOR_ALLUSERS)) {
        	return true;
        }
        return usageMode.equals(ALLOWED) && appProperty.equals(ALLOWED_FOR_ADMIN) && isEditPermittedUser(appId, userId);
	}

	@Override
	public boolean showBannerInLive(Long appId, Long userId) throws Exception {
		// isEnabled(appId, userId) already returns false for a non-beta feature; the first test
		// only stops before any lookups.
		if(!isBetaFeature || !isEnabled(appId, userId)) {
			return false;
		}
		else {
			boolean isEditPermitted = isEditPermittedUser(appId, userId);
				if(!isEditPermitted) {
					return false;
				}
			Application_Properties property = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationProperty(featureId);
			String appProperty = DENIED;
	        if(property != null) {
	            appProperty = property.getValue();
	        }
			// A rolled-out or everyone-allowed feature can still be enabled here, yet the banner
			// shows only when the app property is admin-only.
			return appProperty.equals(ALLOWED_FOR_ADMIN);
		}
	}
	
	@Override
	public boolean isAppSpecificFeature() throws Exception {
		return true;
	}
	
	/**
	 * Grants edit rights to the app owner, to app users who are administrators or developers, and
	 * to the edit-support login when the app has edit access enabled. The app is loaded first and
	 * its resource is fetched by the app's own id.
	 */
	private static boolean isEditPermittedUser(Long appId, Long userId) throws Exception{
		ZCApplication ZCAPP = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(ZCAPP.getApplicationId());
		Application_Owner appOwner = resource.getApplicationOwner();
		Long appOwnerId = (appOwner != null) ? appOwner.getUserId() : null;
		String loginUserEmail = ZCAccountUsers.getInstance().getEmailId(userId);
		boolean isAppOwner = false;
		try {
			isAppOwner = userId.equals(appOwnerId);
		}
		catch(Exception e) {
			// A null userId makes equals throw; the exception is logged and the user is not
			// treated as owner.
			LOGGER.info("USER ID IS NULL :: " + e.getMessage());
		}
		boolean isAdmin = resource.isAppUser(userId) && resource.isAdministrator(userId);
		boolean isDeveloper = resource.isAppUser(userId) && resource.isDeveloper(userId);
		boolean isEditSupport = loginUserEmail.equals(Roles.EDIT_SUPPORT) && resource.isEditAccessEnabled();
		return (isAppOwner || isAdmin || isDeveloper || isEditSupport);
	}
}
