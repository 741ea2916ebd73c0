/*
 * Stops the command chain with a UserException while a C5 to C6 migration is reported as in
 * progress, and otherwise returns false so later commands run. It holds no state and does not read
 * the context.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.newmigration.util.MigrationUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class C5ToC6MigrationValidator implements Command{

    @Override
    public boolean execute(Context context) throws Exception {
        if(MigrationUtil.isC5C6MigrationInProgress()) {
            throw new UserException(GeneralErrorCode.C5_C6_MIGRATION_IS_IN_PROGRESS, "User Addition is blocked as migration is in progress");
        }
        return Boolean.FALSE;
    }
}
