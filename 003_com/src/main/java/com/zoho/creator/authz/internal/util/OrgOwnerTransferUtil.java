/*
 * Builds and sends one HTML notification email to a user about a workspace. processMail first
 * renders the email body, which fills the template file named by the EmailTemplate with values
 * taken from the workspace name, the recipient and the initiating user. It then passes that body
 * and the template's subject to the mail utility, sent from the support address to the recipient's
 * primary email. A rendering failure throws before any mail is sent, so a broken template never
 * produces an empty email.
 */
package com.zoho.creator.authz.internal.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.util.AuthConstants;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class OrgOwnerTransferUtil {

    private static final String HTML = "HTML";
    private static final String NOTIFICATION = "Notification";
    /**
     * These keys become the variable names the FreeMarker template can reference, so renaming one
     * breaks any template that uses the old name.
     */
    private static final String DATE = "date";
    private static final String FULL_NAME = "full_name";
    private static final String EMAIL_ADDRESS = "email_address";
    private static final String INITIATOR_EMAIL_ADDRESS = "initiator_email_address";
    private static final String WORKSPACE_NAME = "workspace_name";
    private static final String SUPPORT_EMAIL_ADDRESS = "support_email_address";

    public static void processMail(AuthConstants.EmailTemplate emailTemplate, String workspaceName, CreatorUser creatorUser, CreatorUser initiatorCreatorUser) {
        String emailContent = getEmailContent(emailTemplate, workspaceName, creatorUser, initiatorCreatorUser);

        // The recipient list holds only the recipient's primary email, and the recipient's zuid is
        // passed as a string; the initiator is never mailed here.
        SendMailUtil.sendUserNotificationMails(AuthConstants.SUPPORT_EMAIL_ID,
                List.of(creatorUser.getPrimaryEmail()),
                emailTemplate.getSubject(),
                emailContent,
                null,
                null,
                HTML,
                NOTIFICATION,
                null,
                String.valueOf(creatorUser.getZuid()),
                null,
                true,
                new Vector<>(),
                true);
    }

    private static String getEmailContent(AuthConstants.EmailTemplate emailTemplate, String workspaceName, CreatorUser creatorUser, CreatorUser initiatorCreatorUser) {
        try {
            return ContentGenerationUtil.processFreeMarkerTemplate(AuthConstants.EMAIL_TEMPLATE_DIR,
                    emailTemplate.getFileName(),
                    getPlaceHolderMap(workspaceName, creatorUser, initiatorCreatorUser));
        } catch (Exception exception) {
            // Wrapping in an unchecked exception keeps processMail free of a throws clause while
            // keeping the original message and cause.
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
    }

    private static Map<String, Object> getPlaceHolderMap(String workspaceName, CreatorUser creatorUser, CreatorUser initiatorCreatorUser) {
        // Map.of throws NullPointerException on any null value, so a null workspace name, full
        // name, email or support address fails here, before any mail is sent.
        return Map.of(
                WORKSPACE_NAME, workspaceName,
                FULL_NAME, creatorUser.getFullName(),
                EMAIL_ADDRESS, creatorUser.getPrimaryEmail(),
                INITIATOR_EMAIL_ADDRESS, initiatorCreatorUser.getPrimaryEmail(),
                SUPPORT_EMAIL_ADDRESS, DataModelConstants.SUPPORT_EMAILID,
                DATE, new Date(System.currentTimeMillis()).toInstant().atZone(ZoneId.of(creatorUser.getTimezone())).toLocalDate()
        );
    }

}
