/*
 * Defines the entry point for loading throttle rules and the code tables that rules are built
 * from. getInstance hands out one shared ZCThrottleImpl, and getThrottleRules turns stored rows
 * into rules. Four nested enums map stored integer codes to constants: throttle types, resource
 * kinds, duration units and HTTP methods. Duration units can also be looked up by symbol. Each
 * lookup is a linear search over values() that throws IllegalArgumentException for an unknown
 * value.
 */
package com.zoho.creator.metaobject.throttling;

import java.util.Map;
import java.util.logging.Logger;

public abstract class ZCThrottle {

	private static final Logger LOGGER = Logger.getLogger(ZCThrottle.class.getName());
	public static final Integer THROTTLE_INTERNAL_CACHE_KEY = 1;
	/**
	 * Created when the class is initialised, so every getInstance call returns this same object.
	 */
	private static final ZCThrottle INSTANCE= new ZCThrottleImpl();

	public static ZCThrottle getInstance() {
		return INSTANCE;
	}
	
	/**
	 * The ordinal field is a stored code, not Java's declaration position. USER has code 101 but
	 * position 2, so persist and look up values with getOrdinal and fromValue, never ordinal().
	 */
	public enum ThrottleType {
		
	    ORG (1, "dynamickey.ORG"),
	    ORG_USER_OR_IP(2, "dynamickey.USER_OR_IP"), USER(101, "dynamickey.USER"), IP_ADDRESS(201, "dynamickey.IP_ADDRESS");
		
	    /**
	     * Field names shadow nothing in Enum but sit beside Enum.ordinal(), which returns the
	     * declaration position instead.
	     */
	    private int ordinal;
	    private String dynamicKey;
	    
	    private ThrottleType(int ordinal,String dynamicKey){
	    	this.ordinal = ordinal;
	    	this.dynamicKey = dynamicKey;
	    }
	    
		public static ThrottleType fromValue(int type) {
			for(ThrottleType t : values()) {
				if(t.ordinal == type) {
					return t;
				}
			}
			throw new IllegalArgumentException("Invalid ThrottleType: " + type);
		}
		
		public String getDynamicKey(){
			return dynamicKey;
		}

		public int getOrdinal() {
			return ordinal;
		}
	}
	
	public enum ThrottleResourceType {
		
		/**
		 * These keys are appended after a throttle type's key, with a "+" between them, when a
		 * rule builds its key.
		 */
		URL(1,"dynamickey.URL+dynamickey.METHOD"), PATH(2,"dynamickey.URL_PATH+dynamickey.METHOD"), GROUP(3,"dynamickey.URL_GROUP");
		
		private ThrottleResourceType(int ordinal,String dynamicKey) {
			this.ordinal=ordinal;
			this.dynamicKey = dynamicKey;
		}

		private int ordinal;
		private String dynamicKey;

		public static ThrottleResourceType fromValue(int t) {
			for(ThrottleResourceType throttleResourceType : values()) {
				if(throttleResourceType.ordinal == t) {
					return throttleResourceType;
				}
			}
			throw new IllegalArgumentException("Invalid ResourceType: " + t);
		}
		
		public String getDynamicKey(){
			return dynamicKey;
		}
		
		public int getOrdinal() {
			return ordinal;
		}
	};

	public enum ThrottleDurationUnit{
		 
		 MINUTE(1,"M"), HOUR(2,"H");
		 
		 private ThrottleDurationUnit(int typeInDB,String symbol) {
			this.typeInDB = typeInDB;
			this.symbol = symbol;
		}
		 private int typeInDB;
		 private String symbol;
		 
		 /**
		  * Matches the stored unit code, so 1 gives MINUTE and 2 gives HOUR.
		  */
		 public static ThrottleDurationUnit fromValue(int t) {
			 for(ThrottleDurationUnit durationUnit: values()) {
				 if(durationUnit.typeInDB == t) {
					 return durationUnit;
				 }
			 }
			 throw new IllegalArgumentException("Invalid durationType: " + t); 
		 }
		 
		 /**
		  * The match is exact and case-sensitive, so "m" fails. A null or unknown symbol falls
		  * through to the exception.
		  */
		 public static ThrottleDurationUnit fromValue(String symbol) {
			 for(ThrottleDurationUnit durationUnit: values()) {
				 if(durationUnit.symbol.equals(symbol)) {
					 return durationUnit;
				 }
			 }
			 throw new IllegalArgumentException("Invalid durationType: " + symbol); 
		 }
		 
		 public String getDurationSymbol() {
			 return symbol;
		 }
		 
		 public int getTypeInDB() {
			 return this.typeInDB;
		 }
	};

	public enum ThrottleMethod{
		
		GET(1,"GET"), POST(2,"POST"), PUT(3,"PUT"), PATCH(4,"PATCH"), DELETE(5,"DELETE");
		 
		private ThrottleMethod(int ordinal,String method) {
			this.ordinal = ordinal;
			this.method = method;
		}
		
		private int ordinal;
		private String method;
		
		public static ThrottleMethod fromValue(int t) {
			for(ThrottleMethod throttleMethod : values()) {
				if(throttleMethod.ordinal == t) {
					return throttleMethod;
				}
			}
			throw new IllegalArgumentException("Invalid throttleMethod: " + t);
		}
		
		public String getMethod() {
			return method;
		}
	};
	 
	/**
	 * Returns the rules grouped by throttle, then by resource, as an array of rules. Loading
	 * failures propagate as exceptions.
	 */
	public abstract Map<Throttle, Map<Resource, DynamicThrottlesRule[]>> getThrottleRules() throws Exception;

}
