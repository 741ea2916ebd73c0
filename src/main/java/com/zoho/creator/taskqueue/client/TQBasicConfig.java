/*
 * Holds a task queue's basic settings: names, description, type, status, whether it has its own
 * execution pool, and how callers authenticate. Every setter returns the same instance, so a
 * config is built in one chained expression and then passed whole to the manager's add or update
 * call. Authentication is chosen by plugging in one of the two nested implementations, each of
 * which fixes its own auth type.
 */
package com.zoho.creator.taskqueue.client;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

import java.util.Set;

public class TQBasicConfig {
    private String displayName;
    private String linkName;
    private String description;
    private TaskQueueMeta.Type type;
    private boolean isQDedicatedExecPool;
    private TaskQueueMeta.Status status;
    private TQAuthentication authentication;

    public String getDisplayName() {
        return displayName;
    }

    public TQBasicConfig setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public String getLinkName() {
        return linkName;
    }

    public TQBasicConfig setLinkName(String linkName) {
        this.linkName = linkName;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public TQBasicConfig setDescription(String description) {
        this.description = description;
        return this;
    }

    public TaskQueueMeta.Type getType() {
        return type;
    }

    public TQBasicConfig setType(TaskQueueMeta.Type type) {
        this.type = type;
        return this;
    }

    public boolean isQDedicatedExecPool() {
        return isQDedicatedExecPool;
    }

    /**
     * Sets the flag read by isQDedicatedExecPool; the parameter name differs from the field only
     * in case.
     */
    public TQBasicConfig setQDedicatedExecPool(boolean QDedicatedExecPool) {
        isQDedicatedExecPool = QDedicatedExecPool;
        return this;
    }

    public TaskQueueMeta.Status getStatus() {
        return status;
    }

    public TQBasicConfig setStatus(TaskQueueMeta.Status status) {
        this.status = status;
        return this;
    }

    /**
     * Strategy for how callers of the queue authenticate; the implementation chosen decides the
     * auth type reported.
     */
    public interface TQAuthentication {
        TaskQueueMeta.AuthType getAuthType();
    }

    public TQAuthentication getAuthentication() {
        return authentication;
    }

    public TQBasicConfig setAuthentication(TQAuthentication authentication) {
        this.authentication = authentication;
        return this;
    }

    /**
     * Public-key authentication needs no settings, so it carries no state and only reports
     * PUBLIC_KEY.
     */
    public static class TQPublicAuthentication implements TQAuthentication {
        @Override
        public TaskQueueMeta.AuthType getAuthType() {
            return TaskQueueMeta.AuthType.PUBLIC_KEY;
        }
    }

    /**
     * OAuth2 authentication, optionally narrowed by an authorized-users choice and a set of user
     * ids.
     */
    public static class TQOAuth2Authentication implements TQAuthentication {
        private TaskQueueMeta.AuthorizedUsers authUsers;
        private Set<Long> userIds;

        @Override
        public TaskQueueMeta.AuthType getAuthType() {
            return TaskQueueMeta.AuthType.OAUTH2;
        }

        public TaskQueueMeta.AuthorizedUsers getAuthUsers() {
            return authUsers;
        }

        public TQOAuth2Authentication setAuthUsers(TaskQueueMeta.AuthorizedUsers authUsers) {
            this.authUsers = authUsers;
            return this;
        }

        public Set<Long> getUserIds() {
            return userIds;
        }

        /**
         * Stores the set exactly as passed, with no copy, so later changes the caller makes to it
         * show through here.
         */
        public TQOAuth2Authentication setUserIds(Set<Long> userIds) {
            this.userIds = userIds;
            return this;
        }
    }
}
