/*
 * Removes the stored metadata of one app that has already been flagged as deleted. deleteAppMeta
 * builds a DeleteAppParams from the app id, the app's link name, the current space id and the
 * optional login user. It confirms the deleted flag through AppDeletionUtil and then hands the
 * parameters to CleanupManager. Any failure other than an AppDeletionException is wrapped as a
 * pre-production metadata deletion failure carrying the app id and the cause's message.
 */
package com.zoho.creator.bric.deletion.preproduction;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.bric.deletion.exception.AppDeletionException;
import com.zoho.creator.dmo.delete.AppDeletionUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class PreProdAppMetaDeletion {

    private final Long appId;

    private final Long loginUserId;

    private PreProdAppMetaDeletion(Long appId, Long loginUserId) {
        this.appId = appId;
        this.loginUserId = loginUserId;
    }

    public static PreProdAppMetaDeletion getInstance(Long appId, Long loginUserId) {
        return new PreProdAppMetaDeletion(appId, loginUserId);
    }

    public void deleteAppMeta() throws AppDeletionException {
        try {
            DeleteAppParams deleteAppParams = new DeleteAppParams();
            deleteAppParams.setAppId(appId);
            deleteAppParams.setLinkName(AppCreatorUtil.getAppLinkName(appId));
            deleteAppParams.setAppOwnerZuid(AppCreatorUtil.getZohoSpaceId().toString());
            // A null loginUserId leaves the login ZUID null and skips the user lookup.
            deleteAppParams.setLoginZuid(loginUserId == null ? null : ZCAccountUsers.getInstance().getMyUserEntity(loginUserId).getZuid().toString());
            deleteAppParams.setDeletionSource(AppBackupRestoreEnums.DeletionSource.VIA_APP_DELETION);
            deleteAppParams.setUpdateRecordCount(Boolean.FALSE);

            // The lookups above run before this check, so an error fetching the link name or space
            // id surfaces as the wrapped failure, not as not-marked-for-deletion.
            if (!AppDeletionUtil.isAppDeleted(appId)) {
                throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.APP_NOT_MARKED_FOR_DELETION, appId.toString());
            }

            CleanupManager.doAppMetaDeletion(deleteAppParams);

        } catch (AppDeletionException exception) {
            // Rethrown as is, so the not-marked error code is not replaced by the generic failure
            // code below.
            throw exception;
        } catch (Exception e) {
            throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.PRE_PROD_APP_META_DELETION_FAILURE, e, appId.toString(), e.getMessage());
        }
    }

}
