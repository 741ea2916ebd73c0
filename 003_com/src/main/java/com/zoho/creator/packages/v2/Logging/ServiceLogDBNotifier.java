package com.zoho.creator.packages.v2.Logging;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceLogDBNotifier extends ADLMLogDBNotifier {

    /**
     * Records go under the parent ADLMLogDBNotifier's logger name, not this class's.
     */
    private static final Logger LOGGER = Logger.getLogger(ADLMLogDBNotifier.class.getName());
    private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_DBUPDATE_";
    /**
     * Kept here because onSuccessClose stamps it as both CREATED_BY and INSTALLED_BY.
     */
    private Long loginuserid = null;

    public ServiceLogDBNotifier(String scopeID,Long loginuserid, LoggingEngine.Operation operation) {
        super(scopeID,loginuserid,operation);
        this.loginuserid = loginuserid;
    }

    @Override
    public void onSuccessClose(String scopeID, Long environmentID, List<ADLMLogPackagedata> allPkgData, EnvironmentUtil.InstallationSource installationSource, Map<Long, Long> target_Vs_DevAppID, Map<Long, Map<String, Object>> finalSuccessStatus) {
        Long devScopeID = Long.valueOf(scopeID);
        Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
        Row row;
        DataObject dob;
        UpdateQuery updateQuery;
        // Taken once before the loop, so every app in the run gets the same created and installed
        // time.
        Long finalInstalledTime = System.currentTimeMillis();
        try {
            Long targetAppId;
            for (Map.Entry<Long, Map<String, Object>> entry : finalSuccessStatus.entrySet()) {
                targetAppId = entry.getKey();
                EnvironmentUtil.InstallationSource installationSourceForApp = installationSource;
                // The source is looked up per app only when the caller passed none. That lookup
                // needs target_Vs_DevAppID to hold an entry for every target app in
                // finalSuccessStatus.
                if (installationSourceForApp == null) {
                    installationSourceForApp = EnvironmentUtil.getInstallationSource(devScopeID, target_Vs_DevAppID.get(targetAppId).longValue());
                }
                Map<String, Object> finalStatedata = entry.getValue();
                String versionNo = (String) finalStatedata.get("version");
                // Goes through toString before parsing, so a stored package id of either 42L or
                // "42" becomes 42.
                Long devpkgID = Long.valueOf(finalStatedata.get("packageid").toString());
                dob = DataAccess.constructDataObject();
                row = new Row("Installed_Package");
                row.set("ENVIRONMENT_ID", environmentID);
                row.set("DEPLOYMENT_PACKAGE_ID", devpkgID);
                row.set("DEVELOPER_SCOPE", devScopeID);
                row.set("CREATED_DATETIME", finalInstalledTime);
                row.set("CREATED_BY", loginuserid);
                dob.addRow(row);
                // A new package row is added for every app, even when two apps share the same
                // package id.
                persistence.add(dob);

                // Read only after the add, so the update below links the app to the row just
                // written.
                Long installedPackageID = (Long) row.get("INSTALLED_PACKAGE_ID");
                updateQuery = new UpdateQueryImpl("Installed_Application");
                // 0 is the equality comparator
                updateQuery.setCriteria(new Criteria(new Column("Installed_Application", "APPLICATION_ID"), targetAppId, 0));
                updateQuery.setUpdateColumn("DEVELOPER_APPLICATION_ID", target_Vs_DevAppID.get(targetAppId));
                updateQuery.setUpdateColumn("VERSION_NO", versionNo);
                updateQuery.setUpdateColumn("INSTALLED_PACKAGE_ID", installedPackageID);
                updateQuery.setUpdateColumn("INSTALLATION_SOURCE", installationSourceForApp.getIntVal());
                updateQuery.setUpdateColumn("INSTALLED_DATETIME", finalInstalledTime);
                updateQuery.setUpdateColumn("INSTALLED_BY", loginuserid);
                persistence.update(updateQuery);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, LOG_TAG + "Error while success closing", e);
            // Only the generic message is rethrown; the original cause appears in the log line
            // above.
            throw ADLMDBNotifierException.getInstance("Error while success closing");
        }
    }
}
