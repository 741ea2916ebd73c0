/*
 * Wraps a long bit mask of form feature flags together with the one bit of a feature looked up by
 * string key through the nested enum. Tests and toggles work on that pair and return a new mask,
 * leaving the stored mask unchanged.
 */
package com.zoho.creator.featureprop;

public class FormProperty {
	private long value;
	private long featureValue;
	public static final long DEFAULT_FEATURE_PROPERTY_VALUE = 0;

	public static enum PROPERTY{

		NEW_GENERATE_JS(1,"FORM_NEWGENERATEJS_PROPERTY")
		,DISABLE_RECURSIVE_CLIENT_SIDE_CALL(2, "FORM_RECURSION_IN_GENJS_PROPERTY")
		,RECORD_AUDIT(4, "FORM_RECORD_AUDIT")
		,GEO_LOCATION(8, "FORM_GEO_LOCATION")
		,CARD_SCANNER(16, "FORM_CARD_SCANNER") 
		,IP_ADDRESS_CAPTURE(32, "FORM_IP_ADDRESS_CAPTURE")
		;

		private long numValue;
		private String strValue;

		PROPERTY(long numValue,String strValue){
			this.numValue=numValue;
			this.strValue=strValue;
		}

		public long getNumValue() {
			return numValue;
		}

		public String getStringValue() {
			return strValue;
		}

		/**
		 * Scans the constants in declaration order and returns null when no string key matches;
		 * strValue must not be null, since equals is called on it.
		 */
		public static PROPERTY getProperty(String strValue){
			PROPERTY[] values = PROPERTY.values();
			PROPERTY returnProperty = null;
			for (PROPERTY property : values) {
				if(strValue.equals(property.getStringValue())){
					returnProperty = property;
					break;
				}
			}
			return returnProperty;
		}
	}

	public FormProperty(String featureName,long value) {
		// featureName must match a constant's string key, or getProperty yields null and this line
		// throws NullPointerException.
		this.featureValue = PROPERTY.getProperty(featureName).getNumValue();
		this.value = value;
	}

	public Boolean isFeatureEnabled() {
		if((value & featureValue)==0) {
			return false;
		}
		return true;
	}

	public long enableFeature() {
		if(!isFeatureEnabled()) {
			return value | featureValue;
		}
		return value;
	}

	public long disableFeature() {
		if(isFeatureEnabled()) {
			// XOR runs only when the bit is set, so it clears just that bit: mask 13 with
			// RECORD_AUDIT 4 gives 9, while the field stays 13.
			return value ^ featureValue;
		}
		return value;
	}

}
