/*
 * Switches an org user between active and inactive. Each public method loads the user entity, runs
 * validators, updates the stored status through MyUsersProcessor, then adds or removes the user's
 * shared workspace entries to match. Both paths end in the same private workspace step, which
 * takes the new status as a parameter, and both wrap any failure in UserException. Activation also
 * checks that adding one user is allowed, and may pass along the logged-in user's zuid.
 */
package com.zoho.creator.authz.internal.account.org.user.operation;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.zoho.creator.authz.account.User;
import com.zoho.creator.authz.account.org.user.operation.OrgUserStatusOperation;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class OrgUserStatusOperationImpl implements OrgUserStatusOperation {
    /**
     * Eager singleton; its collaborators are taken from their own singletons when it is built.
     */
    private static final OrgUserStatusOperation INSTANCE = new OrgUserStatusOperationImpl();
    private final OrgUserValidator orgUserValidator = OrgUserValidatorImpl.getInstance();
    private final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    private OrgUserStatusOperationImpl() {
        // private constructor as per singleton desing pattern
    }

    /**
     * Gives an instance of OrgUserStatusOperation
     *
     * @return an instance of OrgUserStatusOperation
     */
    public static OrgUserStatusOperation getInstance() {
        return INSTANCE;
    }

    /**
     * Activates an org user
     *
     * @param userId the userId of the inactive user
     * @throws UserException if any error occurs in the above operation
     */
    @Override
    public void activate(Long userId) throws UserException {
        try {
            MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);
            // The validators run before markActive, so anything they throw prevents both the
            // status change and the workspace step.
            orgUserValidator.isSharedUser(myUsers);
            orgUserValidator.isUserInactive(myUsers);
            // Passes a count of 1 for the single user being activated; deactivate makes no such
            // check.
            orgUserValidator.isUserAdditionAllowed(1L);
            // zuid is filled only when the stored zuid is null, and then with the logged-in user's
            // zuid; a stored zuid of 0 or 42 leaves it null for markActive.
            Long zuid = null;
            if(myUsers.getZuid() == null){
                zuid = iamHelper.getLoginUserZuid();
            }

            myUsersProcessor.markActive(userId, zuid);
            // Receives the entity as read at the start of this method, not a fresh read taken
            // after markActive.
            doCassandraOperations(myUsers, User.ActivityStatus.ACTIVE);
        }
        catch(Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Deactivates an org user
     *
     * @param userId the userId of the active user
     * @throws UserException if any error occurs in the above operation
     */
    @Override
    public void deactivate(Long userId) throws UserException {
        try {
            MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);
            orgUserValidator.isSharedUser(myUsers);
            orgUserValidator.isUserActive(myUsers);
            // The status update comes before the workspace removal, the same order activate uses.
            myUsersProcessor.markInactive(userId);

            doCassandraOperations(myUsers, User.ActivityStatus.INACTIVE);
        }
        catch(Exception exception) {
            throw new UserException(exception);
        }
    }

    private void doCassandraOperations(MyUsers myUsers, User.ActivityStatus newActivityStatus) throws Exception {
        // Workspace entries change only for users whose confirmation status equals the INVITED
        // value; for any other status, activate and deactivate update the stored status and leave
        // workspaces untouched.
        if(myUsers.getConfirmationStatus().equals(User.InvitationStatus.INVITED.getValue())) {
            Long scopeId = mmb.getZohoSpaceId();
            switch(newActivityStatus) {
                case ACTIVE:
                    // The email-keyed entry is always inserted, and the zuid-keyed one is added
                    // too when zuid is neither null nor 0. For example, zuid 42 triggers both
                    // calls, while zuid 0 triggers only the email call.
                    sharedWorkspacesApi.insertWorkspaceForNonZohoUser(myUsers.getEmailId(), scopeId);
                    if(myUsers.getZuid() != null && myUsers.getZuid().longValue() != 0L) {
                        sharedWorkspacesApi.insertWorkspaceForZohoUser(myUsers.getZuid(), scopeId);
                    }
                    break;
                case INACTIVE:
                    // Mirrors the ACTIVE branch with removals, touching the same email and zuid
                    // keys the ACTIVE branch would insert for this entity.
                    sharedWorkspacesApi.removeWorkspaceForNonZohoUser(myUsers.getEmailId(), scopeId);
                    if(myUsers.getZuid() != null && myUsers.getZuid().longValue() != 0L) {
                        sharedWorkspacesApi.removeWorkspaceForZohoUser(myUsers.getZuid(), scopeId);
                    }
                    break;
                default:
                    // Reached only for a status other than ACTIVE or INACTIVE; the caller catches
                    // this RuntimeException and rethrows it as UserException.
                    throw new RuntimeException("Unexpected activity status");
            }
        }
    }

    private void doIAMOperations(Long userId, User.ActivityStatus activityStatus) {

    }
}
