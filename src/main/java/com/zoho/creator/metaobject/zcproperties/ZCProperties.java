/*
 * Declares a lookup that returns a CreatorProperty for a key. Each property is an immutable holder
 * of its service, key, value, encoded flag and type. The Service enum gives each service an int
 * code and a string name, with reverse lookups that throw for unknown input.
 */
package com.zoho.creator.metaobject.zcproperties;

public interface ZCProperties 
{
	public static final Integer ZC_PROPERTIES_INTERNAL_CACHE_KEY = 1;
	
	public enum Service
	{
		COMMON(0,"Common"),
		CREATOR(1,"ZohoCreator"),
		BOOKINGS(2,"ZohoBookings"),
		CREATOR_SOLUTIONS(3,"CreatorSolutions");
		
		private final int intValue;
		private final String stringValue;
		
		private Service(int intValue, String stringValue)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public String getStringValue()
		{
			return stringValue;
		}
		
		/**
		 * Scans the four constants in order, so 2 returns BOOKINGS, while 7 throws
		 * IllegalArgumentException.
		 */
		public static Service getService(int intValue)
		{
			for(Service service: Service.values())
			{
				if(service.intValue == intValue)
				{
					return service;
				}
			}
			throw new IllegalArgumentException("There is no service with given int value "+intValue);
		}
		
		/**
		 * The match is exact and case-sensitive, so "ZohoCreator" returns CREATOR, while
		 * "zohocreator" or null throws IllegalArgumentException.
		 */
		public static Service getService(String stringValue)
		{
			for(Service service: Service.values())
			{
				if(service.stringValue.equals(stringValue))
				{
					return service;
				}
			}
			throw new IllegalArgumentException("There is no service with given string value "+stringValue);
		}
	}
	
	/**
	 * As a class nested in an interface it is implicitly public and static, so it can be created
	 * without any ZCProperties instance.
	 */
	public class CreatorProperty
	{
		private final Service service;
		private final String key;
		private final String value;
		private final boolean isEncoded;
		private final Integer type;
		
		public CreatorProperty(Service service, String key, String value, boolean isEncoded, Integer type)
		{
			this.service = service;
			this.key = key;
			this.value = value;
			this.isEncoded = isEncoded;
			this.type = type;
		}
		
		public Service getService() {
			return service;
		}
		
		public String getKey() {
			return key;
		}
		
		public String getValue() {
			return value;
		}
		
		public boolean isEncoded() {
			return isEncoded;
		}
		
		public Integer getType() {
			return type;
		}
	}

	public CreatorProperty getProperty(String propKey);

}
