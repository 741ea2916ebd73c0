/*
 * Holds the data for one invitation notification in an object built through its nested Builder.
 * Callers chain setters on a Builder and then call build, which copies every builder field into a
 * new instance. The instance has only getters, so its fields cannot be reassigned after
 * construction. Any field never set stays null, except contentType, notificationTag and
 * needFooter, which take the builder's defaults.
 */
package com.zoho.creator.authz.notification;

import com.zoho.creator.authz.notification.TemplateResource.Action;
import com.zoho.creator.authz.user.User.InvitationStatus;

import javax.servlet.http.HttpServletRequest;

public class NotificationResource {
	private Action action;
	private String notifierEmail;
	private String screenName;
	private String applicationName;
	private String mailSubject;
	private String messageTemplate;
	private String redirectUrl;
	private InvitationStatus invitationStatus;
	private String fromEmailId;
	private String contentType;
	private String notificationTag;
	private String currentUserZuid;
	private String currentTicket;
	private Boolean needFooter;
	private HttpServletRequest currentRequest;

	/**
	 * The constructor is private, so Builder.build is the only way to obtain an instance. Field
	 * references are copied at this moment; later builder calls do not affect an object already
	 * built.
	 */
	private NotificationResource(Builder builder) {
		this.action = builder.action;
		this.notifierEmail = builder.notifierEmail;
		this.screenName = builder.screenName;
		this.applicationName = builder.applicationName;
		this.mailSubject = builder.mailSubject;
		this.messageTemplate = builder.messageTemplate;
		this.redirectUrl = builder.redirectUrl;
		this.invitationStatus = builder.invitationStatus;
		this.fromEmailId = builder.fromEmailId;
		this.contentType = builder.contentType;
		this.notificationTag = builder.notificationTag;
		this.currentUserZuid = builder.currentUserZuid;
		this.currentTicket = builder.currentTicket;
		this.needFooter = builder.needFooter;
		this.currentRequest = builder.currentRequest;
	}

	public Action getAction() {
		return action;
	}

	public String getNotifierEmail() {
		return notifierEmail;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public String getMessageTemplate() {
		return messageTemplate;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public InvitationStatus getInvitationStatus() {
		return invitationStatus;
	}

	public String getFromEmailId() {
		return fromEmailId;
	}

	public String getContentType() {
		return contentType;
	}

	public String getNotificationTag() {
		return notificationTag;
	}

	public String getCurrentUserZuid() {
		return currentUserZuid;
	}

	public String getCurrentTicket() {
		return currentTicket;
	}

	/**
	 * Returns a boxed Boolean. It is true by default but becomes null if setNeedFooter(null) was
	 * called, so unboxing it directly can throw NullPointerException.
	 */
	public Boolean getNeedFooter() {
		return needFooter;
	}

	/**
	 * Returns the same servlet request object that was passed to the builder.
	 */
	public HttpServletRequest getCurrentRequest() {
		return currentRequest;
	}

	public static class Builder {
		private Action action;
		private String notifierEmail;
		private String screenName;
		private String applicationName;
		private String mailSubject;
		private String messageTemplate;
		private String redirectUrl;
		private InvitationStatus invitationStatus;
		private String fromEmailId;
		/**
		 * These three are the only defaults: content type "HTML", tag "Invite" and footer on.
		 * Every other builder field starts null.
		 */
		private String contentType = "HTML";
		private String notificationTag = "Invite";
		private String currentUserZuid;
		private String currentTicket;
		/**
		 * Because this is boxed, passing null to setNeedFooter is accepted and overrides the true
		 * default.
		 */
		private Boolean needFooter = true;
		private HttpServletRequest currentRequest;

		/**
		 * Every setter returns this so calls can be chained. Calling a setter twice keeps the last
		 * value.
		 */
		public Builder setAction(Action action) {
			this.action = action;
			return this;
		}

		public Builder setNotifierEmail(String notifierEmail) {
			this.notifierEmail = notifierEmail;
			return this;
		}

		public Builder setScreenName(String screenName) {
			this.screenName = screenName;
			return this;
		}

		public Builder setApplicationName(String applicationName) {
			this.applicationName = applicationName;
			return this;
		}

		public Builder setMailSubject(String mailSubject) {
			this.mailSubject = mailSubject;
			return this;
		}

		public Builder setMessageTemplate(String messageTemplate) {
			this.messageTemplate = messageTemplate;
			return this;
		}

		public Builder setRedirectUrl(String redirectUrl) {
			this.redirectUrl = redirectUrl;
			return this;
		}

		public Builder setInvitationStatus(InvitationStatus invitationStatus) {
			this.invitationStatus = invitationStatus;
			return this;
		}

		public Builder setFromEmailId(String fromEmailId) {
			this.fromEmailId = fromEmailId;
			return this;
		}

		/**
		 * Overrides the "HTML" default with no check on the value, including null.
		 */
		public Builder setContentType(String contentType) {
			this.contentType = contentType;
			return this;
		}

		public Builder setNotificationTag(String notificationTag) {
			this.notificationTag = notificationTag;
			return this;
		}
		
		public Builder setCurrentUserZuid(String currentUserZuid) {
			this.currentUserZuid = currentUserZuid;
			return this;
		}
		
		public Builder setCurrentTicket(String currentTicket) {
			this.currentTicket = currentTicket;
			return this;
		}
		
		public Builder setNeedFooter(Boolean needFooter) {
			this.needFooter = needFooter;
			return this;
		}
		
		public Builder setCurrentRequest(HttpServletRequest currentRequest) {
			this.currentRequest = currentRequest;
			return this;
		}

		/**
		 * Performs no validation, so an instance can be built with a null action or null
		 * addresses. The builder can be reused afterward, and each call returns a separate object.
		 */
		public NotificationResource build() {
			return new NotificationResource(this);
		}
	}
}
