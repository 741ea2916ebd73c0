package com.zoho.creator.operations;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.List;
import java.util.Map;

/**
 * An interface for {@code ReportOperationsBeanImpl} methods
 */
public interface ReportOperationsBean
{
    /**
     * Creates the Analytics table for a report and syncs its data.
     * <br>
     * @param reportId : {@code Long} reportId
     * @param syncType : {@code int} syncType
     * @param isBasedOnView : {@code boolean} value to mention whether report is based on view
     * @param ownerId : {@code Long} ownerId of report
     * @param dataObject: {@code Object} obj of DataObject
     * @param isSyncEnabled : {@code Boolean} value to check whether sync is enabled or disabled 
     * @param isRetry : {@code Boolean} value to check whether it's a retry attempt
     * @return : {@code Map} with the result.
     * @throws Exception : Throws if any error occurs.
     */
    Map<String, Object> createTableAndSyncInReport(Long reportId, int syncType, boolean isBasedOnView, Long ownerId, Object dataObject, Boolean isSyncEnabled, Boolean isRetry) throws Exception;

    /**
     * Based on this method, the creator records for the particular report is fetched and pushed in Analytics 
     * @param reportId : {@code Long} value for the reportId
     * @param syncType : {@code int} value for the syncType
     * @param pageIndex : {@code int} value for the pageIndex
     * @param ownerId : {@code Long} value for ownerId
     * @return : {@code Map} with the result.
     * @throws Exception : Throws if any error occurs and it is logged by calling method
     */
    Map<String, Object> pushReportData(Long reportId, int syncType, int pageIndex, Long ownerId) throws Exception;
    
    
    /**
     * This overload also takes isOldSyncPreserved and a viewId. It returns a result map like the
     * four-argument form.
     */
    Map<String, Object> pushReportData(Long reportId, int syncType, int pageIndex, Long ownerId, boolean isOldSyncPreserved,Long viewId) throws Exception;

    /**
     * This overload takes no page index and no event type, and returns nothing.
     */
    void pushReportData(Long reportId, int syncType, Long ownerId, Long viewId) throws Exception;

    /**
     * To push records into ZohoAnalytics
     * @param reportId : {@code Long} reportId
     * @param syncType : {@code int} syncType
     * @param ownerId : {@code Long} ownerId
     * @param viewId : {@code Long} viewId
     * @param eventType : {@code int} eventType
     */
    void pushReportData(Long reportId, int syncType, Long ownerId, Long viewId, int eventType) throws Exception;
    
    /**
     * To schedule report data
     * @param reportId : {@code Long} reportId
     * @param viewId : {@code Long} viewId
     * @param tableName : {@code String} tableName
     * @param delay : {@code long} delay
     * @param isSchedule : {@code boolean} isSchedule
     * @param dataObject - {@code Dataobject} corresponding dataobject
     * @throws Exception : Throws if any error occurs and it is logged by calling method
     */
    void scheduleReportSync(Long reportId, Long viewId, String tableName, long delay, boolean isSchedule, Object dataObject) throws Exception;
    
    /**
     * To schedule report data
     * @param reportId : {@code Long} reportId
     * @param viewId : {@code Long} viewId
     * @param tableName : {@code String} tableName
     * @param delay : {@code long} delay
     * @param isSchedule : {@code boolean} isSchedule
     * @param dataObject - {@code Dataobject} corresponding dataobject
     * @param type : {@code int} type
     * @throws Exception : Throws if any error occurs and it is logged by calling method
     */
    void scheduleReportSync(Long reportId, Long viewId, String tableName, long delay, boolean isSchedule, Object dataObject, int type) throws Exception;
    
    
    /**
     * Fetches the schema details of a report.
     * @param viewId : viewId
     * @param reportName : reportName
     * @throws Exception : Throws if any error occurs and it is logged by calling method
     */
    void getReportSchemaDetails(String viewId, String reportName) throws Exception;

    /**
     * Declares MetaDataException next to Exception, so catching Exception covers both.
     */
    void syncRecordsInZohoReports(String userName, Long appId, List<Long> actionLogIds, List<Long> jobIds) throws MetaDataException, Exception;

    /**
     * appliedCriteria is typed as Object here but as DataObject in syncAllViews.
     */
    void createTableAndDatasync(Long viewId, int type, Long ownerId, Object appliedCriteria) throws Exception;

    /**
     * This is the only method limited to DataAccessException, so callers need not catch a generic
     * Exception. recordIds is a raw List.
     */
    void syncAllViews(Long viewId, String tableName, Long ownerId, DataObject dataObject, List<Long> actionLogIds, List<Long> jobIds, List recordIds, DataObject appliedCriteria) throws DataAccessException;

    /**
     * @param isBasedOnView the isBasedOnView to set
     */
    void setIsBasedOnView(boolean isBasedOnView) throws Exception;

    /**
     * The table, the field and the pivot app are passed together. isFormulaField marks a formula
     * field.
     */
    String addColumn(ZCView view, ZCAnalyticsTable table, ZCViewField field, boolean isFormulaField, PivotAnalyticsApp app) throws Exception;

    /**
     * columns is a list of Object, and the view is identified by a String id rather than a ZCView.
     */
    void deleteColumn(ZCAnalyticsTable table, List<Object> columns, String viewId, PivotAnalyticsApp pivotAnalyticsApp) throws Exception;
}
