/*
 * Resolves a beta feature that is scoped to users rather than apps. The app-level check ignores
 * its app id, no app property is read, and the live banner is never shown.
 */
package com.adventnet.appcreator.feature;

import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;

import java.util.List;

public class UserBetaFeature extends BetaFeature {

	protected UserBetaFeature ( Integer featureId, Long scopeId ) throws Exception {
		super( featureId, scopeId );
	}

	@Override
	public boolean isEnabled () throws Exception {
		return this.isBetaFeature && ( this.isrolledOut || this.usageMode.equals( ALLOWED_FOR_ALLUSERS ) );
	}

	@Override
	public boolean isDisabled () throws Exception {
		// A non-beta feature is not disabled here. It fails isEnabled() and reaches the per-user
		// test, so it can still be on for owners and administrators when the usage mode is
		// ALLOWED.
		return this.isBetaFeature && ( !this.isrolledOut && this.usageMode.equals( DENIED ) );
	}

	@Override
	public boolean isEnabled ( Long appId ) throws Exception {
		return this.isBetaFeature && ( this.isrolledOut || this.usageMode.equals( ALLOWED_FOR_ALLUSERS ) );
	}

	@Override
	public boolean isEnabled ( Long appId , Long userId ) throws Exception {

		if ( isDisabled() ) {
			return false;
		} else if ( isEnabled() ) {
			return true;
		} else {
			// With usage mode ALLOWED, only an active maintainer with the app owner or
			// administrator permission gets the feature.
			return this.usageMode.equals( ALLOWED )
					&& AppUserHelperImpl.getInstance().isActiveAppMaintainer( appId , userId ,
							List.of( AppUser.AppMaintainerPermission.APP_OWNER , AppUser.AppMaintainerPermission.ADMINISTRATOR ) );
		}
	}

	@Override
	public boolean showBannerInLive ( Long appId , Long userId ) throws Exception {

		return false;
	}

	@Override
	public boolean isAppSpecificFeature () throws Exception {
		return false;
	}

}
