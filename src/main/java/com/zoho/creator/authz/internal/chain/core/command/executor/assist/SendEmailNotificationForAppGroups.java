/*
 * Sends an application-invite email to each member of a set of account groups, as one command in
 * an Apache Commons Chain. execute finds the app owner's address and gathers the member addresses
 * from each group into one set. It then drops the owner and passes each remaining address to
 * sendNotification. For each address, sendNotification builds a group-invite TemplateResource and
 * takes the subject, redirect URL, template and sender address from the matching
 * NotificationSender. It packs these with the application name and the caller's request, ticket
 * and zuid into a NotificationResource, which a MailNotifier sends.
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

/**
 * This class is responsible to send email notification a set of groups for application invite
 */
public class SendEmailNotificationForAppGroups implements Command {
    
    /**
     * Set once through the constructor and reused unchanged for every recipient in a run.
     */
    private final Long applicationId;
    private final Set<String> groupIds;
    private final String customMessage;
    private final long loginUserZuid;

    private final AccountGroupHelper accountGroupHelper = AccountGroupHelperImpl.getInstance();
    private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final long spaceId;

    public SendEmailNotificationForAppGroups(Long applicationId, Set<String> groupIds, String customMessage, long loginUserZuid,long spaceId){
    	
        this.applicationId = applicationId;
        this.groupIds = groupIds;
        this.customMessage = customMessage;
        this.loginUserZuid = loginUserZuid;
        this.spaceId = spaceId;
    }
    
    @Override
    public boolean execute(Context context) throws Exception
    {
    	
        // Looked up before the members are gathered so that the owner can be taken out of the
        // recipient set below.
        String appOwnerEmail = appOwnerProcessor.getAppOwnerEmail(applicationId);
		// A HashSet merges members shared by several groups: for group A with x, y and group B
		// with y, z, the set holds x, y, z, so y gets one mail, not two.
		Set<String> emailIds = new HashSet<>();
        for (String groupId : groupIds){
            emailIds.addAll(accountGroupHelper.getEmailOfIamGroupMembers(groupId));
        }
        // Removal uses exact string equality, so the owner is skipped only when the owner address
        // and the member address match character for character.
        emailIds.remove(appOwnerEmail);
        // sendNotification declares Exception, which a plain Consumer cannot throw, so the lambda
        // goes through LuckyLambdas.rethrow to fit forEach; mails go out in the set's iteration
        // order, which HashSet does not fix.
        emailIds.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer)email->sendNotification((String)email)));
        // Returning false tells the chain to go on with its next command.
        return false;
    }

	private void sendNotification(String userEmail) throws Exception {
		
		// Status and type are fixed as INVITED and ORG for every group member, rather than read
		// from a per-user record as the single-user commands do.
		User.InvitationStatus invitationStatus = User.InvitationStatus.INVITED;
		User.Type userType = User.Type.ORG;
        
		// Loaded again for each recipient; only its name is used, for the mail.
		ZCApplication zcApplication = ZCApplicationImpl.getInstance(applicationId);

        TemplateResource templateResource = TemplateResourceImpl.newBuilder(TemplateResource.Action.APP_INVITE_AS_GROUP)
                .withApplicationId(applicationId)
                .withCustomMessage(customMessage)
                .withTargetUserEmail(userEmail)
                .withType(userType)
                .withInvitationStatus(invitationStatus)
                .withLoginUserZuid(loginUserZuid)
                .setSpaceId(spaceId)
                .build();

        // The settings are chosen by the template resource, so the group-invite action decides the
        // subject, link and template.
        NotificationSender notificationSender = ServiceConfigSupplier.getInstance().getNotificationSender(templateResource);

        String mailSubject = notificationSender.getMailSubject();
        String redirectUrl = notificationSender.getRedirectUrl();
        String messageTemplate = notificationSender.getInvitationTemplate();
    	String fromEmailId = notificationSender.getFromEmailId();
        // Looked up from spaceId once per recipient.
        String screenName = PublicUserHelperImpl.getInstance().getScreenName(spaceId);
		
        // Request, ticket and current zuid are read when the mail is built, not stored in the
        // command, so they reflect whatever is current while execute runs.
        NotificationResource  notificationResource = new NotificationResource.Builder()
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

       // The notifier is chosen from the same template resource that picked the sender, and
       // sendAppInvite then delivers the mail.
       MailNotifier mailNotifier = UserSetupHandlerImpl.getInstance().getMailNotifierInstance(templateResource);
        mailNotifier.sendAppInvite(notificationResource);
        
	}
}
