/*
 * Extends the campaign model with an experiment strategy. Its builder reuses the parent's
 * validation and UUID generation and then constructs this subtype, so the same write and read
 * rules apply. The strategy itself is not validated and may be null. Strategy codes can be looked
 * up by integer or by short prefix.
 */
package com.zoho.creator.cassandra.campaign;

public class GrowthExperimentCampaign extends GrowthCampaign
{
	private Strategy strategy;

	private GrowthExperimentCampaign(Builder builder)
	{
		super(builder);
		this.strategy = builder.strategy;
	}

	public Strategy getStrategy()
	{
		return strategy;
	}

	/**
	 * Binding T to this class makes the inherited with-methods return this Builder, so
	 * withStrategy can follow them in one chain.
	 */
	public static class Builder extends GrowthCampaign.Builder<Builder>
	{
		private Strategy strategy;

		public Builder withStrategy(Strategy strategy)
		{
			this.strategy = strategy;
			return this;
		}

		@Override
		protected Builder self()
		{
			return this;
		}

		@Override
		public GrowthExperimentCampaign buildForWrite()
		{
			validate(true);
			generateUUID();
			return new GrowthExperimentCampaign(this);
		}

		@Override
		public GrowthExperimentCampaign buildForRead()
		{
			validate(false);
			return new GrowthExperimentCampaign(this);
		}
	}
	
	public enum Strategy
	{
		/**
		 * Only one strategy exists, with code 1 and prefix "rct". fromPrefixValue("rct") returns
		 * it, and any other prefix, including null, throws IllegalArgumentException.
		 */
		RANDOMISED_CONTROLLED_TRIALS(1, "rct"), ;
		
		private final int intValue;
		private final String prefixValue;
		
		Strategy(int intValue, String prefixValue) {
			this.intValue = intValue;
			this.prefixValue = prefixValue;
		}
		
		public int getIntValue() {
			return this.intValue;
		}
		
		public String getPrefixValue() { return this.prefixValue; }
		
		public static Strategy fromInt(int intValue) {
			for (Strategy strategy : Strategy.values()) {
				if (strategy.getIntValue() == intValue) {
					return strategy;
				}
			}
			throw new IllegalArgumentException("Invalid Strategy int value: " + intValue);
		}

		public static Strategy fromPrefixValue(String prefixValue) {
			for (Strategy strategy : Strategy.values()) {
				if (strategy.getPrefixValue().equals(prefixValue)) {
					return strategy;
				}
			}
			throw new IllegalArgumentException("Invalid Strategy prefix value: " + prefixValue);
		}
	}

	@Override
	public String toString()
	{
		return "GrowthExperimentCampaign{" +
			"campaignId=" + super.getCampaignId() + ", " +
			"name='" + super.getName() + '\'' + ", " +
			"type=" + super.getType() + ", " +
			"status=" + super.getStatus() + ", " +
			"configuration=" + super.getConfiguration() + ", " +
			"strategy=" + this.strategy +
			'}';
	}
}
