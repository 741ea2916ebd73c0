/*
 * Carries the settings for sharing a single application with a set of users. The nested Builder
 * collects the values and build supplies the sharing action last. The private constructor then
 * copies everything into the fields inherited from UserSharingContext, plus the app privilege and
 * application id kept here. executePreprocessor passes each user through the shared preprocessor,
 * and getFnBeanResponse reads back the response stored by setAuthFnBeanResponse as an
 * AppFnBResponse.
 */
package com.zoho.creator.authz.userbeanexecutor.context.upsertuser;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;

import java.util.List;
import java.util.Set;

public class SingleAppUsersSharingContext extends UserSharingContext {
    private OrgUser.Creator.AppPrivilege appPrivilege;
    private Long applicationId;

    /**
     * Builder Boolean fields that were never set stay null here. sendInvite, skipDepartment and
     * skipNoPermission unbox them to boolean, so those setters must be called before build or the
     * getters throw NullPointerException.
     */
    private SingleAppUsersSharingContext(Builder builder) {
        userSharingAction = builder.authContext;
        skipCurrentUserValidation = builder.skipCurrentUserValidation;
        isSendInvite = builder.isSendInvite;
        customNotificationMessage = builder.customNotificationMessage;
        users = builder.users;
        skipDepartment = builder.skipDepartment;
        skipNoPermission = builder.skipNoPermission;
        appPrivilege = builder.appPrivilege;
        applicationId = builder.applicaitonId;
        skippableReservedUsers = builder.skippableReservedUsers;
        abortExecutionOnError = builder.abortExecutionOnError;
    }

    @Override
    public boolean sendInvite() {
        return isSendInvite;
    }

    @Override
    public String getCustomNotificationMessage() {
        return customNotificationMessage;
    }

    @Override
    public Set<User> getUsers() {
        return users;
    }

    @Override
    public boolean skipDepartment() {
        return skipDepartment;
    }

    @Override
    public boolean skipCurrentUserValidation() {
        return skipCurrentUserValidation;
    }

    @Override
    public boolean skipNoPermission() {
        return skipNoPermission;
    }

    @Override
    public List<String> getSkippableReservedUsers() {
        return skippableReservedUsers;
    }

    @Override
    public boolean abortExecutionOnError() {
        return abortExecutionOnError;
    }

    /**
     * Neither the constructor nor the Builder assigns this field, so a context built here reports
     * false.
     */
    @Override
    public boolean filterExistingUser() {
        return filterExistingUser;
    }

    @Override
    public AuthFnBeanAction.CreatorUserSharingAction getAuthFnBeanContext() {
        return userSharingAction;
    }

    /**
     * For each user, ignoreApplicationUpdateIfPresent runs before ignoreUserPermissionModify, and
     * an exception from either stops the loop and leaves later users unprocessed. The users must
     * have been set, since a null set fails at the loop.
     */
    @Override
    public void executePreprocessor() throws UserException, ZCLSQLException {
        for (User user : getUsers()) {
            userPreProcessor.ignoreApplicationUpdateIfPresent(user);
            userPreProcessor.ignoreUserPermissionModify(user);
        }
    }

    public OrgUser.Creator.AppPrivilege getAppPrivilege() {
        return appPrivilege;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    /**
     * Returns null when no response has been set, and a response of any other FnBResponse type
     * makes the cast throw ClassCastException.
     */
    public AppFnBResponse getFnBeanResponse() {
        return (AppFnBResponse) authFnBResponse;
    }

    public static class Builder {
        private Boolean isSendInvite;
        private String customNotificationMessage;
        private Set<User> users;
        private Boolean skipDepartment;
        /**
         * Defaults to FALSE, as abortExecutionOnError does, so the matching getter works even when
         * the setter is skipped.
         */
        private Boolean skipCurrentUserValidation = Boolean.FALSE;
        private Boolean skipNoPermission;
        private OrgUser.Creator.AppPrivilege appPrivilege;
        private Long applicaitonId;
        private AuthFnBeanAction.CreatorUserSharingAction authContext;
        private List<String> skippableReservedUsers;
        private Boolean abortExecutionOnError = Boolean.FALSE;

        public Builder setAppPrivilege(OrgUser.Creator.AppPrivilege appPrivilege) {
            this.appPrivilege = appPrivilege;
            return this;
        }

        public Builder setSkipNoPermission(Boolean skipNoPermission) {
            this.skipNoPermission = skipNoPermission;
            return this;
        }

        public Builder setSkipCurrentUserValidation(Boolean skipCurrentUserValidation) {
            this.skipCurrentUserValidation = skipCurrentUserValidation;
            return this;
        }

        public Builder setSkipDepartment(Boolean skipDepartment) {
            this.skipDepartment = skipDepartment;
            return this;
        }

        public Builder setUsers(Set<User> users) {
            this.users = users;
            return this;
        }

        public Builder setCustomNotificationMessage(String customNotificationMessage) {
            this.customNotificationMessage = customNotificationMessage;
            return this;
        }

        public Builder setSendInvite(Boolean sendInvite) {
            isSendInvite = sendInvite;
            return this;
        }

        public Builder setApplicationId(Long applicaitonId) {
            this.applicaitonId = applicaitonId;
            return this;
        }

        public Builder setSkippableReservedUsers(List<String> skippableReservedUsers) {
            this.skippableReservedUsers = skippableReservedUsers;
            return this;
        }

        public Builder abortExecutionOnError(boolean abortExecutionOnError) {
            this.abortExecutionOnError = abortExecutionOnError;
            return this;
        }

        /**
         * The sharing action is supplied only here. Each call creates a new context that shares
         * this builder's users set and reserved-user list by reference, so later changes to those
         * collections show through in every context built from it.
         */
        public SingleAppUsersSharingContext build(AuthFnBeanAction.CreatorUserSharingAction authContext) {
            this.authContext = authContext;
            return new SingleAppUsersSharingContext(this);
        }
    }
}
