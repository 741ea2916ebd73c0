/*
 * Groups the coded enums that describe throttling rules, each pairing a numeric code and a string
 * with a constant. It also exposes one shared implementation whose getThrottleRules returns rules
 * nested by throttle and then by resource. Each fromValue scans values() in order and throws
 * IllegalArgumentException when no constant carries the given code, so stored codes must match a
 * listed constant. getInstance hands back the single object created when this class is
 * initialised.
 */
package com.zoho.creator.metaobject.throttling;

import com.zoho.creator.cpa.clib.ValueList;

import java.util.Map;
import java.util.logging.Logger;

public abstract class ZCThrottle {

	private static final Logger LOGGER = java.util.logging.Logger.getLogger(ZCThrottle.class.getName());

	/**
	 * Created during class initialisation of ZCThrottle, so every getInstance call returns this
	 * same object.
	 */
	private static final ZCThrottle INSTANCE = new ZCThrottleImpl();

	public static final Integer THROTTLE_INTERNAL_CACHE_KEY = 1;
	public static final Integer DYNAMIC_RULES_ARRAY_SIZE = 8;

	public enum ThrottleResourceType {
		URL(1, "dynamickey.URL+dynamickey.METHOD"),
		PATH(2, "dynamickey.URL_PATH+dynamickey.METHOD"),
		GROUP(3, "dynamickey.URL_GROUP"),
		ANY_RESOURCE(101, "");

		/**
		 * This field is a custom code, separate from Enum.ordinal(): ANY_RESOURCE.getOrdinal()
		 * gives 101 while its ordinal() is 3. Use getOrdinal and fromValue for stored codes.
		 */
		private int ordinal;
		private String dynamicKey;

		ThrottleResourceType(int ordinal, String dynamicKey) {
			this.ordinal = ordinal;
			this.dynamicKey = dynamicKey;
		}

		public static ThrottleResourceType fromValue(int ordinal) {
			for (ThrottleResourceType resourceType : ThrottleResourceType.values()) {
				if (resourceType.ordinal == ordinal) {
					return resourceType;
				}
			}
			throw new IllegalArgumentException("Invalid ResourceType: " + ordinal);
		}

		public String getDynamicKey() {
			return dynamicKey;
		}

		public int getOrdinal() {
			return ordinal;
		}
	}

	public enum ThrottleType {
		ACCOUNT(1, "dynamickey.ACCOUNT"),
		/**
		 * ACCOUNT_USER and PORTAL_USER share the same dynamic key string, so the key alone cannot
		 * tell them apart; the numeric code can.
		 */
		ACCOUNT_USER(2, "dynamickey.USER_OR_IP"),
		USER(101, "dynamickey.USER"),
		IP_ADDRESS(201, "dynamickey.IP_ADDRESS"),
		PORTAL(301, "dynamickey.PORTAL"),
		PORTAL_USER(302, "dynamickey.USER_OR_IP");

		private int ordinal;
		private String dynamicKey;

		ThrottleType(int ordinal, String dynamicKey) {
			this.ordinal = ordinal;
			this.dynamicKey = dynamicKey;
		}

		public static ThrottleType fromValue(int ordinal) {
			for (ThrottleType throttleType : ThrottleType.values()) {
				if (throttleType.ordinal == ordinal) {
					return throttleType;
				}
			}
			throw new IllegalArgumentException("Invalid ThrottleType: " + ordinal);
		}

		public String getDynamicKey() {
			return dynamicKey;
		}

		public int getOrdinal() {
			return ordinal;
		}
	}

	public enum ThrottleUserBucket {
		ORG_USER_BUCKET(1, "Org_User_Bucket", "dynamickey.ORG_USER_BUCKET",
				"org"),
		PUBLIC_ACCESS_BUCKET(2, "Public_Access_Bucket",
				"dynamickey.PUBLIC_ACCESS_BUCKET", "public"),
		PORTAL_USER_BUCKET(3, "Portal_User_Bucket", "dynamickey.PORTAL_USER_BUCKET",
				"portal");

		private int ordinal;
		/**
		 * This is separate from Enum.name(): ORG_USER_BUCKET.getName() returns "Org_User_Bucket",
		 * while name() returns "ORG_USER_BUCKET".
		 */
		private String name;
		private String dynamicKey;
		private String dynamicKeyValue;

		ThrottleUserBucket(int ordinal, String name, String dynamicKey, String dynamicKeyValue) {
			this.ordinal = ordinal;
			this.name = name;
			this.dynamicKey = dynamicKey;
			this.dynamicKeyValue = dynamicKeyValue;
		}

		public static ThrottleUserBucket fromValue(int ordinal) {
			for (ThrottleUserBucket throttleType : ThrottleUserBucket.values()) {
				if (throttleType.ordinal == ordinal) {
					return throttleType;
				}
			}
			throw new IllegalArgumentException("Invalid ThrottleType: " + ordinal);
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
		HOUR(2,"H");

		private int typeInDB;
		private String symbol;

		ThrottleDurationUnit(int typeInDB, String symbol) {
			this.typeInDB = typeInDB;
			this.symbol = symbol;
		}

		public static ThrottleDurationUnit fromValue(int typeInDB) {
			for (ThrottleDurationUnit durationUnit : ThrottleDurationUnit.values()) {
				if (durationUnit.typeInDB == typeInDB) {
					return durationUnit;
				}
			}
			throw new IllegalArgumentException("Invalid durationType: " + typeInDB);
		}

		/**
		 * Matching is exact and case-sensitive through String.equals. Because the stored symbol is
		 * the receiver, input such as "m" or null finds no constant and ends in
		 * IllegalArgumentException, not NullPointerException.
		 */
		public static ThrottleDurationUnit fromValue(String symbol) {
			for (ThrottleDurationUnit durationUnit : ThrottleDurationUnit.values()) {
				if (durationUnit.symbol.equals(symbol)) {
					return durationUnit;
				}
			}
			throw new IllegalArgumentException("Invalid durationType: " + symbol);
		}

		public String getDurationSymbol() {
			return symbol;
		}

		public int getTypeInDB() {
			return typeInDB;
		}
	}

	/**
	 * Unlike the other enums, this one has no getter for its code, so a code can be turned into a
	 * constant through fromValue but cannot be read back.
	 */
	public enum ThrottleMethod {
		GET(1, "GET"),
		POST(2, "POST"),
		PUT(3,"PUT"),
		PATCH(4, "PATCH"),
		DELETE(5,"DELETE");
		
		private int ordinal;
		private String method;

		ThrottleMethod(int ordinal, String method) {
			this.ordinal = ordinal;
			this.method = method;
		}

		public static ThrottleMethod fromValue(int ordinal) {
			for (ThrottleMethod throttleMethod : ThrottleMethod.values()) {
				if (throttleMethod.ordinal == ordinal) {
					return throttleMethod;
				}
			}
			throw new IllegalArgumentException("Invalid throttleMethod: " + ordinal);
		}

		public String getMethod() {
			return method;
		}
	}

	public static ZCThrottle getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns rules keyed first by Throttle and then by Resource, with the DynamicThrottlesRule
	 * entries for each pair held in a ValueList. It is declared to throw Exception, so callers
	 * must handle checked failures from the implementation.
	 */
	public abstract Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception;
}
