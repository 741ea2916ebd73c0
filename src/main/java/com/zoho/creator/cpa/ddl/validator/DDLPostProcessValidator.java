/*
 * Guards against a missing DDLPostProcess: checkNotNull throws a StorageTableException with
 * NULL_IS_GIVEN when given null, and otherwise returns without doing anything.
 */
package com.zoho.creator.cpa.ddl.validator;

import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.manager.DDLPostProcess;

public class DDLPostProcessValidator {

    public static void checkNotNull(DDLPostProcess ddlPostProcess) throws StorageTableException {
        if(ddlPostProcess == null){
            throw new StorageTableException(StorageTableException.InternalErrorCode.NULL_IS_GIVEN, "DDLPostProcess");
        }
    }
}
