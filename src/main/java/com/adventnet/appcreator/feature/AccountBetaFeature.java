/*
 * Beta feature scoped to the whole account. The app and user arguments are ignored, and the
 * feature is enabled only when the entity marks it as beta and either the account usage mode is
 * ALLOWED or the end date has passed.
 */
package com.adventnet.appcreator.feature;

public class AccountBetaFeature extends BetaFeature {

	protected AccountBetaFeature(Integer featureId, Long scopeId) throws Exception
	{
		super(featureId, scopeId);
	}

	@Override
	public boolean isEnabled() throws Exception {	
		return isBetaFeature && (isEnabled || isrolledOut)  ;
	}
	
	@Override
	public boolean isDisabled() throws Exception {	
		// Exact negation, so a non-beta feature counts as disabled.
		return !isEnabled();
	}
	
	@Override
	public boolean isEnabled(Long appId) throws Exception {	
		return isEnabled();
	}

	@Override
	public boolean isEnabled(Long appId, Long userId) throws Exception {	
		return isEnabled();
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
