/*
 * Decides whether a beta feature is on for an application and user by layering a per-application
 * property over the feature's global state from the parent class. Each check first rejects a
 * globally disabled feature, then accepts a globally enabled one, and only then reads the
 * application's property for this feature id. When the property limits the feature to admins,
 * access also needs the global usage mode ALLOWED and a user who may edit the app.
 */
package com.adventnet.appcreator.feature;

import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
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
		return this.isBetaFeature ? (this.isrolledOut || this.usageMode.equals(ALLOWED_FOR_ALLUSERS)) : false;
	}
	
	@Override
	public boolean isDisabled() throws Exception {
		// Also true for every non-beta feature, so all the app-level checks below then return
		// false whatever the app property says.
		return !(this.isBetaFeature) || (!(this.isrolledOut) && this.usageMode.equals(DENIED)); 
	}

	
	@Override
	public boolean isEnabled(Long appId) throws Exception {
		if(isDisabled()) {
			return false;
		}
		if(isEnabled()) {
			return true;
		}
		Application_Properties property =  MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationProperty(this.featureId);
		// A missing property row counts as DENIED, so only an explicit ALLOWED_FOR_ALLUSERS value
		// enables the feature for the app.
		String appProperty = (property != null) ? property.getValue() : DENIED;
		return (appProperty.equals(ALLOWED_FOR_ALLUSERS));
	}

	@Override
	public boolean isEnabled(Long appId, Long userId) throws Exception {
		if(isDisabled()) {
			return false;
		}
		if(isEnabled()) {
			return true;
		}
		Application_Properties property =  MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationProperty(this.featureId);
		String appProperty = (property != null) ? property.getValue() : DENIED;
		if(appProperty.equals(DENIED)) {
			return false;
		}
		if(appProperty.equals(ALLOWED_FOR_ALLUSERS)) {
			return true;
		}
			
		//if usageMode is ALLOWED and appProperty is ALLOWED_FOR_ADMIN
		return (this.usageMode.equals(ALLOWED) && appProperty.equals(ALLOWED_FOR_ADMIN)) ? isEditPermittedUser(appId, userId) : false;
	}

	@Override
	public boolean showBannerInLive(Long appId, Long userId) throws Exception {
		if(this.isBetaFeature && isEnabled(appId, userId)) {
			// The banner is shown only to users who may edit the app, and only while the app
			// property limits access to admins.
			if(!isEditPermittedUser(appId, userId)) {
				return false;
			}
			Application_Properties property =  MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationProperty(this.featureId);
			String appProperty = (property != null) ? property.getValue() : DENIED;
			return appProperty.equals(ALLOWED_FOR_ADMIN);
		}
		return false;
	}

	@Override
	public boolean isAppSpecificFeature() throws Exception {
		return true;
	}
	
	private static boolean isEditPermittedUser(Long appId, Long userId) throws Exception {
		ZCApplication ZCAPP = MetaManagerBeanImpl.getInstance().getApplication(appId);
		// The resource is fetched through the application's own id, and its owner may be absent,
		// which leaves appOwnerId null.
		ZCResource resource = (MetaManagerBeanImpl.getInstance().getResource(ZCAPP.getApplicationId()));
		Application_Owner appOwner = resource.getApplicationOwner();
		Long appOwnerId = appOwner != null ? appOwner.getUserId() : null;
		String loginUserEmail = ZCAccountUsers.getInstance().getEmailId(userId);
        boolean isAppOwner = false;
        // A null userId makes equals throw; the exception is logged and isAppOwner stays false.
        try{
             isAppOwner = (userId.equals(appOwnerId) ? true : false);
            }
        catch (Exception e){
             LOGGER.info("USER ID IS NULL :: "+e.getMessage());
            }
		boolean isAdmin = (resource.isAppUser(userId) && resource.isAdministrator(userId));
		boolean isDeveloper = (resource.isAppUser(userId) && resource.isDeveloper(userId));
		boolean isEditSupport = (loginUserEmail.equals(Roles.EDIT_SUPPORT) && resource.isEditAccessEnabled());
		return isAppOwner || isAdmin || isDeveloper || isEditSupport;
	}

}
