/*
 * Abstract base for user-sharing contexts: subclasses fill the protected fields and expose them
 * through the abstract accessors. One preprocessor instance, held in a static field, is shared by
 * every context. setAuthFnBeanResponse stores the response in an inherited field, which subclasses
 * read back as their own response type.
 */
package com.zoho.creator.authz.userbeanexecutor.context.upsertuser;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.userbeanexecutor.preprocessor.UserSharingFnBeanPreProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.preprocessor.UserSharingPreProcessor;

import java.util.List;
import java.util.Set;

public abstract class UserSharingContext extends AuthFnBeanBaseContext {

    /**
     * Initialized once when the class loads and shared by every subclass instance, so any state
     * the preprocessor keeps is shared across all contexts.
     */
    protected static UserSharingPreProcessor userPreProcessor = UserSharingFnBeanPreProcessor.getInstance();
    protected Boolean isSendInvite;
    protected String customNotificationMessage;
    protected Set<User> users;
    protected Boolean skipDepartment;
    protected Boolean skipCurrentUserValidation;
    protected Boolean skipNoPermission;
    protected List<String> skippableReservedUsers;
    protected Boolean abortExecutionOnError;
    /**
     * Primitive, so it defaults to false, while the Boolean fields above stay null until a
     * subclass assigns them.
     */
    protected boolean filterExistingUser;
    protected AuthFnBeanAction.CreatorUserSharingAction userSharingAction;

    public abstract boolean sendInvite();

    public abstract String getCustomNotificationMessage();

    public abstract Set<User> getUsers();

    public abstract boolean skipDepartment();

    public abstract boolean skipCurrentUserValidation();

    public abstract boolean skipNoPermission();

    public abstract List<String> getSkippableReservedUsers();

    public abstract boolean abortExecutionOnError();

    public abstract boolean filterExistingUser();

    @Override
    public void setAuthFnBeanResponse(FnBResponse authFnBResponse) {
        this.authFnBResponse = authFnBResponse;
    }

    public abstract AuthFnBeanAction.CreatorUserSharingAction getAuthFnBeanContext();

    public abstract void executePreprocessor() throws UserException, ZCLSQLException;

}
