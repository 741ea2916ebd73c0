package com.zoho.creator.metaobject.domain;

/**
 * This class represents the Domain configured for a Space.
 */
public abstract class CreatorDomain {
	
	/**
	 * <code>InHouse</code> represents the default subdomain of the user.
	 * <code>Custom</code> represents the custom domain name like <code>https://creator.example.com/</code>
	 */
	public static enum Type {
		
		/**
		 * fromValue maps these numbers back, so each must stay unique and unchanged.
		 */
		INHOUSE(1),
		
		CUSTOM(2),
		;
		
		private final int value;
		
		private Type(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * An unknown value throws IllegalArgumentException rather than returning null.
		 */
		public static Type fromValue(int value) {
		    for (Type type : Type.values()) {
		        if (type.getValue() == value) {
		            return type;
		        }
		    }
		    throw new IllegalArgumentException("Invalid Type value: " + value);
		}
	}
	
	/**
	 * <code>CUSTOMER_PORTAL</code> represents Portal domain.
	 * <code>ORG</code> represents Non-Portal domain.
	 */
	public static enum ConfiguredFor {
		
		/**
		 * fromValue maps these numbers back, so each must stay unique and unchanged.
		 */
		CUSTOMER_PORTAL(1),
		
		ORG(2),
		;
		
		private final int value;
		
		private ConfiguredFor(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * An unknown value throws IllegalArgumentException rather than returning null.
		 */
		public static ConfiguredFor fromValue(int value) {
		    for (ConfiguredFor configuredFor : ConfiguredFor.values()) {
		        if (configuredFor.getValue() == value) {
		            return configuredFor;
		        }
		    }
		    throw new IllegalArgumentException("Invalid ConfiguredFor value: " + value);
		}
	}
	
	/**
	 * Both arguments may be null; the NoSuch singletons pass null for each.
	 */
	protected CreatorDomain(Long creatorSpaceId, ConfiguredFor configuredFor) {
		this.creatorSpaceId = creatorSpaceId;
		this.configuredFor = configuredFor;
	}
	
	private final Long creatorSpaceId;
	
	private final ConfiguredFor configuredFor;
	
	public Long getCreatorSpaceId() {
		return creatorSpaceId;
	}
	
	public ConfiguredFor getConfiguredFor() {
		return configuredFor;
	}
	
	/**
	 * 
	 * @return <code>false</code> for the <code>NoSuchInhouseDomain</code> and <code>NoSuchCustomDomain</code> instances, which stand for domains that are not configured.
	 */
	public abstract boolean doesExist();
	
	/**
	 * 
	 * @return returns null if the <code>CreatorDomain</code> does not exists.
	 */
	public abstract Type getType();

}
