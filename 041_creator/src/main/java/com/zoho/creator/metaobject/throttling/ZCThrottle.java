/*
 * Holds the throttling vocabulary and one access point for the configured rules. Each enum pairs
 * its constants with a stored numeric code, separate from Java's ordinal(), plus key strings. Its
 * fromValue methods scan values() in declaration order and throw IllegalArgumentException for any
 * unmatched input. getInstance hands every caller the one ZCThrottleImpl built at class load, and
 * getThrottleRules returns rules grouped first by throttle, then by resource.
 */
package com.zoho.creator.metaobject.throttling;

import com.zoho.commons.ds.collection.ValueList;

import java.util.Map;
import java.util.logging.Logger;

public abstract class ZCThrottle {

	private static final Logger LOGGER = Logger.getLogger(ZCThrottle.class.getName());
	/**
	 * Created eagerly during class initialization, so no locking is needed and every getInstance
	 * call returns this same object; a failure in the ZCThrottleImpl constructor would surface as
	 * ExceptionInInitializerError on first use of the class.
	 */
	private static final ZCThrottle INSTANCE = new ZCThrottleImpl();
	public static final Integer THROTTLE_INTERNAL_CACHE_KEY = 1;
	public static final Integer DYNAMIC_RULES_ARRAY_SIZE = 8;

	/**
	 * getOrdinal returns the code given here, not Enum.ordinal(): USER reports 101 though its
	 * position is 2. Dynamic keys are not unique, since ACCOUNT_USER and PORTAL_USER both map to
	 * dynamickey.USER_OR_IP, so map back to a constant by code, not by key.
	 */
	public enum ThrottleType {
		ACCOUNT(1,"dynamickey.ACCOUNT"),
		ACCOUNT_USER(2,"dynamickey.USER_OR_IP"),
		
		USER(101,"dynamickey.USER"),
		
		IP_ADDRESS(201,"dynamickey.IP_ADDRESS"),
		
		PORTAL(301,"dynamickey.PORTAL"),
		PORTAL_USER(302,"dynamickey.USER_OR_IP"),
		
		;
		private int ordinal;
		private String dynamicKey;
		
		ThrottleType(int type, String dynamicKey) {
			this.ordinal = type;
			this.dynamicKey = dynamicKey;
		}

		/**
		 * Linear scan over the six constants: fromValue(302) returns PORTAL_USER, while
		 * fromValue(3) matches nothing and throws.
		 */
		public static ThrottleType fromValue(int type) {
			for (ThrottleType throttleType : ThrottleType.values()) {
				if (throttleType.getOrdinal() == type) {
					return throttleType;
				}
			}
			throw new IllegalArgumentException("Invalid ThrottleType: " + type);
		}

		public String getDynamicKey() {
			return dynamicKey;
		}

		public int getOrdinal() {
			return ordinal;
		}
	}

	public enum ThrottleResourceType {
		/**
		 * URL and PATH keys join two dynamic keys with a plus sign, so the request method is part
		 * of the key for both.
		 */
		URL(1, "dynamickey.URL+dynamickey.METHOD"), // e.g.: /api/v2/getalldashboards
		PATH(2, "dynamickey.URL_PATH+dynamickey.METHOD"), // e.g.: /api/v2/{domainName}/{uniqueName}/addrecord
		GROUP(3,"dynamickey.URL_GROUP"), // e.g.: ZMLOBJECTWRITE
		ANY_RESOURCE(101,""),; 

		private int ordinal;
		private String dynamicKey;

		ThrottleResourceType(int ordinal, String dynamicKey) {
			this.ordinal = ordinal;
			this.dynamicKey = dynamicKey;
		}

		public static ThrottleResourceType fromValue(int resourceType) {
			for (ThrottleResourceType accessType : values()) {
				if (accessType.getOrdinal() == resourceType) {
					return accessType;
				}
			}
			throw new IllegalArgumentException("Invalid ResourceType: " + resourceType);
		}

		public String getDynamicKey() {
			return dynamicKey;
		}

		public int getOrdinal() {
			return ordinal;
		}
	}
	
	/**
	 * Codes run 1 to 5 and getMethod returns the HTTP verb text, which equals each constant's
	 * name; there is no code getter, so fromValue reads the field directly.
	 */
	public enum ThrottleMethod {
		GET(1, "GET"),
		POST(2, "POST"),
		PUT(3, "PUT"),
		PATCH(4,"PATCH"),
		DELETE(5,"DELETE");
		
		private int ordinal;
		private String method;
		
		ThrottleMethod(int ordinal, String method) {
			this.ordinal = ordinal;
			this.method = method;
		}
		
		public static ThrottleMethod fromValue(int method) {
			for (ThrottleMethod throttleMethod : ThrottleMethod.values()) {
				if (throttleMethod.ordinal == method) {
					return throttleMethod;
				}
			}
			throw new IllegalArgumentException("Invalid throttleMethod: " + method);
		}
		
		/** 
		 * @return The description of the throttle method
		 */
		public String getMethod() {
			return method;
		}
	}

	/**
	 * The private name field is separate from the final Enum.name(): getName() on ORG_USER_BUCKET
	 * returns Org_User_Bucket, while name() returns ORG_USER_BUCKET.
	 */
	public enum ThrottleUserBucket {
		ORG_USER_BUCKET(1, "Org_User_Bucket", "dynamickey.ORG_USER_BUCKET", "org"),
		PUBLIC_ACCESS_BUCKET(2, "Public_Access_Bucket", "dynamickey.PUBLIC_ACCESS_BUCKET", "public"),
		PORTAL_USER_BUCKET(3, "Portal_User_Bucket", "dynamickey.PORTAL_USER_BUCKET", "portal"),;

		private int ordinal;
		private String name;
		private String dynamicKey;
		private String dynamicKeyValue;

		ThrottleUserBucket(int ordinal, String name, String dynamicKey, String dynamicKeyValue) {
			this.ordinal = ordinal;
			this.name = name;
			this.dynamicKey = dynamicKey;
			this.dynamicKeyValue = dynamicKeyValue;
		}

		public static ThrottleUserBucket fromValue(int type) {
			for (ThrottleUserBucket throttleType : ThrottleUserBucket.values()) {
				if (throttleType.getOrdinal() == type) {
					return throttleType;
				}
			}
			throw new IllegalArgumentException("Invalid ThrottleType: " + type);
		}

		public String getDynamicKey() {
			return dynamicKey;
		}

		public int getOrdinal() {
			return ordinal;
		}

		public String getName() {
			return name;
		}
		
		public String getDynamicKeyValue() {
			return dynamicKeyValue;
		}
	}

	public enum ThrottleDurationUnit {
		MINUTE(1, "M"),
		HOUR(2, "H"),;

		private int typeInDB;
		private String symbol;

		ThrottleDurationUnit(int type, String durationSymbol) {
			this.typeInDB = type;
			this.symbol = durationSymbol;
		}

		public static ThrottleDurationUnit fromValue(int durationType) {
			for (ThrottleDurationUnit accessType : values()) {
				if (accessType.getTypeInDB() == durationType) {
					return accessType;
				}
			}
			throw new IllegalArgumentException("Invalid durationType: " + durationType);
		}

		/**
		 * Matching is exact and case-sensitive, so "m" throws; a null argument also throws
		 * IllegalArgumentException, because equals(null) is false for both symbols.
		 */
		public static ThrottleDurationUnit fromValue(String duration) {
			for (ThrottleDurationUnit accessType : values()) {
				if (accessType.getDurationSymbol().equals(duration)) {
					return accessType;
				}
			}
			throw new IllegalArgumentException("Invalid durationType: " + duration);
		}

		public String getDurationSymbol() {
			return symbol;
		}

		public int getTypeInDB() {
			return typeInDB;
		}
	}

	/**
	 * The result is nested: for each throttle, a map from resource to the list of dynamic rules
	 * that apply.
	 */
	public abstract Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception;
	
	public static ZCThrottle getInstance() {
		return INSTANCE;
	}
}
