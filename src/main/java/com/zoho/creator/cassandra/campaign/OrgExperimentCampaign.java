/*
 * Links a creator zsoid to an experiment campaign, together with the assigned strategy variant,
 * account details and the time the record was added. Records are built through the builder:
 * buildForWrite validates and then stamps the current time, while buildForRead requires a stored
 * time. StrategyVariant ties each variant to its parent strategy and a numeric code.
 */
package com.zoho.creator.cassandra.campaign;

import java.util.UUID;

import org.json.JSONObject;

public class OrgExperimentCampaign
{
	private UUID campaignId;
	private Long creatorZsoid;
	private StrategyVariant strategyVariant;
	private JSONObject accountDetails;
	private Long addedTime;
	
	protected OrgExperimentCampaign(Builder<?> builder)
	{
		this.campaignId = builder.campaignId;
		this.creatorZsoid = builder.creatorZsoid;
		this.strategyVariant = builder.strategyVariant;
		this.accountDetails = builder.accountDetails;
		this.addedTime = builder.addedTime;
	}
	
	private OrgExperimentCampaign()
	{
	}
	
	public UUID getCampaignId()
	{
		return campaignId;
	}
	
	public Long getCreatorZsoid()
	{
		return creatorZsoid;
	}
	
	public StrategyVariant getStrategyVariant()
	{
		return strategyVariant;
	}
	public JSONObject getAccountDetails()
	{
		return accountDetails;
	}
	
	public Long getAddedTime()
	{
		return addedTime;
	}
	
	@Override
	public String toString()
	{
		return "OrgExperimentCampaign{" + "campaignId=" + this.campaignId + ", creatorZsoid=" + this.creatorZsoid + ", strategyVariant=" + this.strategyVariant + ", accountDetails=" + this.accountDetails + ", addedTime=" + this.addedTime + '}';
	}

	public static class Builder<T extends Builder<T>>
	{
		private UUID campaignId;
		private Long creatorZsoid;
		private StrategyVariant strategyVariant;
		private JSONObject accountDetails;
		private Long addedTime;

		/**
		 * These setters return the raw Builder rather than T, so a chain started on a subclass
		 * builder falls back to this base type.
		 */
		public Builder withCampaignId(UUID campaignId)
		{
			this.campaignId = campaignId;
			return this;
		}

		public Builder withCreatorZsoid(Long creatorZsoid)
		{
			this.creatorZsoid = creatorZsoid;
			return this;
		}

		public Builder withStrategyVariant(StrategyVariant variant)
		{
			this.strategyVariant = variant;
			return this;
		}

		public Builder withAccountDetails(JSONObject accountDetails)
		{
			this.accountDetails = accountDetails;
			return this;
		}

		public Builder withAddedTime(Long addedTime)
		{
			this.addedTime = addedTime;
			return this;
		}

		/**
		 * The time is set after validation and overwrites any value given to withAddedTime; for
		 * example, 1000L is replaced by System.currentTimeMillis() at build time.
		 */
		public OrgExperimentCampaign buildForWrite()
		{
			validate(true);
			this.addedTime = System.currentTimeMillis();
			return new OrgExperimentCampaign(this);
		}

		public OrgExperimentCampaign buildForRead()
		{
			validate(false);
			return new OrgExperimentCampaign(this);
		}

		/**
		 * Only nulls are rejected, so a zero or negative creatorZsoid passes. addedTime is checked
		 * only for reads, because writes assign it after this check.
		 */
		protected void validate(boolean isWriteOperation)
		{
			if (this.campaignId == null)
			{
				throw new IllegalArgumentException("Campaign ID cannot be null");
			}
			if (this.creatorZsoid == null)
			{
				throw new IllegalArgumentException("Creator ZSOID must be a positive value");
			}
			if (this.strategyVariant == null)
			{
				throw new IllegalArgumentException("Strategy variant cannot be null");
			}
			if (this.accountDetails == null)
			{
				throw new IllegalArgumentException("Account details cannot be null");
			}
			if (!isWriteOperation && this.addedTime == null)
			{
				throw new IllegalArgumentException("Added time must be set for read operations");
			}
		}
	}
	
	public enum StrategyVariant
	{
		/**
		 * Each variant pairs the randomised-trials strategy with its own code, from 10001 to
		 * 10003.
		 */
		RCT_CONTROL(GrowthExperimentCampaign.Strategy.RANDOMISED_CONTROLLED_TRIALS, 10001),
		RCT_TREATMENT1(GrowthExperimentCampaign.Strategy.RANDOMISED_CONTROLLED_TRIALS, 10002),
		RCT_TREATMENT2(GrowthExperimentCampaign.Strategy.RANDOMISED_CONTROLLED_TRIALS, 10003),;
		
		private final GrowthExperimentCampaign.Strategy strategy;
		private final Integer intValue;
		
		StrategyVariant(GrowthExperimentCampaign.Strategy strategy, Integer intValue) {
			this.strategy = strategy;
			this.intValue = intValue;
		}
		
		public GrowthExperimentCampaign.Strategy getStrategy() {
			return this.strategy;
		}
		
		public Integer getIntValue() {
			return this.intValue;
		}
		
		/**
		 * Compares the boxed codes with equals, so fromIntValue(10002) gives RCT_TREATMENT1. A
		 * null or unknown code matches nothing and throws IllegalArgumentException.
		 */
		public static StrategyVariant fromIntValue(Integer intValue) {
			for (StrategyVariant strategyVariant : StrategyVariant.values()) {
				if (strategyVariant.getIntValue().equals(intValue)) {
					return strategyVariant;
				}
			}
			throw new IllegalArgumentException("Invalid StrategyVariant int value: " + intValue);
		}
	}
}
