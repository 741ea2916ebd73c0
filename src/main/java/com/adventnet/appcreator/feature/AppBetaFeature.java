/*
 * Decides whether a beta feature is on for an application, and for a user within it. The inherited
 * beta flag, rollout state and usage mode settle the answer first. Only when they don't is the
 * application's stored property for this feature id read. For a per-user check where the property
 * limits access to admins, the application owner is also looked up.
 */
package com.adventnet.appcreator.feature;

import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

public class AppBetaFeature extends BetaFeature {
	
	protected AppBetaFeature(Integer featureId, Long scopeId) throws Exception
	{
		super(featureId, scopeId);
	}

	@Override
	public boolean isEnabled() throws Exception {	
		return isBetaFeature && (isrolledOut || usageMode.equals(ALLOWED_FOR_ALLUSERS));
	}
	
	@Override
	public boolean isDisabled() throws Exception {	
		return isBetaFeature && !isrolledOut && usageMode.equals(DENIED);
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
		// With no stored property the value stays DENIED, so the app-level answer is false.
		String appProperty = DENIED;
        if(property != null) {
            appProperty = property.getValue();
        }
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
		Application_Owner appOwner = MetaManagerBeanImpl.getInstance().getResource(appId).getApplicationOwner();
        Long appOwnerId = (appOwner != null) ? appOwner.getUserId() : null;
		// A missing owner leaves appOwnerId null, and equals then returns false; userId itself
		// must not be null.
		boolean isAppOwner = userId.equals(appOwnerId);
		// Admin-only access needs all three conditions: usage mode ALLOWED, the app property
		// ALLOWED_FOR_ADMIN, and the user being the owner.
		return ALLOWED.equals(usageMode) && appProperty.equals(ALLOWED_FOR_ADMIN) && isAppOwner;
	}

	@Override
	public boolean showBannerInLive(Long appId, Long userId) throws Exception {
		return false;
	}
	
	@Override
	public boolean isAppSpecificFeature() throws Exception {
		// Marks this feature as decided per application rather than globally.
		return true;
	}

	
}
