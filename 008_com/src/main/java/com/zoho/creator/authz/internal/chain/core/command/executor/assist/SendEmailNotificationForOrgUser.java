/*
 * Sends an org invitation notification to each user found either by zuid or by email address,
 * whichever array the constructor received. execute fetches the stored user records in one lookup.
 * For each record it builds a notification resource from the record's email, invitation status and
 * role, adds the shared custom message and the inviting user's zuid, and passes it to the sender
 * from the service configuration. The chain context passed to execute is never read.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.assist;

import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.internal.notification.NotificationResourceImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;

import java.util.List;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class SendEmailNotificationForOrgUser implements Command {

    private final NotificationSender notificationSender = ServiceConfigSupplier.getInstance()
                                                                               .getNotificationSender();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final Long loginUserZuid;
    /**
     * Set only by the email constructor; it stays null when the instance is built with zuids.
     */
    private String[] emailIds;
    /**
     * Set only by the zuid constructor; whether it is null decides which lookup execute runs.
     */
    private Long[] zuids;
    private final String customMessage;

    public SendEmailNotificationForOrgUser(String[] emailIds,
                                           Long loginUserZuid,
                                           String customMessage) {
        this.emailIds = emailIds;
        this.customMessage = customMessage;
        this.loginUserZuid = loginUserZuid;
    }
    
    public SendEmailNotificationForOrgUser(Long[] zuids,
                                           Long loginUserZuid,
                                           String customMessage) {
        this.zuids = zuids;
        this.customMessage = customMessage;
        this.loginUserZuid = loginUserZuid;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        List<MyUsersProcessor.UserBean> userBeanList;
        // Zuids take precedence: when they are present, the email array is ignored. Otherwise the
        // lookup runs on whatever emailIds the first constructor received, including null.
        if (zuids != null) {
            userBeanList = myUsersProcessor.getUserBeanByZuids(zuids);
        } else {
            userBeanList = myUsersProcessor.getUserBeanByEmails(emailIds);
        }

        // One notification goes out per returned record. A failure part way through leaves earlier
        // recipients notified and skips the rest.
        for (MyUsersProcessor.UserBean userBean : userBeanList) {
            sendNotification(userBean);
        }
        return false;
    }

    private void sendNotification(MyUsersProcessor.UserBean userBean) {
        String userEmail = userBean.getEmailId();
        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue(userBean.getInvitationStatus());
        User.Type userType = User.Type.fromDbRoleValue(userBean.getRole());
        // Unlike the app invite, this resource carries no application id, only the custom message,
        // target and inviting user.
        NotificationResource notificationResource = NotificationResourceImpl.newBuilder(NotificationResource.Action.ORG_INVITE)
                                                                            .withCustomMessage(customMessage)
                                                                            .withTargetUserEmail(userEmail)
                                                                            .withType(userType)
                                                                            .withInvitationStatus(invitationStatus)
                                                                            .withLoginUserZuid(loginUserZuid)
                                                                            .build();
        notificationSender.sendNotification(notificationResource);
    }
}
