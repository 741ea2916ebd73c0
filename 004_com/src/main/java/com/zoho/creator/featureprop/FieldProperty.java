/*
 * Stores field properties as bit flags in one long, looked up by exact string name. Each PROPERTY
 * holds a single bit (1 or 2), so tests mask the long with that bit and updates change only that
 * bit.
 */
package com.zoho.creator.featureprop;

public class FieldProperty {
	
	public static enum PROPERTY{
		
		EPHI (1,"EPHI"),
		INACCESSIBLE (2,"INACCESSIBLE")
		
		;
		
		private long numValue;
		private String strValue;

		private PROPERTY(long numValue,String strValue) {
			this.numValue = numValue;
			this.strValue = strValue;
		}
		
		public long getNumValue() {
			return numValue;
		}
		

		public String getStringValue() {
			return strValue;
		}
		
		
		/**
		 * Exact, case-sensitive match. Returns null for an unknown name, and a null name throws
		 * NullPointerException.
		 */
		public static PROPERTY getProperty(String strValue) {		
			for(PROPERTY property : PROPERTY.values()) {
				if(strValue.equals(property.getStringValue())){
					return property;
				}
			}
			return null;
		}
		
	}
	
	public static Boolean isFeatureEnabled(long featureValue,long value) {		
		return (featureValue & value) != 0;	
	}
	public static Boolean isFeatureEnabled(String featureName,long value) {
		
		return isFeatureEnabled(PROPERTY.getProperty(featureName).getNumValue(),value);	
	}
	
	/**
	 * featureName must name a PROPERTY. Enabling sets the bit with OR; disabling clears it with
	 * XOR, and that runs only when the bit is set. For example, disabling EPHI on 3 gives 3 ^ 1 =
	 * 2, while disabling it on 2 leaves 2.
	 */
	public static long getUpdatedFeatureValue(String featureName,long value,boolean isEnable) {
		
		long featureValue = PROPERTY.getProperty(featureName).getNumValue();
		boolean isFeatureEnabled = isFeatureEnabled(featureValue,value);
		if(isEnable == true && isFeatureEnabled == false) {
			value |= featureValue;
		}
		else if(isEnable == false && isFeatureEnabled == true) {
			
			value ^= featureValue;
		}
		return value;
	}

}
