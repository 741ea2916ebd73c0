/*
 * Entry point for throttle configuration: one shared instance, reached through getInstance,
 * supplies the rule map, and nested enums hold the stored codes and key fragments that ThrottleKey
 * and the rule classes combine. The map nests throttle, then resource, then a list of
 * DynamicThrottlesRule. Each enum maps a stored integer, or for durations also a symbol, back to
 * its constant by a linear fromValue scan that throws IllegalArgumentException on unknown input.
 */
package com.zoho.creator.metaobject.throttling;

import com.zoho.creator.cpa.clib.ValueList;

import java.util.Map;
import java.util.logging.Logger;

public abstract class ZCThrottle {
    private static final Logger LOGGER=Logger.getLogger(ZCThrottle.class.getName());
    /**
     * Created while the class initializes, before the Integer constants below are assigned; those
     * are boxed and not compile-time constants, so ZCThrottleImpl's constructor would see them as
     * null.
     */
    private static final ZCThrottle INSTANCE = new ZCThrottleImpl();
    public static final Integer THROTTLE_INTERNAL_CACHE_KEY = 1;
    public static final Integer DYNAMIC_RULES_ARRAY_SIZE = 8;
    /**
     * Rules grouped by throttle, then by resource; lookups depend on the equals and hashCode of
     * the Throttle and Resource implementations.
     */
    public abstract Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception;


    public enum ThrottleType {
        ACCOUNT(1, "dynamickey.ACCOUNT"),
        ACCOUNT_USER_OR_IP(2,"dynamickey.USER_OR_IP"),
        USER(101, "dynamickey.USER"),
        IP_ADDRESS(201, "dynamickey.IP_ADDRESS"),

        PORTAL(301, "dynamickey.PORTAL"),
        /**
         * Shares its key fragment with ACCOUNT_USER_OR_IP, so both give the same type segment in
         * ThrottleKey.getKey.
         */
        PORTAL_USER(302,"dynamickey.USER_OR_IP")
        ;

        /**
         * The stored code, separate from Enum.ordinal(): USER holds 101 while its ordinal() is 2.
         */
        private int ordinal;
        private String dynamicKey;
        ThrottleType(int ordinal,String dynamicKey) {
            this.ordinal = ordinal;
            this.dynamicKey=dynamicKey;
        }

        /**
         * fromValue(302) returns PORTAL_USER; a code with no constant, such as 3, throws
         * IllegalArgumentException.
         */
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
    /**
     * Each bucket carries a stored code, a display name, a key fragment that ThrottleKey appends
     * for ACCOUNT, and a short value.
     */
    public enum ThrottleUserBucket {
        ORG_USER_BUCKET(1, "Org_User_Bucket", "dynamickey.ORG_USER_BUCKET","org"),
        PUBLIC_ACCESS_BUCKET(2, "Public_Access_Bucket", "dynamickey.PUBLIC_ACCESS_BUCKET","public"),
        PORTAL_USER_BUCKET(3,"Portal_User_Bucket","dynamickey.PORTAL_USER_BUCKET","portal");
        private int ordinal;
        /**
         * Separate from Enum.name(): ORG_USER_BUCKET.getName() returns Org_User_Bucket while
         * name() returns ORG_USER_BUCKET.
         */
        private String name;
        private String dynamicKey;
        private String dynamicKeyValue;
        ThrottleUserBucket(int ordinal, String name, String dynamicKey , String dynamicKeyValue) {
            this.ordinal = ordinal;
            this.name=name;
            this.dynamicKey=dynamicKey;
            this.dynamicKeyValue = dynamicKeyValue;
        }

        /**
         * Valid codes are 1 to 3; any other throws IllegalArgumentException.
         */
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

    /**
     * typeInDB is the stored code and symbol the one-letter form; the two fromValue overloads
     * resolve either, so 2 or "H" both give HOUR.
     */
    public enum ThrottleDurationUnit {
        MINUTE(1, "M"),
        HOUR(2, "H");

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
         * Case-sensitive, so "m" throws; a null argument does not throw NullPointerException here
         * but falls through to IllegalArgumentException.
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
     * Stored codes 1 to 5 for HTTP verbs; getMethod returns the upper-case verb text.
     */
    public enum ThrottleMethod {
        GET(1, "GET"),
        POST(2, "POST"),
        PUT(3, "PUT"),
        PATCH(4, "PATCH"),
        DELETE(5, "DELETE");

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
    /**
     * Resource kinds for ThrottleKey; the URL and PATH fragments already hold two parts joined by
     * +, and ThrottleKey appends no segment for ANY_RESOURCE.
     */
    public enum ThrottleResourceType{
        URL(1,"dynamickey.URL+dynamickey.METHOD"),
        PATH(2,"dynamickey.URL_PATH+dynamickey.METHOD"),
        GROUP(3,"dynamickey.URL_GROUP"),
        ANY_RESOURCE(101,"");
        private int ordinal;
        private String dynamicKey;
        ThrottleResourceType(int ordinal,String dynamicKey){
            this.ordinal=ordinal;
            this.dynamicKey=dynamicKey;
        }
        /**
         * ANY_RESOURCE is 101; a code with no constant, such as 4, throws
         * IllegalArgumentException.
         */
        public static ThrottleResourceType fromValue(int ordinal){
            for(ThrottleResourceType resourceType:ThrottleResourceType.values()){
                if(resourceType.ordinal==ordinal){
                    return resourceType;
                }
            }
            throw new IllegalArgumentException("Invalid ResourceType: "+ordinal);
        }
        public String getDynamicKey(){
            return dynamicKey;

        }

        public int getOrdinal() {
            return ordinal;
        }
    }
    /**
     * Returns the one instance created at class initialization, with no lazy setup or locking.
     */
    public static ZCThrottle getInstance() {
        return INSTANCE;
    }


}
