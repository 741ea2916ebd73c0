/*
 * Sends one application-invite email to a single app user, as a Commons Chain command. execute
 * reads the user id from the AppUserContext. sendNotification looks up that user's record and
 * turns its stored invitation status and role into the enums the template needs. The resulting
 * user-invite TemplateResource selects both the NotificationSender, which supplies the subject,
 * redirect URL, template and sender address, and the MailNotifier that sends the assembled
 * NotificationResource.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.assist;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserSetupHandlerImpl;
import com.zoho.creator.authz.internal.chain.core.context.AppUserContext;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.notification.TemplateResourceImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.notification.MailNotifier;
import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * This class is responsible to send email notification for an app user
 */
public class SendEmailNotificationForAppUsers implements Command {

    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final Long loginUserZuid;
    private final Long applicationId;
    private final String customMessage;
    private final String screenName;

    private final Long spaceId;

    /**
     * The screen name is fetched here from spaceId, once per command instance, so it is resolved
     * when the command is built, not when it runs.
     */
    public SendEmailNotificationForAppUsers(Long loginUserZuid, String customMessage, Long applicationId, Long spaceId) {
        this.loginUserZuid = loginUserZuid;
        this.customMessage = customMessage;
        this.applicationId = applicationId;
        this.screenName = publicUserHelper.getScreenName(spaceId);
        this.spaceId = spaceId;
    }

    @Override
    public boolean execute(Context context) throws Exception {

        // The cast throws ClassCastException if the chain runs with any other Context type.
        AppUserContext appUserContext = (AppUserContext) context;
        Long userId = appUserContext.getUserId();
        sendNotification(userId);
        // Returning false lets the chain continue with its next command.
        return false;
    }

    private void sendNotification(Long userId) throws Exception {

        // Email, invitation status and role all come from this record, so the mail follows the
        // user's stored state rather than fixed values.
        MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUserId(userId);
        String userEmail = userBean.getEmailId();
        // The stored status string and database role value are mapped to the enums that the
        // template builder takes.
        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue(userBean.getInvitationStatus());
        User.Type userType = User.Type.fromDbRoleValue(userBean.getRole());

        // Only the application name is read from this object.
        ZCApplication zcApplication = ZCApplicationImpl.getInstance(applicationId);

        TemplateResource templateResource = TemplateResourceImpl.newBuilder(TemplateResource.Action.APP_INVITE_AS_USER)
                .withApplicationId(applicationId)
                .withCustomMessage(customMessage)
                .withTargetUserEmail(userEmail)
                .withType(userType)
                .withInvitationStatus(invitationStatus)
                .withLoginUserZuid(loginUserZuid)
                .setSpaceId(spaceId)
                .build();

        // The sender's settings are chosen from the template resource, so the action and the user
        // type set above decide which subject, link and template are used.
        NotificationSender notificationSender = ServiceConfigSupplier.getInstance().getNotificationSender(templateResource);

        String mailSubject = notificationSender.getMailSubject();
        String redirectUrl = notificationSender.getRedirectUrl();
        String messageTemplate = notificationSender.getInvitationTemplate();
        String fromEmailId = notificationSender.getFromEmailId();

        // Request, ticket and current zuid are read when the mail is built, unlike the screen name
        // cached in the constructor.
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

        // Chosen from the same template resource as the sender, after which sendAppInvite delivers
        // the mail.
        MailNotifier mailNotifier = UserSetupHandlerImpl.getInstance().getMailNotifierInstance(templateResource);
        mailNotifier.sendAppInvite(notificationResource);
    }
}
