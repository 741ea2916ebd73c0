/*
 * Rejects org-user additions before they go further. Built from an org and a user list, it checks
 * three things in order: that no email is a secondary email, that every role is allowed for the
 * org's version, and that account permissions fit that version. Built from a bare email set, it
 * runs only the secondary-email check. Any failed check throws and stops the chain. Passing
 * returns false, so the chain continues with its next command.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class OrgUserValidator implements Command {

    private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
    /**
     * Static, so every validator instance shares one helper, which answers whether an email is a
     * secondary email.
     */
    private static IAMHelper iamHelper = IAMHelperImpl.getInstance();

    /**
     * Only one constructor's fields are filled: the org and user list together, or the email set
     * alone. execute picks its path by whether orgUsers is null.
     */
    private CreatorOrg creatorOrg;
    private List<OrgUser> orgUsers;
    private Set<String> emails;

    public OrgUserValidator(CreatorOrg creatorOrg, List<OrgUser> orgUsers) {
        this.creatorOrg = creatorOrg;
        this.orgUsers = orgUsers;
    }

    public OrgUserValidator(Set<String> emails) {
        this.emails = emails;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The role and permission checks read creatorOrg's version, which only the list
        // constructor sets. Secondary emails are rejected first, so a list failing several checks
        // reports that error.
        if (orgUsers != null) {
            validateSecondaryEmailFromOrgUsers(orgUsers);
            validateRoleForOrgUsers(orgUsers);
            validateAccountPermissions(orgUsers);
        } else {
            validateSecondaryEmails(emails);
        }
        // In Commons Chain, returning false tells the chain to carry on with the next command
        // rather than stop.
        return false;
    }

    private void validateSecondaryEmailFromOrgUsers(List<OrgUser> orgUsers) throws UserException {
        // Users without an email are dropped before isSecondaryEmail is called. Every offending
        // email is collected, so the error names all of them, not just the first.
        List<String> secondaryEmails = orgUsers.stream()
                .map(OrgUser::getEmailId)
                .filter(Objects::nonNull)
                .filter(iamHelper::isSecondaryEmail)
                .collect(Collectors.toList());

        if (!secondaryEmails.isEmpty()) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("SECONDARY_EMAILS", secondaryEmails);
            throw new UserException(OrgUserErrorCode.SECONDARY_EMAIL_USER_ADDITION_RESTRICTED, " Secondary email user addition is restricted", errorInfo);
        }
    }

    private void validateSecondaryEmails(Set<String> emails) throws UserException {
        // The email-set variant of the check above. The input is a set, so the reported list holds
        // no duplicates.
        List<String> secondaryEmails = emails.stream()
                .filter(Objects::nonNull)
                .filter(iamHelper::isSecondaryEmail)
                .collect(Collectors.toList());

        if (!secondaryEmails.isEmpty()) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("SECONDARY_EMAILS", secondaryEmails);
            throw new UserException(OrgUserErrorCode.SECONDARY_EMAIL_USER_ADDITION_RESTRICTED, " Secondary email user addition is restricted", errorInfo);
        }

    }

    private void validateRoleForOrgUsers(List<OrgUser> orgUsers) throws UserException {
        // The roles used in the list, minus the roles allowed for the org version, leave the
        // disallowed ones. For example, used {A, B} with allowed {B} leaves {A}, and the call
        // throws. Collecting into a set means each bad role is reported once.
        Set<OrgUser.Role> disallowedRoles = orgUsers.stream()
                                            .map(OrgUser::getRole)
                                            .collect(Collectors.toSet());
        disallowedRoles.removeAll(userSetupHandler.getAllowedOrgUserRoles(creatorOrg.getVersion()));
        if (!disallowedRoles.isEmpty()) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("DISALLOWED_ROLES", disallowedRoles);
            errorInfo.put("SETUP", userSetupHandler.getSetup());
            throw new UserException(OrgUserErrorCode.INVALID_ORG_USER_ROLE, " Role is not supported in this setup.", errorInfo);
        }
    }

    private void validateAccountPermissions(List<OrgUser> orgUsers) {
        for(OrgUser orgUser : orgUsers){
            // The version is checked per user. C5 accepts any permissions, and C6 requires none at
            // all. Any other version throws IllegalArgumentException on the first user. An empty
            // list performs no version check.
            switch (creatorOrg.getVersion()) {
                case CREATOR_6:
                    Preconditions.checkArgument(orgUser.getAccountPermissions() == null,
                            " Account permissions should not exist for C6 accounts.");
                    break;
                case CREATOR_5:
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Org User operations not supported this version " + creatorOrg.getVersion());
            }
        }
    }
}
