/*
 * Adds and removes portal users of one application by building PortalUserBean objects and a
 * Configuration and handing both to PortalUserFnBean. The public add methods differ mainly in the
 * Configuration: its source, whether an existing user is an error, whether a notification is sent
 * and whether the request IP is recorded. The application's metadata is loaded once in the
 * constructor, and the default profile for new users comes from its customer portal entity.
 * addUserThroughDeluge and onboardUserFromIAM turn a failed or partly failed response into an
 * exception, while the other add methods return the response as it is.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.iam.security.SecurityUtil;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.functionbean.PortalUserFnBean;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.manager.PortalUserManager;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.ResponseBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PortalUserManagerImpl implements PortalUserManager {

    private static final Logger LOGGER = Logger.getLogger(PortalUserManagerImpl.class.getName());

    private Long applicationId;
    private ZCApplication zcApplication;
    /**
     * Taken from AuthManager when the instance is created and used for every add and delete call.
     */
    private PortalUserFnBean portalUserFnBean = AuthManager.getPortalUserFnBean();

    /**
     * Each call builds a new instance and so reads the application metadata again.
     */
    public static PortalUserManager getInstance(Long applicationId) throws Exception {
        return new PortalUserManagerImpl(applicationId);
    }

    public PortalUserManagerImpl(Long applicationId) throws Exception {
        this.applicationId = applicationId;
        // Loaded once; signupUser and onboardUserFromIAM read the default profile from it on each
        // call.
        this.zcApplication = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
    }

    @Override
    public ResponseBean signupUser(String name, String emailIdOrMobile) throws Exception {
        // Always the application's default profile; the caller cannot choose one here.
        Long profileId = zcApplication.getCustomerPortalEntity().getDefaultProfileId();

        PortalUserBean portalUser = new PortalUserBean.Builder()
                .withName(name).withIdentifier(emailIdOrMobile)
                .addAppPrivilege(applicationId, PortalUserBean.AppPrivilege.newBuilder().withProfileId(profileId).build())
                .build();

        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        // When no current request is available, the IP stays null.
        String ipAddress = (request != null) ? SecurityUtil.getRemoteUserIPAddr(request) : null;

        // An existing user is reported as an error, and a notification is sent.
        Configuration configuration = new Configuration.Builder().withSource(Configuration.Source.SIGNUP)
                .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId))
                .withErrorConfig(new Configuration.ErrorConfig().setThrowUserExistsError(true))
                .withNotificationConfig(new Configuration.NotificationConfig().setSendNotification(true))
                .withRequestIPAddress(ipAddress)
                .build();

        // List.of gives an immutable list, so it is copied into an ArrayList before being passed
        // on. The response is returned without checking its status.
        return portalUserFnBean.addUsers(new ArrayList<>(List.of(portalUser)), configuration);
    }

    @Override
    public boolean addUserThroughDeluge(String emailIdOrMobile, Long profileId, boolean sendMail) throws Exception {

        // Only the identifier and the caller's profile are set; no name is given.
        PortalUserBean portalUser = new PortalUserBean.Builder().withIdentifier(emailIdOrMobile)
                .addAppPrivilege(applicationId, PortalUserBean.AppPrivilege.newBuilder().withProfileId(profileId).build())
                .build();

        // Existing users are not reported as errors, notification follows sendMail, and no request
        // IP is recorded.
        Configuration configuration = new Configuration.Builder().withSource(Configuration.Source.DELUGE)
                .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId))
                .withErrorConfig(new Configuration.ErrorConfig().setThrowUserExistsError(false))
                .withNotificationConfig(new Configuration.NotificationConfig().setSendNotification(sendMail))
                .build();

        ResponseBean responseBean = portalUserFnBean.addUsers(new ArrayList<>(List.of(portalUser)), configuration);

        // With a single user, FAILURE rethrows the response's own exception. PARTIAL_SUCCESS
        // becomes a PortalUserException carrying the first failed user's error code.
        if (responseBean.getStatus() == ResponseBean.Status.FAILURE) {
            throw responseBean.getException();
        } else if (responseBean.getStatus() == ResponseBean.Status.PARTIAL_SUCCESS) {
            throw new PortalUserException(responseBean.getFailedUsersList().get(0).getErrorCode());
        }

        // Reached only when neither check throws, so the method never returns false.
        return true;
    }

    @Override
    public boolean onboardUserFromIAM(CreatorUser user) throws Exception {
        // A null user throws NullPointerException before anything is logged.
        Preconditions.checkNotNull(user);
        LOGGER.log(Level.SEVERE, "Onboarding portal user from IAM: zuid::{0,e}, emailId::{1,e}, in portal app id::{2} Onboarded through IDP: {3} (AccountsConstants.IdentityProvider)", new Object[]{user.getZuid(), user.getPrimaryEmail(), zcApplication.getApplicationId(), user.getIDP()});

        Long profileId = zcApplication.getCustomerPortalEntity().getDefaultProfileId();

        // The user is marked as already added in IAM. A confirmed user is recorded as ACCEPTED and
        // an unconfirmed one as INVITED.
        PortalUserBean portalUser = new PortalUserBean.Builder()
                .withEmail(user.getPrimaryEmail())
                .withName(user.getDisplayName())
                .withZuid(user.getZuid())
                .withIAMUserAlreadyAdded(true)
                .withInvitationStatus(user.isConfirmed() ? User.InvitationStatus.ACCEPTED : User.InvitationStatus.INVITED)
                .addAppPrivilege(applicationId, PortalUserBean.AppPrivilege.newBuilder().withProfileId(profileId).build())
                .build();

        // Existing users are reported as errors, and no notification is sent.
        Configuration configuration = new Configuration.Builder().withSource(Configuration.Source.FEDERATED_OR_SAML)
                .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId))
                .withErrorConfig(new Configuration.ErrorConfig().setThrowUserExistsError(true))
                .withNotificationConfig(new Configuration.NotificationConfig().setSendNotification(false))
                .build();

        ResponseBean responseBean = portalUserFnBean.addUsers(new ArrayList<>(List.of(portalUser)), configuration);

        // Same status handling as addUserThroughDeluge: failure or partial success throws,
        // anything else returns true.
        if (responseBean.getStatus() == ResponseBean.Status.FAILURE) {
            throw responseBean.getException();
        } else if (responseBean.getStatus() == ResponseBean.Status.PARTIAL_SUCCESS) {
            throw new PortalUserException(responseBean.getFailedUsersList().get(0).getErrorCode());
        }

        return true;
    }

    @Override
    public ResponseBean addUsers(List<String> identifiers, Long profileId, boolean sendNotification) throws Exception {
        List<PortalUserBean> portalUsers = new ArrayList<>();
        // Each identifier becomes one bean with the same profile; an empty list is still passed on
        // to addUsers.
        for (String identifier : identifiers) {
            PortalUserBean portalUser = new PortalUserBean.Builder()
                    .withIdentifier(identifier)
                    .addAppPrivilege(applicationId, PortalUserBean.AppPrivilege.newBuilder().withProfileId(profileId).build())
                    .build();
            portalUsers.add(portalUser);
        }

        HttpServletRequest request = SecurityUtil.getCurrentRequest();

        String ipAddress = (request != null) ? SecurityUtil.getRemoteUserIPAddr(request) : null;

        // Existing users are errors, notification follows sendNotification, and the request IP is
        // recorded when available.
        Configuration configuration = new Configuration.Builder().withSource(Configuration.Source.UI)
                .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId))
                .withErrorConfig(new Configuration.ErrorConfig().setThrowUserExistsError(true))
                .withNotificationConfig(new Configuration.NotificationConfig().setSendNotification(sendNotification))
                .withRequestIPAddress(ipAddress)
                .build();

        return portalUserFnBean.addUsers(portalUsers, configuration);
    }

    @Override
    public ResponseBean updateMembers(List<PortalUserBean> portalUsers) throws Exception {
        // The caller's beans are passed on unchanged. Existing users are not errors, and no
        // notification is sent.
        Configuration configuration = new Configuration.Builder().withSource(Configuration.Source.ZOHOONE)
                .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId))
                .withErrorConfig(new Configuration.ErrorConfig().setThrowUserExistsError(false))
                .withNotificationConfig(new Configuration.NotificationConfig().setSendNotification(false))
                .build();

        return portalUserFnBean.addUsers(portalUsers, configuration);
    }

    @Override
    public boolean deleteUserThroughDeluge(Long userId) throws Exception {
        return deleteUser(userId, Configuration.Source.DELUGE);
    }

    @Override
    public boolean deleteUser(Long userId, Configuration.Source source) throws Exception {
        // The bean carries only the user ID. The configuration sets just the source and
        // application, with no error or notification settings.
        PortalUserBean portalUser = new PortalUserBean.Builder().withUserId(userId).build();

        Configuration configuration = new Configuration.Builder().withSource(source)
                .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId))
                .build();

        return portalUserFnBean.deleteUser(portalUser, configuration);
    }
}
