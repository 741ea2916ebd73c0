/*
 * Declares the callbacks that write deployment progress, errors and final outcomes to the database
 * as a grid-driven run moves forward. Status details reach implementations as the grid's per-app
 * AppStatus map or as package data.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.edit.util.EnvironmentUtil;

import java.util.Map;
import java.util.Set;

public interface LogDBNotifier {

    //should be called at beginning only
    public abstract void notifyInitialState() throws Exception;

    public abstract void updateInstallationAppProgress(ADLMPackageData pkgData);

    public abstract void updateInstallationErrorInfo(long pkgId, String errorKey) throws Exception;

    public abstract void clearInstallation_Error_Info_Entry(Set<Long> appIdsWithErrorRemoved) ;

    public abstract void clearInstallationStatusEntries(Set<Long> appIdsWithSchedule);

    public abstract void schedulePublishUpdate(Map<Long, ADLMPackagesGrid.AppStatus> packagePublishDetails, String error);

    public abstract void onSuccessClose(String checkListURI, Long percentageProgress, EnvironmentUtil.InstallationSource source) ;

    public abstract void onFinalSuccessUpdate();

    public abstract void onHalfWaySuccessUpdate(String migrationErrorMsg);

    public abstract void onMigrationFailureUpdate(Set<Long> failedMigrationAppIds) throws DataAccessException;

    public abstract void onFinalFailureUpdate(String errorMsg);


    /**
     * Chooses which persistence handle a write uses. CURRENT_TRANSACTION uses the persistence tied
     * to the running transaction, and any other value uses the persistence that works without a
     * transaction.
     */
    public static enum PersistenceContext {
        NO_TRANSACTION,
        CURRENT_TRANSACTION;
        public Persistence getPersistence(){
            switch (this){
                case CURRENT_TRANSACTION:return AppCreatorUtil.getPersistence();
                default:return AppCreatorUtil.getNoTransactionPersistence();
            }
        }
    }
}
