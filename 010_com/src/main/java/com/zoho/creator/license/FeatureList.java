/*
 * Keeps a fixed list of on-premise feature ids as a singly linked chain of OnPremiseFeature nodes,
 * built once in the static initializer. insertFeature adds each id in front of the current head,
 * so the finished chain holds the ids in reverse order of the arrays passed in. The sandbox id is
 * added only when the "enableSandboxForOnpremise" rebrand value parses as true. Callers walk the
 * chain from commonFeatures or SEFeatures through getNextFeature until it returns null.
 */
package com.zoho.creator.license;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.pricing.meta.Feature;

public class FeatureList {
    public static class OnPremiseFeature {
        private short featureId;
        /**
         * Null marks the end of the chain; only insertFeature links nodes.
         */
        private OnPremiseFeature nextFeature;

        OnPremiseFeature(short fId) {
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

    static OnPremiseFeature commonFeatures;
    static OnPremiseFeature SEFeatures;

    static {
        // Built with no prior head, so the last id in this array ends up as the head and the first
        // one as the tail.
        commonFeatures = insertFeature(new short[]{(short) Feature.SCHEDULER_FEATURE.getFeatureId(), (short) Feature.MANUAL_BACKUP.getFeatureId(), (short) Feature.MULTI_LANGUAGE.getFeatureId(), (short) Feature.SCHEDULED_APP_BACKUP.getFeatureId(),
        (short) Feature.CUSTOMERPORTAL.getFeatureId(), (short) Feature.FORM_LEVEL_RECORD_AUDIT.getFeatureId(), (short) Feature.OFFLINE.getFeatureId(), (short) Feature.CUSTOM_DOMAIN.getFeatureId(),
        (short) Feature.EMAIL_VERIFICATION.getFeatureId(), (short) Feature.PORTAL_SAML_AUTHENTICATION.getFeatureId(), (short) Feature.RECORD_COMMENTS.getFeatureId(), (short) Feature.CUSTOM_MESSAGES.getFeatureId(), (short) Feature.SHARED_ANALYTICS.getFeatureId(),
        (short) Feature.ROLES_PERMISSION.getFeatureId(), (short) Feature.REBRANDING.getFeatureId(), (short) Feature.WIDGETS.getFeatureId(), (short) Feature.MOBILE_SDK.getFeatureId(),
        (short) Feature.HYBRID_DEPLOYMENT.getFeatureId()});
        if (Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("enableSandboxForOnpremise"))) {
            // The sandbox node is pushed in front of the existing head, so it becomes the first
            // node walked.
            commonFeatures = insertFeature(commonFeatures, new short[]{(short) Feature.SANDBOX.getFeatureId()});
        }
        // Points at the same chain object as commonFeatures, so both names see the same nodes.
        SEFeatures = commonFeatures;
    }

    /**
     * Each id becomes the new head with the old head as its successor, so ids {a, b} on head h
     * give b -> a -> h. An empty array returns the given head unchanged.
     */
    public static OnPremiseFeature insertFeature(OnPremiseFeature feature, short[] featureIds) {
        for (short fId : featureIds) {
            OnPremiseFeature newFeature = new OnPremiseFeature(fId);
            newFeature.nextFeature = feature;
            feature = newFeature;
        }
        return feature;
    }

    /**
     * Starts from an empty chain, so an empty array gives null.
     */
    public static OnPremiseFeature insertFeature(short[] featureIds) {
        return insertFeature(null, featureIds);
    }
}
