/*
 * Mutable record of a task queue's basic settings plus creator, creation time, modifier and
 * modification time. Every setter returns this so calls can chain. Authentication uses its own
 * nested classes: a public variant that holds a key string, and an OAuth2 variant that holds the
 * AuthorizedUsers choice and a set of user IDs. getAuthType turns whichever variant is stored into
 * the matching AuthType constant.
 */
package com.zoho.creator.taskqueue.util;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

import java.util.Set;

public class TQBasicPage {

    private String linKName;
    private String dispName;
    private String description;
    private TaskQueueMeta.Type type;
    private TQConstants.Status status;
    private TQAuthentication authentication;
    private Long createdBy;
    private Long createdTime;
    private Long modifiedBy;
    private Long modifiedTime;

    public String getDispName() {
        return dispName;
    }

    public TQBasicPage setDispName(String dispName) {
        this.dispName = dispName;
        return this;
    }

    /**
     * Reads the same field that setLinKName writes.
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

    public TaskQueueMeta.Type getType() {
        return type;
    }

    public TQBasicPage setType(TaskQueueMeta.Type type) {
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

    /**
     * Holds only this class's own nested TQAuthentication type; TQBasicInput's classes of the same
     * name do not fit here.
     */
    public TQAuthentication getAuthentication() {
        return authentication;
    }

    public TQBasicPage setAuthentication(TQAuthentication authentication) {
        this.authentication = authentication;
        return this;
    }

    /**
     * Gives null when no authentication is set. A TQPublicAuthentication maps to PUBLIC_KEY. Any
     * other subclass, including TQOAuth2Authentication, maps to OAUTH2, so a new subclass would
     * also be reported as OAUTH2 unless this check changes.
     */
    public TQConstants.AuthType getAuthType() {
        if (this.authentication != null) {
            return this.authentication instanceof TQPublicAuthentication ? TQConstants.AuthType.PUBLIC_KEY : TQConstants.AuthType.OAUTH2;
        }
        return null;
    }

    /**
     * Has no members; subclasses are told apart with instanceof, as getAuthType does.
     */
    public abstract static class TQAuthentication {

    }

    public static class TQPublicAuthentication extends TQAuthentication{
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
        /**
         * The setter stores the set it is given, not a copy.
         */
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

        public TQOAuth2Authentication setUserIds(Set<Long> userIds) {
            this.userIds = userIds;
            return this;
        }
    }
}
