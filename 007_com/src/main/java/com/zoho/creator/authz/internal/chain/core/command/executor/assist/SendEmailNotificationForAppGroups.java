/*
 * Invites every member of a set of groups to an application by email, as a Commons Chain command.
 * execute gathers the member addresses of each group into one set, removes the application owner's
 * address, then calls sendNotification once for each remaining address. sendNotification builds an
 * APP_INVITE_AS_GROUP template resource. It asks the configured NotificationSender for subject,
 * redirect URL, template and sender address, packs these with the current request, ticket and
 * caller into a NotificationResource, and sends it through the MailNotifier chosen for the same
 * template. The chain context is never read, and false is always returned.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.assist;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.AccountGroupHelper;
import com.zoho.creator.authz.helper.UserSetupHandlerImpl;
import com.zoho.creator.authz.internal.helper.AccountGroupHelperImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.notification.TemplateResourceImpl;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.notification.MailNotifier;
import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class SendEmailNotificationForAppGroups implements Command {
	
	private final Long applicationId;
	/**
	 * Groups whose members are invited; an empty set means no mail is sent at all.
	 */
	private final Set<String> groupIds;
	private final String customMessage;
	private final long loginUserZuid;
	private final AccountGroupHelper accountGroupHelper = AccountGroupHelperImpl.getInstance();
	private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private final long spaceId;

	public SendEmailNotificationForAppGroups(Long applicationId, Set<String> groupIds,
			String customMessage, long loginUserZuid, long spaceId) {
		this.applicationId = applicationId;
		this.groupIds = groupIds;
		this.customMessage = customMessage;
		this.loginUserZuid = loginUserZuid;
		this.spaceId = spaceId;
	}


	@Override
	public boolean execute(Context context) throws Exception {
		// Fetched before the loop so the owner can be dropped from the recipients afterwards.
		String appOwnerEmail = appOwnerProcessor.getAppOwnerEmail(applicationId);
		// A set, so an address that appears in several groups gets one invite; e.g. groups A {x,
		// y} and B {y, z} yield x, y, z.
		Set<String> emailIds = new HashSet<>();
		for (String groupId : groupIds) {
			emailIds.addAll(accountGroupHelper.getEmailOfIamGroupMembers(groupId));
		}
		// The owner is not invited to their own application; when the owner is in none of the
		// groups this removal changes nothing.
		emailIds.remove(appOwnerEmail);
		// sendNotification throws a checked Exception, which a plain Consumer given to forEach
		// cannot, hence the LuckyLambdas.rethrow wrapper; sends follow HashSet order, which is
		// unspecified.
		emailIds.forEach(LuckyLambdas.rethrow(email -> sendNotification(email)));
		// Returning false tells Commons Chain to go on to the next command.
		return false;
	}

	private void sendNotification(String userEmail) throws Exception {
		// Status and type are fixed here, not read from a stored user record as the single-user
		// invite commands do.
		User.InvitationStatus invitationStatus = User.InvitationStatus.INVITED;
		User.Type userType = User.Type.ORG;  //By default, send this as Org type
		ZCApplication zcApplication = ZCApplicationImpl.getInstance(applicationId);
		// Looked up again for every recipient; the same value goes into both the template and the
		// notification.
		String screenName = PublicUserHelperImpl.getInstance().getScreenName(spaceId);
		TemplateResource templateResource = TemplateResourceImpl.newBuilder(TemplateResource.Action.APP_INVITE_AS_GROUP).withApplicationId(applicationId)
				.withCustomMessage(customMessage).withTargetUserEmail(userEmail)
				.withType(userType).withInvitationStatus(invitationStatus).withLoginUserZuid(loginUserZuid)
				.setSpaceId(spaceId).setScreenName(screenName).build();
		// The sender is picked from the template resource, so the four values read below depend on
		// its action, type and status.
		NotificationSender notificationSender = ServiceConfigSupplier.getInstance().getNotificationSender(templateResource);
		String mailSubject = notificationSender.getMailSubject();
		String redirectUrl = notificationSender.getRedirectUrl();
		String messageTemplate = notificationSender.getInvitationTemplate();
		String fromEmailId = notificationSender.getFromEmailId();
		
		// Request, ticket and caller zuid are read at send time from the current request;
		// loginUserZuid only reaches the template resource.
		NotificationResource notificationResource = new NotificationResource.Builder()
				.setNotifierEmail(userEmail)
				.setAction(templateResource.getAction())
				.setApplicationName(zcApplication.getApplicationName())
				.setMessageTemplate(messageTemplate)
				.setRedirectUrl(redirectUrl)
				.setMailSubject(mailSubject)
				.setCurrentRequest(SecurityUtil.getCurrentRequest())
				.setCurrentTicket(IAMUtil.getCurrentTicket())
				.setCurrentUserZuid(String.valueOf(CreatorIAMUtil.getCurrentZuid()))
				.setScreenName(screenName)
				.setInvitationStatus(templateResource.getTargetUserInvitationStatus())
				.setFromEmailId(fromEmailId)
				.build();
		
		MailNotifier mailNotifier = UserSetupHandlerImpl.getInstance().getMailNotifierInstance(templateResource);
		mailNotifier.sendAppInvite(notificationResource);
	}
}
