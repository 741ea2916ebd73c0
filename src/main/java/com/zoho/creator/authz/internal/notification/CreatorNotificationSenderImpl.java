/*
 * Derives the parts of an invitation mail from a TemplateResource: the redirect URL, the subject
 * line, the sender address and, through UserSetupHandler, the rendered template. The constructor
 * loads the application for every action except ORG_INVITE_AS_USER and captures the current
 * request. The getters then read that shared state, so the application-based branches depend on
 * that load having happened. Organisation invites point at the user's dashboard and are sent from
 * the super admin, while application invites point at the live app and come from the application
 * owner.
 */
package com.zoho.creator.authz.internal.notification;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import javax.servlet.http.HttpServletRequest;

public class CreatorNotificationSenderImpl implements NotificationSender{

    private final TemplateResource templateResource;
    private ZCApplication zcApplication;
    private final PublicUserHelper publicUserHelper;
    private final ZCAccountUsers zcAccountUsers;
    private final HttpServletRequest request;

    public CreatorNotificationSenderImpl(TemplateResource templateResource) throws MetaException {
        this.publicUserHelper = PublicUserHelperImpl.getInstance();
        this.zcAccountUsers = ZCAccountUsers.getInstance();
        this.templateResource = templateResource;
        // Organisation invites have no application, so the lookup is skipped and zcApplication
        // stays null. Any MetaException from the lookup aborts construction.
        if (!this.templateResource.getAction().equals(TemplateResource.Action.ORG_INVITE_AS_USER)) {
            zcApplication = ZCApplicationImpl.getInstance(this.templateResource.getApplicationId());
        }
        this.request = SecurityUtil.getCurrentRequest();
    }
    public String getInvitationTemplate() throws Exception{
        UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
        // The redirect URL is computed first and passed to the template so the mail body can link
        // to it.
        return userSetupHandler.getMailTemplate(templateResource,getRedirectUrl());
    }
    public String getRedirectUrl() throws Exception{

        String screenName = publicUserHelper.getScreenName(templateResource.getSpaceId());
        String redirectUrl;
        if (templateResource.getAction().equals(TemplateResource.Action.APP_INVITE_AS_USER)) {
            redirectUrl = request.getScheme() + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/"
                    + screenName + "/" + zcApplication.getApplicationLinkName();
        } else {

            redirectUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername")
                    + "/userhome/" + screenName + "/dashboard";
        }
        return redirectUrl;
    }

    public String getMailSubject() throws Exception {

        String screenName = publicUserHelper.getScreenName(templateResource.getSpaceId());
        // Organisation invites get an empty subject. Every other action's subject names the
        // inviter's screen name and the application in quotes.
        if (!templateResource.getAction().equals(TemplateResource.Action.ORG_INVITE_AS_USER)) {
            return screenName + " has invited you to access '" + zcApplication.getApplicationName() + "'";
        }
        return "";
    }

    public String getFromEmailId() throws Exception {
        String fromEmailId;
        if (templateResource.getAction().equals(TemplateResource.Action.ORG_INVITE_AS_USER)) {
            // Application invites instead resolve the owner's user id from the application entity
            // and look up that user's email.
            fromEmailId = zcAccountUsers.getSuperAdminEmail();
        } else {
            Application_Owner applicationOwner = zcApplication.getResource().getApplicationOwnerEntity();
            String appOwnerEmailId = zcAccountUsers.getEmailId(applicationOwner.getUserId());
            fromEmailId = appOwnerEmailId;
        }
        return fromEmailId;
    }

}
