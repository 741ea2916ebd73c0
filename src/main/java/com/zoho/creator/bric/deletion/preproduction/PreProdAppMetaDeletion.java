/*
 * Removes the metadata of one pre-production app that has already been marked as deleted, acting
 * for a given login user. deleteAppMeta fills a DeleteAppParams with the app's id and link name,
 * the space id as owner zuid, the login user's zuid, the VIA_APP_DELETION source and no record
 * count update. It then hands these to CleanupManager.doAppMetaDeletion.
 */
package com.zoho.creator.bric.deletion.preproduction;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.bric.deletion.exception.AppDeletionException;
import com.zoho.creator.dmo.delete.AppDeletionUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class PreProdAppMetaDeletion
{
    private final Long appId;
    private final Long loginUserId;

    private PreProdAppMetaDeletion(Long appId, Long loginUserId)
    {
        this.appId = appId;
        this.loginUserId = loginUserId;
    }

    public static PreProdAppMetaDeletion getInstance(Long appId, Long loginUserId)
    {
        return new PreProdAppMetaDeletion(appId, loginUserId);
    }

    /**
     * To trigger the meta deletion of app
     * @throws AppDeletionException exception
     */
    public void deleteAppMeta() throws AppDeletionException
    {
        try
        {
            DeleteAppParams deleteAppParams = new DeleteAppParams();
            deleteAppParams.setAppId(appId);
            deleteAppParams.setLinkName(AppCreatorUtil.getAppLinkName(appId));
            deleteAppParams.setAppOwnerZuid(AppCreatorUtil.getZohoSpaceId().toString());
            deleteAppParams.setLoginZuid(ZCAccountUsers.getInstance().getMyUserEntity(loginUserId).getZuid().toString());
            deleteAppParams.setDeletionSource(AppBackupRestoreEnums.DeletionSource.VIA_APP_DELETION);
            deleteAppParams.setUpdateRecordCount(Boolean.FALSE);

            // The parameters are built before this check, so lookup failures there surface as meta
            // deletion failures even for an unmarked app. An app not marked deleted raises
            // APP_NOT_MARKED_FOR_DELETION and nothing is cleaned up.
            if (!AppDeletionUtil.isAppDeleted(appId))
            {
                throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.APP_NOT_MARKED_FOR_DELETION, new Object[] { appId.toString() });
            }

            CleanupManager.doAppMetaDeletion(deleteAppParams);
        }
        catch (AppDeletionException exception)
        {
            // Rethrown as is, so the not-marked error keeps its own code instead of being wrapped
            // by the generic handler below.
            throw exception;
        }
        catch (Exception e)
        {
            // Any other failure is wrapped with the app id and the cause's message.
            throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.PRE_PROD_APP_META_DELETION_FAILURE, e, new Object[] { appId.toString(), e.getMessage() });
        }
    }
}
