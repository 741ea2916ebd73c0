/*
 * Adds portal users one at a time through the IAM client portal and returns the entries that were
 * not added. Emails are lowercased and classified as invalid, domain restricted or pending.
 * Pending users are checked against the portal user limit, then each is added individually with an
 * invitation built per recipient when requested. Users IAM accepts get their zuid and
 * PORTAL_USER_ADDED status and are persisted in one transaction, while IAM rejections get a status
 * derived from the IAM error code.
 */
package com.zoho.creator.authz.internal.portal.processor;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.NewPortalUser;
import com.zoho.creator.authz.portal.enums.NewPortalUserStatusCode;
import com.zoho.creator.authz.portal.processor.PortalUsersAdditionProcessor;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

public class PortalUsersAdditionProcessorImpl extends PortalUsersAdditionProcessor {

    private static final Logger LOGGER = Logger.getLogger(PortalUsersAdditionProcessorImpl.class.getName());

    private MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

    @Override
    public List<NewPortalUser> process(List<String> emailsList, long profileId, boolean sendInvitation,
                                       String appLinkName, HttpServletRequest request) throws DataAccessException,
            MetaException, UserException, LimitationException, ZCLSQLException {

        // Holds every classified entry; it is later split into pending and failed lists, and the
        // failed list also collects IAM errors.
        List<NewPortalUser> portalUserList = new ArrayList<>();

        // An empty list, used when domain restriction is off, skips the domain check below.
        List<String> userDomains = helper.isDomainRestrictionEnabled() ?
                myUsersProcessor.getUserEmailDomainsList() : new ArrayList<>();

        Preconditions.checkState(userDomains!=null,"User Domains cannot be null");

        // The application is resolved by link name, and a missing portal entity fails with
        // NullPointerException from checkNotNull.
        ZCApplication zcApplication = metaManagerBean.getApplication(appLinkName);

        Customer_Portals portal = zcApplication.getCustomerPortalEntity();

        Preconditions.checkNotNull(portal, "Portal Entity cannot be null");

        for (String email : emailsList) {
            String modifiedEmail = email.toLowerCase();

            // Status texts use the request's locale, and rejected entries carry the placeholder
            // name NA.
            if (!validator.validateEmailAddress(modifiedEmail)){
                portalUserList.add(new NewPortalUser(modifiedEmail, "NA", 0, NewPortalUserStatusCode.StatusCodes.INVALID_EMAIL,
                        request.getLocale()));
                continue;
            }

            if (!userDomains.isEmpty() && userDomains.contains(helper.getDomainName(modifiedEmail))){
                portalUserList.add(new NewPortalUser(modifiedEmail, "NA", 0,
                        NewPortalUserStatusCode.StatusCodes.DOMAIN_RESTRICTED_EMAIL, request.getLocale()));
                continue;
            }

            // Unlike the import path, no caller-supplied name is accepted; the screen name is
            // always generated from the email.
            String screenName = ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(modifiedEmail);

            portalUserList.add(new NewPortalUser(modifiedEmail, screenName, 0,
                    NewPortalUserStatusCode.StatusCodes.PORTAL_USER_IAM_IN_PROGRESS, request.getLocale()));
        }


        List<NewPortalUser> validUsersList = portalUserList.stream()
                .filter(portaluser -> portaluser.getStatus() == NewPortalUserStatusCode.StatusCodes.PORTAL_USER_IAM_IN_PROGRESS).collect(Collectors.toList());

        List<NewPortalUser> failedUserList = portalUserList.stream()
                .filter(portaluser -> portaluser.getStatus() != NewPortalUserStatusCode.StatusCodes.PORTAL_USER_IAM_IN_PROGRESS).collect(Collectors.toList());;

        // When nothing is pending the method returns before the limit check and without contacting
        // IAM.
        if (validUsersList.isEmpty()){
            return failedUserList;
        }

        // Called only with the pending count; any exception from it propagates and no user is
        // added.
        validator.validatePortalUserLimit(validUsersList.size());

        String iamZAID = portal.getIamPortalId().toString();

        // Users successfully added in IAM, to be persisted
        List<NewPortalUser> usersToPersist = new ArrayList<>();

        // Declared outside the loop: without sendInvitation it stays null for every user, and with
        // it, it is rebuilt for each user with that user's email and name.
        TemplateMessageProto.TemplateMessage templateMessage = null;

        // Each user is added separately, so one failure only marks that user and the loop
        // continues with the rest.
        for(NewPortalUser portalUser : validUsersList){
            try {
                if (sendInvitation)
                {
                    String subDomain = ClientPortalUtil.getPortalSubdomain(appLinkName, AppCreatorUtil.getZohoSpaceId().toString());

                    String administrator = AppCreatorAuthUtil.getUserName(portal.getAdministrator());

                    templateMessage = ClientPortalUtil.getEmailTemplate(subDomain, appLinkName,
                            zcApplication.getApplicationName(), administrator, Long.valueOf(iamZAID), portalUser.getEmail(),
                            portalUser.getName(), PortalConstants.Template.INVITATION, request);
                }

                IAMClientPortal iamClientPortal = IAMIntegrator.getInstance().getClientPortal(Long.parseLong(iamZAID),
                        AppCreatorUtil.getZohoSpaceId());

                String addedUserZuid = iamClientPortal.addPortalUserByEmailId(portalUser.getName(), portalUser.getEmail(),
                        templateMessage, sendInvitation);

                // IAM returns the new user's zuid as a string; it is parsed to a long and stored
                // on the entry.
                portalUser.setZuid(Long.parseLong(addedUserZuid));

                portalUser.setStatus(NewPortalUserStatusCode.StatusCodes.PORTAL_USER_ADDED, request.getLocale());

                usersToPersist.add(portalUser);

            }catch(IAMException iamException){
                // Error code Z102 is mapped to DUPLICATE_ENTRY.
                if (iamException.getErrorCode().equals(IAMException.IAMErrorCode.Z102.getErrorCode())){
                    portalUser.setStatus(NewPortalUserStatusCode.StatusCodes.DUPLICATE_ENTRY, request.getLocale());
                    failedUserList.add(portalUser);
                }
                else {
                    // Other IAM codes are translated by getStatusCodeObjectFromIAMCode; a
                    // NullPointerException during that translation is treated as an unmapped code,
                    // logged with its code and description, and reported as GENERAL_IAM_EXCEPTION.
                    try {
                        portalUser.setStatus(NewPortalUserStatusCode.StatusCodes
                                .getStatusCodeObjectFromIAMCode(iamException.getErrorCode()), request.getLocale());
                        failedUserList.add(portalUser);
                    }catch (NullPointerException e){
                        LOGGER.log(Level.SEVERE,"Returned IAM Exception {0} - {1}",
                                new Object[]{iamException.getErrorCode(), iamException.getErrorDescription()});
                        portalUser.setStatus(NewPortalUserStatusCode.StatusCodes.GENERAL_IAM_EXCEPTION, request.getLocale());
                        failedUserList.add(portalUser);
                    }
                }
            }catch (Exception e){
                // Any non-IAM failure, including a zuid that does not parse as a number, marks the
                // user GENERAL_IAM_EXCEPTION.
                portalUser.setStatus(NewPortalUserStatusCode.StatusCodes.GENERAL_IAM_EXCEPTION, request.getLocale());
                failedUserList.add(portalUser);
            }
        }

        if (!usersToPersist.isEmpty()) {
            try {
                // All accepted users are persisted together in one _REQUIRES transaction for the
                // current space; any failure there surfaces as a UserException without the
                // original cause.
                MangoBean.newBiter(String.valueOf(AppCreatorUtil.getZohoSpaceId()), TransactionType._REQUIRES)
                        .bite(LuckyLambdas.rethrow(() -> helper.persistPortalUsers(usersToPersist, portal.getPortalId(), profileId)));
            } catch (Exception e) {
                throw new UserException("Exception occured during transaction");
            }
        }

        // Only failures are returned: invalid and restricted entries in input order, followed by
        // duplicate and IAM-rejected entries in the order they failed.
        return failedUserList;
    }
}
