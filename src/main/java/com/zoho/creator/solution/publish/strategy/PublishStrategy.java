/*
 * Base for environment-specific publishing of a development app version to every client account of
 * a service. getInstance picks the subclass by environment type. Subclasses call
 * validateAllClientUpgrade, then isCustomLayoutVersion. Only when that returns false do they call
 * initiateUpgradeAllClients, which looks up each client's ServiceCreatorBean by its scope and asks
 * it to publish.
 */
package com.zoho.creator.solution.publish.strategy;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.solution.util.SolutionClientsUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class PublishStrategy {

    protected static final Logger LOGGER = Logger.getLogger(PublishStrategy.class.getName());

    public abstract void upgradeAllClients(long serviceId, long developmentAppId, String versionToPublish) throws Exception;

    /**
     * Only PRODUCTION and STAGE are supported; any other type throws IllegalArgumentException, and
     * a null argument fails at the switch itself.
     */
    public static PublishStrategy getInstance(EnvironmentUtil.EnvironmentType environmentType) {
        switch(environmentType) {
            case PRODUCTION -> {
                return new ProductionPublishStrategy();
            }
            case STAGE -> {
                return new StagePublishStrategy();
            }
            default -> {
                throw new IllegalArgumentException("Invalid environment link name: " + environmentType);
            }
        }
    }

    /**
     * Throws before any client is touched if an upgrade for the service is already marked in
     * progress.
     */
    protected void validateAllClientUpgrade(long serviceId) throws ZCLSQLException, ServiceCreatorException {
        if (SolutionClientsUtil.isUpgradeInProgress(serviceId)) {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.UPGRAGE_ALREADY_IN_PROGRESS);
        }
    }

    /**
     * Each client's failure is logged with its scope and skipped, so one bad client does not stop
     * the rest. Only errors outside the per-client try, such as fetching the rows, reach the
     * caller.
     */
    protected void initiateUpgradeAllClients(long serviceId, long developmentAppId, String versionToPublish) throws DataAccessException {
        Iterator<Row> rows = SolutionClientsUtil.getSolutionClientAccounts(serviceId);
        while (rows.hasNext()) {
            Row row = rows.next();

            // SCOPE_ZAID doubles as the bean lookup scope, so each publish runs against that
            // client's own ServiceCreatorBean.
            String clientScope = row.get("SCOPE_ZAID").toString();
            try {
                ServiceCreatorBean scBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientScope);
                scBean.publishToVerticalClient(developmentAppId, versionToPublish);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "PUBLISH TO CLIENT ERROR FOR Client:: "+clientScope, e);
            }
        }
    }

    /**
     * Loads the Version_Summary_File stored for the version's deployment row and returns true when
     * it has a key equal to the custom layout component type's integer value. The value is
     * converted to a string because JSON keys are strings.
     */
    protected boolean isCustomLayoutVersion(long developmentAppId, String versionToPublish) throws Exception{
        Row deploymentAppVersionRow = PackageUtil.getDeploymentAppVersionRowByVersionNo(developmentAppId, versionToPublish);
        Map<String, Object> versionFile = ADLMFileStorageUtil.fetchVersionFileContentFromZFS(deploymentAppVersionRow.getString("ZFS_FILE_PATH"), "Version_Summary_File");
        JSONObject versionSummary = (JSONObject) versionFile.get("Version_Summary_File");
        return versionSummary.has(String.valueOf(PackageConstants.CreatorComponentType.CUSTOMLAYOUT.getIntValue()));
    }
    
}
