/*
 * Sends an app invitation notification to each user id held in the bulk app user context, one user
 * at a time. The constructor fixes the inviting user's zuid, the application and the custom
 * message, and every notification in a run shares them. For each user, the stored user record
 * supplies the email, invitation status and role. A notification resource is built from these and
 * handed to the sender taken from the service configuration.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.assist;

import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.notification.NotificationResourceImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;

import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class SendEmailNotificationForAppUsers implements Command {

    private final NotificationSender notificationSender = ServiceConfigSupplier.getInstance()
            .getNotificationSender();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final Long loginUserZuid;
    private final Long applicationId;
    private final String customMessage;

    public SendEmailNotificationForAppUsers(Long loginUserZuid, String customMessage, Long applicationId) {
        this.loginUserZuid = loginUserZuid;
        this.customMessage = customMessage;
        this.applicationId = applicationId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The context must be a BulkAppUserContext; any other Context type fails this cast with a
        // ClassCastException before any notification is sent.
        BulkAppUserContext bulkAppUserContext = (BulkAppUserContext) context;
        Set<Long> userIds = bulkAppUserContext.getUserIds();
        // Users are notified one by one, so an empty set sends nothing. An exception for one user
        // stops the loop, and users earlier in the iteration have already been notified.
        for (Long userId : userIds) {
            sendNotification(userId);
        }
        // Returning false tells Commons Chain to go on with the next command.
        return false;
    }

    private void sendNotification(Long userId) throws UserException {
        MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUserId(userId);
        String userEmail = userBean.getEmailId();
        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue(userBean.getInvitationStatus());
        User.Type userType = User.Type.fromDbRoleValue(userBean.getRole());
        NotificationResource notificationResource = NotificationResourceImpl.newBuilder(NotificationResource.Action.APP_INVITE)
                .withApplicationId(applicationId)
                .withCustomMessage(customMessage)
                .withTargetUserEmail(userEmail)
                .withType(userType)
                .withInvitationStatus(invitationStatus)
                .withLoginUserZuid(loginUserZuid)
                .build();
        notificationSender.sendNotification(notificationResource);
    }
}
