/*
 * Holds a task queue's basic details as returned for display: names, description, type, status,
 * authentication, and creator and modifier ids with times. Authentication is either
 * `TQPublicAuthentication`, which carries a public key, or `TQOAuth2Authentication`, which carries
 * authorised users and user ids. `getAuthType` derives the auth kind from which subtype is set.
 * Setters return `this` for chaining.
 */
package com.zoho.creator.taskqueue.util;

import java.util.Set;

public class TQBasicPage {

    private String linKName;
    private String dispName;
    private String description;

    private TQConstants.Type type;
    private TQConstants.Status status;

    private TQAuthentication authentication;

    private Long createdBy, createdTime;
    private Long modifiedBy, modifiedTime;

    public String getDispName() {
        return dispName;
    }

    public TQBasicPage setDispName(String dispName) {
        this.dispName = dispName;
        return this;
    }

    /**
     * The getter is spelled `getLinkName` while the setter and field use `linKName`. Tools that
     * match getters to setters by name will not pair them.
     */
    public String getLinkName() {
        return linKName;
    }

    public TQBasicPage setLinKName(String linKName) {
        this.linKName = linKName;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public TQBasicPage setDescription(String description) {
        this.description = description;
        return this;
    }

    public TQConstants.Type getType() {
        return type;
    }

    public TQBasicPage setType(TQConstants.Type type) {
        this.type = type;
        return this;
    }

    public TQConstants.Status getStatus() {
        return status;
    }

    public TQBasicPage setStatus(TQConstants.Status status) {
        this.status = status;
        return this;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public TQBasicPage setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public TQBasicPage setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public Long getModifiedBy() {
        return modifiedBy;
    }

    public TQBasicPage setModifiedBy(Long modifiedBy) {
        this.modifiedBy = modifiedBy;
        return this;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    public TQBasicPage setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }

    public TQAuthentication getAuthentication() {
        return authentication;
    }

    public TQBasicPage setAuthentication(TQAuthentication authentication) {
        this.authentication = authentication;
        return this;
    }

    /**
     * Derived, not stored. Null authentication gives null. A `TQPublicAuthentication` gives
     * `PUBLIC_KEY`, and any other subtype, such as `TQOAuth2Authentication`, gives `OAUTH2`. For
     * example, after `setAuthentication(new TQOAuth2Authentication())` this returns `OAUTH2`.
     */
    public TQConstants.AuthType getAuthType() {
        if (authentication != null) {
            return authentication instanceof TQPublicAuthentication ? TQConstants.AuthType.PUBLIC_KEY : TQConstants.AuthType.OAUTH2;
        }
        return null;
    }

    public static abstract class TQAuthentication { }

    /**
     * Only this subtype maps to `PUBLIC_KEY` in `getAuthType`. A new subtype added without
     * changing that method would be reported as `OAUTH2`.
     */
    public static class TQPublicAuthentication extends TQAuthentication {

        private String publicKey;

        public String getPublicKey() {
            return publicKey;
        }

        public TQPublicAuthentication setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }
    }

    public static class TQOAuth2Authentication extends TQAuthentication {

        private TQConstants.AuthorizedUsers authorizedUsers;
        private Set<Long> userIds;

        public TQConstants.AuthorizedUsers getAuthorizedUsers() {
            return authorizedUsers;
        }

        public TQOAuth2Authentication setAuthorizedUsers(TQConstants.AuthorizedUsers authorizedUsers) {
            this.authorizedUsers = authorizedUsers;
            return this;
        }

        public Set<Long> getUserIds() {
            return userIds;
        }

        /**
         * Stores the given set by reference, so changes the caller makes afterwards show through
         * `getUserIds`.
         */
        public TQOAuth2Authentication setUserIds(Set<Long> userIds) {
            this.userIds = userIds;
            return this;
        }
    }

}
