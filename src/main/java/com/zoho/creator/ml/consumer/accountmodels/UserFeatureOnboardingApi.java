/*
 * Contract for recording and checking per-user feature onboarding entries; getInstance returns the
 * shared UserFeatureOnboardingImpl instance.
 */
package com.zoho.creator.ml.consumer.accountmodels;

public interface UserFeatureOnboardingApi {
	
	public static UserFeatureOnboardingApi getInstance(){
		return UserFeatureOnboardingImpl.getInstance();
	}
	
	public void addFeatureEntry(Long creatorUserId, int featureId) throws Exception;
	public boolean isFeatureEnabled(Long creatorUserId, int featureId) throws Exception;
	

}
