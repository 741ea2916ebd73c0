/*
 * Declares the lookups, eligibility checks and email-content building used when deleting inactive
 * accounts, and provides two static entry points: a check on scheduler task names, and
 * getInstance, which returns the instance supplied by InactiveAccountDeletionHelperImpl.
 */
package com.zoho.creator.authz.accountdeletion.helper;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.zoho.commons.Singleton;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.accountdeletion.internal.helper.InactiveAccountDeletionHelperImpl;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceInfo;

import java.util.List;
import java.util.Set;

public interface InactiveAccountDeletionHelper extends Singleton {

    static boolean isAccountDeletionTask(String taskName) {

        // Matches exactly one of two scheduler task names; the comparison is case-sensitive, and a
        // null taskName throws NullPointerException because equals is called on it.
        return taskName.equals(ScheduleConstants.MOON_ACCOUNT_DELETION_TASK) || taskName.equals(ScheduleConstants.EARTH_ACCOUNT_DELETION_TASK);
    }

    static InactiveAccountDeletionHelper getInstance() {

        return InactiveAccountDeletionHelperImpl.getInstance();
    }

    Set<Long> getActiveWorkspacesFromAccessStat();

    List<Long>getApplicationIds() throws ZCLSQLException;

    List<String>getPortalDomains() throws ZCLSQLException;

    boolean isWorkspaceEligibleForDeletion(WorkspaceInfo workspaceInfo) throws Exception;

    boolean isUserEligibleForEmailNotification(CreatorUser creatorUser);

    String getStackTraces(StackTraceElement[] stackTraces);

    String getEmailContent(AccountDeletionConstants.Email emailTemplate, String portalDomain, CreatorUser creatorUser, long currentTime) throws Exception;
}
