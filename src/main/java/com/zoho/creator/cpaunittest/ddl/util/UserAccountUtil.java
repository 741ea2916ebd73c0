/*
 * Maps the logged-in user's zuid from the user context to that user's account user id.
 */
package com.zoho.creator.cpaunittest.ddl.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class UserAccountUtil {
    public static Long getLoggedInUserId() throws DataAccessException {
        Long zUid = UserContextUtil.getLoginUserZuid();
        return ZCAccountUsers.getInstance().getUserIdFromZuid(zUid);
    }
}
