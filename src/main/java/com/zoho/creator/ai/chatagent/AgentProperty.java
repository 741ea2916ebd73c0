/*
 * Tests and changes single bits of a long bitmask of agent permissions. A feature name is mapped
 * through PROPERTY to its bit. The enable and disable methods return a new mask and leave the
 * stored value unchanged.
 */
package com.zoho.creator.ai.chatagent;

public class AgentProperty {
	
	public static final long DEFAULT_FEATURE_PROPERTY_VALUE = 0l;
	
	private long value;
	private long featureValue;
	
	public AgentProperty(String featureName, long value) {
		featureValue = PROPERTY.getProperty(featureName).getNumValue();
		this.value = value;
	}
	
	public static enum PROPERTY {
	    PII_ACCESS(1, "PII_ACCESS"),
	    ACCESS_LEVEL(2, "ACCESS_LEVEL");
	    
	    private long numValue;
	    private String strValue;

	    PROPERTY(long numValue, String strValue) {
	        this.numValue = numValue;
	        this.strValue = strValue;
	    }
	    public long getNumValue() {
	        return (numValue);
	    }

	    public String getStringValue() {
	        return strValue;
	    }
	    
		/**
		 * Linear search by string value; returns null for a name no constant has.
		 */
		public static PROPERTY getProperty(String strValue) {
			PROPERTY[] channelConstants = values();
			for (PROPERTY channelConstant : channelConstants) {
				if (strValue.equals(channelConstant.getStringValue())) {
					return channelConstant;
				}
			}
			return null;
		}
	}
	
	public Boolean isFeatureEnabled() {
		return (value & featureValue) != 0;
	}
	
	public static boolean isFeatureEnabled(String featureName, long value) {
		long featureValue = PROPERTY.getProperty(featureName).getNumValue();
		return (value & featureValue) != 0;
	}
	
	/**
	 * Example: value 1 with ACCESS_LEVEL (bit 2) gives 1 | 2 = 3. If the bit is already set, value
	 * comes back unchanged.
	 */
	public long enableFeature() {
		return !isFeatureEnabled() ? value | featureValue : value;
	}
	
	/**
	 * XOR clears the bit only because the bit is known to be set here; value 3 with ACCESS_LEVEL
	 * gives 3 ^ 2 = 1.
	 */
	public long disableFeature() {
		return isFeatureEnabled() ? value ^ featureValue : value;
	}
}
