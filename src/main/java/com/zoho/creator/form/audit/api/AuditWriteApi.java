/*
 * Stamps a change-log entry with request context and writes it. write attaches the builder to the
 * current transaction and sets the access-log id, the current time in milliseconds, the login
 * user's zuid and a registry id. It then builds the entry and writes it through ChangeLogApiImpl.
 */
package com.zoho.creator.form.audit.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cframework.zlquery.logs.api.impl.ChangeLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zlquery.entity.changelog.ChangeLogEntity;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AuditWriteApi {

    private static final Logger LOGGER = Logger.getLogger(AuditWriteApi.class.getName());

    public void write(ChangeLogEntity.Builder changeLogBuilder) throws Exception {
        // Any failure while stamping or writing is logged here and not rethrown, including a
        // DataAccessException from getRegistryId. Callers therefore continue after a failed audit
        // write.
        try {
            ChangeLogApiImpl changeLogApiImpl = new ChangeLogApiImpl();
            changeLogApiImpl.write(changeLogBuilder.associateWithTransaction().setAccessLogId((LogContext.getAccessLog().getAccessLogId()))
                    .setTime(System.currentTimeMillis()).setZuid(getLoginUserId())
                    .setRegistryId(getRegistryId()).build());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in change audit write operation :: ", e);
        }
    }

    private Long getLoginUserId() {
        // Uses -100 as the zuid when there is no current user.
        return CreatorIAMUtil.getCurrentUser() == null ? -100L : CreatorIAMUtil.getCurrentUser().getZuid();
    }

    /**
     * Takes the registry id from the thread-local login first, then from the MyUsers row of the
     * current user. If both give null, it logs at SEVERE and returns 0.
     */
    private Long getRegistryId() throws DataAccessException {
        Long registryId = null;
        if (AuthUtil.variables.get()!=null) {
            registryId = AuthUtil.variables.get().getLogin().getRegistryId();
        }
        if (registryId == null) {
            MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(AppCreatorUtil.getCurrentUserId(null));
            if (myUsers != null && myUsers.getRegistryId() != null) {
                registryId = myUsers.getRegistryId();
            }
        }

        if (registryId != null) {
            return registryId;
        } else {
            LOGGER.log(Level.SEVERE, "Change audit write : Unable to fetch Registry Id");
            return 0L;
        }
    }
}
