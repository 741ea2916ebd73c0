/*
 * Adds and removes customer portal users of one application by turning each entry point's input
 * into PortalUserBean objects plus a Configuration, then passing both to a shared
 * PortalUserFnBean. The constructors fix the application id, the workspace id and the resolved
 * ZCApplication, which later supplies the default portal profile. The entry points differ mainly
 * in the Configuration they build: the source tag, whether an existing user raises an error,
 * whether a notification is sent and whether the caller's IP is recorded. Methods returning
 * ResponseBean hand the outcome back unchanged, while the boolean add methods turn a failed or
 * partial outcome into an exception.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.db.rdbms.enums.TransactionType;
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
import com.zoho.duk.annotations.MangoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PortalUserManagerImpl implements PortalUserManager {
	
	private static final Logger LOGGER = Logger.getLogger(PortalUserManagerImpl.class.getName());
	
	private Long workspaceId;
    private Long applicationId;
    private ZCApplication zcApplication;
    
    /**
     * Fetched once when the instance is created and used by every add and delete call below.
     */
    private PortalUserFnBean portalUserFnBean = AuthManager.getPortalUserFnBean();
    
    public static PortalUserManager getInstance(Long applicationId) throws Exception {
    	return new PortalUserManagerImpl(applicationId);
    }
    
    public static PortalUserManager getInstance(Long applicationId, Long workspaceId) throws Exception {
    	return new PortalUserManagerImpl(applicationId, workspaceId);
    }
    
    /**
     * Takes the workspace id from AppCreatorUtil.getZohoSpaceId() and loads the application
     * through MetaManagerBeanImpl; an exception from either escapes the constructor.
     */
    public PortalUserManagerImpl(Long applicationId) throws Exception {
    	this.workspaceId = AppCreatorUtil.getZohoSpaceId();
        this.applicationId = applicationId;
        this.zcApplication = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
    }

    /**
     * Loads the application through the Creator bean of the given workspace; workspaceId must be
     * non-null because toString() is called on it here.
     */
    public PortalUserManagerImpl(Long applicationId, Long workspaceId) throws Exception {
    	this.workspaceId = workspaceId;
        this.applicationId = applicationId;
        this.zcApplication = AppCreatorUtil.getZohoCreatorBean(workspaceId.toString()).getApplication(applicationId);
    }

    @Override
    public ResponseBean signupUser(String name, String emailIdOrMobile) throws Exception {
        // New sign-ups get the application's default portal profile; the caller cannot choose one.
        Long profileId = zcApplication.getCustomerPortalEntity().getDefaultProfileId();
        
        PortalUserBean portalUser = new PortalUserBean.Builder().withName(name).withIdentifier(emailIdOrMobile).addAppPrivilege(applicationId, PortalUserBean.AppPrivilege.newBuilder().withProfileId(profileId).build()).build();

        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        // Outside a servlet request there is no current request, so the IP address is left null
        // instead of failing.
        String iPAddress = (request != null) ? SecurityUtil.getRemoteUserIPAddr(request) : null;

        Configuration configuration = new Configuration.Builder()
                .withSource(Configuration.Source.SIGNUP)
                .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId))
                .withErrorConfig(new Configuration.ErrorConfig().setThrowUserExistsError(true))
                .withNotificationConfig(new Configuration.NotificationConfig().setSendNotification(true))
                .withRequestIPAddress(iPAddress).build();

        // List.of yields an immutable list, so it is copied into an ArrayList before being handed
        // to addUsers.
        return portalUserFnBean.addUsers(new ArrayList<>(List.of(portalUser)), configuration);
    }

    @MangoBean(transactionType = TransactionType._REQUIRES_NEW)
    @Override
	public boolean addUserThroughDeluge(String emailIdOrMobile, Long profileId, boolean sendMail) throws Exception {
	    // Unlike signup, the profile comes from the caller and no name is set, only the email or
	    // mobile identifier.
	    PortalUserBean portalUser = new PortalUserBean.Builder().withIdentifier(emailIdOrMobile).addAppPrivilege(applicationId, PortalUserBean.AppPrivilege.newBuilder().withProfileId(profileId).build()).build();

	    // Here an existing user does not raise the user-exists error, and mail is sent only when
	    // sendMail is true.
	    Configuration configuration = new Configuration.Builder()
	            .withSource(Configuration.Source.DELUGE)
	            .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId))
	            .withErrorConfig(new Configuration.ErrorConfig().setThrowUserExistsError(false))
	            .withNotificationConfig(new Configuration.NotificationConfig().setSendNotification(sendMail)).build();

	    ResponseBean responseBean = portalUserFnBean.addUsers(new ArrayList<>(List.of(portalUser)), configuration);

	    // Only one user is submitted, so PARTIAL_SUCCESS means that user failed and get(0) is its
	    // entry; FAILURE rethrows the exception carried by the response, so this method never
	    // returns false.
	    if (responseBean.getStatus() == ResponseBean.Status.FAILURE) {
	        throw responseBean.getException();
	    } else if (responseBean.getStatus() == ResponseBean.Status.PARTIAL_SUCCESS) {
	        throw new PortalUserException(responseBean.getFailedUsersList().get(0).getErrorCode());
	    }

	    return true;
	}

	@Override
	public boolean addUserThroughFederatedLogin(CreatorUser user) throws Exception {
		// Federated and SAML users also get the application's default portal profile.
		Long profileId = zcApplication.getCustomerPortalEntity().getDefaultProfileId();
		
        PortalUserBean.AppPrivilege portalAppPrivilege = PortalUserBean.AppPrivilege.newBuilder().withProfileId(profileId).build();

        // A confirmed IAM user is stored as ACCEPTED and any other as INVITED; the zuid, email and
        // display name are carried over from the IAM user.
        PortalUserBean portalUser = new PortalUserBean.Builder()
                .withEmail(user.getPrimaryEmail())
                .withName(user.getDisplayName())
                .withZuid(user.getZuid())
                .withInvitationStatus(user.isConfirmed() ? User.InvitationStatus.ACCEPTED : User.InvitationStatus.INVITED)
                .addAppPrivilege(applicationId, portalAppPrivilege).build();

        // No notification is sent, and withIAMUserAlreadyAdded(true) tells addUsers the IAM
        // account already exists.
        Configuration configuration = new Configuration.Builder()
                .withSource(Configuration.Source.FEDERATED_OR_SAML)
                .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId))
                .withErrorConfig(new Configuration.ErrorConfig().setThrowUserExistsError(true))
                .withNotificationConfig(new Configuration.NotificationConfig().setSendNotification(false))
                .withIAMUserAlreadyAdded(true).build();

	    ResponseBean responseBean = portalUserFnBean.addUsers(new ArrayList<>(List.of(portalUser)), configuration);
	
	    // Same outcome handling as addUserThroughDeluge: the single submitted user's failure
	    // surfaces as an exception.
	    if (responseBean.getStatus() == ResponseBean.Status.FAILURE) {
	        throw responseBean.getException();
	    } else if (responseBean.getStatus() == ResponseBean.Status.PARTIAL_SUCCESS) {
	        throw new PortalUserException(responseBean.getFailedUsersList().get(0).getErrorCode());
	    }

	    return true;
	}

	@Override
	public ResponseBean addUsers(List<String> identifiers, Long profileId, boolean sendNotification) throws Exception {
		List<PortalUserBean> listOfPortalUsers = new ArrayList<PortalUserBean>();
		
		// Every identifier gets the same profile; an empty identifiers list yields an empty batch
		// that is still passed to addUsers.
		for(String emailOrMobileNumber : identifiers){
			PortalUserBean portalUser = new PortalUserBean.Builder().withIdentifier(emailOrMobileNumber).addAppPrivilege(applicationId, PortalUserBean.AppPrivilege.newBuilder().withProfileId(profileId).build()).build();
			listOfPortalUsers.add(portalUser);
		}

		HttpServletRequest request = SecurityUtil.getCurrentRequest();
	    String remoteAddr = (request != null) ? SecurityUtil.getRemoteUserIPAddr(request) : null;

		Configuration configuration = new Configuration.Builder()
		        .withSource(Configuration.Source.UI)
		        .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId))
		        .withErrorConfig(new Configuration.ErrorConfig().setThrowUserExistsError(true))
		        .withNotificationConfig(new Configuration.NotificationConfig().setSendNotification(sendNotification))
		        .withRequestIPAddress(remoteAddr).build();

		// The whole ResponseBean is returned, so partial failures are left for the caller to
		// inspect instead of being thrown.
		return portalUserFnBean.addUsers(listOfPortalUsers, configuration);
	}

	@Override
	public ResponseBean updateMembers(List<PortalUserBean> portalUsers) throws Exception {
		// The caller's beans are passed as given, with their own privileges, under the ZOHOONE
		// source, without notification and without the user-exists error.
		Configuration configuration = new Configuration.Builder()
		        .withSource(Configuration.Source.ZOHOONE)
		        .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId))
		        .withErrorConfig(new Configuration.ErrorConfig().setThrowUserExistsError(false))
		        .withNotificationConfig(new Configuration.NotificationConfig().setSendNotification(false)).build();

		return portalUserFnBean.addUsers(portalUsers, configuration);
	}

    @Override
    public boolean deleteUser(Long userId) throws Exception {
        // UI and Deluge deletions share one path and differ only in the source tag.
        return deleteUser(userId, Configuration.Source.UI);
    }

	@Override
	public boolean deleteUserThroughDeluge(Long userId) throws Exception {
		return deleteUser(userId, Configuration.Source.DELUGE);
	}

    @MangoBean(transactionType = TransactionType._REQUIRES_NEW)
	@Override
	public boolean deleteUser(Long userId, Configuration.Source source) throws Exception {
        // Only the user id is set, and the Configuration sets just the source and application,
        // with no error or notification options.
        PortalUserBean portalUser = new PortalUserBean.Builder().withUserId(userId).build();

        Configuration configuration = new Configuration.Builder()
                .withSource(source)
                .withPortalConfig(Configuration.PortalConfig.withApplicationId(applicationId)).build();

        return portalUserFnBean.deleteUser(portalUser, configuration);
    }
}
