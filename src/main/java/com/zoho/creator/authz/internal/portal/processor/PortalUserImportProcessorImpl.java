/*
 * Bulk-imports portal users from pairs of email and display name by submitting them to IAM as one
 * job. Each email is lowercased and classified as invalid, domain restricted or pending, and only
 * pending entries become IAM user protos. If the limit check rejects the pending count, or nothing
 * is pending, a report mail is prepared instead of calling IAM. Otherwise the job id from
 * ClientPortalAPI.addUsers is persisted with the full classified list and passed to
 * helper.createScheduleToHandleImport.
 */
package com.zoho.creator.authz.internal.portal.processor;

import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.NewPortalUser;
import com.zoho.creator.authz.portal.enums.NewPortalUserStatusCode;
import com.zoho.creator.authz.portal.processor.PortalUserImportProcessor;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.resource.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.math3.util.Pair;
import org.json.JSONObject;

public class PortalUserImportProcessorImpl extends PortalUserImportProcessor {

    private static final Logger LOGGER = Logger.getLogger(PortalUserImportProcessorImpl.class.getName());
    private MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

    @Override
    public void process(List<Pair<String, String>> emailsList, long profileId, long applicationId, boolean sendInvitation,
                        HttpServletRequest request) throws DataAccessException, MetaException, UserException,
            LimitationException, ResourceException, ZCLSQLException {

        // Arguments are checked before any lookup: a null or empty list, or a profile or
        // application id of zero or less, fails immediately.
        Preconditions.checkNotNull(emailsList, "EmailsList cannot be null");
        Preconditions.checkArgument(!emailsList.isEmpty(), "EmailsList cannot be empty");
        Preconditions.checkArgument(profileId > 0, "Invalid Profile ID");
        Preconditions.checkArgument(applicationId > 0, "Invalid Application ID");

        ZCApplication app = metaManagerBean.getApplication(applicationId);
        Customer_Portals portal = app.getCustomerPortalEntity();
        Preconditions.checkNotNull(portal, "Invalid Portal Entity");

        List<NewPortalUser> portalUserList = new ArrayList<>();
        Locale locale = new Locale("en");
        // With domain restriction off the list stays empty, which disables the domain check inside
        // the loop.
        List<String> userDomains = helper.isDomainRestrictionEnabled()?
                myUsersProcessor.getUserEmailDomainsList() : new ArrayList<>();

        Preconditions.checkState(userDomains != null, "User Domains cannot be null");
        String serviceUrl = "";
        // Any failure resolving the portal URL becomes a UserException without its cause; the URL
        // is later used as the invitation's service URL.
        try {
            serviceUrl = ClientPortalUtil.getPortalURL(app.getApplicationId());
        } catch (Exception e) {
            throw new UserException("Error while fetching portal URL");
        }
        // The id of the signed-in user who started the import is passed to report mail preparation
        // and persisted with the request details.
        long importInitiatedUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentUser()
                .getZuid());

        for(Pair<String, String> email :emailsList){
            String modifiedEmail = email.getFirst().toLowerCase();

            if (!validator.validateEmailAddress(modifiedEmail)){
                portalUserList.add(new NewPortalUser(modifiedEmail, "NA", 0,
                        NewPortalUserStatusCode.StatusCodes.INVALID_EMAIL, locale));
                continue;
            }

            // An email whose domain appears in the user domain list is rejected as
            // DOMAIN_RESTRICTED_EMAIL and gets the placeholder name NA.
            if (!userDomains.isEmpty() && userDomains.contains(helper.getDomainName(modifiedEmail))){
                portalUserList.add(new NewPortalUser(modifiedEmail, "NA", 0,
                        NewPortalUserStatusCode.StatusCodes.DOMAIN_RESTRICTED_EMAIL, locale));
                continue;
            }

            // A blank display name, such as an empty or whitespace-only string, is replaced by a
            // screen name generated from the email; otherwise the given name is kept.
            String clientUserName = email.getSecond().isBlank()? ScreenNameGeneratorImpl.getInstance()
                    .generatePersonalizedUserName(modifiedEmail) : email.getSecond();

            portalUserList.add(new NewPortalUser(modifiedEmail, clientUserName, 0,
                    NewPortalUserStatusCode.StatusCodes.PORTAL_USER_IAM_IN_PROGRESS, locale));
        }

        // Create a list of users for bulk addition
        List<AccountsProto.Account.User> usersToImport = portalUserList.stream()
                .filter(portaluser -> portaluser.getStatus() == NewPortalUserStatusCode.StatusCodes.PORTAL_USER_IAM_IN_PROGRESS)
                .map(importPortalUser -> AccountsProto.Account.User.newBuilder()
                        .addUserEmail(AccountsProto.Account.User.UserEmail.newBuilder()
                                .setEmailId(importPortalUser.getEmail())
                                .setIsPrimary(true))
                        .setDisplayName(importPortalUser.getName())
                        .build())
                .collect(Collectors.toList());

        // If the limit check rejects the pending count with IllegalArgumentException, the import
        // ends: the report mail gets every classified entry and the string "0", and IAM is not
        // called. Other exceptions from the check propagate.
        try {
            validator.validatePortalUserLimit(usersToImport.size());
        } catch (IllegalArgumentException exception) {
            helper.prepareReportMailForImport(importInitiatedUserId, portalUserList, "0", applicationId);
            return;
        }

        String iamZAID = portal.getIamPortalId().toString();

        ClientPortalAPI clientPortalAPI = IAMProxy.getInstance().getClientPortalAPI(iamZAID);

        String appLinkName = app.getApplicationLinkName();
        // The template JSON is fetched even without an invitation; only with sendInvitation is it
        // completed and turned into a TemplateMessage, so otherwise tm stays null and addUsers
        // receives null.
        JSONObject mailParams = helper.getEmailTemplateJson(appLinkName, PortalConstants.Template.INVITATION, request);
        TemplateMessageProto.TemplateMessage tm = null;
        if (sendInvitation) {
            mailParams = helper.prepareBulkPortalInviteMailTemplate(app, mailParams);
            tm = TemplateMessageProto.TemplateMessage.newBuilder()
                    .setFrom(mailParams.getString("sender"))
                    .setReplyto(mailParams.getString("replyto"))
                    .setSubject(mailParams.getString("subject"))
                    .setMessage(mailParams.getString("message"))
                    .setServiceurl(serviceUrl)
                    .build();
        }

        if(!usersToImport.isEmpty()) {

            // All pending users are submitted in one call with an empty string as the third
            // argument, and a job id string comes back.
            String iamJobId = clientPortalAPI.addUsers(PortalConstants.CREATOR_ORG_TYPE_IAM, iamZAID, "", usersToImport, tm);

            LOGGER.log(Level.SEVERE, "IAM ZAID : {0}, IAM Job Id : {1}", new Object[]{iamZAID,iamJobId});

            // A null job id aborts with UserException before anything is persisted or scheduled.
            if (iamJobId == null) {
                throw new UserException("IAM JOB ID returned is null");
            }

            // Persistence runs before scheduling and stores the whole list, including invalid and
            // restricted entries, under the portal id and job id.
            helper.persistPortalImportRequestDetails(portal.getPortalId(), iamJobId, profileId, importInitiatedUserId, portalUserList);

            helper.createScheduleToHandleImport(iamJobId, iamZAID);
        }else{
            // Reached when every email was invalid or restricted; the report is prepared the same
            // way as in the limit case.
            helper.prepareReportMailForImport(importInitiatedUserId, portalUserList, "0", applicationId);
        }
    }
}
