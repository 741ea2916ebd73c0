/*
 * Mutable holder for the basic settings of a task queue: names, description, type, status, topic
 * type and an authentication choice. Each setter returns this so calls can chain, and none of them
 * validates its argument. Authentication uses an abstract class with no members and two
 * subclasses. The public variant holds no data. The OAuth2 variant holds the AuthorizedUsers
 * choice and a set of user IDs.
 */
package com.zoho.creator.taskqueue.util;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

import java.util.Set;

public class TQBasicInput {
    private String dispName;
    private String linKName;
    private String description;
    private TaskQueueMeta.Type type;
    private TQConstants.Status status;
    private TQConstants.TopicType topicType;
    private TQAuthentication authentication;

    public String getDispName() {
        return dispName;
    }

    public TQBasicInput setDispName(String dispName) {
        this.dispName = dispName;
        return this;
    }

    public String getLinKName() {
        return linKName;
    }

    public TQBasicInput setLinKName(String linKName) {
        this.linKName = linKName;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public TQBasicInput setDescription(String description) {
        this.description = description;
        return this;
    }

    public TaskQueueMeta.Type getType() {
        return type;
    }

    public TQBasicInput setType(TaskQueueMeta.Type type) {
        this.type = type;
        return this;
    }

    public TQConstants.Status getStatus() {
        return status;
    }

    public TQBasicInput setStatus(TQConstants.Status status) {
        this.status = status;
        return this;
    }

    public TQConstants.TopicType getTopicType() {
        return topicType;
    }

    public TQBasicInput setTopicType(TQConstants.TopicType topicType) {
        this.topicType = topicType;
        return this;
    }

    public TQAuthentication getAuthentication() {
        return authentication;
    }

    public TQBasicInput setAuthentication(TQAuthentication authentication) {
        this.authentication = authentication;
        return this;
    }

    /**
     * It has no members, so code must use instanceof to tell the variants apart. This class is
     * separate from the nested class of the same name in TQBasicPage, and an instance of one is
     * not an instance of the other.
     */
    public abstract static class TQAuthentication {

    }

    /**
     * Carries no fields here, unlike TQBasicPage.TQPublicAuthentication, which stores a public
     * key.
     */
    public static class TQPublicAuthentication extends TQAuthentication {

    }

    public static class TQOAuth2Authentication extends TQAuthentication {
        private TQConstants.AuthorizedUsers authUsers;
        /**
         * The setter keeps the given set itself, not a copy, so later changes to that set show
         * through getUserIds.
         */
        private Set<Long> userIds;

        public TQConstants.AuthorizedUsers getAuthUsers() {
            return authUsers;
        }

        public TQOAuth2Authentication setAuthUsers(TQConstants.AuthorizedUsers authUsers) {
            this.authUsers = authUsers;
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
