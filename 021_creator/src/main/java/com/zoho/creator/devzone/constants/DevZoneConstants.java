/*
 * Maps each distribution type between an integer code, a lowercase string and the application
 * meta's DevZoneAppType. find looks a type up by string or by integer and throws when nothing
 * matches. getIntOrNull and getStrValue translate an app type and return null for types that are
 * neither marketplace nor private share.
 */
package com.zoho.creator.devzone.constants;

import com.zoho.creator.metaobject.application.ApplicationMeta;

import java.util.Arrays;

public class DevZoneConstants {
    public enum DistributionType {
        MARKETPLACE(9,"marketplace"),
        PRIVATE_SHARE(10,"private_share");

        final int intVal;

        final String strVal;

        DistributionType(int intVal, String strVal) {
            this.intVal = intVal;
            this.strVal = strVal;
        }

        public int getInt(){
            return intVal;
        }

        public String getStrVal() {
            return strVal;
        }

        /**
         * Compares with strVal.equals, so a null or unknown string matches nothing and
         * findFirst().get() throws NoSuchElementException; "private_share" returns PRIVATE_SHARE.
         */
        public static DistributionType find (String distType) {
            return Arrays.stream(DevZoneConstants.DistributionType.values())
                    .filter(type -> type.strVal.equals(distType))
                    .findFirst().get();
        }

        /**
         * 9 returns MARKETPLACE and 10 returns PRIVATE_SHARE; any other number throws
         * NoSuchElementException.
         */
        public static DistributionType find (int distType) {
            return Arrays.stream(DevZoneConstants.DistributionType.values())
                    .filter(type -> type.intVal == distType)
                    .findFirst().get();
        }

        public static Integer getIntOrNull(ApplicationMeta.DevZoneAppType devZoneAppType) {
            if (devZoneAppType == ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP) {
                return DistributionType.MARKETPLACE.getInt();
            } else if (devZoneAppType == ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP) {
                return DistributionType.PRIVATE_SHARE.getInt();
            }
            return null;
        }

        /**
         * Unlike getIntOrNull, a null argument here throws NullPointerException from the switch
         * instead of reaching default.
         */
        public static String getStrValue(ApplicationMeta.DevZoneAppType devZoneAppType) {
            switch (devZoneAppType) {
                case MARKET_PLACE_APP -> {
                    return DistributionType.MARKETPLACE.getStrVal();
                }
                case PRIVATE_SHARE_APP -> {
                    return DistributionType.PRIVATE_SHARE.getStrVal();
                }
                default -> {
                    return null;
                }
            }
        }
    }
}
