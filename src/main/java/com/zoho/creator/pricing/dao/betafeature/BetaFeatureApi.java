package com.zoho.creator.pricing.dao.betafeature;

import java.util.List;
import java.util.Optional;

/**
 * Storage for beta feature feedback. The on-premise implementation supports insert and lookup; its
 * deleteFeedbacks always throws.
 */
public interface BetaFeatureApi {
    /**
     * To insert a new feedback into <code>Beta_Feature_Feedback</code> table.
     *
     * @param feedback The feedback details that needs to be present within the
     * database.
     */
    void insertFeedback(BetaFeatureFeedback feedback) throws Exception;

    /**
     * Finds all the feedbacks for a particular feature within an account.
     *
     * @param featureId The ID of the feature.
     * @param scopeId The ID of the organization/scope for which the feedbacks
     * need to be found.
     */
    Optional<List<BetaFeatureFeedback>> findFeedbacks(int featureId, long scopeId) throws Exception;

    /**
     * Deletes all the feedbacks for a particular organization/scope.
     *
     * @param scopeId The ID of the organization/scope whose feedbacks need to
     * be deleted.
     */
    void deleteFeedbacks(long scopeId) throws Exception;
    
}
