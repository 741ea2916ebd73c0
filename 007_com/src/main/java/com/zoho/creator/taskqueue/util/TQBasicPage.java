/*
 * Describes a stored queue as shown back to the user: the basic fields plus who created and last
 * modified it, and when, all set through chainable setters. Its authentication classes are nested
 * here and are separate types from those nested in TQBasicInput, so an object of one kind cannot
 * be passed where the other is expected. Here the public variant also carries a public key.
 * getAuthType derives the enum value from whichever authentication variant is set.
 */
package com.zoho.creator.taskqueue.util;

import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

import java.util.Set;

public class TQBasicPage {
	private String linKName;
	private String dispName;
	private String description;
	private TaskQueueMeta.Type type;
	private TaskQueueMeta.Status status;
	private TQAuthentication authentication;
	/**
	 * The creator and modifier ids and times are boxed Longs, so each stays null until it is set.
	 */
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
	public TaskQueueMeta.Status getStatus() {
		return status;
	}
	public TQBasicPage setStatus(TaskQueueMeta.Status status) {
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
	public TQBasicPage setAuthentication(TQAuthentication auth) {
		this.authentication = auth;
		return this;
	}

	/**
	 * Maps the stored variant to an enum. Null gives null, a TQPublicAuthentication gives
	 * PUBLIC_KEY, and anything else, such as TQOAuth2Authentication, gives OAUTH2. Any further
	 * subclass of TQAuthentication would therefore also report OAUTH2 unless this check is
	 * widened.
	 */
	public TaskQueueMeta.AuthType getAuthType(){
		return authentication != null
				? authentication instanceof TQPublicAuthentication
					? TaskQueueMeta.AuthType.PUBLIC_KEY
					: TaskQueueMeta.AuthType.OAUTH2
				: null;
	}

	public static abstract class TQAuthentication{ }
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

	public static class TQOAuth2Authentication extends TQAuthentication{
		private TaskQueueMeta.AuthorizedUsers authorizedUsers;
		private Set<Long> userIds;

		public TaskQueueMeta.AuthorizedUsers getAuthorizedUsers() {
			return authorizedUsers;
		}
		public TQOAuth2Authentication setAuthorizedUsers(TaskQueueMeta.AuthorizedUsers authorizedUsers) {
			this.authorizedUsers = authorizedUsers;
			return this;
		}
		public Set<Long> getUserIds() {
			return userIds;
		}
		/**
		 * Stores the caller's set itself, not a copy.
		 */
		public TQOAuth2Authentication setUserIds(Set<Long> userIds) {
			this.userIds = userIds;
			return this;
		}

	}
}
