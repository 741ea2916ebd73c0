package com.zoho.creator.authz.internal.notification;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the parts of an invitation mail (body, redirect URL, subject, sender) from one
 * TemplateResource.
 */
public class CreatorNotificationSenderImpl implements NotificationSender {

    private ZCApplication zcApplication;
    private final TemplateResource templateResource;
    private final HttpServletRequest httpServletRequest;

    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    /**
     * Constructor which takes care of initiating application.
     *
     * @param templateResource Information about user invitation.
     * @throws MetaException Thrown if constructor fails initiation of the zc application.
     */
    public CreatorNotificationSenderImpl(TemplateResource templateResource) throws MetaException {
        this.templateResource = templateResource;
        // Every action except ORG_INVITE_AS_USER loads the application, so those need an
        // application id; methods below read zcApplication only on non-org branches.
        if(this.templateResource.getAction() != TemplateResource.Action.ORG_INVITE_AS_USER) {
            this.zcApplication = ZCApplicationImpl.getInstance(this.templateResource.getApplicationId());
        }
        // May be null; the URL and subject code fall back to defaults when it is.
        this.httpServletRequest = SecurityUtil.getCurrentRequest();
    }

    @Override
    public String getInvitationTemplate() throws Exception {
        UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
        // The redirect URL is resolved first and handed to the template builder to embed in the
        // mail.
        return userSetupHandler.getMailTemplate(this.templateResource, this.getRedirectUrl());
    }

    /**
     * Gets redirect URL which needs to placed in email invitation.
     * This redirect URL is based on the type of {@link TemplateResource.Action} provided during object instantiation
     *
     * @return Redirect URL for given type of action provided during object instantiation
     * @throws Exception Thrown if method fails determining redirect URL.
     */
    @Override
    public String getRedirectUrl() throws Exception {

        // Without a current request the link defaults to https.
        String protocolUsedInServer = httpServletRequest != null ? httpServletRequest.getScheme() : "https";
        String creatorDomainName = PropertiesUtil.ZCProperties.get("creatorservername");
        String screenName = publicUserHelper.getScreenName(this.templateResource.getSpaceId());

        switch (this.templateResource.getAction()) {
            case ORG_INVITE_AS_USER:
            case APP_INVITE_AS_GROUP:
                return String.format("%s://%s/userhome/%s/dashboard", protocolUsedInServer, creatorDomainName, screenName);
            case APP_INVITE_AS_USER:
                // App invites use the rebranded app domain instead of creatorservername and end
                // with the application link name.
                return String.format("%s://%s/%s/%s", protocolUsedInServer, DomainUtil.getRebrandDomainForKey("creatorappservername"), screenName, this.zcApplication.getApplicationLinkName());
            default:
                // Any other action fails here, and the same rule applies in getFromEmailId.
                throw new IllegalArgumentException("Unsupported Template Resource Action: "+ this.templateResource.getAction());
        }
    }

    /**
     * Builds the subject line of the invitation mail.
     * @return Mail subject
     * @throws Exception Raises exception if processing fails
     */
    @Override
    public String getMailSubject () throws Exception {

        String screenName = publicUserHelper.getScreenName(this.templateResource.getSpaceId());
        // Without a request the subject is built for en_US.
        Locale locale = this.httpServletRequest != null? AppCreatorUtil.getLocale(this.httpServletRequest) : new Locale("en", "US");
        // Stays empty for org invites when neither the feature check nor the C6 check passes.
        String subject = "";

        if(this.templateResource.getAction() == TemplateResource.Action.ORG_INVITE_AS_USER ) {
            if (FeatureUtil.isFeatureEnabled(647)) {
                // The screen name fills the wildcard in the localised subject.
                subject = AppCreatorUtil.replaceWildCards(ResourceBundle.getBundle("MessageResources", locale).getString("zc.c6.op.mail.adduser.sub"), new String[]{screenName});
            }
            else if(SpaceUtil.isC6Account(this.templateResource.getSpaceId())) {
                subject = ResourceBundle.getBundle("MessageResources", locale).getString("zc.c6.invite.mail.sub");
            }
        }
        else if (SpaceUtil.isC6Account(this.templateResource.getSpaceId())) {
            subject = ResourceBundle.getBundle("MessageResources", locale).getString("zc.c6.invite.mail.sub");
        }
        else {
            // Only non-C6 app invites get this subject, and it is not localised.
            subject = screenName + " has invited you to access '" + this.zcApplication.getApplicationName() + "'";
        }
        return subject;
    }
    
    /**
     * Gets the sender's email id for the invite
     * @return sender's mail id
     * @throws Exception Raises exception if the sender cannot be determined
     */
    @Override
    public String getFromEmailId() throws Exception
    {
        switch (this.templateResource.getAction()) {
            case ORG_INVITE_AS_USER:
                // Org invites are sent as the super admin; app and group invites as the
                // application owner.
                return zcAccountUsers.getSuperAdminEmail();
            case APP_INVITE_AS_GROUP:
            case APP_INVITE_AS_USER:
                return zcAccountUsers.getEmailId(zcApplication.getResource().getApplicationOwnerEntity().getUserId());
            default:
               throw new IllegalArgumentException("Unsupported Template Resource Action: "+ this.templateResource.getAction());
        }
    }

}
