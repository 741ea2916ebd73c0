/*
 * Collects the enums used by account backup and restore. Status and AccountPopulationType are bare
 * labels. AccountUnitType and Service carry integer codes, and their reverse lookups throw
 * IllegalArgumentException for an unknown code instead of returning null. RestoreParam and
 * BackupParam give each constant its own bit, so a set of options packs into a long by summing and
 * unpacks by masking. The two directions invert each other for every value the range check
 * accepts.
 */
package com.zoho.creator.dmo.util;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class AccountBackupRestoreEnums
{
	
	public enum Status{
		SUCCESS, FAILURE;
	}
	
	public enum AccountPopulationType
	{
		OLD_POPULATION, 
		NEW_POPULATION_C4, 
		NEW_POPULATION_C5,
		NEW_POPULATION_C4_C5
	}

	/**
	 * The codes are 1, 101, 201 and 301, which are not contiguous, so fromValue scans the
	 * constants instead of indexing by code.
	 */
	public enum AccountUnitType
	{
		ACCOUNT_DATA(1),
		AI(101),
		ZC_MODULE(201),
		APPLICATION(301);
		
		private Integer value;
		
		private AccountUnitType(Integer value)
		{
			this.value = value;
		}

		/**
		 * Compares with Integer.equals, so a null argument matches nothing and throws like an
		 * unknown code.
		 */
		public static AccountUnitType fromValue(Integer value)
		{
			for (AccountUnitType accountUnitType : AccountUnitType.values())
			{
				if (accountUnitType.value.equals(value))
				{
					return accountUnitType;
				}
			}
			throw new IllegalArgumentException("Invalid Account unit type " + value);
		}

		public Integer getValue()
		{
			return value;
		}
	}
	
	public static enum RestoreParam
    {
        USER_DETAILS(1L),
        FIRST_LAST_NAME_IN_MYUSERS(2L), //2L
        RETAIN_APP_OWNER(4L),
        RETAIN_FILE_FIELD_NAME(8L),
        APP_MIGRATION_FLOW(16L), //5th bit
        VIA_ADMIN_TOOL(32L),
        APP_DUPLICATION(64L),
        MOCK_DCM(128L),
        CREATE_ENVIRONMENT(256L),
        VIA_PRODUCT_FLOW(512L);

        private final long value;
        /**
         * Ten single-bit constants, 1 through 512, give (1 << 10) - 1 = 1023, which has all bits
         * set. This bound is right only while the constants are exactly the powers of two from 1
         * upward, so a new constant must take 1024.
         */
        private static final long MAX_PARAM_VALUE = (1L << RestoreParam.values().length) - 1;

        RestoreParam(long value)
        {
            this.value = value;
        }

        public long getValue()
        {
            return value;
        }
        
        /**
         * Summing equals a bitwise OR because the bits are distinct and a Set holds no duplicates.
         * USER_DETAILS plus RETAIN_APP_OWNER gives 1 + 4 = 5, and an empty set gives 0.
         */
        public static Long getRestoreParamsLong(Set<RestoreParam> restoreParams)
        {
            Long restoreParamsInt = 0L;
            Iterator<RestoreParam> itr = restoreParams.iterator();
            while(itr.hasNext())
            {
                restoreParamsInt += itr.next().getValue();
            }
            return restoreParamsInt;
        }
        
        /**
         * Rejects negatives and values above 1023, then keeps each constant whose bit is set, in
         * declaration order through the LinkedHashSet. For example, 5 gives USER_DETAILS and
         * RETAIN_APP_OWNER, 0 gives an empty set, and 1024 throws.
         */
        public static Set<RestoreParam> getRestoreParamsSet(Long restoreParams)
        {
            if (restoreParams < 0 || restoreParams > MAX_PARAM_VALUE)
            {
                throw new IllegalArgumentException("Invalid params value " + restoreParams);
            }

            Set<RestoreParam> restoreParamsSet = new LinkedHashSet<RestoreParam>();
            for (RestoreParam restoreParam : RestoreParam.values())
            {
                if ((restoreParams & restoreParam.getValue()) == restoreParam.getValue())
                {
                    restoreParamsSet.add(restoreParam);
                }
            }
            return restoreParamsSet;
        }
    }

	/**
	 * Uses the same packing over five bits, 1 to 16, so accepted packed values run from 0 to 31.
	 */
	public static enum BackupParam
    {
        VIA_LARGE_APP_BACKUP(1L),
        VIA_PRODUCT_FLOW(2L),
        MOCK_DCM(4L),
        APP_DUPLICATION(8L),
        DELTA_BACKUP(16L),;

        private final long value;
        private static final long MAX_PARAM_VALUE = (1L << BackupParam.values().length) - 1;

        BackupParam(long value)
        {
            this.value = value;
        }

        public long getValue()
        {
            return value;
        }

        /**
         * For example, {MOCK_DCM, DELTA_BACKUP} gives 4 + 16 = 20. The primitive total is boxed on
         * return.
         */
        public static Long getBackupParamsLong(Set<BackupParam> backupParams)
        {
            long backupParamsLong = 0;
            for (BackupParam backupParam : backupParams)
            {
                backupParamsLong += backupParam.getValue();
            }
            return backupParamsLong;
        }

        /**
         * After the range check, 20 unpacks to MOCK_DCM then DELTA_BACKUP.
         */
        public static Set<BackupParam> getBackupParamsSet(Long backupParamsLong)
        {
            if(backupParamsLong < 0 || backupParamsLong > MAX_PARAM_VALUE)
            {
                throw new IllegalArgumentException("Invalid params value " + backupParamsLong);
            }
            
            Set<BackupParam> backupParamSet = new LinkedHashSet<>();
            for (BackupParam backupParam : BackupParam.values())
            {
                if ((backupParamsLong & backupParam.getValue()) == backupParam.getValue())
                {
                    backupParamSet.add(backupParam);
                }
            }
            return backupParamSet;
        }
        
        /**
         * Tests one flag without building a set, after the same range check. With 24, DELTA_BACKUP
         * (16) and APP_DUPLICATION (8) are present and MOCK_DCM (4) is not, while 32 throws
         * whichever flag is asked.
         */
        public static boolean hasBackupParam(Long backupParamsLong, BackupParam backupParam)
        {
            if(backupParamsLong < 0 || backupParamsLong > MAX_PARAM_VALUE)
            {
                throw new IllegalArgumentException("Invalid params value " + backupParamsLong);
            }
            
            return (backupParamsLong & backupParam.getValue()) == backupParam.getValue();
        }
    }
	
	/**
	 * Each service pairs a numeric code and a service-name string with an integer that
	 * getAppContentTypesInteger returns unchanged.
	 */
	public enum Service {
	    CREATOR(1, "ZohoCreator", 7),
	    BOOKINGS(10, "ZohoBookings", 6),
	    CREATOR_SOLUTIONS(11, "CreatorSolutions", 6),
	    CONNECT(100, "ZohoPulse", 7);


	    private final int value;
	    private final String serviceName;
	    private final int appContentTypesInteger;

	    Service(int value, String serviceName, int appContentTypesInteger) {
	        this.value = value;
	        this.serviceName = serviceName;
	        this.appContentTypesInteger = appContentTypesInteger;
	    }

	    /**
	     * For example, 11 yields CREATOR_SOLUTIONS, and an unlisted code such as 2 throws.
	     */
	    public static Service fromValue(Integer value) {
	        for (Service service : values()) {
	            if (service.value == value) {
	                return service;
	            }
	        }
	        throw new IllegalArgumentException("Invalid Service: " + value);
	    }
	    
	    public static Service fromServiceName(String serviceName) {
            // "ZohoCreatorAgent" is an extra alias for CREATOR, checked before the case-sensitive
            // match on service names.
            if(serviceName.equals("ZohoCreatorAgent")) {
                return CREATOR;
            }
            for (Service service : values()) {
                if (service.serviceName.equals(serviceName)) {
                    return service;
                }
            }
            throw new IllegalArgumentException("Invalid Service: " + serviceName);
        }

	    public int getValue() {
	        return value;
	    }

	    public String getServiceName() {
	        return serviceName;
	    }
	    
	    public int getAppContentTypesInteger() {
            return this.appContentTypesInteger;
        }
	}

	
}
