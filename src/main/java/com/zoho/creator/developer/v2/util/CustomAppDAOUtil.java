/*
 * Holds read queries for custom app data in the Client_Details, App_Environment,
 * Installed_Application, Installation_App_Progress, deployment package and scheduler input tables,
 * plus one row builder. Each reader builds a SelectQuery with its columns and ZCCriteria
 * conditions, runs it through DataAccess.get, and returns a DataObject, a row iterator, one row, a
 * count or a flag. The four client detail readers share the column list from
 * getClientDetailsSelectQuery. The single-row readers return getRow's result, which the callers
 * here check against null for no match.
 */
package com.zoho.creator.developer.v2.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.developer.v2.constants.CustomAppConstant;
import com.zoho.creator.edit.util.EnvironmentUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CustomAppDAOUtil {

    private CustomAppDAOUtil() {

    }

    /**
     * Only adds the row to the caller's DataObject in memory. Nothing is written until the caller
     * persists that DataObject, and CLIENT_ID is left unset here. The row is returned so the
     * caller can keep using it.
     */
    public static Row addClientDetailsRow(DataObject dObj, long clientSpaceId, String clientEmailId, String status) throws DataAccessException {
        Row row = new Row("Client_Details");
        row.set("CLIENT_SPACE_ID", clientSpaceId);
        row.set("CLIENT_EMAIL_ID", clientEmailId);
        row.set("STATUS", status);
        dObj.addRow(row);
        return row;
    }

    /**
     * Lists every client with just CLIENT_ID and CLIENT_SPACE_ID, unfiltered;
     * getLowestCustomAppClientVersion walks these rows to visit each client space.
     */
    public static Iterator getClientSpaceRows() throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Client_Details"));
        selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_ID"));
        selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_SPACE_ID"));
        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRows("Client_Details");
    }

    /**
     * Same clients as getClientSpaceRows, but with email and status included.
     */
    public static Iterator getClientDetailRows() throws DataAccessException {
        SelectQuery selectQuery = getClientDetailsSelectQuery();
        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRows("Client_Details");
    }

    /**
     * Filters on the enum's label, so the stored STATUS must equal getStatus exactly; a null
     * clientStatus throws NullPointerException.
     */
    public static Iterator getClientDetailsRowsByStatus(CustomAppConstant.ClientStatus clientStatus) throws DataAccessException {
        SelectQuery selectQuery = getClientDetailsSelectQuery();
        selectQuery.setCriteria(ZCCriteria.get(new Column("Client_Details", "STATUS"), clientStatus.getStatus(), 0));
        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRows("Client_Details");
    }

    /**
     * Selects by CLIENT_ID and returns at most one Client_Details row.
     */
    public static Row getClientDetailsRow(long clientId) throws DataAccessException {
        SelectQuery selectQuery = getClientDetailsSelectQuery();
        selectQuery.setCriteria(ZCCriteria.get(new Column("Client_Details", "CLIENT_ID"), clientId, 0));
        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRow("Client_Details");
    }

    /**
     * Matches the emailId argument exactly as given, with no trimming or case folding done here.
     */
    public static Row getClientDetailsRowByEmailId(String emailId) throws DataAccessException {
        SelectQuery selectQuery = getClientDetailsSelectQuery();
        selectQuery.setCriteria(ZCCriteria.get(new Column("Client_Details", "CLIENT_EMAIL_ID"), emailId, 0));
        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRow("Client_Details");
    }

    /**
     * Changing these columns changes what all four client detail readers return.
     */
    private static SelectQuery getClientDetailsSelectQuery() {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Client_Details"));
        selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_ID"));
        selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_SPACE_ID"));
        selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_EMAIL_ID"));
        selectQuery.addSelectColumn(new Column("Client_Details", "STATUS"));
        return selectQuery;
    }

    /**
     * Selects the App_Environment rows in one environment whose BASE_APPLICATION_ID is matched
     * against the whole baseAppId list. It returns both the environment app id and its base id,
     * which getEnvAppIdForBaseAppId then maps.
     */
    public static DataObject getAppEnvironmentDO(long envId, List<Long> baseAppId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), envId, 0).and(
                ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseAppId.toArray(), 8)
        );
        selectQuery.setCriteria(criteria);
        return DataAccess.get(selectQuery);
    }

    /**
     * Fetches the full install record of one app, including source, installer and install time.
     * getLowestCustomAppClientVersion reads DEVELOPER_APPLICATION_ID and VERSION_NO from it and
     * treats a null row as not installed.
     */
    public static Row getInstalledApplicationRow(long appId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_BY"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_DATETIME"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), appId, 0));
        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRow("Installed_Application");
    }

    /**
     * Lighter lookup of the install made from a given developer app, selecting only the id,
     * version and developer id.
     */
    public static Row getInstalledApplicationRowByDeveloperAppId(long developerAppId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), developerAppId, 0));
        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRow("Installed_Application");
    }

    /**
     * Despite its name, the appId parameter holds developer app ids. Installed_Application is
     * joined to Installation_App_Progress on APPLICATION_ID, and the whole DataObject is returned
     * so the caller can read rows of both tables.
     */
    public static DataObject getInstalledApplicationsDetailByDeveloperAppIds(Set<Long> appId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
        selectQuery.addJoin(new Join("Installed_Application", "Installation_App_Progress", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), appId.toArray(), 8));
        return DataAccess.get(selectQuery);
    }

    /**
     * Counts by fetching every matching APPLICATION_ID into memory and consuming the iterator with
     * Iterators.size. Each InstallationSource is first turned into its stored int with getIntVal.
     */
    public static int getInstalledApplicationCountByInstallationSource(List<EnvironmentUtil.InstallationSource> installationSources) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "INSTALLATION_SOURCE"), installationSources.stream().map(EnvironmentUtil.InstallationSource::getIntVal).toArray(), 8));
        Iterator rows = DataAccess.get(selectQuery).getRows("Installed_Application");
        return Iterators.size(rows);
    }

    /**
     * Uses the same INSTALLATION_SOURCE filter as the count method, with a Range for paging, so
     * the count gives the total that the pages of these rows add up to.
     */
    public static Iterator getInstalledApplicationRowsByInstallationSource(List<EnvironmentUtil.InstallationSource> installationSources, Range range) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "INSTALLATION_SOURCE"), installationSources.stream().map(EnvironmentUtil.InstallationSource::getIntVal).toArray(), 8));
        selectQuery.setRange(range);
        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRows("Installed_Application");
    }

    /**
     * Walks from Installed_Package to Deployment_Package to Deployment_App_Version. It keeps rows
     * for this environment and developer app whose VERSION_NO satisfies the given comparison with
     * clientAppVersionNo. Results are sorted by Deployment_Package CREATED_DATETIME, newest first.
     */
    public static DataObject getDeployableAppVersionsDO(long devAppId, long environmentId, String clientAppVersionNo) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addJoin(new Join("Installed_Package", "Deployment_Package", new String[]{"DEPLOYMENT_PACKAGE_ID"}, new String[]{"DEPLOYMENT_PACKAGE_ID"}, 1));
        selectQuery.addJoin(new Join("Deployment_Package", "Deployment_App_Version", new String[]{"DEPLOYMENT_PACKAGE_ID"}, new String[]{"DEPLOYMENT_PACKAGE_ID"}, 1));
        Criteria criteria = ZCCriteria.get(new Column("Installed_Package","ENVIRONMENT_ID"),environmentId ,0)
                .and(ZCCriteria.get(new Column("Deployment_App_Version","APPLICATION_ID"),devAppId,0))
                .and(ZCCriteria.get(new Column("Deployment_App_Version","VERSION_NO"),clientAppVersionNo,5));
        selectQuery.setCriteria(criteria);
        selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package","CREATED_DATETIME"),Boolean.FALSE));
        return DataAccess.get(selectQuery);
    }

    /**
     * Builds the same "clientScopeId|appLinkName" UUID that
     * scheduleAppImportTaskForCustomAppClient stores as its UUID input; for example, 12 and crm
     * give "12|crm". Returns true when any Scheduler_Def_Task_Input row has VARIABLE_NAME UUID
     * with that value.
     */
    public static boolean isCustomAppImportScheduleExist(long clientScopeId, String appLinkName) throws Exception {
        String uuid = String.format("%s|%s",clientScopeId,appLinkName);
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
        selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
        Criteria criteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"),"UUID",0)
                .and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input","VARIABLE_VALUE"),uuid,0));
        selectQuery.setCriteria(criteria);
        DataObject dataObject = DataAccess.get(selectQuery);
        Row row = dataObject.getRow("Scheduler_Def_Task_Input");
        return row != null;
    }
}
