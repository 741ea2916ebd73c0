/*
 * Chain command that ignores the context and passes the user id given at construction to
 * ConnectionAuthDeletionTaskUtil for deletion handling. It returns false so the chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sync;

import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ConnectionAuthDeletion implements Command {
    private final Long userId;

    public ConnectionAuthDeletion(Long userId) {
        this.userId = userId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        ConnectionAuthDeletionTaskUtil.doDeletionHandling(userId);
        return false;
    }
}
