/*
 * Declares the registry access operations: logging a user's access, reading, changing the status
 * of and deleting users, deleting a whole registry, paging through users with a cursor, and
 * filtering users into a RegistryAccessLog. getInstance hands out the implementation.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.zoho.creator.cpa.assist.AccessToken;

public interface RegistryAccessApi {

    enum UserStatus {
        ACTIVE(1),
        INACTIVE(2);

        private final int value;

        private UserStatus(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants by their stored number: 1 gives ACTIVE, 2 gives
         * INACTIVE, and any other number, such as 0, throws IllegalArgumentException.
         */
        public static UserStatus fromIntValue(int intValue) {
            for (UserStatus status : values()) {
                if (status.value == intValue) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Int Value: " + intValue);
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Returns the shared RegistryAccessApiImpl singleton.
     */
    static RegistryAccessApi getInstance() {
        return RegistryAccessApiImpl.getInstance();
    }

    void logUserAccess(RegistryUser registryUser) throws Exception;

    UserAccess readRegistryUser(RegistryUser registryUser, UserStatus status) throws Exception;

    void updateUserStatus(RegistryUser registryUser, UserStatus status) throws Exception;

    void deleteRegistryUser(RegistryUser registryUser) throws Exception;

    void deleteRegistry(Long creatorSpaceId, Long registryId) throws Exception;

    PaginationInfo getPaginationInfo(RegistryAccessFilter registryAccessFilter, AccessToken accessToken, Integer usersPerPage) throws Exception;

    RegistryPage getPage(PageParams pageParams, int pageNo, AccessToken accessToken) throws Exception;

    RegistryAccessLog getFilteredRegistryUsers(RegistryAccessFilter registryAccessFilter) throws Exception;

}
