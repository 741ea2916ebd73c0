/*
 * Models a growth campaign built through a builder whose two build methods enforce different
 * rules. buildForWrite rejects a preset ID and generates a time-based UUID, while buildForRead
 * demands an existing ID. Both require a non-empty name and a non-null type, status and
 * configuration. The builder's self-typed generic parameter lets subclass builders inherit the
 * setters while keeping their own type in a chain. Type and Status carry integer codes, and their
 * lookups reject unknown codes.
 */
package com.zoho.creator.cassandra.campaign;

import com.datastax.driver.core.utils.UUIDs;

import java.util.UUID;

import org.json.JSONObject;

public class GrowthCampaign
{
	private UUID campaignId;
	private String name;
	private Type type;
	private Status status;
	private JSONObject configuration;
	
	/**
	 * Fields are taken from the builder by reference, so the configuration JSONObject is the same
	 * object the builder holds, and later changes to it show through.
	 */
	protected GrowthCampaign(Builder<?> builder)
	{
		this.campaignId = builder.campaignId;
		this.name = builder.name;
		this.type = builder.type;
		this.status = builder.status;
		this.configuration = builder.configuration;
	}
	
	protected GrowthCampaign()
	{
	}
	
	public UUID getCampaignId()
	{
		return campaignId;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Type getType()
	{
		return type;
	}
	
	public Status getStatus()
	{
		return status;
	}
	
	public JSONObject getConfiguration()
	{
		return configuration;
	}
	
	/**
	 * T is the concrete builder type. self() casts this to T without a check, so a subclass must
	 * pass itself as T, as GrowthExperimentCampaign.Builder does.
	 */
	public static class Builder<T extends Builder<T>>
	{
		private UUID campaignId;
		private String name;
		private Type type;
		private Status status;
		private JSONObject configuration;
		
		public T withCampaignId(UUID campaignId)
		{
			this.campaignId = campaignId;
			return self();
		}
		
		public T withName(String name)
		{
			this.name = name;
			return self();
		}
		
		public T withType(Type type)
		{
			this.type = type;
			return self();
		}
		
		public T withStatus(Status status)
		{
			this.status = status;
			return self();
		}
		
		public T withConfiguration(JSONObject configuration)
		{
			this.configuration = configuration;
			return self();
		}
		
		protected T self()
		{
			return (T) this;
		}
		
		/**
		 * validate must run before generateUUID, because generation sets campaignId and
		 * validate(true) would then reject it. The generated ID stays on the builder, so a second
		 * buildForWrite on the same builder throws.
		 */
		public GrowthCampaign buildForWrite()
		{
			validate(true);
			generateUUID();
			return new GrowthCampaign(this);
		}
		
		public GrowthCampaign buildForRead()
		{
			validate(false);
			return new GrowthCampaign(this);
		}
		
		protected void generateUUID()
		{
			if (this.campaignId != null)
			{
				throw new IllegalArgumentException("Campaign ID should not be set for write operations");
			}

			// Time-based (version 1) UUIDs from the Cassandra driver utilities, so each ID embeds
			// its creation time.
			this.campaignId = UUIDs.timeBased();
		}

		protected void validate(boolean isWriteOperation)
		{
			if (isWriteOperation)
			{
				if (this.campaignId != null)
				{
					throw new IllegalArgumentException("Campaign ID should not be set for write operations");
				}
			}
			else
			{
				if (this.campaignId == null)
				{
					throw new IllegalArgumentException("Campaign ID cannot be null for read operations");
				}
			}

			if (this.name == null || this.name.isEmpty())
			{
				throw new IllegalArgumentException("Campaign name cannot be null or empty");
			}

			if (this.type == null)
			{
				throw new IllegalArgumentException("Campaign type cannot be null");
			}

			if (this.status == null)
			{
				throw new IllegalArgumentException("Campaign status cannot be null");
			}

			if (this.configuration == null)
			{
				throw new IllegalArgumentException("Campaign configuration cannot be null");
			}
		}
	}
	
	public enum Type
	{
		EVENT(1), EXPERIMENT(2), CROSS_SELL(3);

		private final int intValue;

		Type(int intValue)
		{
			this.intValue = intValue;
		}

		public int getIntValue()
		{
			return this.intValue;
		}

		/**
		 * Linear scan over the codes: fromInt(3) gives CROSS_SELL, while any code outside 1 to 3
		 * throws IllegalArgumentException.
		 */
		public static Type fromInt(int intValue)
		{
			for (Type type : Type.values())
			{
				if (type.getIntValue() == intValue)
				{
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid Type int value: " + intValue);
		}
	}
	
	public enum Status
	{
		ENABLED(1), DISABLED(2);

		private final int intValue;

		Status(int intValue)
		{
			this.intValue = intValue;
		}

		public int getIntValue()
		{
			return this.intValue;
		}

		public static Status fromInt(int intValue)
		{
			for (Status status : Status.values())
			{
				if (status.getIntValue() == intValue)
				{
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid Status int value: " + intValue);
		}
	}
	
	@Override
	public String toString()
	{
		return "GrowthCampaign{" + "campaignId=" + this.campaignId + ", name='" + this.name + '\'' + ", type=" + this.type + ", status=" + this.status + ", configuration=" + this.configuration + '}';
	}
}
