/*
 * Collects the basic settings entered for a queue: names, description, type, status, topic type
 * and authentication. Each setter returns the same object, so calls can be chained. Authentication
 * is modeled as a small type hierarchy. The public variant carries no data, while the OAuth2
 * variant records which users are authorized and a set of user ids.
 */
package com.zoho.creator.taskqueue.util;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

import java.util.Set;

public class TQBasicInput {
	private String dispName;
	private String linKName;
	private String description;
	private TaskQueueMeta.Type type;
	private TaskQueueMeta.Status status;
	private TQAuthentication authentication;
	private TaskQueueMeta.TopicType topicType;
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
	public TaskQueueMeta.Status getStatus() {
		return status;
	}
	public TQBasicInput setStatus(TaskQueueMeta.Status status) {
		this.status = status;
		return this;
	}
	public TaskQueueMeta.TopicType getTopicType() {
		return topicType;
	}
	public TQBasicInput setTopicType(TaskQueueMeta.TopicType topicType) {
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
	 * Empty base type, so the authentication field can hold either variant below.
	 */
	public static abstract class TQAuthentication{ }

	public static class TQPublicAuthentication extends TQAuthentication{
	}

	public static class TQOAuth2Authentication extends TQAuthentication{
		private TaskQueueMeta.AuthorizedUsers authUsers;
		private Set<Long> userIds;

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
		 * Keeps the reference passed in, so later changes to the caller's set show through
		 * getUserIds.
		 */
		public TQOAuth2Authentication setUserIds(Set<Long> userIds) {
			this.userIds = userIds;
			return this;
		}
	}
}
