/*
 * Declares operations for syncing application data into reports: creating tables and syncing rows,
 * pushing report data, scheduling syncs, reading schema details, syncing added and deleted
 * records, syncing views, and adding or deleting columns of a ZCAnalyticsTable. Every method
 * declares a checked exception; syncAllViews narrows it to DataAccessException.
 */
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

public interface ReportOperationsBean {

	/**
	 * idRange is typed Object, so any range representation can be passed, and isNew and hasViews
	 * are boxed Booleans that can be null.
	 */
	public  Map<String,Object> createTableAndSyncInReport(Long appId,int rowLimit,boolean isAll,Long tableId,Object idRange,Boolean isNew,Boolean hasViews)throws Exception;
	
	public  Map<String,Object> pushReportData(Long appId,int rowLimit,int requestType,Long viewZuid)throws Exception;
	
	/**
	 * Extends the four-argument overload with isTableModified and createdTime; both map-returning
	 * overloads give their results through a String-keyed map.
	 */
	public  Map<String,Object> pushReportData(Long appId,int rowLimit,int requestType,Long viewZuid,boolean isTableModified,Long createdTime)throws Exception;
	
	/**
	 * Unlike the other two overloads this one returns nothing and takes an undeletedViewId and a
	 * zuid instead of a requestType.
	 */
	public void pushReportData(Long appId,int rowLimit,Long undeletedViewId,Long zuid)throws Exception;

	public void scheduleReportSync(Long appId, Long reportSheetId,	String reportAppId, long schedularId, boolean fullSync, Object viewCriteria)throws Exception;

	public void getReportSchemaDetails(String reportAppId,String reportSheetId)throws Exception;

	public void syncRecordsInZohoReports(String reportAppId, Long reportSheetId,List<Long> recordAddedList, List<Long> recordDeletedList)throws MetaDataException, Exception;
	
	public void createTableAndDatasync(Long reportSheetId, int rowLimit, Long appId, Object viewCriteria)throws Exception;
	
	public void syncAllViews(Long appId, String reportAppLinkName, Long reportSheetId, DataObject viewTableDO,List<Long> viewIDList,List<Long> addedViewIdsList,List addedViewList,DataObject deletedViewTabOB)throws DataAccessException;
	
	public String addColumn(ZCView viewObj,ZCAnalyticsTable analyticsTable,ZCViewField columnObj,boolean isNewTable,PivotAnalyticsApp paa) throws Exception;
	
	public void deleteColumn(ZCAnalyticsTable analyticsTable,List<Object> reportColIdList,String linkName,PivotAnalyticsApp paa) throws Exception;
	
}
