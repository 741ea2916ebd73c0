package com.zoho.creator.authz.notification;

/**
 * Every getter may throw a checked Exception, which callers must handle or declare.
 */
public interface NotificationSender {

	public String getInvitationTemplate() throws Exception;

	public String getRedirectUrl() throws Exception;
	
	/**
	 * to determine the mail subject
	 * 
	 * @return The subject for the mail
	 */
	public String getMailSubject() throws Exception;

	public String getFromEmailId() throws Exception;

}
