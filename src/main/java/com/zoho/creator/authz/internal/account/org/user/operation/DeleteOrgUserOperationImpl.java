/*
 * Deletes an org user in a fixed order: validation first, then cleanup of the user's records
 * through four processors, then removal of the user's shared workspace entry for the space.
 * execute is the only entry point. It reads the user entity once and hands it to the workspace
 * step. Any failure from any step is wrapped in a UserException. The class is a singleton whose
 * collaborators are fetched once, when the instance is built.
 */
package com.zoho.creator.authz.internal.account.org.user.operation;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.account.org.user.operation.DeleteOrgUserOperation;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class DeleteOrgUserOperationImpl implements DeleteOrgUserOperation {
    /**
     * Created eagerly at class load, so the collaborator singletons in the fields below are
     * obtained at that point; getInstance only returns this object.
     */
    private static final DeleteOrgUserOperation INSTANCE = new DeleteOrgUserOperationImpl();
    private final OrgUserValidator orgUserValidator = OrgUserValidatorImpl.getInstance();
    private final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
    private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
    private final SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();

    private DeleteOrgUserOperationImpl() {
        // private constructor as per singleton desing pattern
    }

    /**
     * Gives an instance of DeleteOrgUserOperation
     *
     * @return an instance of DeleteOrgUserOperation
     */
    public static DeleteOrgUserOperation getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes the specified user
     *
     * @param userId the userId of the user to be deleted
     * @throws UserException if any error occurs in the above operation
     */
    @Override
    public void execute(Long userId) throws UserException {
        try {
            // The validators run before any processor call, so whatever they throw stops the
            // operation before anything is changed.
            orgUserValidator.doesUserExist(userId);
            // The entity is read before the deletion steps, so the zuid and email used by the
            // workspace step are the values from before the user was marked deleted.
            MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            orgUserValidator.isSharedUser(myUsers);

            doMySQLOperations(userId);
            doIamOperations(userId);
            doCassandraOperations(myUsers);
        }
        catch(Exception exception) {
            // Checked and unchecked exceptions alike, including DataAccessException from the
            // processors, reach the caller only as a UserException wrapping the original.
            throw new UserException(exception);
        }
    }

    private void doMySQLOperations(Long userId) throws DataAccessException {
        // All four steps take only the userId: the user row is marked deleted first, then
        // permissions, memberships in every app and edit-mode entries are removed.
        myUsersProcessor.markDelete(userId);
        userPermissionsProcessor.delete(userId);
        myAppUsersProcessor.deleteFromAllApps(userId);
        editModeUserProcessor.delete(userId);
    }

    private void doCassandraOperations(MyUsers myUsers) throws Exception {
        // Exactly one removal call runs. A zuid of null or 0 sends the entity's email with spaceId
        // to removeWorkspaceForNonZohoUser, while a zuid of 42 sends 42 with spaceId to
        // removeWorkspaceForZohoUser.
        Long spaceId = mmb.getZohoSpaceId();
        //a zuid of 0 marks a non-Zoho user
        if(myUsers.getZuid() == null || myUsers.getZuid().equals(0L)) {
            sharedWorkspacesApi.removeWorkspaceForNonZohoUser(myUsers.getEmailId(), spaceId);
        }
        else {
            sharedWorkspacesApi.removeWorkspaceForZohoUser(myUsers.getZuid(), spaceId);
        }
    }

    private void doIamOperations(Long userId) {
    }


}
