/*
 * Decides whether a user-scoped beta feature is on, using the beta, rollout and usage-mode state
 * inherited from BetaFeature. The checks that take no user depend only on that state. The per-user
 * check applies those first, then looks up the application's owner and administrators.
 */
package com.adventnet.appcreator.feature;

import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCAppResource;

public class UserBetaFeature extends BetaFeature{

	protected UserBetaFeature(Integer featureId, Long scopeId) throws Exception
	{
		super(featureId, scopeId);
	}

	@Override
	public boolean isEnabled() throws Exception {
		// A non-beta feature is never enabled; otherwise rollout or ALLOWED_FOR_ALLUSERS turns it
		// on.
		return this.isBetaFeature ? (this.isrolledOut || this.usageMode.equals(ALLOWED_FOR_ALLUSERS)) : false;
	}
	
	
	@Override
	public boolean isDisabled() throws Exception {
		return this.isBetaFeature ?( !this.isrolledOut && this.usageMode.equals(DENIED)): false; 
	}
	
	@Override
	public boolean isEnabled(Long appId) throws Exception {
		// appId is ignored, so this matches isEnabled().
		return this.isBetaFeature ? (this.isrolledOut || this.usageMode.equals(ALLOWED_FOR_ALLUSERS)) : false;
	}



	@Override
	public boolean isEnabled(Long appId, Long userId) throws Exception {
		// Denial is checked before the blanket enable, and only then are application metadata
		// lookups made.
		if(isDisabled()) {
			return false;
		}
		if(isEnabled()) {
			return true;
		}
		ZCApplication ZCAPP = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCAppResource resource = (MetaManagerBeanImpl.getInstance().getResource(ZCAPP.getApplicationId()));
		Application_Owner appOwner = resource.getApplicationOwner();
		// A missing owner yields null, so the owner test below is false.
		Long appOwnerId = appOwner != null ? appOwner.getUserId() : null;
		boolean isAppOwner = userId.equals(appOwnerId) ? true: false;
		// Otherwise mode must be ALLOWED and the user the owner, or both an app user and
		// administrator.
		return (ALLOWED.equals(this.usageMode) && (isAppOwner || (resource.isAppUser(userId) && resource.isAdministrator(userId))));
	}

	@Override
	public boolean showBannerInLive(Long appId, Long userId) throws Exception {
		return false;
	}

	@Override
	public boolean isAppSpecificFeature() throws Exception {
		return false;
	}

}
