/*
 * Declares the storage operations for growth campaigns. They cover the campaigns themselves, the
 * per-organisation experiment records listed under a campaign, and counters keyed by campaign and
 * strategy variant. The getMulti methods page by taking the last key of the previous page and a
 * page size rather than an offset.
 */
package com.zoho.creator.cassandra.campaign;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public interface GrowthCampaignApi
{
	UUID insert(GrowthCampaign campaign) throws Exception;
	
	GrowthCampaign get(UUID campaignId) throws Exception;
	
	Iterator<GrowthCampaign> getMulti(UUID previousPageLastCampaignId, Integer pageSize) throws Exception;
	
	void insert(OrgExperimentCampaign orgAccountCampaignMapping) throws Exception;
	
	OrgExperimentCampaign get(UUID campaignId, Long creatorZsoid) throws Exception;
	
	Iterator<OrgExperimentCampaign> getMulti(UUID campaignId, Long previousPageLastZsoid, Integer pageSize) throws Exception;
	
	void updateCount(UUID campaignId, OrgExperimentCampaign.StrategyVariant strategyVariant, Long delta) throws Exception;
	
	Long getCount(UUID campaignId, OrgExperimentCampaign.StrategyVariant strategyVariant) throws Exception;
	
	Map<OrgExperimentCampaign.StrategyVariant, Long> getCounts(UUID campaignId, Set<OrgExperimentCampaign.StrategyVariant> strategyVariants) throws Exception;
	
	void deleteCounter(UUID campaignId, OrgExperimentCampaign.StrategyVariant strategyVariant) throws Exception;
}
