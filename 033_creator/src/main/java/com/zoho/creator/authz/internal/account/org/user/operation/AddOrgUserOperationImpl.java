/*
 * Adds a person, given by email, as a user of the current org account. execute resolves the email
 * to a zuid (possibly null) and the current space to an account type, validates, and for hidden
 * org accounts registers a zuid that is not yet a creator user. It then writes the user row, then
 * the shared-workspace entries, then sends an optional notification. The isCreatorUser flag is
 * worked out once and passed down, so the username chosen for a new row and the kind of workspace
 * entry written stay consistent. All collaborators are singletons fetched when INSTANCE is built
 * during class initialisation.
 */
package com.zoho.creator.authz.internal.account.org.user.operation;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.account.User;
import com.zoho.creator.authz.account.org.admin.AdminOperations;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.account.org.user.operation.AddOrgUserOperation;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.account.org.admin.AdminOperationsImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.publicuser.PublicUserManagerImpl;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.publicuser.PublicUserManager;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class AddOrgUserOperationImpl implements AddOrgUserOperation {
    private static final AddOrgUserOperation INSTANCE = new AddOrgUserOperationImpl();
    private final OrgUserValidator orgUserValidator = OrgUserValidatorImpl.getInstance();
    private final PublicUserManager publicUserManager = PublicUserManagerImpl.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
    private final AdminOperations adminOperations = AdminOperationsImpl.getInstance();
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();

    private AddOrgUserOperationImpl() {
        // private constructor as per singleton desing pattern
    }

    /**
     * Gives an instance of AddOrgUserOperation
     *
     * @return an instance of AddOrgUserOperation
     */
    public static AddOrgUserOperation getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the specified user to the org account
     *
     * @param orgUser The config for which the user is to be added
     * @param isNotificationNeeded flag to indicate whether the notification needs to be sent
     * @throws UserException if any error occurs in the above operation
     */
    @Override
    public void execute(OrgUser orgUser, boolean isNotificationNeeded) throws UserException{
        try {
            // The zuid may be null for an email with no account; validate, doMySQLOperations and
            // doCassandraOperations each branch on that.
            Long zuid = iamHelper.getZuid(orgUser.getEmailId());
            Long spaceId = mmb.getZohoSpaceId();
            Workspace.AccountType accountType = publicUserHelper.getAccountType(spaceId);
            validate(orgUser, zuid, accountType);

            boolean isCreatorUser = publicUserHelper.isCreatorUser(zuid);
            // In a hidden org account a non-creator zuid is registered first, and the flag is
            // flipped so that later steps treat the person as a creator user: the screen name
            // becomes the username and only a zuid-keyed workspace entry is written.
            if(accountType.isHiddenOrgAccount() && !isCreatorUser) {
                publicUserManager.insertUser(zuid);
                isCreatorUser = true;
            }

            // The user row is written before the workspace entries, and both run only after
            // validate has returned without throwing.
            doMySQLOperations(orgUser, zuid, accountType, isCreatorUser);
            doCassandraOperations(orgUser, zuid, isCreatorUser);
            doIAMOperations(orgUser, zuid, accountType);

            if(isNotificationNeeded) {
                sendNotification(orgUser.getEmailId());
            }

        }
        catch(ZCLSQLException  ex) {
            throw new RuntimeException(ex);
        }
        catch(Exception ex) {
            throw new UserException(ex);
        }
    }

    /**
     * The validator's return values are never read here, so any rejection must surface as an
     * exception. Existence is checked by zuid when one was resolved, otherwise by email. The final
     * call asks whether the account has room for exactly one more user.
     */
    private void validate(OrgUser orgUser, Long zuid, Workspace.AccountType accountType) throws UserException {
        orgUserValidator.validateEmailIsNotReservedUserEmail(orgUser.getEmailId());
        orgUserValidator.isUserAllowedInAccountType(accountType, zuid);
        if(zuid != null) {
            orgUserValidator.doesUserNotExist(zuid);
        }
        else {
            orgUserValidator.doesUserNotExist(orgUser.getEmailId());
        }
        orgUserValidator.isUserAdditionAllowed(1L);
    }

    /**
     * Reuses the row already mapped to this zuid if there is one. For example, a zuid that maps to
     * userId 42 only gets markActive(42, null), with no insert. With no zuid, or no row for it, a
     * new bean is inserted and its returned id is used. The admin step then applies to whichever
     * id came out. The orgUser type must be non-null for the equals call.
     */
    private void doMySQLOperations(OrgUser orgUser, Long zuid, Workspace.AccountType accountType, boolean isCreatorUser) throws DataAccessException {
        Long userId = null;
        if(zuid != null) {
            userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
        }
        if(userId == null) {
            MyUsersProcessor.UserBean userBean = constructUserBean(orgUser, zuid, accountType, isCreatorUser);
            userId = myUsersProcessor.insert(userBean);
        }
        else {
            myUsersProcessor.markActive(userId, null);
        }
        if(orgUser.getType().equals(OrgUser.Type.ADMIN)) {
            adminOperations.enable(userId);
        }
    }

    /**
     * Three cases: a creator user gets only a zuid-keyed entry, a non-creator with a zuid gets
     * both a zuid-keyed and an email-keyed entry, and a person with no zuid gets only the
     * email-keyed entry.
     */
    private void doCassandraOperations(OrgUser orgUser, Long zuid, boolean isCreatorUser) throws Exception {
        Long spaceId = mmb.getZohoSpaceId();
        if(isCreatorUser) {
            sharedWorkspacesApi.insertWorkspaceForZohoUser(zuid, spaceId);
        }
        else {
            if(zuid != null) {
                sharedWorkspacesApi.insertWorkspaceForZohoUser(zuid, spaceId);
                sharedWorkspacesApi.insertWorkspaceForNonZohoUser(orgUser.getEmailId(), spaceId);
            }
            else {
                sharedWorkspacesApi.insertWorkspaceForNonZohoUser(orgUser.getEmailId(), spaceId);
            }
        }
    }

    /**
     * Builds the bean from orgUser, then fills in the zuid (null allowed), the username and the
     * org details. A creator user with zuid 7 gets getScreenName(7) as username; anyone else gets
     * the email.
     */
    private MyUsersProcessor.UserBean constructUserBean(OrgUser orgUser, Long zuid, Workspace.AccountType accountType, boolean isCreatorUser) {
        MyUsersProcessor.UserBean userBean = new MyUsersProcessor.UserBean(orgUser);
        userBean.setZuid(zuid);
        //creator users get their screen name as username, others their email
        String userName = isCreatorUser ? publicUserHelper.getScreenName(zuid):orgUser.getEmailId();
        userBean.setUsername(userName);
        updateOrgDetails(userBean, accountType);
        return userBean;
    }

    /**
     * The account id and the org registry id both come from the current account meta. The
     * invitation status is stored as its getValue() form, which OrgUserStatusOperationImpl
     * compares against INVITED.getValue().
     */
    private void updateOrgDetails(MyUsersProcessor.UserBean userBean, Workspace.AccountType accountType) {
        AccountMeta accountMeta = mmb.getAccount();
        Long zcAccountId = accountMeta.getZCAccountEntity().getZcAccountId();
        Long orgRegistryId = accountMeta.getOrgUserRegistryEntity().getRegistryId();
        //users of hidden org accounts are accepted directly, others are invited
        User.InvitationStatus invitationStatus;
        if(accountType.isHiddenOrgAccount()) {
            invitationStatus = User.InvitationStatus.ACCEPTED;
        }
        else {
            invitationStatus = User.InvitationStatus.INVITED;
        }
        userBean.setZcAccountId(zcAccountId);
        userBean.setRegistryId(orgRegistryId);
        userBean.setInvitationStatus(invitationStatus.getValue());
    }

    private void doIAMOperations(OrgUser orgUser, Long zuid, Workspace.AccountType accountType) {
    }


    private void sendNotification(String emailId) {
    }
}
