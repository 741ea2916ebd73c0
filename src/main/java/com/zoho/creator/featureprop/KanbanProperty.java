/*
 * Uses the same scheme as the form flags but with int masks: a stored int value plus one feature
 * bit chosen by string key. enable and disable return the adjusted mask without updating the
 * object.
 */
package com.zoho.creator.featureprop;

public class KanbanProperty{

	private int value;

	public final static long DEFAULT_FEATURE_PROPERTY_VALUE = 0b0;

	private int featureValue;

	public enum PROPERTY{
		/**
		 * The bits are 1, 2 and 4, so each constant owns a distinct bit of the int mask.
		 */
		SHOW_EMPTY_CATEGORY(1, "EMPTY_CATEGORY_PROPERTY")
		,SHOW_OTHER_CATEGORY(1<<1, "DELETE_CATEGORY_PROPERTY")
		,SHOW_GROUP_COUNT(1<<2, "CATEGORY_GROUP_COUNT_PROPERTY");

		private int numValue;
		private String strValue;

		private PROPERTY(int numValue, String strValue){
			this.numValue = numValue;
			this.strValue = strValue;
		}

		public int getNumValue(){
			return this.numValue;
		}

		public String getStringValue(){
			return this.strValue;
		}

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

	public KanbanProperty(String featureName, int value){
		this.featureValue = PROPERTY.getProperty(featureName).getNumValue();
		this.value = value;
	}

	public Boolean isFeatureEnabled(){
		return ((value & featureValue) != 0); 
	}

	public int enableFeature(){
		if(!isFeatureEnabled()){
			return (value | featureValue); 
		}
		return value;
	}

	public int disableFeature(){
		if(isFeatureEnabled()){
			// XOR runs only while the bit is set, so it clears that bit: value 7 with
			// SHOW_GROUP_COUNT 4 gives 3.
			return (value ^ featureValue);
		}
		return value;
	}
}
