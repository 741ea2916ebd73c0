/*
 * Sends an organisation-invite email to one user, as a Commons Chain command. The target is given
 * either by zuid or by email address, with one constructor for each. execute looks up the user
 * record by whichever was given and passes it to sendNotification. That method builds an
 * org-invite TemplateResource from the record's email, status and role, and takes the subject,
 * redirect URL, template and sender address from the matching NotificationSender. It then hands a
 * NotificationResource to the MailNotifier's org-invite method.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.assist;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.UserSetupHandlerImpl;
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

/**
 * This class is responsible to send email notification to an org user
 */
public class SendEmailNotificationForOrgUser implements Command {

    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final Long loginUserZuid;
    /**
     * Each constructor sets only one of emailId and zuid and leaves the other null, which is how
     * execute picks its lookup.
     */
    private String emailId;
    private Long zuid;
    private final String customMessage;
    private long spaceId;

    public SendEmailNotificationForOrgUser(String emailId, Long loginUserZuid, String customMessage,long spaceId) {
        this.emailId = emailId;
        this.customMessage = customMessage;
        this.loginUserZuid = loginUserZuid;
        this.spaceId = spaceId;
    }

    /**
     * Passing a null zuid here leaves both zuid and emailId null, so execute falls through to the
     * email lookup with null.
     */
    public SendEmailNotificationForOrgUser(Long zuid, Long loginUserZuid, String customMessage,long spaceId) {
        this.zuid = zuid;
        this.customMessage = customMessage;
        this.loginUserZuid = loginUserZuid;
        this.spaceId = spaceId;
    }

    @Override
    public boolean execute(Context context) throws Exception {

        MyUsersProcessor.UserBean userBean;
        // zuid is checked first; the email lookup runs only when zuid is null.
        if (zuid != null) {
            userBean = myUsersProcessor.getUserBeanByZuid(zuid);
        } else {
            userBean = myUsersProcessor.getUserBeanByEmail(emailId);
        }
        sendNotification(userBean);
        // Returning false lets the chain continue with its next command.
        return false;
    }

    private void sendNotification(MyUsersProcessor.UserBean userBean) throws Exception {

        String userEmail = userBean.getEmailId();
        // The stored status string and role value become the enums the template builder needs.
        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue(userBean.getInvitationStatus());
        User.Type userType = User.Type.fromDbRoleValue(userBean.getRole());

        // No application id is given: this template is built only from the target user, the custom
        // message and the inviter.
        TemplateResource templateResource = TemplateResourceImpl.newBuilder(TemplateResource.Action.ORG_INVITE_AS_USER)
                .withCustomMessage(customMessage)
                .withTargetUserEmail(userEmail)
                .withType(userType)
                .withInvitationStatus(invitationStatus)
                .withLoginUserZuid(loginUserZuid)
                .setSpaceId(spaceId)
                .build();

        NotificationSender notificationSender = ServiceConfigSupplier.getInstance().getNotificationSender(templateResource);

        String messageTemplate = notificationSender.getInvitationTemplate();
        String mailSubject = notificationSender.getMailSubject();
        String redirectUrl = notificationSender.getRedirectUrl();
        String fromEmailId = notificationSender.getFromEmailId();

        // This resource carries no application name or screen name; request, ticket and current
        // zuid are read when the mail is built.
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
        // This command calls sendOrginvite, where the app-invite commands call sendAppInvite.
        mailNotifier.sendOrginvite(notificationResource);
    }
}
