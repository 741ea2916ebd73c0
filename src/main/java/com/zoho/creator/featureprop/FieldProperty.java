/*
 * Stateless helpers that test or change one field feature bit inside a long mask supplied by the
 * caller. The nested enum maps string keys to bit values, and the string overloads resolve the bit
 * through getProperty before using the numeric check.
 */
package com.zoho.creator.featureprop;

public class FieldProperty {
	
	public static enum PROPERTY{
		
		EPHI(1, "EPHI"),
		INACCESSIBLE(2, "INACCESSIBLE")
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
		 * Returns null for an unknown key, so both string-based callers below then throw
		 * NullPointerException.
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
	
	public static Boolean isFeatureEnabled(long featureValue,long value) {
		if((value & featureValue)==0) {
			return false;
		}
		return true;
	}
	
	public static Boolean isFeatureEnabled(String featureName, long value) {
		return isFeatureEnabled(PROPERTY.getProperty(featureName).getNumValue(), value);
	}
	
	/**
	 * The mask changes only when the requested state differs from the current one, so XOR always
	 * clears a set bit: mask 3, INACCESSIBLE 2 and isEnable false give 1.
	 */
	public static long getUpdatedFeatureValue(String featureName,long value,boolean isEnable) {
		long featureValue = PROPERTY.getProperty(featureName).getNumValue();
		boolean isFeatureEnabled = isFeatureEnabled(featureValue, value);
		if(isEnable && (!isFeatureEnabled)) {
			value = value|featureValue;
		}
		else if((!isEnable) && (isFeatureEnabled)) {
			value = value^featureValue;
		}
		return value;
	}
}
