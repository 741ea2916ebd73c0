/*
 * Enums for account backup and restore: plain markers for status and population type, numeric
 * codes that map back to constants, and bit flags packed into one long. RestoreParam and
 * BackupParam give every constant its own power of two. A set of flags can therefore be summed
 * into a single long and recovered by masking. The upper bounds checked on decode, 511 and 7, are
 * the sums of all flags. Service resolves a constant from either its numeric code or its service
 * name.
 */
package com.zoho.creator.dmo.util;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class AccountBackupRestoreEnums {

    public enum Status {
        SUCCESS,
        FAILURE
    }

    public enum AccountPopulationType {
        OLD_POPULATION,
        NEW_POPULATION_C4,
        NEW_POPULATION_C5,
        NEW_POPULATION_C4_C5
    }

    /**
     * Unit codes are spaced in steps of 100 (1, 101, 201, 301), and fromValue resolves them back
     * to constants.
     */
    public enum AccountUnitType {
        ACCOUNT_DATA(1),
        AI(101),
        ZC_MODULE(201),
        APPLICATION(301);
        private Integer value;
        AccountUnitType(Integer value) {
            this.value = value;
        }

        /**
         * Linear scan using Integer.equals, so a null or unknown code matches nothing and ends in
         * IllegalArgumentException.
         */
        public static AccountUnitType fromValue(Integer value) {
            for(AccountUnitType accountUnitType : values()) {
                if (accountUnitType.value.equals(value)) {
                    return accountUnitType;
                }
            }
            throw new IllegalArgumentException("Invalid Account unit type "+value);
        }

        public Integer getValue() {
            return this.value;
        }
    }

    /**
     * Nine single-bit flags from 1 to 256; with every flag set the packed value is 511.
     */
    public enum RestoreParam {
        USER_DETAILS(1L),
        FIRST_LAST_NAME_IN_MYUSERS(2L),
        RETAIN_APP_OWNER(4L),
        RETAIN_FILE_FIELD_NAME(8L),
        APP_MIGRATION_FLOW(16L),
        VIA_ADMIN_TOOL(32L),
        APP_DUPLICATION(64L),
        MOCK_DCM(128L),
        CREATE_ENVIRONMENT(256L);

        private final long value;

        RestoreParam(long value) {
            this.value = value;
        }

        public long getValue() {
            return this.value;
        }

        /**
         * Summing works as a bitwise OR because a Set holds each constant once and each has its
         * own bit, e.g. {USER_DETAILS, RETAIN_APP_OWNER} gives 1 + 4 = 5; an empty set gives 0.
         */
        public static Long getRestoreParamsLong(Set<RestoreParam> restoreParams) {
            Long restoreParamsInt = 0L;
            for(Iterator<RestoreParam> itr = restoreParams.iterator(); itr.hasNext();) {
                restoreParamsInt = restoreParamsInt + itr.next().getValue();
            }
            return restoreParamsInt;
        }

        public static Set<RestoreParam> getRestoreParamsSet(Long restoreParams) {
            // 511 is all nine bits set, so every value from 0 to 511 decodes to a valid
            // combination and anything outside that range is rejected.
            if (restoreParams < 0 || restoreParams > 511) {
                throw new IllegalArgumentException("Invalid params value "+restoreParams);
            }
            Set<RestoreParam> restoreParamsSet = new LinkedHashSet<>();
            for (RestoreParam restoreParam: RestoreParam.values()) {
                // A flag is included when its bit is present, e.g. 5 & 4 == 4 selects
                // RETAIN_APP_OWNER; the LinkedHashSet keeps declaration order.
                if ((restoreParams & restoreParam.getValue()) == restoreParam.getValue()) {
                    restoreParamsSet.add(restoreParam);
                }
            }
            return restoreParamsSet;
        }
    }

    /**
     * Three single-bit flags, so a packed value runs from 0 to 7.
     */
    public enum BackupParam {
        VIA_LARGE_APP_BACKUP(1L),
        BACKUP_LOGS_REQUIRED(2L),
        MOCK_DCM(4L);

        private final long value;
        private BackupParam(long value) {
            this.value = value;
        }

        public long getValue() {
            return this.value;
        }

        /**
         * Same summing scheme as RestoreParam, e.g. {BACKUP_LOGS_REQUIRED, MOCK_DCM} gives 2 + 4 =
         * 6.
         */
        public static Long getBackupParamsLong(Set<BackupParam> backupParams) {
            long backupParamsLong = 0;
            for(BackupParam backupParam : backupParams) {
                backupParamsLong += backupParam.getValue();
            }
            return backupParamsLong;
        }

        public static Set<BackupParam> getBackupParamsSet(Long backupParamsLong) {
            if (backupParamsLong < 0 || backupParamsLong > 7) {
                throw new IllegalArgumentException("Invalid params value "+backupParamsLong);
            }
            Set<BackupParam> backupParamSet = new LinkedHashSet<>();
            for(BackupParam backupParam : BackupParam.values()) {
                if ((backupParamsLong & backupParam.getValue()) == backupParam.getValue()) {
                    backupParamSet.add(backupParam);
                }
            }
            return backupParamSet;
        }

        /**
         * Applies the same 0 to 7 range check as getBackupParamsSet, then tests one bit, e.g.
         * hasBackupParam(6, MOCK_DCM) gives 6 & 4 = 4, which is true.
         */
        public static boolean hasBackupParam(Long backupParamsLong, BackupParam backupParam) {
            if (backupParamsLong < 0 || backupParamsLong > 7) {
                throw new IllegalArgumentException("Invalid params value "+backupParamsLong);
            }
            return (backupParamsLong & backupParam.getValue()) == backupParam.getValue();
        }
    }

    /**
     * Each constant carries a numeric code, a service name and an appContentTypesInteger value
     * that this enum only stores and returns.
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

        public static Service fromValue(Integer value) {
            for(Service service : Service.values()) {
                // The Integer argument is unboxed for the int comparison, so a null argument
                // throws NullPointerException rather than IllegalArgumentException.
                if (service.value == value) {
                    return service;
                }
            }
            throw new IllegalArgumentException("Invalid Service: "+value);
        }

        public static Service fromServiceName(String serviceName) {
            // The alias is checked before the scan, so that name resolves to CREATOR even though
            // no constant stores it; all matching is case-sensitive.
            if (serviceName.equals("ZohoCreatorAgent")) {
                return CREATOR;
            }
            for (Service service : Service.values()) {
                if (service.serviceName.equals(serviceName)) {
                    return service;
                }
            }
            throw new IllegalArgumentException("Invalid Service: "+serviceName);
        }

        public int getValue() {
            return this.value;
        }

        public String getServiceName() {
            return this.serviceName;
        }

        public int getAppContentTypesInteger() {
            return appContentTypesInteger;
        }
    }
}
