/*
 * Builds, once when the class loads, a singly linked list of on-premise feature ids stored as
 * shorts, and exposes it through two static list heads. insertFeature pushes each id onto the
 * front of a list, so a list reads in the reverse of the array order; the one-argument form starts
 * from an empty list. The sandbox id is pushed on top only when a rebrand setting parses as true.
 * SEFeatures then points at the same chain of nodes as commonFeatures.
 */
package com.zoho.creator.license;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.pricing.meta.Feature;

public class FeatureList {
	
	public static class OnPremiseFeature
    {
        private short featureId;
        /**
         * Link to the next node; null marks the end of the list.
         */
        private OnPremiseFeature nextFeature;

        OnPremiseFeature(short fId)
        {
            featureId = fId;
            nextFeature = null;
        }

        public OnPremiseFeature getNextFeature() {
			return nextFeature;
		}

		public short getFeatureId() {
			return featureId;
		}
    }

    static OnPremiseFeature SEFeatures;
    static OnPremiseFeature commonFeatures;
    
    static {

        commonFeatures = 
              insertFeature(new short[] 
                {		// Normal Features
                		 
                			(short) Feature.SCHEDULER_FEATURE.getFeatureId(),
                			(short) Feature.MANUAL_BACKUP.getFeatureId(),
                			(short) Feature.MULTI_LANGUAGE.getFeatureId(),
                			(short) Feature.SCHEDULED_APP_BACKUP.getFeatureId(),
                			(short) Feature.CUSTOMERPORTAL.getFeatureId(),
                			(short) Feature.FORM_LEVEL_RECORD_AUDIT.getFeatureId(),
                			(short) Feature.OFFLINE.getFeatureId(),
                			(short) Feature.CUSTOM_DOMAIN.getFeatureId(),
                			(short) Feature.EMAIL_VERIFICATION.getFeatureId(),
                			(short) Feature.PORTAL_SAML_AUTHENTICATION.getFeatureId(),
                			(short) Feature.RECORD_COMMENTS.getFeatureId(),
                			(short) Feature.CUSTOM_MESSAGES.getFeatureId(),
                			(short) Feature.SHARED_ANALYTICS.getFeatureId(),
                			(short) Feature.DOMAIN_RESTRICTION.getFeatureId(),
                    		(short) Feature.ROLES_PERMISSION.getFeatureId(),
                    		(short) Feature.REBRANDING.getFeatureId(),
                    		(short) Feature.WIDGETS.getFeatureId()
                			
                });
    	// Boolean.parseBoolean gives false for null and for any text other than "true" in any
    	// letter case, so a missing setting leaves sandbox out.
    	if(Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("enableSandboxForOnpremise")) ){
    		commonFeatures = insertFeature(commonFeatures,new short[]{ 

    			(short) Feature.SANDBOX.getFeatureId() });
        }
        // Both heads refer to the same node objects, so a change reached through either is seen
        // through the other.
        SEFeatures = commonFeatures;
    }

  

    /**
     * Pushes ids in array order, each new node becoming the head: inserting {A, B} onto list X
     * gives B -> A -> X. An empty array returns the given head unchanged, and a null head starts a
     * new list ending in null.
     */
    public static OnPremiseFeature insertFeature(OnPremiseFeature feature, short[] featureIds)
    {
        for (short fId : featureIds)
        {
            OnPremiseFeature newFeature = new OnPremiseFeature(fId);
            newFeature.nextFeature = feature;
            feature = newFeature;
        }

        return feature;
    }

    public static OnPremiseFeature insertFeature(short[] featureIds)
    {
        return insertFeature(null, featureIds);
    }

}
