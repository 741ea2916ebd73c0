/*
 * Common base of the confirmed and pending user deletion actions, holding the shared-workspace and
 * shared-application singletons and inheriting the reserved-data-space precondition from the
 * metadata base.
 */
package com.zoho.creator.authz.accountdeletion.action;

import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;

public abstract class UserDeletionAction extends AccountMetaDeletionAction {
    protected final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();

    protected final SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();

    protected UserDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }
}
