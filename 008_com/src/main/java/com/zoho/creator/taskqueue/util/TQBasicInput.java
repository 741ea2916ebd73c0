/*
 * Holds the basic fields given when a task queue is described as input: display name, link name,
 * description, type, status, topic type and authentication. Authentication is one of two subtypes
 * of the abstract `TQAuthentication`. Setters return `this`, so a whole input can be built in one
 * chain. Field and method names such as `linKName` are spelled as shown, and callers must use them
 * that way.
 */
package com.zoho.creator.taskqueue.util;

import java.util.Set;

public class TQBasicInput {
    
	private String dispName;
	private String linKName;
	private String description;
	private TQConstants.Type type;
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
	public TQConstants.Type getType() {
		return type;
	}
	public TQBasicInput setType(TQConstants.Type type) {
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
     * Distinct from `TQBasicPage.TQAuthentication`; objects of the two families can't be assigned
     * to each other.
     */
    public static abstract class TQAuthentication {
    	
    }
    
    /**
     * Carries no fields here, unlike the page-side public type, which holds a public key.
     */
    public static class TQPublicAuthentication extends TQAuthentication {
        
        
    }
    
    public static class TQOAuth2Authentication extends TQAuthentication {
        private TQConstants.AuthorizedUsers authUsers;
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
        /**
         * Keeps the caller's set itself, not a copy, so later changes to that set are seen through
         * `getUserIds`.
         */
        public TQOAuth2Authentication setUserIds(Set<Long> userIds) {
            this.userIds = userIds;
            return this;
        }
    }
    
}
