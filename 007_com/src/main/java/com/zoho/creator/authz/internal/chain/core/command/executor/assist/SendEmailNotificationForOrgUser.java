/*
 * Sends an organisation invite email to one user, who is found either by zuid or by email address.
 * Each constructor fills only one of the two lookup keys. execute prefers the zuid when set,
 * otherwise looks up by email, and passes the record to sendNotification. That method builds an
 * ORG_INVITE_AS_USER template resource from the record's email, status and role, with no
 * application id. It fetches subject, redirect URL, template and from address from the configured
 * NotificationSender and sends through MailNotifier.sendOrginvite. The chain context is never
 * read, and false is always returned.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.assist;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.UserSetupHandlerImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.notification.TemplateResourceImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.notification.MailNotifier;
import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class SendEmailNotificationForOrgUser implements Command {
	
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private final Long loginUserZuid;
	/**
	 * Set only by the email constructor; stays null when the command is built by zuid.
	 */
	private String emailId;
	/**
	 * Set only by the zuid constructor; a non-null value selects the zuid lookup in execute.
	 */
	private Long zuid;
	private final String customMessage;
	private long spaceId;

	public SendEmailNotificationForOrgUser(String emailId, Long loginUserZuid,
			String customMessage, long spaceId) {
		this.emailId = emailId;
		this.customMessage = customMessage;
		this.loginUserZuid = loginUserZuid;
		this.spaceId = spaceId;
	}
	
	public SendEmailNotificationForOrgUser(Long zuid, Long loginUserZuid,
			String customMessage, long spaceId) {
		this.zuid = zuid;
		this.customMessage = customMessage;
		this.loginUserZuid = loginUserZuid;
		this.spaceId = spaceId;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		MyUsersProcessor.UserBean userBean;
		// e.g. new SendEmailNotificationForOrgUser(42L, ...) leaves emailId null and takes this
		// branch; the String constructor leaves zuid null and falls to the email lookup.
		if(zuid!=null) {
			userBean = myUsersProcessor.getUserBeanByZuid(zuid);
		} else {
			userBean = myUsersProcessor.getUserBeanByEmail(emailId);
		}
		sendNotification(userBean);
		return false;
	}

	private void sendNotification(MyUsersProcessor.UserBean userBean) throws Exception {
		String userEmail = userBean.getEmailId();
		User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue(userBean.getInvitationStatus());
		User.Type userType = User.Type.fromDbRoleValue(userBean.getRole());
		// The screen name reaches the template resource only; the notification resource built
		// below carries neither screen name nor application name.
		String screenName = PublicUserHelperImpl.getInstance().getScreenName(spaceId);
		// No application id is given, since this invite is to the organisation rather than to one
		// application.
		TemplateResource templateResource = TemplateResourceImpl.newBuilder(TemplateResource.Action.ORG_INVITE_AS_USER)
				.withCustomMessage(customMessage).withTargetUserEmail(userEmail)
				.withType(userType).withInvitationStatus(invitationStatus).withLoginUserZuid(loginUserZuid)
				.setSpaceId(spaceId).setScreenName(screenName).build();
		NotificationSender notificationSender = ServiceConfigSupplier.getInstance().getNotificationSender(templateResource);
		String messageTemplate = notificationSender.getInvitationTemplate();
		String mailSubject = notificationSender.getMailSubject();
		String redirectUrl = notificationSender.getRedirectUrl();
		String fromEmailId = notificationSender.getFromEmailId();
		
		NotificationResource notificationResource = new NotificationResource.Builder()
				.setNotifierEmail(userEmail)
				.setAction(templateResource.getAction())								
				.setMessageTemplate(messageTemplate)								
				.setRedirectUrl(redirectUrl)								
				.setMailSubject(mailSubject)
				.setCurrentRequest(SecurityUtil.getCurrentRequest())
				.setCurrentTicket(IAMUtil.getCurrentTicket())
				.setCurrentUserZuid(String.valueOf(CreatorIAMUtil.getCurrentZuid()))
				.setInvitationStatus(templateResource.getTargetUserInvitationStatus())
				.setFromEmailId(fromEmailId)
				.build();
		
		MailNotifier mailNotifier = UserSetupHandlerImpl.getInstance().getMailNotifierInstance(templateResource);
		// sendOrginvite instead of sendAppInvite, matching the org action of the template.
		mailNotifier.sendOrginvite(notificationResource);
	}

}
