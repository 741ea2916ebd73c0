/*
 * Provides the campaign storage API as one shared instance whose operations reach no storage.
 * Lookups, page iterators and the campaign insert return null, while writes and counter changes do
 * nothing. getCount returns 0 and getCounts returns an empty map, so callers must cope with null
 * results and zero counts.
 */
package com.zoho.creator.cassandra.campaign;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GrowthCampaignApiImpl implements GrowthCampaignApi
{
	private static final GrowthCampaignApi INSTANCE = new GrowthCampaignApiImpl();

	/**
	 * Private, so INSTANCE from getInstance is the sole object of this class.
	 */
	private GrowthCampaignApiImpl()
	{
	}

	public static GrowthCampaignApi getInstance()
	{
		return INSTANCE;
	}
	
	@Override
	public UUID insert(GrowthCampaign campaign) throws Exception
	{
		return null;
	}
	
	@Override
	public GrowthCampaign get(UUID campaignId) throws Exception
	{
		return null;
	}
	
	@Override
	public Iterator<GrowthCampaign> getMulti(UUID previousPageLastCampaignId, Integer pageSize) throws Exception
	{
		return null;
	}
	
	@Override
	public void insert(OrgExperimentCampaign orgAccountCampaignMapping) throws Exception {

	}
	
	@Override
	public OrgExperimentCampaign get(UUID campaignId, Long creatorZsoid) throws Exception {
		return null;
	}
	
	@Override
	public Iterator<OrgExperimentCampaign> getMulti(UUID campaignId, Long previousPageLastZsoid, Integer pageSize) throws Exception {
		return null;
	}
	
	@Override
	public void updateCount(UUID campaignId, OrgExperimentCampaign.StrategyVariant type, Long delta) throws Exception {

	}
	
	@Override
	public Long getCount(UUID campaignId, OrgExperimentCampaign.StrategyVariant type) throws Exception {
		return 0L;
	}
	
	@Override
	public Map<OrgExperimentCampaign.StrategyVariant, Long> getCounts(UUID campaignId, Set<OrgExperimentCampaign.StrategyVariant> strategyVariants) throws Exception {
		// Map.of() is unmodifiable, so a caller that tries to add to the result gets
		// UnsupportedOperationException.
		return Map.of();
	}
	
	@Override
	public void deleteCounter(UUID campaignId, OrgExperimentCampaign.StrategyVariant type) throws Exception {

	}
}
