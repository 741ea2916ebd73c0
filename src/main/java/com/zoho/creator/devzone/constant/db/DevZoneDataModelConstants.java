/*
 * Defines the integer codes for space types, web app types and installed-app update status as
 * DevZoneDataModelConstant enums. DevZoneSpaceType also groups its custom-solution codes through
 * static checks that compare a raw int against the constants' values. Callers can therefore
 * classify a space without first resolving it to a constant.
 */
package com.zoho.creator.devzone.constant.db;

import java.util.Objects;

public class DevZoneDataModelConstants {

    public enum DevZoneSpaceType implements DevZoneDataModelConstant<Integer> {
        DEVZONE_DEVELOPER(8),
        DEVZONE_EXTENSION_DEVELOPER(14),
        CUSTOM_SOLUTION_NON_ZOHO_CLIENT(10),
        CUSTOM_SOLUTION_BOOKINGS_CLIENT(12),
        CREATOR_SOLUTIONS_PAYROLL_CLIENT(15),
        CREATOR_SOLUTIONS_PROCUREMENT_CLIENT(16),
        ;

        public static final DevZoneSpaceType[] VALUES = DevZoneSpaceType.values();

        private final Integer value;

        DevZoneSpaceType(int value) {
            this.value = value;
        }

        /**
         * Covers codes 10, 12, 15 and 16; for example 12 passes through isZohoSolutionClientSpace,
         * while the developer codes 8 and 14 return false.
         */
        public static boolean isCustomSolutionClientSpace(int spaceType) {
            return isZohoSolutionClientSpace(spaceType) || isNonZohoSolutionClientSpace(spaceType);
        }

        public static boolean isNonZohoSolutionClientSpace(int spaceType) {
            // Objects.equals boxes spaceType to Integer, and Integer.equals compares by value, so
            // 10 matches CUSTOM_SOLUTION_NON_ZOHO_CLIENT.
            return Objects.equals(spaceType, CUSTOM_SOLUTION_NON_ZOHO_CLIENT.getValue());
        }

        public static boolean isZohoSolutionClientSpace(int spaceType) {
            return Objects.equals(spaceType, CUSTOM_SOLUTION_BOOKINGS_CLIENT.getValue())
                    || isCreatorSolutionsClientSpace(spaceType);
        }

        /**
         * True only for 15 and 16, which isZohoSolutionClientSpace also accepts, along with 12.
         */
        public static boolean isCreatorSolutionsClientSpace(int spaceType) {
            return Objects.equals(spaceType, CREATOR_SOLUTIONS_PAYROLL_CLIENT.getValue())
                    || Objects.equals(spaceType, CREATOR_SOLUTIONS_PROCUREMENT_CLIENT.getValue());
        }

        @Override
        public Integer getValue() {
            return value;
        }
    }

    public enum DevZoneWebAppType implements DevZoneDataModelConstant<Integer> {

        DEVELOPMENT_APP(6),
        ZC_OWN_APP(1),
        HIDDEN_APP(4),
        ;

        /**
         * The codes are not in ascending order, but each is distinct, so the order of VALUES does
         * not change which constant fromValue returns.
         */
        public static final DevZoneWebAppType[] VALUES = DevZoneWebAppType.values();

        private final Integer value;

        DevZoneWebAppType(Integer value) {
            this.value = value;
        }

        @Override
        public Integer getValue() {
            return this.value;
        }
    }

    public enum DevZoneInstalledAppUpdateStatus implements DevZoneDataModelConstant<Integer> {

        NO_UPDATE(0),
        HAS_UPDATE(1),
        HAS_MANDATORY_UPDATE(2),
        ;

        public static final DevZoneInstalledAppUpdateStatus[] VALUES = DevZoneInstalledAppUpdateStatus.values();

        private final Integer value;

        DevZoneInstalledAppUpdateStatus(Integer value) {
            this.value = value;
        }

        @Override
        public Integer getValue() {
            return this.value;
        }
    }
}
