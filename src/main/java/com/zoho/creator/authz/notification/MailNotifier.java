/*
 * Checks whether an invitation mail may be sent, and leaves the sending of app and organization
 * invites to subclasses. validate reads the action from templateResource: organization invites
 * always pass, app invites pass unless the application's domain restriction applies and the
 * target's domain differs from the super admin's, and all other actions fail. templateResource and
 * zcApplication must be set before validate runs, because it reads both without null checks.
 */
package com.zoho.creator.authz.notification;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.resource.ResourceException;

import javax.servlet.http.HttpServletRequest;

public abstract class MailNotifier {

    /**
     * Helper instances come from getInstance calls when each notifier is built, and every subclass
     * can use them.
     */
    protected final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    protected final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    protected final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
    protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    /**
     * This per-invite state is not set here, so subclasses or callers must fill it.
     */
    protected HttpServletRequest request;
    protected ZCApplication zcApplication;
    protected TemplateResource templateResource;


    public boolean validate() throws Exception {

        // A null action makes the enum switch throw NullPointerException rather than return false.
        switch (templateResource.getAction()) {

            case ORG_INVITE_AS_USER -> {
                return Boolean.TRUE;
            }

            case APP_INVITE_AS_USER -> {
                // domain restriction applies only when the current space is of type 1
                boolean isDomainRestrictionEnabled = zcApplication.isDomainRestrictionEnabled()
                        && 1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
                // When the restriction is off, this returns true without comparing the target
                // email's domain with the super admin's.
                return !isDomainRestrictionEnabled
                        || AuthUtil.isSameDomain(
                                templateResource.getTargetUserEmail(),
                                zcAccountUsers.getSuperAdminEmail()
                        );
            }

            // Every action other than the two invite kinds is rejected.
            default -> {
                return Boolean.FALSE;
            }

        }

    }

    public abstract void sendAppInvite(
            NotificationResource notificationResource
    ) throws Exception;

    /**
     * Implementations may throw only ResourceException as a checked exception, which is narrower
     * than sendAppInvite allows.
     */
    public abstract void sendOrginvite(
            NotificationResource notificationResource
    ) throws ResourceException;

}
