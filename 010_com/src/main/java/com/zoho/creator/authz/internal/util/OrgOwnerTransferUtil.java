/*
 * Renders an HTML notification from a FreeMarker template and mails it to one user's primary
 * address. processMail asks getEmailContent for the body. getEmailContent fills the template named
 * by the EmailTemplate from a placeholder map, and that map HTML-encodes every value, including a
 * role sentence picked by getRoleContent and the current date in the recipient's timezone. Any
 * failure while building the body reaches callers as AuthorizationRuntimeException, and in that
 * case no mail is sent.
 */
package com.zoho.creator.authz.internal.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.User;
import com.adventnet.iam.xss.IAMEncoder;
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

    /* Place holder List */
    private static final String DATE = "date";
    private static final String FULL_NAME = "full_name";
    private static final String EMAIL_ADDRESS = "email_address";
    private static final String INITIATOR_EMAIL_ADDRESS = "initiator_email_address";
    private static final String PROPOSED_EMAIL_ADDRESS = "proposed_email_address";
    private static final String WORKSPACE_NAME = "workspace_name";
    private static final String SUPPORT_EMAIL_ADDRESS = "support_email_address";
    private static final String ROLE_CONTENT = "role_content";

    /**
     * The mail goes only to creatorUser's primary email, is sent from the support address, and
     * carries the creator's zuid as a string. The initiator and proposed users appear only as
     * addresses inside the body. The body is built before sending, so a template, lookup or
     * timezone failure throws before SendMailUtil is reached.
     */
    public static void processMail(AuthConstants.EmailTemplate emailTemplate, String workspaceName,
        User creatorUser, User initiatorCreatorUser, User proposedCreatorUser) {
        String emailContent = getEmailContent(emailTemplate, workspaceName, creatorUser, initiatorCreatorUser,
            proposedCreatorUser);
        SendMailUtil.sendUserNotificationMails(AuthConstants.SUPPORT_EMAIL_ID, List.of(creatorUser.getPrimaryEmail()),
            emailTemplate.getSubject(), emailContent, null, null, HTML, NOTIFICATION, null,
            String.valueOf(creatorUser.getZuid()), null, true, new Vector<>(), true);
    }

    private static String getEmailContent(AuthConstants.EmailTemplate emailTemplate, String workspaceName,
        User creatorUser, User initiatorCreatorUser, User proposedCreatorUser) {
        try {
            // getPlaceHolderMap and getRoleContent are evaluated inside this try, so their
            // failures are wrapped again here with the same message. This includes an
            // AuthorizationRuntimeException from getRoleContent and a DateTimeException from an
            // invalid timezone id.
            return ContentGenerationUtil.processFreeMarkerTemplate(AuthConstants.EMAIL_TEMPLATE_DIR,
                emailTemplate.getFileName(),
                getPlaceHolderMap(workspaceName, creatorUser, initiatorCreatorUser, proposedCreatorUser));
        } catch (Exception exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
    }

    private static Map<String, Object> getPlaceHolderMap(String workspaceName, User creatorUser,
        User initiatorCreatorUser, User proposedCreatorUser) {
        // Map.of builds an immutable map of eight entries. Each value is HTML-encoded before it
        // reaches the template, so names and addresses are inserted as text rather than markup.
        // The keys must match the variable names the templates reference.
        return Map.of(WORKSPACE_NAME, IAMEncoder.encodeHTML(workspaceName), FULL_NAME,
            IAMEncoder.encodeHTML(creatorUser.getFullName()), EMAIL_ADDRESS,
            IAMEncoder.encodeHTML(creatorUser.getPrimaryEmail()), INITIATOR_EMAIL_ADDRESS,
            IAMEncoder.encodeHTML(initiatorCreatorUser.getPrimaryEmail()), PROPOSED_EMAIL_ADDRESS,
            IAMEncoder.encodeHTML(proposedCreatorUser.getPrimaryEmail()), SUPPORT_EMAIL_ADDRESS,
            IAMEncoder.encodeHTML(DataModelConstants.SUPPORT_EMAILID), ROLE_CONTENT,
            IAMEncoder.encodeHTML(getRoleContent(workspaceName).toString()), DATE,
            IAMEncoder.encodeHTML(new Date(System.currentTimeMillis()).toInstant()
                .atZone(ZoneId.of(creatorUser.getTimezone())).toLocalDate().toString()));
    }

    /**
     * Resolves the workspace name to a zid and returns one of two fixed sentences depending on
     * SpaceUtil.isC6Account. The caller turns the result into text with toString before encoding
     * it. Lookup failures are wrapped as AuthorizationRuntimeException.
     */
    private static Object getRoleContent(String workspaceName) {
        try {
            return SpaceUtil.isC6Account(SpaceUtil.getZidFromScreenName(workspaceName))
                 ? "Subsequently, your role has been updated to Administrator in that organization."
                 : "Subsequently, your role has now been updated to include account setup permissions within the organization.";
        } catch (Exception exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
    }
}
