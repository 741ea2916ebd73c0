/*
 * Decides whether a beta feature is on for an app or for one user. It first uses the feature's own
 * beta, roll-out and usage-mode state from BetaFeature. Only when that state is neither disabled
 * nor enabled for everyone does it read the app's stored property for the feature id. The per-user
 * check and the live banner also need a permission test, which passes for an active app
 * maintainer, or for the edit-support account when the app has edit access enabled.
 */
package com.adventnet.appcreator.feature;

import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Logger;

public class AppEditUserBetaFeature extends BetaFeature {

	private static final Logger LOGGER = Logger.getLogger(AppEditUserBetaFeature.class.getName());

	protected AppEditUserBetaFeature(Integer featureId,Long scopeId) throws Exception {
		super(featureId,scopeId);
	}

	@Override
	public boolean isEnabled () throws Exception {
		return this.isBetaFeature && (this.isrolledOut || this.usageMode.equals(ALLOWED_FOR_ALLUSERS));
	}

	@Override
	public boolean isDisabled () throws Exception {
		// Disabled when this is not a beta feature, or when it is not rolled out and the usage
		// mode is DENIED. Every other state falls through to the app-level checks in the isEnabled
		// overloads.
		return !this.isBetaFeature || (!this.isrolledOut && this.usageMode.equals(DENIED));
	}

	@Override
	public boolean isEnabled (Long appId) throws Exception {
		if (isDisabled()) {
			return false;
		} else if (isEnabled()) {
			return true;
		} else {
			Application_Properties property = MetaManagerBeanImpl.getInstance().getApplication(appId)
					.getApplicationProperty(this.featureId);
			// An app with no stored property for this feature id counts as DENIED, so the feature
			// stays off for it.
			String appProperty = DENIED;
			if (property != null) {
				appProperty = property.getValue();

			}
			return appProperty.equals(ALLOWED_FOR_ALLUSERS);
		}
	}

	@Override
	public boolean isEnabled (Long appId ,Long userId) throws Exception {

		if (isDisabled()) {
			return false;
		} else if (isEnabled()) {
			return true;
		} else {
			Application_Properties property = MetaManagerBeanImpl.getInstance().getApplication(appId)
					.getApplicationProperty(this.featureId);
			String appProperty = DENIED;
			if (property != null) {
				appProperty = property.getValue();
			}
			if (appProperty.equals(DENIED)) {
				return false;
			} else if (appProperty.equals(ALLOWED_FOR_ALLUSERS)) {
				return true;
			} else {
				// The only app value left here is ALLOWED_FOR_ADMIN or an unknown value. The
				// feature is on only when the usage mode is ALLOWED, the app value is
				// ALLOWED_FOR_ADMIN and the user passes the edit-permission test.
				return this.usageMode.equals(ALLOWED) &&  appProperty.equals(ALLOWED_FOR_ADMIN) && isEditPermittedUser(appId,userId);
			}

		}
	}

	@Override
	public boolean showBannerInLive (Long appId, Long userId) throws Exception {
		if (isBetaFeature && isEnabled(appId, userId)) {
			if(!isEditPermittedUser(appId, userId)) {
				return false;
			}
			Application_Properties property = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationProperty(this.featureId);
			String appProperty = DENIED;
			if(property != null) {
				appProperty = property.getValue();
			}
			// The banner shows only to permitted users in apps whose property is
			// ALLOWED_FOR_ADMIN, even when the global checks already turned the feature on.
			return appProperty.equals(ALLOWED_FOR_ADMIN);
		}
		return false;
	}

	@Override
	public boolean isAppSpecificFeature() throws Exception {
		return true;
	}
	
	private static boolean isEditPermittedUser (Long appId, Long userId) throws Exception{
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
		String loginUserEmail = ZCAccountUsers.getInstance().getEmailId(userId);
		// The edit-support login counts only if the app resource allows edit access. The
		// maintainer lookup uses the resource's application id with the APP_MAINTAINER role.
		boolean isEditSupport = loginUserEmail.equals(Roles.EDIT_SUPPORT) && resource.isEditAccessEnabled();
		return AppUserHelperImpl.getInstance().isActiveAppMaintainer(resource.getApplicationId(), userId, AppUser.APP_MAINTAINER) || isEditSupport;
	}

}
