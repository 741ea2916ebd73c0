/*
 * Records a completed sandbox install in the database. It first inserts one Installed_Package row
 * for the target environment and deployment package. Then, for each app in the package, it inserts
 * or updates the Installed_Application row of that app's target copy and points it at the new
 * installed package. The login user from the parent install batch is stored as creator and
 * installer. As a commons-chain Filter, postprocess does not mark exceptions as handled.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.UnHandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallerContext;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateInDBOperation implements Filter {

    private static Logger logger = Logger.getLogger(UpdateInDBOperation.class.getName());
    private static final String TAG = "_DB_UPDATE_";

    @Override
    public boolean execute(Context sandboxInstallerContext) throws Exception {

        SandboxInstallerContext installerContext = (SandboxInstallerContext) sandboxInstallerContext;
        InstallJob installJob = installerContext.getInstallJob();
        Long loginUserZUID = installJob.getParentInstallBatch().getLoginUserZUID();
        // The current user id is resolved from the batch's login ZUID and is stored as CREATED_BY
        // and INSTALLED_BY.
        Long loginUserId = AppCreatorUtil.getCurrentUserId(loginUserZUID);
        Persistence persistence = AppCreatorUtil.getPersistence();
        Long installedPackageID = null;

        try {
            DataObject dataObject = persistence.constructDataObject();
            Row deployedPackageRow = new Row("Installed_Package");
            deployedPackageRow.set("ENVIRONMENT_ID", ((TargetEnvironment)installerContext.getTargetHost()).getEnvironmentId());
            deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", installJob.getDeploymentPackage().getDeploymentPackageId());
            deployedPackageRow.set("DEVELOPER_SCOPE", installerContext.getDeveloperScopeId());
            deployedPackageRow.set("CREATED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            deployedPackageRow.set("CREATED_BY", loginUserId);
            dataObject.addRow(deployedPackageRow);
            persistence.add(dataObject);
            // The new package id is read back from the row after persistence.add; every app row
            // below is linked to it.
            installedPackageID = (Long) deployedPackageRow.get("INSTALLED_PACKAGE_ID");

        } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "AppIENGINE :: UpdateInDBOperation", e);
            // A package row failure is wrapped and thrown before any app row is touched.
            throw UnHandledADLMException.getInstance(e);
        }

        // An effectively final copy, so the lambda below can use it.
        final Long installedPackageIDfinal = installedPackageID;

        // A LinkedHashMap, so apps are written in the package's insertion order.
        LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
        appIdVsAppVersionBean.forEach((appId, appVersionBean) -> {
            // Maps the developer app id to the id of its installed copy in the target environment.
            Long targetAppId = installJob.getTargetAppId(appId);
            try {


                SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
                selectQuery.addSelectColumn(new Column("Installed_Application", "*"));
                Criteria criteria = CDACriteria.get(new Column("Installed_Application", "APPLICATION_ID"), targetAppId, 0);
                selectQuery.setCriteria(criteria);
                DataObject dobj = persistence.get(selectQuery);
                // Null when the target app has no Installed_Application row yet.
                Row resultRow = dobj.getRow("Installed_Application");

                if (resultRow == null) {

                    // First install of this app: a new row also records the developer app id and
                    // the installation source.
                    resultRow = new Row("Installed_Application");

                    resultRow.set("APPLICATION_ID", targetAppId);
                    resultRow.set("DEVELOPER_APPLICATION_ID", appId);
                    resultRow.set("VERSION_NO", appVersionBean.getAppVersionNumber());
                    resultRow.set("INSTALLED_PACKAGE_ID", installedPackageIDfinal);
                    resultRow.set("INSTALLATION_SOURCE", Integer.valueOf(1));
                    resultRow.set("INSTALLED_DATETIME", System.currentTimeMillis());
                    resultRow.set("INSTALLED_BY", loginUserId);
                    dobj.addRow(resultRow);

                }else {
                    // Reinstall: only version, time, package and installer change; the app id and
                    // developer app id stay as they are.
                    resultRow.set("VERSION_NO", appVersionBean.getAppVersionNumber());
                    resultRow.set("INSTALLED_DATETIME", System.currentTimeMillis());
                    resultRow.set("INSTALLED_PACKAGE_ID", installedPackageIDfinal);
                    resultRow.set("INSTALLED_BY", loginUserId);
                    dobj.updateRow(resultRow);
                }
                // Writes the row whether it was added or changed on dobj.
                persistence.update(dobj);
            } catch (DataAccessException e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber());
                // Thrown from inside forEach, so later apps are not written, while the package row
                // and the earlier apps stay written.
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e, targetAppId, ADLMError.GENERATION, errorDetails);
            }
        });
        return false;
    }

    @Override
    public boolean postprocess(Context arg0, Exception arg1) {

        return false;
    }
}
