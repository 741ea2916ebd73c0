/*
 * Holds the enums for package status and distribution type, each with an integer code and, for
 * distribution types, a string code. DistributionType converts in both directions between its
 * codes, and from DevZoneAppType to either code, using null for app types without a distribution.
 */
package com.zoho.creator.devzone.constants;

import com.zoho.creator.metaobject.application.ApplicationMeta;

import java.util.Arrays;

public class DevZoneConstants {

    public enum PackageStatus {
        DEPRECATED(0), ACTIVE(1);

        final int intVal;

        PackageStatus(int i) {
            intVal = i;
        }

        public int getInt() {
            return intVal;
        }
    }

    public enum DistributionType {
        MARKETPLACE(9, "marketplace"), PRIVATE_SHARE(10, "private_share");

        final int intVal;
        final String strVal;

        DistributionType(int i, String str) {
            intVal = i;
            strVal = str;
        }

        public int getInt() {
            return intVal;
        }

        public String getStrVal() {
            return strVal;
        }

        /**
         * Throws NoSuchElementException when no constant has this string, including for null,
         * since strVal.equals(null) is false.
         */
        public static DistributionType find(String distType) {
            return Arrays.stream(values()).filter(type -> type.strVal.equals(distType)).findFirst().get();
        }

        /**
         * Throws NoSuchElementException for any code other than 9 or 10.
         */
        public static DistributionType find(int distType) {
            return Arrays.stream(values()).filter(type -> type.intVal == distType).findFirst().get();
        }

        /**
         * Any other app type, or null, yields null.
         */
        public static Integer getIntOrNull(ApplicationMeta.DevZoneAppType devZoneAppType) {
            if (devZoneAppType == ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP) {
                return MARKETPLACE.getInt();
            } else if (devZoneAppType == ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP) {
                return PRIVATE_SHARE.getInt();
            }
            return null;
        }

        public static String getStrValue(ApplicationMeta.DevZoneAppType devZoneAppType) {
            // Switching on a null app type throws NullPointerException, unlike getIntOrNull.
            switch (devZoneAppType) {
                case MARKET_PLACE_APP:
                    return MARKETPLACE.getStrVal();
                case PRIVATE_SHARE_APP:
                    return PRIVATE_SHARE.getStrVal();
                default:
                    return null;
            }
        }

    }
}
