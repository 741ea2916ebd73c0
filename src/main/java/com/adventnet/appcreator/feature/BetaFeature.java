/*
 * Base for beta features whose behaviour depends on scope. The constructor loads the account's
 * usage-mode entity and the feature's constant bean, then derives the beta, rolled-out, usage-mode
 * and enabled fields that subclasses read. getInstance picks the subclass from the bean's type,
 * and the updateFeature methods write a new usage mode back at account or application level.
 */
package com.adventnet.appcreator.feature;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.zcps.pricing.constants.FeatureConstants;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public abstract class BetaFeature {
	
	protected Integer featureId;
	protected Integer type;
	protected ZC_Feature_UsageMode entity;
	protected FeatureConstants.BetaFeature betafeatureBean;
	protected boolean isrolledOut = false;
	protected boolean isEnabled = false;
	protected boolean isBetaFeature = false;
	protected String usageMode;
	protected String sharedBy;
	
	protected static final String DENIED = String.valueOf(0);
    protected static final String ALLOWED_FOR_ADMIN = String.valueOf(1);
    protected static final String ALLOWED_FOR_ALLUSERS = String.valueOf(2);
    /**
     * ALLOWED and ALLOWED_FOR_ADMIN are both "1": the first is compared with the account usage
     * mode, the second with an application property.
     */
    protected static final String ALLOWED = String.valueOf(1);
    private static final Logger LOGGER = Logger.getLogger(BetaFeature.class.getName());
	
	protected  BetaFeature(Integer featureId, Long scopeId) throws Exception {
	
		this.featureId = featureId;
		// With no entity, isBetaFeature is false and usageMode stays null.
		this.entity = MetaManagerBeanImpl.getInstance().getAccount().getFeatureUsageModeEntity(featureId);
		this.betafeatureBean = FeatureConstants.BETAFEATURE.get(featureId);
		this.isBetaFeature = isBetaFeature();
		// Must follow the previous line: isRolledOut reads the isBetaFeature field, which would
		// still be false if the two were swapped.
		this.isrolledOut = isRolledOut();
		this.type = betafeatureBean.getType();
		// scopeId must be non-null; it is kept as text and parsed back to a long in
		// updateFeature(appId, usageMode).
		this.sharedBy = scopeId.toString();
		if(isBetaFeature) {
			// Converted to text so it can be compared with the "0", "1" and "2" constants.
			usageMode = entity.get("USAGE_MODE").toString();
			isEnabled = usageMode.equals(ALLOWED);
		}
		
	}
	
	public static BetaFeature getInstance(Integer featureId, Long scopeId) throws Exception {
		FeatureConstants.BetaFeature betafeature = FeatureConstants.BETAFEATURE.get(featureId);
		// Ids missing from FeatureConstants.BETAFEATURE are rejected here, before any constructor
		// runs.
		if(betafeature == null) {
			throw new Exception("[BETA FEATURE EXCEPTION] INSTANCE CREATION - Feature with ID :"+featureId+" is not an Beta Feature");
		}
		int betaType = betafeature.getType();
		// 1 = account, 2 = user, 3 = app, 4 = app edit user
		switch(betaType) {
		
		case 1 : 	return new AccountBetaFeature(featureId, scopeId);
		case 2 : 	return new UserBetaFeature(featureId, scopeId);
		case 3 : 	return new AppBetaFeature(featureId, scopeId);
		case 4 : 	return new AppEditUserBetaFeature(featureId, scopeId);
		// Unknown types fall back to account behaviour.
		default : return new AccountBetaFeature(featureId, scopeId);
		}
	}
	
	public static BetaFeature getInstance(Integer featureId) throws Exception {
		// Uses the current account's space id as the scope.
		return getInstance(featureId, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
	}
	
	private boolean isBetaFeature() {
		// Only entity versions 1 and 2 mark a feature as beta.
		return entity != null && (entity.getVersion() == 1 || entity.getVersion() == 2);
	}
	
	private boolean isRolledOut() {
		// True once the current time is strictly after the entity's end date.
		return entity != null && isBetaFeature && new Date(System.currentTimeMillis()).after(entity.getEndDate());
	}
	
	public void updateFeature(Long appId, int usageMode) throws Exception {
		// Only subclasses that report themselves as app-specific may store a per-app value; the
		// others throw here.
		if(!isAppSpecificFeature()) {
			throw new Exception("[BETA FEATURE EXCEPTION] APP PROPERTY UPDATE - Trying to update application property of beta feature that is not application specific. Feature : "+featureId);
		}
		Map<Integer, Integer> betaFeatureMap = new HashMap<>();
		betaFeatureMap.put(featureId, usageMode);
		ZohoCreatorUtil.updateAppBetaFeatures(betaFeatureMap, appId, Long.parseLong(sharedBy));
 	}
	
	public void updateFeature(int usageMode) throws Exception {
		ZohoCreatorUtil.updateBetaFeature(featureId, usageMode, sharedBy);
	}
	
	public abstract boolean isEnabled() throws Exception ;
	
	public abstract boolean isDisabled() throws Exception ;
	
	public abstract boolean isEnabled(Long appId) throws Exception;

	public abstract boolean isEnabled(Long appId, Long userId) throws Exception;

	public abstract boolean showBannerInLive(Long appId, Long userId) throws Exception;
	
	public abstract boolean isAppSpecificFeature() throws Exception;
	
}
