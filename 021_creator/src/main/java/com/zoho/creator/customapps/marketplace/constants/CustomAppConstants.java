/*
 * Holds status codes and shared key and format strings for marketplace apps. Each enum maps a
 * stored int to a constant through find. find scans values() and calls get(), so an int with no
 * matching constant throws NoSuchElementException.
 */
package com.zoho.creator.customapps.marketplace.constants;

import java.util.Arrays;

public class CustomAppConstants {

    public enum ReviewStatus {

        INCOMPLETE(0),
        UNDER_REVIEW(1),
        APPROVED(2),
        LIVE(3);


        /**
         * The integer form of the status, read back through getInt and matched by find.
         */
        final int status;

        ReviewStatus(int status) {
            this.status = status;
        }


        public static ReviewStatus find(int status) {
            return Arrays.stream(ReviewStatus.values())
                    .filter(value -> value.getInt() == status).findFirst().get();
        }

        public int getInt() {
            return status;
        }

    }

    public enum UpdateStatus {

        NO_UPDATE(0),
        HAS_UPDATE(1),
        HAS_MANDATORY_UPDATE(2);

        final int status;

        UpdateStatus(int status) {
            this.status = status;
        }

        public static UpdateStatus find(int status) {
            return Arrays.stream(UpdateStatus.values())
                    .filter(value -> value.getInt() == status).findFirst().get();
        }

        public int getInt() {
            return status;
        }
    }

    public static final String APP_DISTRIBUTION_TYPE = "app_distribution_type";

    public static final String IS_SUBMITTED_TO_MP = "is_submitted_to_mp";

    /**
     * Uses a 12-hour clock: hh runs 01 to 12 and a adds the AM/PM marker, and MMM gives a short
     * month name.
     */
    public static final String DATETIME_FORMAT = "dd-MMM-yyyy hh:mm a";
}
