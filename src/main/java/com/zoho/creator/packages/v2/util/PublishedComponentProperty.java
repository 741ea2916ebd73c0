/*
 * Holds published-component feature switches packed into one int, one bit per PCProperty constant,
 * with codes that are powers of two from 1 to 16. It starts from a stored int or from zero,
 * changes bits through enableFeature and disableFeature, and returns the packed int through
 * getValue.
 */
package com.zoho.creator.packages.v2.util;

public class PublishedComponentProperty
{
	public enum PCProperty
	{
		FORMLOCATIONCAPTURE(1,"FORM_LOCATION_CAPTURE"),
		FORMIPADDRESSCAPTURE(2,"FORM_IPADDRESS_CAPTURE"),
		FIELDNODUPLICATEVALUE(4,"FIELD_NO_DUPLICATE_VALUE"),
		FIELDENCRYPTION(8,"FIELD_ENCRYPTION"),
		FIELDBIDIRECTIONAL(16,"FORM_BIDIRECTIONAL_ENABLED"),
		;
		private int intValue;
		private String stringValue;
		
		PCProperty(int intValue,String stringValue)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getIntValue() {
			return this.intValue;
		}
		
		public String getStringValue()
		{
			return this.stringValue;
		}
		
	}

	private int value;
	
	public PublishedComponentProperty()
	{
		this.value = 0;
	}
	
	public PublishedComponentProperty(int value)
	{
		this.value = value;
	}
	
	public Boolean isFeatureEnabled(PCProperty feature)
	{
		// Example: value 5 holds bits 1 and 4, so FIELDENCRYPTION (8) gives 5 & 8 = 0, which is
		// false.
		return (value & feature.getIntValue()) != 0;
	}
	
	public void enableFeature(PCProperty feature)
	{
		
		value = !isFeatureEnabled(feature) ? value | feature.getIntValue() : value;
	}
	
	public void  disableFeature(PCProperty feature)
	{
		// If the feature bit is enabled, xor clears it.
		value = isFeatureEnabled(feature) ?  value ^ feature.getIntValue() : value;
	}
	
	public int getValue()
	{
		return value;
	}
}
