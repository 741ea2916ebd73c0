/*
 * Packs a component's feature switches into one int bitmask. Each PCProperty constant owns a
 * distinct power-of-two bit, so enableFeature and disableFeature change only their own bit and
 * leave the others intact.
 */
package com.zoho.creator.packages.v2.util;

public class PublishedComponentProperty {

	private int value;

	public enum PCProperty
	{
		FORMLOCATIONCAPTURE(1,"FORM_LOCATION_CAPTURE"),
		FORMIPADDRESSCAPTURE(2,"FORM_IPADDRESS_CAPTURE"),
		FIELDNODUPLICATEVALUE(4,"FIELD_NO_DUPLICATE_VALUE"),
		FIELDENCRYPTION(8,"FIELD_ENCRYPTION");
		
		private int intValue;
		private String stringValue;
		
		PCProperty(int intValue,String stringValue)
		{
			this.intValue=intValue;
			this.stringValue=stringValue;
		}
		
		public int getIntValue()
		{
			return this.intValue;
		}
		
		public String getStringValue()
		{
			return this.stringValue;
		}
	}
	
	public PublishedComponentProperty()
	{
		this.value = 0;
	}
	
	public PublishedComponentProperty(int value)
	{
		this.value = value;
	}
	
	public Boolean isFeatureEnabled(PCProperty propertyName)
	{
		// Any nonzero AND means the bit is set. For example, with value 9 (8+1), FIELDENCRYPTION
		// gives 9&8 = 8, so it is enabled.
		return ((this.value & propertyName.getIntValue()) != 0);
	}
	
	public void enableFeature(PCProperty propertyName)
	{
		value = ((!isFeatureEnabled(propertyName) )? value | propertyName.getIntValue() : value);
	}
	
	public void disableFeature(PCProperty propertyName)
	{
		// XOR clears the bit only because the guard has just confirmed that it is set. For
		// example, value 13 (1+4+8) with FIELDNODUPLICATEVALUE gives 13^4 = 9.
		value = (isFeatureEnabled(propertyName)) ? value ^ propertyName.getIntValue() : value;
	}
	
	public int getValue()
	{
		return this.value;
	}
}
