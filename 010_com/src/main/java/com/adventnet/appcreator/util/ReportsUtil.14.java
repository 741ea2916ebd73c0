package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.operations.ReportOperationsBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsUtil {

    private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

    public static final String ABS_PATH = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles";

    /**
     * Mutable and shared: it sets both the batch size of record syncs and the page size of the
     * full sync.
     */
    public static int RECS_PER_FETCH = 2000;

    /**
     * Syncs one view's changed records to Zoho Reports; ADDRECORD and EDITRECORD go in batches of
     * RECS_PER_FETCH, DELETERECORD in batches of 250, and any other action does nothing. Each
     * batch has its own catch, so a failing batch is logged and later batches still run.
     */
    public static void syncRecordsInZohoReports(String zcAction, Long zcViewID, List<Long> pkValueList, List<Long> recLinkIDList, Long zuID, Long zcAppID) throws Exception {
		// 1. Get the table ID
		// 2. Get the view query with custom filter (for the PKs alone)
		// 3. Get the data of the records in the PK list
		// 4. Call Zoho Reports save method
		// 5. Cleanup (delete the temp file)

		if("ADDRECORD".equals(zcAction) || "EDITRECORD".equals(zcAction)) {
			DataObject appDetailsDO = null;
			boolean isCreatorAutoView = isCreatorAutoView(zcViewID);
			if(isCreatorAutoView) {
				appDetailsDO = getAppDetailsForReportView(zcAppID, zcViewID);
			} else {
				appDetailsDO = getAppDetailsForView(zcViewID, true);
			}
			// An empty result is only logged; the code continues with it.
			if(appDetailsDO == null || appDetailsDO.isEmpty()){
				logger.log(Level.SEVERE, "syncrecords appDetailsDO empty for "+zcViewID+", appDetailsDO : "+appDetailsDO);
			}
			appendPageCompDetails(appDetailsDO, zcViewID, true);
			Row webAppRow = appDetailsDO.getRow("WebApplication");

			Row appVsReportsDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB");
			Long zrDBId = appVsReportsDBRow.getLong("DATABASE_ID");

			WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcViewID);
			View view = (View)webApplication.getPageComponent(zcViewID);
			SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcViewID);

			List<Long> recList = null;
			String crtColName = null;
			// A non-empty PK list takes priority and filters on the form table's PK column;
			// otherwise record link IDs filter on RECORD_LINK_ID.
			if(pkValueList != null && pkValueList.size() > 0) {
				recList = pkValueList;
				crtColName = view.form.tableName+"_PK";
			} else {
				recList = recLinkIDList;
				crtColName = "RECORD_LINK_ID";
			}
			
			boolean isPkValueList = pkValueList != null && !pkValueList.isEmpty();
			boolean isRecLinkList = recLinkIDList != null && !recLinkIDList.isEmpty();
			// A size mismatch between the two lists is only logged; the PK list still drives the
			// sync.
			if(isPkValueList && isRecLinkList) {
				if(pkValueList.size() != recLinkIDList.size()) {
					logger.log(Level.SEVERE, "ReportsUtil line 3559 for view "+zcViewID+" : RECLINKIDLIST!=PKIDLIST : "+pkValueList.size()+":::"+recLinkIDList.size());
				}
			}

			List<Long> fullList = recList;
			int lastIndex = fullList.size();
			// Example with 4500 IDs and RECS_PER_FETCH 2000: batches [0,2000), [2000,4000),
			// [4000,4500).
			for(int i = 0; i < lastIndex; i += RECS_PER_FETCH){
				try {
					int startIndex = i;
					int endIndex = i + RECS_PER_FETCH;
					endIndex = (endIndex > lastIndex) ? lastIndex : endIndex;
					recList = fullList.subList(startIndex, endIndex);
					logger.log(Level.SEVERE, "ReportsUtil line 3572 for view "+zcViewID+": total size:"+fullList.size()+"::startIndex:"+startIndex+"::endIndex"+endIndex+"::recList size:"+recList.size());

					int crtOperator;
					Object crtValue;
					// One ID uses operator 0 with a single value; more IDs use operator 8 with a
					// primitive long array.
					if(recList.size() == 1) {
						crtValue = recList.get(0);
						crtOperator = 0;
					} else {
						crtValue = AppCreatorUtil.getPrimitiveLongArray(recList);
						crtOperator = 8;
					}
					// The same query object is reused, so each batch's criteria replaces the
					// previous batch's.
					viewQuery.setCriteria(new Criteria(new Column(view.form.tableName, crtColName), crtValue, crtOperator));

					DataObject viewDataDO = ViewUtil.getViewData(viewQuery, false);

					appDetailsDO.merge(getZRTableDetailsDO(zcViewID, true));

					Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcViewID, 0));
					Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");

					int size = viewDataDO.size(view.form.tableName);
					// Up to 5 rows on an edit are sent one by one as row updates. ADDRECORD and
					// larger batches always take the file import below.
					if(size <= 5 && !"ADDRECORD".equals(zcAction)) {

						@SuppressWarnings("unchecked")
						List masterList = (List)formatViewData(webApplication, view, viewQuery, appDetailsDO, viewDataDO, "LIST");
						HashMap configMap = new HashMap();
						configMap.put("ZOHO_DATE_FORMAT", webApplication.dateFormat+" HH:mm:ss");
						
						List headerList = new ArrayList();
						for(int count = 0; count < masterList.size(); count++) {
							// The first list from formatViewData is the header; each later list
							// holds values in header order, with the record link ID in column 0.
							if(count == 0) {
								headerList = (List)masterList.get(count);
							} else {
								List valueList = (List)masterList.get(count);
								Long recLinkID = Long.parseLong(valueList.get(0).toString());
								
								HashMap rowData = new HashMap();
								for(int colIDX = 0; colIDX < headerList.size(); colIDX++) {
									String colName = (String)headerList.get(colIDX);
									String colValue = (String)valueList.get(colIDX);
									rowData.put(colName, colValue);
								}
								
								if("EDITRECORD".equals(zcAction)) {
									String criteriaStr = "\"RECORD_LINK_ID\" = '"+recLinkID+"'";
									updateRecordInZohoReports(zrDBId, zrTableID, rowData, configMap, criteriaStr);
								}
							}
						}
						
					} else {
						File dataFile = null;
						try {
							dataFile = (File)formatViewData(webApplication, view, viewQuery, appDetailsDO, viewDataDO, "FILE");
							HashMap configMap = new HashMap();
							HashMap dataTypeMap = new HashMap();
							fillConfigMapsForZR(webApplication, appDetailsDO, configMap, dataTypeMap, new Range(100, -1));
							if("EDITRECORD".equals(zcAction) || "ADDRECORD".equals(zcAction)) {
								// UPDATEADD matched on RECORD_LINK_ID updates rows already in the
								// table and adds the rest, so sending a record again does not
								// duplicate it.
								configMap.put("ZOHO_IMPORT_TYPE", "UPDATEADD");
								configMap.put("ZOHO_MATCHING_COLUMNS", "RECORD_LINK_ID");
							}
							updateTableInZohoReports(zrDBId, zrTableID, dataTypeMap, configMap, dataFile);
						} finally {
							if(dataFile != null) {
								// Only files whose canonical path lies under ABS_PATH are deleted;
								// any other path throws from the finally block, which replaces an
								// exception already in flight, and the batch catch below logs it.
								if(!dataFile.getCanonicalPath().startsWith(ABS_PATH)) {
									logger.log(Level.SEVERE, "File Path error");
									throw new Exception();
								}
								dataFile.delete();
							}
						}
						
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception in 3669 for view : "+zcViewID+":::"+e.getMessage()+"crtColName:"+crtColName+",recList:"+recList, e);
				}
			}
		}
		else if("DELETERECORD".equals(zcAction)) {
			SelectQuery delRecQuery = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
			delRecQuery.addSelectColumn(new Column(null,"*"));
			delRecQuery.setCriteria(new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"),  zcViewID, 0));
			DataObject appDetailsDO = AppCreatorUtil.getCachedPer().get(delRecQuery);
			Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcViewID, 0));
			Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
			
			// Deletes are sent in batches of 250 record link IDs
			List<Long> fullList = recLinkIDList;
			int lastIndex = fullList.size();
			// Example with 600 IDs: batches of 250, 250 and 100.
			for(int i = 0; i < lastIndex; i += 250){
				try {
					int startIndex = i;
					int endIndex = i + 250;
					endIndex = (endIndex > lastIndex) ? lastIndex : endIndex;
					recLinkIDList = fullList.subList(startIndex, endIndex);
					logger.log(Level.SEVERE, "ReportsUtil line 3699 for view : "+zcViewID+", total size:"+fullList.size()+"::startIndex:"+startIndex+"::endIndex"+endIndex+"::recList size:"+recLinkIDList.size());

					boolean prependComma = false;
					StringBuilder sb = new StringBuilder();
					// Builds e.g. "RECORD_LINK_ID" IN ('11', '12'), with each ID quoted.
					sb.append("\"RECORD_LINK_ID\"").append(" IN ").append("(");
					for(Iterator recLinkIDItr = recLinkIDList.iterator();recLinkIDItr.hasNext();)
					{
						if(prependComma){sb.append(", ");}
						prependComma = true;
						sb.append("'").append(recLinkIDItr.next()).append("'");
					}
					sb.append(")");
					String criteriaStr = sb.toString();
					deleteRecordInZohoReports(getZRDatabaseID(zrTableID, null), zrTableID, criteriaStr);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception in 3716 for view : "+zcViewID+":::"+e.getMessage()+",recLinkIDList:"+recLinkIDList, e);
				}
			}
		}
	}

	/**
	 * DELAYED_BULK_SYNC always runs the bulk sync, even when a form ID is given. With no form ID,
	 * only FULLSYNC with a view ID does anything. With a form ID, every view linked to that form
	 * through Sub_View and having a ZCComp_Vs_ReportsTable row is synced, and a failure on one
	 * view is logged without stopping the others.
	 */
	public static void reportSyncExecute(Long zuID, Long zcAppID, Long zcFormID, Long zcViewID, String zcAction, int startRange, List<Long> recLinkIDList, List<Long> pkValueList, boolean useCache, boolean isReportNotSaved, Long lastSyncedPk) throws Exception 
	{
		logger.log(Level.SEVERE, "ReportsUtil reportSyncExecute "+zcFormID+", action is "+zcAction+" lastSyncedPk "+ lastSyncedPk);
		if (zcFormID == null || "DELAYED_BULK_SYNC".equals(zcAction))
		{
			
			if("DELAYED_BULK_SYNC".equals(zcAction)){
				doDelayedBulkSync(zuID, null, false);
			}
			else if(zcViewID != null && "FULLSYNC".equals(zcAction))
			{
				MetaManagerBeanImpl.getInstance();
				ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
				long startTime = System.currentTimeMillis();
				// When feature 53 is enabled, ReportOperationsBean does the work: it creates the
				// table and syncs when the report is not yet saved, and pushes data otherwise.
				if(zcBean.getIsFeatureEnabled(53))
				{
					logger.log(Level.INFO, "zcdev - report full sync "+startTime);
					logger.log(Level.INFO, "zcdev - using ReportOperations");
					ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
					if(isReportNotSaved){
						rob.createTableAndDatasync(zcViewID, startRange, zcAppID, lastSyncedPk);
					}else{
						rob.pushReportData(zcViewID, startRange, zcAppID, lastSyncedPk);
					}
				}
				else
				{
					logger.log(Level.INFO, "zcdev - using ReportsUtil");
					Hashtable workflowTempHash = new Hashtable();
					DataObject appDetailsDO = DataAccess.constructDataObject();
					boolean isCreatorAutoView = isCreatorAutoView(zcViewID);
					if(isCreatorAutoView)
					{
						appDetailsDO.merge(getAppDetailsForReportView(zcAppID, zcViewID));
					} 
					else 
					{
						appDetailsDO.merge(getAppDetailsForView(zcViewID, useCache));
					}
					appendPageCompDetails(appDetailsDO, zcViewID, useCache);

					// With no application ID given, it is taken from the view's WebApplication
					// row.
					if(zcAppID == null){
						zcAppID = (Long)appDetailsDO.getRow("WebApplication").get("APPLICATION_ID");
					}
					// Pushes one page of RECS_PER_FETCH records starting at startRange.
					pushDataToZohoReports(zuID, appDetailsDO, zcAppID, zcViewID, workflowTempHash, new Range(startRange, RECS_PER_FETCH), useCache);
				}
				long endTime = System.currentTimeMillis();
				logger.log(Level.INFO, "zcdev - report full sync "+endTime+"::"+(endTime-startTime));
			}
		}
		else
		{
			logger.log(Level.SEVERE, "ReportsIntegAsyncTask not using DELAYED_BULK_SYNC for formid "+zcFormID+", action is "+zcAction);
	
			SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
			refViewsQuery.addSelectColumn(new Column(null, "*"));
			refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
			refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
			refViewsQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"),  zcFormID, 0));
			DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
			for(Iterator refViewsItr = refViewsDO.getRows("AppCreator_Views"); refViewsItr.hasNext(); ) {
				Row appViewRow = (Row)refViewsItr.next();
				zcViewID = (Long)appViewRow.get("VIEW_ID");
				try {
					syncRecordsInZohoReports(zcAction, zcViewID, pkValueList, recLinkIDList, zuID, zcAppID);
				}catch (Exception excp) {
					logger.log(Level.SEVERE, excp.getMessage(), excp);
				}
			}
		}
	}
	
	/**
	 * True only for a system page component that has a Form_To_View row; data access errors are
	 * logged and give false.
	 */
	public static boolean isCreatorAutoView(Long viewID) {
    	SelectQuery selectQuery = null;
    	Row pageCompRow = null;
    	DataObject dobj = null;
    	boolean isCreatorAutoView = false;
		try {
			selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			selectQuery.addJoin(new Join("Page_Component", "Form_To_View", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, 2));
			Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), true, 0));
			selectQuery.setCriteria(criteria);
			dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
			pageCompRow = dobj.getRow("Page_Component");
			if(pageCompRow != null) {
				isCreatorAutoView = true;
			}
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
		return isCreatorAutoView;
    }
	
	/**
	 * Maps a field to the type used for reports: an integer field with display type 19 becomes 19,
	 * a lookup with combined fields becomes 3, other lookups take the type of the referenced field
	 * (recursively, along a chain of lookups), and a formula takes the type of its expression.
	 */
	private static int getGenericComponentType(FormComponent formComponent) throws Exception{
		
		int formCompType = formComponent.componentType;
		if(formComponent.componentType == 5 && formComponent.displayType == 19) {
			formCompType = 19;
		} else if(formComponent.componentType == 12 || formComponent.componentType == 13){
			if(formComponent.combinedLookupCompList.size() > 0){
				formCompType = 3;
			} 
			else 
			{
                FormComponent refFormComp = formComponent.getRefFormComponent();
                formCompType = getGenericComponentType(refFormComp);
			}
		} 
		else if(formComponent.componentType == 15) {
			formCompType = FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(formComponent.expDataType).getIntValue();
		}
		
		return formCompType;
	}
	
	/**
	 * Same mapping read from rows. When a needed row is missing, the raw COMPONENT_TYPE is
	 * returned unchanged; for example, a lookup with no RFC row stays 12 or 13.
	 */
	private static int getGenericComponentType(DataObject addColDO, Row formCompRow) throws Exception{
		
		int formCompType = (Integer)formCompRow.get("COMPONENT_TYPE");
		if(formCompType == 5) {
			Row formNumFieldRow = addColDO.getRow("Form_Number_Field", formCompRow);
			if(formNumFieldRow != null) {
				String displayType = (String)formNumFieldRow.get("DISPLAY_TYPE");
				if("DECIMAL".equals(displayType)) {
					formCompType = 19;
				}
			}
		} else if(formCompType == 12 || formCompType == 13){
			Row formSelOptionRow = addColDO.getRow("Form_Select_Option", formCompRow);
			Row formSelFieldRow = addColDO.getRow("Form_Select_Fields", formSelOptionRow);
			if(formSelFieldRow != null){
				formCompType = 3;
			} 
			else 
			{
				Row rFCRow = addColDO.getRow("RFC", formSelOptionRow);
				if(rFCRow != null) {
					formCompType = (Integer)rFCRow.get("COMPONENT_TYPE");
				}
			}
		} else if(formCompType == 15) {
			Row formScriptFieldRow = addColDO.getRow("Form_Script_Field", formCompRow);
			if(formScriptFieldRow != null) {
				String expDataType = (String)formScriptFieldRow.get("EXP_DATATYPE");
				formCompType = FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(expDataType).getIntValue();
			}
		}
		
		return formCompType;
	}
	
	@Deprecated
	public static int getFCTypeForDSExpType(String expDataType){
		// Any data type other than number, decimal, boolean or datetime maps to 1.
		int formCompType = 1;
		String delDataType = DataModelConstants.getDataType(expDataType);
		if(delDataType.equals(DataModelConstants.NUMBER_TYPE))
		{
			formCompType = 5;
		}
		else if(delDataType.equals(DataModelConstants.DECIMAL_TYPE))
		{
			formCompType = 19;
		}
		else if(delDataType.equals(DataModelConstants.BOOLEAN_TYPE))
		{
			formCompType = 9;
		}
		else if(delDataType.equals(DataModelConstants.DATETIME_TYPE))
		{
			formCompType = 22;
		}
		
		return formCompType;
	}

	/**
	 * Only 1 means a chart; every other value, including 0 and negatives, gives PivotTable.
	 */
	public static String getZcReportTypeString(int type){
		if(type == 1){
			return "PivotChart";
		} else {
			return "PivotTable";
		}
	}
	
}
