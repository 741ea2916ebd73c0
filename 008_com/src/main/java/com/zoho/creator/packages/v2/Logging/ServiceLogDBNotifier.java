/*
 * Handles the successful close of a service installation, one target app at a time from
 * finalSuccessStatus. For each app it inserts an Installed_Package row, then updates the app's
 * Installed_Application row with the new package id, developer app id, version, time and user. It
 * then runs marketplace or private-share post-processing, chosen by the installation source stored
 * for that app. All writes use one shared Persistence, and any failure inside the loop is logged
 * and rethrown as ADLMDBNotifierException.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceLogDBNotifier extends ADLMLogDBNotifier {

    /**
     * The logger is named after the parent class, so records from this class appear under that
     * name.
     */
    private static final Logger LOGGER = Logger.getLogger(ADLMLogDBNotifier.class.getName());
    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+"_DBUPDATE_";
    /**
     * Kept here to fill CREATED_BY and INSTALLED_BY.
     */
    private Long loginuserid = null;

    public ServiceLogDBNotifier(String scopeID,Long loginuserid, LoggingEngine.Operation operation) {
        super(scopeID,loginuserid,operation);
        this.loginuserid =loginuserid;
    }

    @Override
    public void onSuccessClose(String scopeID, Long environmentID, List<ADLMLogPackagedata> allPkgData,
                               EnvironmentUtil.InstallationSource installationSource, Map<Long, Long> target_Vs_DevAppID,
                               Map<Long, Map<String, Object>> finalSuccessStatus) {


        // Parsed before the try block, so a non-numeric scopeID throws NumberFormatException
        // directly instead of being wrapped.
        Long devScopeID = Long.valueOf(scopeID);
        Persistence persistence =  LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
        // A single timestamp is used for every package and app written in this close.
        Long finalInstalledTime = System.currentTimeMillis();

        try{
            for (Map.Entry<Long, Map<String, Object>> entry : finalSuccessStatus.entrySet()) {
                Long targetAppId = entry.getKey();
                Long devAppId = target_Vs_DevAppID.get(targetAppId);
                Map<String, Object> finalStatedata = entry.getValue();
                String versionNo = (String) finalStatedata.get("version");
                // packageid is parsed through toString, so a Long 12345 and the String "12345"
                // both give 12345.
                Long devpkgID = Long.valueOf(finalStatedata.get("packageid").toString());

                DataObject installedPkgDob = DataAccess.constructDataObject();
                Row installedPackageRow = new Row("Installed_Package");
                installedPackageRow.set("ENVIRONMENT_ID", environmentID);
                installedPackageRow.set("DEPLOYMENT_PACKAGE_ID", devpkgID);
                installedPackageRow.set("DEVELOPER_SCOPE", devScopeID);
                installedPackageRow.set("CREATED_DATETIME",finalInstalledTime);
                installedPackageRow.set("CREATED_BY",loginuserid);
                installedPkgDob.addRow(installedPackageRow);
                persistence.add(installedPkgDob);

                // INSTALLED_PACKAGE_ID is read back from the same row object after the add and
                // links the Installed_Application update below.
                Long installedPackageID = (Long)installedPackageRow.get("INSTALLED_PACKAGE_ID");

                UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Application");
                updateQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"),targetAppId,  0));
                updateQuery.setUpdateColumn("DEVELOPER_APPLICATION_ID",target_Vs_DevAppID.get(targetAppId));
                updateQuery.setUpdateColumn("VERSION_NO",versionNo);
                updateQuery.setUpdateColumn("INSTALLED_PACKAGE_ID",installedPackageID);
                updateQuery.setUpdateColumn("INSTALLED_DATETIME",finalInstalledTime);
                updateQuery.setUpdateColumn("INSTALLED_BY",loginuserid);
                persistence.update(updateQuery);

                long deploymentSpaceId = AppCreatorUtil.getZohoSpaceId();
                // The installationSource argument is overwritten with the value stored for each
                // app. When nothing is stored, the passed-in value is ignored and no
                // post-processing runs for that app.
                Integer installationSourceInt = PackageUtil.getInstallationSource(targetAppId);
                if(installationSourceInt != null){
                    installationSource = EnvironmentUtil.InstallationSource.fromIntVal(installationSourceInt);
                    switch (installationSource) {
                        case MARKETPLACE:
                            ServiceADLMUtil.handleMarketPlaceAppDeploymentSuccessPostProcess(devScopeID, devAppId, targetAppId, versionNo);
                            break;
                        case PRIVATE_SHARE_APP:
                            ServiceADLMUtil.handlePrivateShareAppDeploymentPostProcess(devScopeID, deploymentSpaceId, devAppId, versionNo, true);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE,LOG_TAG+"Error while success closing",e);
            // Writes made for earlier apps in the loop are not undone here; the caller receives
            // only the wrapped exception.
            throw ADLMDBNotifierException.getInstance("Error while success closing");
        }
    }

}
