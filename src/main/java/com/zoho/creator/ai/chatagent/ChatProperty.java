/*
 * Reads and updates single bits of a long chat-feature bitmask. PROPERTY maps each feature name to
 * its bit. The instance methods work on the value given to the constructor and return the
 * resulting mask without storing it.
 */
package com.zoho.creator.ai.chatagent;

public class ChatProperty {
	
	public static final long DEFAULT_FEATURE_PROPERTY_VALUE = 0l;
	
	private long value;
	private long featureValue;
	
	public ChatProperty(String featureName, long value) {
		featureValue = PROPERTY.getProperty(featureName).getNumValue();
		this.value = value;
	}
	
	/**
	 * The bits must stay distinct powers of two so that each AND tests exactly one feature.
	 */
	public static enum PROPERTY {
	    FILE_UPLOAD_SUPPORT(1, "FILE_UPLOAD_SUPPORT"),
	    AUDIO_SUPPORT(2, "AUDIO_SUPPORT");
	    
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
	
	/**
	 * Static form for one-off checks: value 3 with AUDIO_SUPPORT (bit 2) gives 3 & 2 = 2, so the
	 * result is true.
	 */
	public static boolean isFeatureEnabled(String featureName, long value) {
		long featureValue = PROPERTY.getProperty(featureName).getNumValue();
		return (value & featureValue) != 0;
	}
	
	public long enableFeature() {
		return !isFeatureEnabled() ? value | featureValue : value;
	}
	
	/**
	 * Returns value with the bit cleared when it is set, so 2 with AUDIO_SUPPORT gives 0.
	 * Otherwise value comes back unchanged.
	 */
	public long disableFeature() {
		return isFeatureEnabled() ? value ^ featureValue : value;
	}
}
