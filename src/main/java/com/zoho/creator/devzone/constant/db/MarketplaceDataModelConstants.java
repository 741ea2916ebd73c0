/*
 * Lists the integer status codes a marketplace app version can carry, stored as 0 to 3 and
 * resolved back through DevZoneDataModelConstant.fromValue with VALUES.
 */
package com.zoho.creator.devzone.constant.db;

public class MarketplaceDataModelConstants {

    public enum MarketplaceAppVersionStatus implements DevZoneDataModelConstant<Integer> {
        INCOMPLETE(0),
        UNDER_REVIEW(1),
        APPROVED(2),
        LIVE(3),
        ;

        public static final MarketplaceAppVersionStatus[] VALUES = MarketplaceAppVersionStatus.values();

        private final Integer value;

        MarketplaceAppVersionStatus(Integer value) {
            this.value = value;
        }

        @Override
        public Integer getValue() {
            return value;
        }
    }
}
