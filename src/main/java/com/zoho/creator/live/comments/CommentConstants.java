/*
 * Shared constants for comments: level codes, paging limits, app-user lookup limits, and a fetch
 * direction enum keyed by int.
 */
package com.zoho.creator.live.comments;

public class CommentConstants {
    /**
     * Level codes: 1 for a top-level comment, 2 for a first-level reply.
     */
    public static  final int COMMENT=1;
    public static  final int REPLY_LEVEL_1=2;

    public static final int DEFAULT_LIMIT = 50;
    public static final int DEFAULT_SIBLING_LIMIT = 5;
    public static final int MINIMAL_SIBLING_LIMIT = 2;
    public static final int OPTIMAL_REPLY_COUNT = 20;

    public static final Long MIN_ZUID = 0L;

    public static final Integer MAX_NO_OF_USERS_IN_APP_USER_DETAILS = 20;

    public static final Integer GETUSERS_LIST_LIMIT = 10;

    /**
     * Each direction carries a fixed int code, BEFORE as 1 and AFTER as 2.
     */
    public enum FetchType {
        BEFORE(1), AFTER(2);

        private int value;

        FetchType(int value) {
            this.value = value;
        }

        public int getType() {
            return value;
        }

        /**
         * Scans all values for a matching code, so 1 gives BEFORE, 2 gives AFTER, and any other
         * int returns null.
         */
        public static FetchType getFetchType(int value) {
            for (FetchType eachFetch : FetchType.values()) {
                if (eachFetch.getType() == value) {
                    return eachFetch;
                }
            }
            return null;
        }
    }

}
