/*
 * Defines the constant vocabulary for application users: privilege and permission enums, an
 * activity status with string and boolean forms, a paging query made through a builder, and
 * profile and role constants. Lookup methods such as Status.fromStringValue and
 * Profile.Type.fromIntValue map stored codes back to constants by a linear scan. They throw
 * IllegalArgumentException when nothing matches.
 */
package com.zoho.creator.authz.user;

import java.util.List;

public interface AppUser {
    enum CustomDefinedAppPrivilege {
        SHARED_USER
    }

    /**
     * Immutable list of every AppMaintainerPermission in declaration order: DEVELOPER,
     * ADMINISTRATOR, APP_ADMIN, APP_OWNER. It is built from values() when the interface
     * initialises, so a constant added to the enum appears here too.
     */
    List<AppMaintainerPermission> APP_MAINTAINER = List.of(AppMaintainerPermission.values());
    enum AppMaintainerPermission {
        DEVELOPER,
        ADMINISTRATOR,
        APP_ADMIN,
        APP_OWNER,
    }

    enum EditPermission {
        DEVELOP_PRODUCTION_APP,
        ACCESS_DEVELOPMENT_APP,
        ACCESS_STAGE_APP,
        /**
         * Constants declared without an argument go through the no-arg constructor, so their
         * intValue stays 0 and their hexString stays null. The two publish constants carry 1,
         * which gives the hex string "1".
         */
        PUBLISH_DEVELOPMENT_TO_STAGE(1),
        PUBLISH_STAGE_TO_PRODUCTION(1);

        private int intValue;
        private String hexString;

        EditPermission() { }

        EditPermission(int intValue) {
            this.intValue = intValue;
            hexString = Integer.toHexString(intValue);
        }

        public int getIntValue() {
            return intValue;
        }

        public String getHexString() {
            return hexString;
        }
    }

    enum Status {
        ACTIVE("Active", true),

        INACTIVE("InActive", false);

        private final String value;
        private final boolean boolValue;

        Status(String value, boolean boolValue) {
            this.value = value;
            this.boolValue = boolValue;
        }

        /**
         * Matches the display strings case-sensitively. "InActive" yields INACTIVE, while
         * "inactive" or null falls through the loop and throws IllegalArgumentException.
         */
        public static Status fromStringValue(String value) {
            for (Status status : values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid String value for status: " + value);
        }

        public String getValue() {
            return value;
        }

        public boolean getBooleanValue() {
            return boolValue;
        }
    }

    enum AppUserPrivileges {
        DEVELOPER,
        ADMINISTRATOR,
        APP_ADMIN,
        APP_OWNER,
        SHARED_USER
    }

    class Query {
        private int pageNumber;
        private int perPageCount;
        private Query() {
        }

        /**
         * Page number and page size are stored as given, with no range checks. Each build call on
         * the same builder returns a new Query holding those two values.
         */
        public static Builder newBuilder(int pageNumber, int perPageCount) {
            return new Builder(pageNumber, perPageCount);
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPerPageCount() {
            return perPageCount;
        }

        public static class Builder {
            private final int pageNumber;
            private final int perPageCount;
            private Builder(int pageNumber, int perPageCount) {
                this.pageNumber = pageNumber;
                this.perPageCount = perPageCount;
            }
            public Query build() {
                Query query = new Query();
                query.pageNumber = pageNumber;
                query.perPageCount = perPageCount;
                return query;
            }
        }
    }

    class Profile {
        public static final String ADMINISTRATOR = "Administrator";
        public static final String DEVELOPER = "Developer";

        public enum Type {
            ORG(1),
            CUSTOMER_PORTAL(2),
            DEVELOPER(3);

            private final int intValue;

            Type(int intValue) {
                this.intValue = intValue;
            }

            public int getIntValue() {
                return intValue;
            }

            /**
             * Scans the codes 1 to 3. For example, fromIntValue(2) returns CUSTOMER_PORTAL, while
             * 0 or 4 throws IllegalArgumentException.
             */
            public static Type fromIntValue(int intValue) {
                for (Type type : values()) {
                    if (type.intValue == intValue) {
                        return type;
                    }
                }
                throw new IllegalArgumentException("Invalid int value: " + intValue);
            }
        }

        public enum Status {
            ACTIVE("Active"),
            INACTIVE("InActive");

            private final String value;
            Status(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }

            public static Type fromIntValue(int value) {
                for (Type type : Type.values()) {
                    if (type.intValue == value) {
                        return type;
                    }
                }
                throw new IllegalArgumentException("Invalid value: " + value);
            }
        }
    }

    class Role {
        public static final String PRIMARY_ROLE_LEVEL = "1";
    }
}
