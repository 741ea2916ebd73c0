/*
 * Copies the records of a view into a remote reports table in batches and keeps that table's
 * column metadata in the local ZRTable_Columns, ZRTable_Select_Columns, ZRTable_Criteria_Columns
 * and ZCComp_Vs_ReportsTable tables. For each batch, a view query is run, ReportDataRowTransformer
 * turns each row into strings, and the rows go into a CSV file that ReportsClient uploads with a
 * config map from getConfigMap. A batch that fills getRecsPerFetch() rows queues the next batch
 * through scheduleReportSync, carrying the next start index and the last primary key.
 * Single-record add, edit and delete events go through syncRecordsInZohoReports, and addColumn and
 * deleteColumn keep metadata and remote columns in step.
 */
package com.zoho.creator.operations;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.live.report.PivotSyncDetailsUtil;
import com.zoho.creator.live.transformers.FieldNameMapper;
import com.zoho.creator.live.transformers.ReportDataRowTransformer;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;
import org.apache.commons.lang.StringUtils;

public class ReportOperations implements ReportOperationsBean{
	private static Logger out = Logger.getLogger(ReportOperations.class.getName());
	private static final String APPEND = "APPEND";
	/**
	 * Import types put in the upload config. A batch that starts the data from scratch uses
	 * TRUNCATEADD. Later batches use UPDATEADD together with RECORD_LINK_ID as the matching
	 * column, so re-sent rows update existing ones instead of duplicating them.
	 */
	private static final String TRUNCATEADD = "TRUNCATEADD";
	private static final String UPDATEADD = "UPDATEADD";
	/**
	 * Passed to DataModelConstants.getFileExtension to pick the extension of every CSV file this
	 * class writes.
	 */
	private final static int SERVICEID = 1; 
	/**
	 * Batch size for full syncs: parses the fixed text "2000", so it always returns 2000. It is
	 * both the page size of the view query and the threshold for scheduling another batch: a batch
	 * that returns at least 2000 rows is taken to mean more rows may remain.
	 */
	public static int getRecsPerFetch() {
		String recsPerFetchStr = "2000";
		return Integer.parseInt(recsPerFetchStr);
	}
	/**
	 * Chunk size used only by syncRecordsInZohoReports to split long primary-key or record-link-id
	 * lists. It is separate from the 2000-row batch size of full syncs.
	 */
	private static final int RECS_PER_FETCH = 10000;
	/**
	 * will return the ZOHO Space ID
	 */
	private Long getZohoSpaceId(){
		return AppCreatorUtil.getZohoSpaceId();
	}

	private String getZohoSpaceIdString(){
		return String.valueOf(AppCreatorUtil.getZohoSpaceId());
	}

	/**
	 * will return the OWNER ZUID
	 */
	private Long getOwnerZuid(){
		return AppCreatorUtil.getOwnerZuid();
	}

	private String getOwnerZuidString(){
		return String.valueOf(getOwnerZuid());
	}
	/**
	 * Instance state read by createTableAndSyncInReport on a first sync. While false, which is the
	 * default until setIsBasedOnView is called, View_Component display names are rewritten to the
	 * generated report column names. The value stays set for later calls on the same instance.
	 */
	private boolean isBasedOnView = false;
	
	@Override
	public void setIsBasedOnView(boolean isBasedOnView){
		this.isBasedOnView = isBasedOnView;
	}
	
	@Override
	public void pushReportData(Long viewId,int startIndex,Long zcAppID, Long lastSyncedPk) throws Exception {
		
		out.log(Level.SEVERE,"pushReportData FIRST METHOD ::::::: createTableAndSyncInReport LAST SYNCED PK VALUE ::::: "+ "ViewId "+ viewId+" startIndex::::: "+startIndex+" zcAppID:::  "+zcAppID+" lastSyncedPk ::: "+lastSyncedPk);
		Map<String, Object> reportDetails = pushReportData(viewId, startIndex, getRecsPerFetch(),lastSyncedPk);
		// RECORD_COUNT is stored as an Integer, or as 0 on the fallback path. Joining it to "" and
		// parsing accepts either form.
		int recCount = Integer.parseInt(""+reportDetails.get("RECORD_COUNT"));
		// A full batch means rows may remain. If the total is an exact multiple of 2000, one more
		// scheduled run finds 0 rows and takes the else branch, which clears the sync detail.
		if(recCount >= getRecsPerFetch()){
			scheduleReportSync(zcAppID, viewId, ""+AppCreatorUtil.getOwnerZuid(), startIndex+getRecsPerFetch(), false,reportDetails.get("LAST_SYNCED_PK"));
			
			// The pivot sync detail is written only when the starting batch begins at index 1.
			// Follow-up batches scheduled at 2001, 4001 and so on do not write it again.
			if(startIndex == 1)
			{
				PivotSyncDetailsUtil.writeToCql( AppCreatorUtil.getOwnerZuid(), viewId);
				out.log(Level.SEVERE,"PivotSyncSql write operation triggered "+startIndex);
			}
		}else
		{
			PivotSyncDetailsUtil.deleteToCql(AppCreatorUtil.getOwnerZuid(), viewId);
			out.log(Level.SEVERE,"PivotSyncSql write operation completed "+startIndex+" recCount :::::: "+recCount);
			
		}
	}
	
	@Override
	public Map<String, Object> createTableAndSyncInReport(Long viewId,int startIndex, boolean isFirstDataSync, Long zcAppId, Object lastSyncedPk, Boolean isSyncRequired,Boolean isPopulateCreatorTablesOnly) throws Exception {
		ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
		DataObject reportMetaDO = null;
		// Metadata is rebuilt from the view's current fields whenever tables are populated or data
		// is synced. Otherwise the rows already stored for this view are loaded.
		if(isPopulateCreatorTablesOnly || isSyncRequired){
			reportMetaDO = createReportMeta(view);
		}
		else{
			reportMetaDO = ReportsUtil.getZRTableDetailsDO(viewId,false);
		}
		int recCount = 0;
		// This mode only persists the new metadata. No file is written and nothing is sent to the
		// reports service.
		if(isPopulateCreatorTablesOnly){
			Persistence persistence = AppCreatorUtil.getPersistence();
			persistence.update(reportMetaDO);
		}
		else{
			ZCApplication application=MetaManagerBeanImpl.getInstance().getApplication(zcAppId);  
			//create csv file
			String fileName = StringUtils.join(new String[]{PropertiesUtil.DeprecatedProperties.getCustomDirPath(),"importfiles","Report_"+view.getComponentName()+"."+DataModelConstants.getFileExtension(SERVICEID)}, File.separator);
			File csvFile = new File(fileName);

			SelectQuery query = null;
			PreparedStatement stmt = null;
			Connection conn = null; 
			ResultSet rs = null;
			try{
				// The header has RECORD_LINK_ID in slot 0 and each column at its SEQUENCE_NUMBER.
				// It is written before any data row.
				String[] headerArray = getHeaderArray(reportMetaDO);
				FileWriter outFileWriter = new FileWriter(csvFile);
				try {
					CSVPrinter csvPrinter = new CSVPrinter(outFileWriter, CSVStrategy.DEFAULT_STRATEGY);
					csvPrinter.println(headerArray);
					if(isSyncRequired){
						// The view query is paged by startIndex, the 2000-row batch size and
						// lastSyncedPk. It leaves out the field types in EXCLUDE_FIELDS.
						query = view.getQueryWithReportDetails(EXCLUDE_FIELDS,startIndex,getRecsPerFetch(),lastSyncedPk);
						RelationalAPI relApi = RelationalAPI.getInstance();
						conn = relApi.getConnection();
						if(out.isLoggable(Level.INFO)){
							out.log(Level.INFO, "SelectQuery PIVOT - "+query);
							out.log(Level.INFO, "ReportsUtil - viewQuery - "+relApi.getSelectSQL(query)+" lastSyncedPk ::::::::: "+lastSyncedPk);
						}
						String queryStr = relApi.getSelectSQL(query);
						stmt = conn.prepareStatement(queryStr);
						rs = stmt.executeQuery();
						// The mapper list follows the header order, with the record link id first
						// and then the metadata columns. This keeps each transformed value under
						// its matching CSV header.
						List<FieldNameMapper> orderedColumnsList = getOrderedColumnList(view, reportMetaDO);
						ReportDataRowTransformer rdrt = new ReportDataRowTransformer(view,orderedColumnsList,EXCLUDE_FIELDS,true);
						recCount = writeToCSVFile(csvPrinter, rs, rdrt);
						// After writeToCSVFile has read every row, rs.last() goes back to the
						// final row to read the base form's primary key as the next
						// LAST_SYNCED_PK. When the caller passed null, the value stays null and is
						// only logged.
						if(lastSyncedPk != null)
						{
							if(rs.last()){
								lastSyncedPk= rs.getLong(view.getBaseForm().getPKColumnName());
							}
						}else {out.log(Level.SEVERE,"JORDAN NULL createTableAndSyncInReport LAST SYNCED PK VALUE ::::: "+lastSyncedPk);}
					}
				} finally {
					outFileWriter.close();
				}
			}finally{
				// The statement, connection and result set are each closed in their own try. A
				// failure closing one is logged and does not stop the others from being closed.
				try{
					if(stmt!=null){
						stmt.close();
					}
				}
				catch(Exception c1){
					out.severe(AppCreatorUtil.getTrace(c1));
				}

				try{
					if( conn != null ){
						conn.close();
					}
				}
				catch(Exception c2){
					out.severe(AppCreatorUtil.getTrace(c2));
				} try{
					if(rs != null){
						rs.close();
					}
				}
				catch(Exception e){
					out.severe("Exception in closing ::"+e.getMessage());
				}
			}
			// Maps each report column name to its form field. View columns are added first, then
			// the base-criteria columns. Their types build the data type map sent with the upload.
			Map<String, ZCFormField> columnMetaMap = new HashMap<String, ZCFormField>();
			columnMetaMap.putAll(getViewColumnMeta(view, reportMetaDO));
			Map<String, ZCFormField> criteriaColumnMeta = new HashMap<String, ZCFormField>();
			// Criteria columns are gathered only for non-system views that sync data. Their
			// "alias.column" names become the columns that getConfigMap lists next to
			// RECORD_LINK_ID.
			if(!view.isSystemComponent() && isSyncRequired){
				Criteria baseCriteria = ViewUtil.getBaseCriteria(view.getApplication(),view);
				criteriaColumnMeta = getCriteriaColumnMeta(view, query, baseCriteria);
				columnMetaMap.putAll(criteriaColumnMeta);
			}
			List<String> criteriaColumnNames = new ArrayList<String>();
			for (String criteriaColumnName : criteriaColumnMeta.keySet()) {
				criteriaColumnNames.add(criteriaColumnName);
			}
			//get import type
			String importType = TRUNCATEADD;
			if(isFirstDataSync == false){
				importType = ReportOperations.UPDATEADD;
			}

			//get date format
			String dateFormat = application.getDateFormat();
			// The application date format gets a time part: a format F becomes "F HH:mm:ss". This
			// matches the timestamps written into the CSV.
			HashMap configMap = getConfigMap(importType, dateFormat+" HH:mm:ss", criteriaColumnNames);
			if(isFirstDataSync == false){
				configMap.put("ZOHO_MATCHING_COLUMNS", "RECORD_LINK_ID");
			}

			//create structure
			Map<String, ZCAnalyticsTableField.ColumnType> columnTypeMap = new HashMap<String, ZCAnalyticsTableField.ColumnType>();
			// Entries with a null name or a null field are skipped. Fields with location parts are
			// typed as DECIMAL. All other fields use the column type derived from their generic
			// component type.
			Iterator<Map.Entry<String, ZCFormField>> columnMetaMapItr = columnMetaMap.entrySet().iterator();
			while (columnMetaMapItr.hasNext()) {
				Map.Entry<String, ZCFormField> columnMetaMapEntry = columnMetaMapItr.next();
				ZCFormField formField = columnMetaMapEntry.getValue();
				if(( columnMetaMapEntry.getKey() != null ) && (formField != null)){
					if(formField.hasLocationFields()){
						columnTypeMap.put(columnMetaMapEntry.getKey(), ZCAnalyticsTableField.ColumnType.fromValue(ZCDBFormField.ComponentType.DECIMAL));
					}
					else{
						columnTypeMap.put(columnMetaMapEntry.getKey(), ZCAnalyticsTableField.ColumnType.fromValue(formField.getGenericComponentType()));
					}
				}
			}
			HashMap dataTypeMap = getDataTypeMap(columnTypeMap);
			Long reportDBId = application.getReportDBId();
			Row zcCompVsRepTblRow = reportMetaDO.getFirstRow("ZCComp_Vs_ReportsTable");
			String zrTableName = (String) zcCompVsRepTblRow.get("ZR_TABLE_NAME");
			// The first sync creates the remote table from the CSV and its types. Then, for each
			// number column whose format is not FormConstants.DEFAULTFORMAT, it sends decimal
			// length and separators. For currency fields it also sends a currency code, looked up
			// in ZRCURRENCYHASHCODE from the first three characters of the currency display text.
			if(isFirstDataSync){
				Long zrTableId = createTableInZohoReports(reportDBId, zrTableName, dataTypeMap, configMap, csvFile);
				Iterator<Row> zrTableRows = reportMetaDO.getRows("ZRTable_Columns");
				while(zrTableRows.hasNext()){
					ZCFormField field = null;
					Row zrTableColRow = zrTableRows.next();
					if( ( field = columnMetaMap.get(zrTableColRow.get("COLUMN_NAME"))) != null){
						if(field.getFormNumberFieldEntity()!=null){
							String currencyType = null;
							int format;
							if(	(format=field.getFormNumberFieldEntity().getFormat()) != FormConstants.DEFAULTFORMAT){
								HashMap<String, Integer> currencyFormatMap = new HashMap<String, Integer>();
								ZohoCreatorUtil.getZohoReportsValueSeparators(format, currencyFormatMap);
								if(field.getFormCurrencyEntity()!=null){
									currencyType = BusinessUtil.ZRCURRENCYHASHCODE.get(ZohoCreatorUtil.getCurrencyDisplay(field.getFormCurrencyEntity().getCurrencyType()).substring(0,3));
								}
								ReportsClient.addDecimalLengthToZohoReports(reportDBId, zrTableId, (String) zrTableColRow.get("COLUMN_NAME"), field.getDecimalLength(), currencyType, currencyFormatMap);
							}
						}
					}
				}
				// The new remote table id is stored on the mapping row. When the metadata came
				// from createReportMeta, that row was already added or marked updated there, so it
				// is only marked updated here for loaded metadata.
				zcCompVsRepTblRow.set("ZR_TABLE_ID", zrTableId);
				if(isSyncRequired == false){
					reportMetaDO.updateRow(zcCompVsRepTblRow);
				}
				Persistence persistence = AppCreatorUtil.getPersistence();
				persistence.update(reportMetaDO);
				// While isBasedOnView is false, the View_Component rows of this view are loaded by
				// VIEW_ID equal to the mapping row's PAGE_COMPONENT_ID. Each display name is set
				// to the report column name linked to it through ZRTable_Select_Columns, so view
				// labels match the table headers.
				if(isBasedOnView == false){
					//code added for changing columnHeader in table structure if we choose to create and sync report from View
					Row zcCompVsRepTable = reportMetaDO.getRow("ZCComp_Vs_ReportsTable");
					long zcCompVsRepTabId = zcCompVsRepTable.getLong("PAGE_COMPONENT_ID");
					//get all details of View_Component for a view
					SelectQuery viewCompQuery = new SelectQueryImpl(new Table("View_Component"));
					Criteria criteria = ZCCriteria.get(new Column("View_Component", "VIEW_ID"), zcCompVsRepTabId, 0);
					viewCompQuery.setCriteria(criteria);
					viewCompQuery.addSelectColumn(new Column(null, "*"));
					DataObject viewCompDO = ZohoCreatorUtil.getPersistenceLite().get(viewCompQuery);
					zrTableRows = reportMetaDO.getRows("ZRTable_Columns");
					while(zrTableRows.hasNext()){
						Row zrTableColRow = zrTableRows.next();
						//get ZRTable_Select_Columns row 
						Row zrTableSelectColRow = reportMetaDO.getRow("ZRTable_Select_Columns", ZCCriteria.get(new Column("ZRTable_Select_Columns", "COLUMN_ID"), zrTableColRow.getLong("COLUMN_ID"), 0));
						//get corresponding View_Component row of the retrieved ZRTable_Select_Columns
						Row viewRow = viewCompDO.getRow("View_Component", ZCCriteria.get(new Column("View_Component", "VIEW_COMPONENT_ID"), zrTableSelectColRow.getLong("VIEW_COMPONENT_ID"),0));
						//set DISPLAY_NAME of View_Component
						viewRow.set("DISPLAY_NAME", zrTableColRow.get("COLUMN_NAME"));
						viewCompDO.updateRow(viewRow);
					}
					//update the View_Component table
					ZohoCreatorUtil.getPersistenceLite().update(viewCompDO);					
				}
			}
			else{
				// On later syncs, the remote table id is read again from the stored mapping row of
				// this view. The CSV is then uploaded into that table with UPDATEADD.
				SelectQuery sql = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
				sql.addSelectColumn(new Column(null,"*")) ; 
				sql.setCriteria( new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), viewId, 0));       
				DataObject zcReportsDO = PopulationUtil.getPersistence().get(sql);  
				Row zcCompVsRepTabRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable");
				Long zrTableId = (Long) zcCompVsRepTabRow.get("ZR_TABLE_ID");
				
				updateTableInZohoReports(application.getReportDBId(),zrTableId,dataTypeMap,configMap,csvFile);
			}
		}
		// Result read by pushReportData and createTableAndDatasync to decide whether another
		// 2000-row batch follows.
		HashMap<String, Object> reportDetails = new HashMap<String, Object>();
		reportDetails.put("RECORD_COUNT", recCount);
		reportDetails.put("LAST_SYNCED_PK", lastSyncedPk);
		return reportDetails;
	}
	private Long createTableInZohoReports(Long reportsDBID,String tableName, HashMap dataTypeMap, HashMap configMap, File csvFile) throws ReportsException, Exception {
		return ReportsClient.createTableInZohoReports(reportsDBID, tableName, dataTypeMap, configMap, csvFile);
	}

	/**
	 * Builds FieldNameMapper entries in header order: first the record link id column, then one
	 * entry per ZRTable_Columns row. A column backed by a view field uses that field's qualified
	 * column names. A criteria column uses "tableAlias.columnAlias" and resolves its form field
	 * through the table name found for that alias in the base-criteria query.
	 */
	private List<FieldNameMapper> getOrderedColumnList(ZCView view,DataObject reportMetaDO) throws Exception {
		SelectQuery query = view.getQueryWithReportBaseCriteria(EXCLUDE_FIELDS,true);
		List<FieldNameMapper> fieldNameMapperList = new ArrayList<FieldNameMapper>();
		FieldNameMapper fieldNameMapperrecid =new FieldNameMapper(view.getRecordLinkIdFormField(), new String[]{view.getRecLinkIdColumnName()});
		fieldNameMapperList.add(fieldNameMapperrecid);
		// Rows are read through a collating iterator whose comparator orders by SEQUENCE_NUMBER
		// ascending. The Integer casts unbox, so a row without a sequence number fails here.
		Iterator<Row> columnRows = IteratorUtils.collatedIterator(new Comparator<Row>() {
			@Override
			public int compare(Row r1, Row r2) {
				int seqNo1 = (Integer)r1.get("SEQUENCE_NUMBER");
				int seqNo2 = (Integer)r2.get("SEQUENCE_NUMBER");
				if(seqNo1>seqNo2){
					return 1;
				}
				else if(seqNo1<seqNo2){
					return -1;
				}
				return 0;
			}
		}, new Iterator[]{reportMetaDO.getRows("ZRTable_Columns")});

		while (columnRows.hasNext()) {
			Row columnRow = (Row) columnRows.next();
			// Each column row is looked up as a select column first and then as a criteria column.
			// A row that is neither adds no mapper, which would shift later values against the
			// header.
			Row selectColumnRow = reportMetaDO.getRow("ZRTable_Select_Columns",columnRow);
			Row criteriaColumnRow = reportMetaDO.getRow("ZRTable_Criteria_Columns",columnRow);
			if (selectColumnRow != null) {
				Long viewComponentId = (Long) selectColumnRow.get("VIEW_COMPONENT_ID");
				ZCViewField viewField = view.getField(viewComponentId);
				String[] qualifiedColumnNames = viewField.getQualifiedColumnNames();
				FieldNameMapper fieldNameMapper = new FieldNameMapper(viewField.getFormField(), qualifiedColumnNames);
				fieldNameMapperList.add(fieldNameMapper);
			}
			else if (criteriaColumnRow != null) {
				String critTableAlias = (String) criteriaColumnRow.get("TABLE_ALIAS");
				String critColumnAlias = (String) criteriaColumnRow.get("COLUMN_ALIAS");
				// Example: TABLE_ALIAS "A" and COLUMN_ALIAS "B" give the single qualified name
				// "A.B". This is the same key form getCriteriaColumnMeta produces.
				String[] qualifiedColumnNames = new String[]{new StringBuilder(critTableAlias).append(".").append(critColumnAlias).toString()};
				String critTableName = query.getTableNameForTableAlias(critTableAlias);
				ZCFormField formField = view.resolveField(critTableName, critColumnAlias);
				FieldNameMapper fieldNameMapper = new FieldNameMapper(formField, qualifiedColumnNames);
				fieldNameMapperList.add(fieldNameMapper);
			}
		}
		return fieldNameMapperList;
	}

	/**
	 * Writes one CSV line per remaining result row, using the transformer's string array in header
	 * order. It returns the number of lines written and leaves the result set after its last row.
	 */
	private int writeToCSVFile(CSVPrinter csvPrinter, ResultSet rs,ReportDataRowTransformer rdrt) throws SQLException, IOException {
		int recCount = 0;
		while(rs.next()){
			String[] values = (String[])rdrt.transform(rs);
			csvPrinter.println(values);
			recCount++;
		}
		return recCount;
	}

	//Field types excluded while calling ZR APIs
	public static final List<ZCDBFormField.ComponentType> EXCLUDE_FIELDS = Arrays
			.asList(new ZCDBFormField.ComponentType[] {
					ZCDBFormField.ComponentType.MULTI_SELECT, ZCDBFormField.ComponentType.TIME,
					ZCDBFormField.ComponentType.SUB_FORM,
					ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD,
					ZCDBFormField.ComponentType.MULTI_IMAGE });

	/**
	 * The array has one slot per column plus slot 0 for RECORD_LINK_ID, and each column goes to
	 * the index given by its SEQUENCE_NUMBER. This relies on numbers running 1..n without gaps.
	 * Example: three columns numbered 1, 2 and 3 fill an array of length 4. A number above n
	 * throws ArrayIndexOutOfBoundsException, and a gap leaves a null header.
	 */
	private String[] getHeaderArray(DataObject reportMetaDO) throws DataAccessException {
		String[] headerArray = new String[reportMetaDO.size("ZRTable_Columns")+1];
		headerArray[0] = "RECORD_LINK_ID";
		Iterator<Row> columnRows = reportMetaDO.getRows("ZRTable_Columns");
		while (columnRows.hasNext()) {
			Row columnRow = (Row) columnRows.next();
			int seqNo = (Integer) columnRow.get("SEQUENCE_NUMBER");
			headerArray[seqNo] = String.valueOf(columnRow.get("COLUMN_NAME"));
		}
		return headerArray;
	}

	/**
	 * Builds, without saving, the metadata for one view. It holds the mapping row, a
	 * ZRTable_Columns plus ZRTable_Select_Columns pair for each usable view field, and a
	 * ZRTable_Columns plus ZRTable_Criteria_Columns pair for each base-criteria column. All
	 * columns share one running sequence starting at 1, view fields first. Callers persist the
	 * result.
	 */
	private DataObject createReportMeta(ZCView view) throws Exception {
		// The table name is "<view display name> Table", made unique among the application's
		// report tables by getZRTableName. Example: "Orders Table" becomes "Orders Table1" if that
		// name is taken.
		String zrTableName = view.getDisplayName()+" Table";
		ZCApplication application = view.getApplication();
		if(application!=null){
			zrTableName = getZRTableName(application, zrTableName);
		}
		DataObject zrTableDetailsDO = null;
		Row zcCompVsZRTableRow = null; 
		SelectQuery zcCompQuery = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
		zcCompQuery.addSelectColumn(new Column(null,"*"));
		Criteria zcCompCri = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), view.getViewId(), 0); 
		zcCompQuery.setCriteria(zcCompCri);
		zrTableDetailsDO = AppCreatorUtil.getPersistence().get(zcCompQuery);
		zcCompVsZRTableRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");
		// An existing mapping row for this view is reused and renamed. Otherwise a new one is
		// added for PAGE_COMPONENT_ID equal to the view id.
		if(zcCompVsZRTableRow == null) {
			zcCompVsZRTableRow = new Row("ZCComp_Vs_ReportsTable");
			zcCompVsZRTableRow.set("PAGE_COMPONENT_ID",view.getViewId());
			zcCompVsZRTableRow.set("ZR_TABLE_NAME", zrTableName);
			zrTableDetailsDO.addRow(zcCompVsZRTableRow);
		}else{
			zcCompVsZRTableRow.set("ZR_TABLE_NAME", zrTableName);
			zrTableDetailsDO.updateRow(zcCompVsZRTableRow);
		}

		int zrTableColSeqNo = 0;
		Iterator<ZCViewField> viewFields = view.getViewFields().iterator();
		List<String> addedColumns = new ArrayList<String>();
		while(viewFields.hasNext()){
			ZCViewField viewField = viewFields.next();
			try{
				// Multi-select and custom-action fields are always skipped. While
				// AppScriptUtil.isADLMPublish is set, composite fields are skipped too, unless
				// they are the primary view field, a subform merge field, or a primary group
				// field.
				if((AppScriptUtil.isADLMPublish.get() && viewField.isCompositeComponent() && !viewField.isPrimaryViewField() && !viewField.isSubformMergeField() && !viewField.getFormField().isPrimaryGroupField())||viewField.isMultiSelect() || viewField.isCustomAction()){
					continue;
				}
				// The names already taken are passed in, so the view field's display name is
				// turned into a column name that does not clash within this table.
				String zrColumnName = ReportsUtil.getZRColumnName(addedColumns,viewField.getDisplayName());
				Row zrTableColumnsRow = new Row("ZRTable_Columns");
				zrTableColumnsRow.set("ZC_TABLE_ID",zcCompVsZRTableRow.get("ZC_TABLE_ID"));
				zrTableColumnsRow.set("COLUMN_NAME",zrColumnName);
				zrTableColumnsRow.set("COLUMN_TYPE",ZCAnalyticsTableField.ColumnType.fromValue(viewField.getGenericComponentType()).toIntValue());
				// The sequence advances only for fields that get a row. Skipped fields leave no
				// gap, which keeps getHeaderArray's indexes valid.
				zrTableColSeqNo++;
				zrTableColumnsRow.set("SEQUENCE_NUMBER",zrTableColSeqNo);
				zrTableDetailsDO.addRow(zrTableColumnsRow);

				Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
				zrTableSelectColsRow.set("COLUMN_ID",zrTableColumnsRow.get("COLUMN_ID"));
				zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID",viewField.getSubViewComponentId());
				zrTableSelectColsRow.set("VIEW_COMPONENT_ID",viewField.getViewComponentId());
				zrTableDetailsDO.addRow(zrTableSelectColsRow);
			}catch(Exception e){
				out.log(Level.INFO, "ReportOperation ViewFied Exection"+viewField.getDisplayName());
			}
		}
		//add base criteria columns
		if(!view.isSystemComponent() && !AppScriptUtil.isADLMPublish.get()){
			Criteria baseCriteria = ViewUtil.getBaseCriteria(view.getApplication(),view);
			Map<String, ZCFormField> criteriaColumnMeta = getCriteriaColumnMeta(view, view.getQueryWithReportBaseCriteria(EXCLUDE_FIELDS,true), baseCriteria);
			Iterator<Map.Entry<String, ZCFormField>> criteriaColumnMetaItr = criteriaColumnMeta.entrySet().iterator();
			while (criteriaColumnMetaItr.hasNext()) {
				Map.Entry<String, ZCFormField> criteriaColumnMetaEntry = criteriaColumnMetaItr.next();
				String zrColumnName = criteriaColumnMetaEntry.getKey();
				// Criteria keys have the form "tableAlias.columnAlias". Only keys that split into
				// exactly two parts on the dot get a column. Example: "A.B" is kept, while a key
				// with a second dot is skipped.
				String[] critAliasValues = zrColumnName.split("\\.");
				String critTableAlias = null;
				String critColumnAlias = null;
				if(critAliasValues.length==2){
					critTableAlias = critAliasValues[0];
					critColumnAlias = critAliasValues[1];
					zrColumnName = ReportsUtil.getZRColumnName(addedColumns,zrColumnName);             
					ZCFormField criteriaFormField = criteriaColumnMetaEntry.getValue();
					Row zrTableColumnsRow = new Row("ZRTable_Columns");
					zrTableColumnsRow.set("ZC_TABLE_ID",zcCompVsZRTableRow.get("ZC_TABLE_ID"));
					zrTableColumnsRow.set("COLUMN_NAME", zrColumnName);
					zrTableColumnsRow.set("COLUMN_TYPE",ZCAnalyticsTableField.ColumnType.fromValue(criteriaFormField.getGenericComponentType()).toIntValue());
					zrTableColSeqNo++;
					zrTableColumnsRow.set("SEQUENCE_NUMBER",zrTableColSeqNo);
					zrTableDetailsDO.addRow(zrTableColumnsRow);

					Row zrTableCritColsRow = new Row("ZRTable_Criteria_Columns");
					zrTableCritColsRow.set("COLUMN_ID",zrTableColumnsRow.get("COLUMN_ID"));
					// The criteria row points either to the base-criteria file id or to the
					// criteria expression id, depending on BusinessUtil.isNewPopulation().
					if(BusinessUtil.isNewPopulation()){
						zrTableCritColsRow.set("FILE_ID",view.getBaseCriteriaFileID());
					}
					else{
						zrTableCritColsRow.set("CRITERIA_EXPRESSION_ID",view.getCriteriaExpressionId());
					}
					zrTableCritColsRow.set("TABLE_NAME",criteriaFormField.getTableName());
					zrTableCritColsRow.set("TABLE_ALIAS",critTableAlias);
					zrTableCritColsRow.set("COLUMN_ALIAS",critColumnAlias);
					zrTableCritColsRow.set("VIEW_ID",view.getViewId());
					zrTableDetailsDO.addRow(zrTableCritColsRow);
				}
			}
		}
		return zrTableDetailsDO;
	}

	/**
	 * Maps each select column's report column name to the form field of its view component. The
	 * column row is found through the select row's shared key. Criteria columns are not included.
	 */
	private Map<String, ZCFormField> getViewColumnMeta(ZCView view, DataObject reportMetaDO) throws Exception {
		Map<String, ZCFormField> viewColumnMeta = new HashMap<String, ZCFormField>();
		Iterator<Row> selectColumnRows = reportMetaDO.getRows("ZRTable_Select_Columns");
		while (selectColumnRows.hasNext()) {
			Row selectColumnRow = (Row) selectColumnRows.next();
			Row columnRow = reportMetaDO.getRow("ZRTable_Columns",selectColumnRow);
			Long viewComponentId = (Long) selectColumnRow.get("VIEW_COMPONENT_ID");
			String columnName = (String) columnRow.get("COLUMN_NAME");
			ZCViewField viewField = view.getField(viewComponentId);
			viewColumnMeta.put(columnName, viewField.getFormField());
		}
		return viewColumnMeta;
	}

	/**
	 * Starts the recursive walk with an empty map that collects the results.
	 */
	private Map<String, ZCFormField> getCriteriaColumnMeta(ZCView view,SelectQuery query, Criteria criteria) throws Exception {
		return getCriteriaColumnMeta(view,query, criteria, new HashMap());
	}

	/**
	 * Walks the criteria tree depth-first, left branch then right. A node without a right branch
	 * also adds its own column under the key "tableAlias.columnAlias", mapped to the field
	 * resolved from the query's table for that alias. A repeated key keeps the last field found.
	 */
	private Map<String, ZCFormField> getCriteriaColumnMeta(ZCView view,SelectQuery query, Criteria criteria,Map<String, ZCFormField> criteriaColumnMeta) throws Exception {
		if(criteria!=null){
			Criteria leftCrit = criteria.getLeftCriteria();
			Criteria rightCrit = criteria.getRightCriteria();
			if(leftCrit!=null){
				getCriteriaColumnMeta(view, query, leftCrit, criteriaColumnMeta);
			}
			if(rightCrit!=null){
				getCriteriaColumnMeta(view, query, rightCrit, criteriaColumnMeta);
			}
			else{
				Column critCol = criteria.getColumn();
				if(critCol!=null){
					String critTableAlias = critCol.getTableAlias();
					String critColumnAlias = critCol.getColumnAlias();
					String critTableName = query.getTableNameForTableAlias(critTableAlias);
					String zrColumnName = critTableAlias+"."+critColumnAlias;
					ZCFormField formField = view.resolveField(critTableName, critColumnAlias);
					criteriaColumnMeta.put(zrColumnName, formField);
				}
			}
		}
		return criteriaColumnMeta;
	}
	/**
	 * Collects the table names of all report tables already in the application. A counter is then
	 * appended until the name is free. Example: if "Sales Table" and "Sales Table1" exist, the
	 * result is "Sales Table2". An unused name is returned unchanged.
	 */
	private String getZRTableName(ZCApplication application, String zcTableName) throws MissingMetaObjectException,Exception {
		Iterator<ZCComp_Vs_ReportsTable> zIterator=application.getAppComponentsDetails().getZCCompVsReportsTableEntities(); 
		List<String> reportTableNames = new ArrayList<String>();
		while(zIterator.hasNext()){
			reportTableNames.add(zIterator.next().getZrTableName());
		}
		
		
		String zrTableName = zcTableName;
		for(int appendIDX = 0;reportTableNames.contains(zrTableName);){
			zrTableName = zcTableName+(++appendIDX);
		}
		return zrTableName;
	}


	public void updateTableInZohoReports(Long zrDbID,Long zrTableID,HashMap dataTypeMap, HashMap configMap, File dataFile) throws Exception {
		ReportsClient.updateTableInZohoReports(zrDbID, zrTableID, dataTypeMap, configMap, dataFile);
	}

	@Override
	public void getReportSchemaDetails(String appLinkName, String reportLinkName) throws Exception {
		ZCApplication application=MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCAnalyticsReport report = application.getReport(reportLinkName);
		Long zrTableId = report.getReportTable().getZRTableId();

		ReportsClient.getColumnDetails(zrTableId);
	}

	/**
	 * Types sent with an upload: RECORD_LINK_ID is always NUMBER, given as a string value. The
	 * other entries copy ColumnType values as they are, and a RECORD_LINK_ID key in the input
	 * replaces the default.
	 */
	private HashMap getDataTypeMap(Map<String, ZCAnalyticsTableField.ColumnType> columnTypeMap) {
		HashMap dataTypeMap = new HashMap();
		dataTypeMap.put("RECORD_LINK_ID", ZCAnalyticsTableField.ColumnType.NUMBER.toStringValue());
		Iterator<String> columnTypeKeys = columnTypeMap.keySet().iterator();
		while (columnTypeKeys.hasNext()) {
			String columnTypeKey = columnTypeKeys.next();
			dataTypeMap.put(columnTypeKey, columnTypeMap.get(columnTypeKey));
		}
		return dataTypeMap;
	}

	/**
	 * Builds the import config: import type, date format, abort on error, no automatic type
	 * detection, and fixed delimiter and quote settings. It also lists the columns joined with
	 * commas behind RECORD_LINK_ID. Example: ["A.B", "C.D"] gives "RECORD_LINK_ID,A.B,C.D", and an
	 * empty list gives just "RECORD_LINK_ID".
	 */
	private HashMap getConfigMap(String importType,String dateFormat,List<String> notToBeListedColumns) {
		HashMap configMap = new HashMap();
		configMap.put("ZOHO_IMPORT_TYPE", importType);
		configMap.put("ZOHO_DATE_FORMAT", dateFormat);
		configMap.put("ZOHO_ON_IMPORT_ERROR", "ABORT");
		configMap.put("ZOHO_AUTO_IDENTIFY", false);
		configMap.put("ZOHO_DELIMITER", 0);
		configMap.put("ZOHO_QUOTED", 2);
		StringBuilder sb = new StringBuilder();
		for (String column : notToBeListedColumns) {
			sb.append(",").append(column);
		}
		String toBeListedColumn = "RECORD_LINK_ID";
		if(notToBeListedColumns.size()>0){
			toBeListedColumn = toBeListedColumn+sb.toString();
		}
		configMap.put("ZOHO_NOT_TOBELISTED_COLUMNS", toBeListedColumn);
		return configMap;
	}

	@Override
	public Map<String, Object> pushReportData(Long viewId, int startIndex, int recsPerFetch, Long lastSyncedPk) throws Exception {
		
		out.log(Level.SEVERE,"pushReportData SECOND METHOD ::::::: createTableAndSyncInReport LAST SYNCED PK VALUE ::::: "+ "ViewId "+ viewId+" startIndex::::: "+startIndex+" recsPerFetch:::  "+recsPerFetch+" lastSyncedPk ::: "+lastSyncedPk);
		return pushReportData(viewId, startIndex, recsPerFetch, null, false,lastSyncedPk);
	}
	
	@Override
	public Map<String, Object> pushReportData(Long viewId, int startIndex, int recsPerFetch, Long zcAppId, boolean isRegenerate,Long lastSyncedPk) throws Exception{
		
		ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
		ZCForm zcForm = view.getBaseForm();

		// With no application id passed, the base form's application is used.
		zcAppId = zcAppId != null?zcAppId:zcForm.getApplicationId();
		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(zcAppId);
		if(view != null){
			try {
				// Before the batch is read, the pending delayed bulk sync runs as the super admin
				// for every participating form. A failure there is only logged, and the full sync
				// continues.
				out.log(Level.INFO, "doing delayed bulk sync before full sync");
				if (view != null) {
					List<Long> participatingFormIds = view.getParticipatingFormIds();
					if (participatingFormIds.size() > 0) {
						out.log(Level.INFO,"doing delayed bulk sync before full sync for forms " + participatingFormIds);
						ReportsUtil.doDelayedBulkSync(ZCAccountUsers.getInstance().getSuperAdminZuid(),participatingFormIds, true);
					}
				}
			}catch(Exception ex){
				out.log(Level.SEVERE, ex.getMessage(), ex);
			}

			Long zrTableId = view.getZRTableId();
			// Without a remote table, only a batch at index 0 may create one. Any later index
			// throws, so a chain of scheduled batches cannot continue onto a table that is
			// missing.
			if(zrTableId == null){
				if(startIndex == 0){
					return createTableAndSyncInReport(viewId,0, true, zcAppId,lastSyncedPk,true,false);
				}
				else{
					throw new Exception("Cannot sync : report table not found");
				}
			}
			else{
				ZCAnalyticsTable reportTable = view.getReportTable();
				if(reportTable != null){
					//Zoho Reports table ids found stale on regenerate; deleted after the sync
					List<Long> zrTableIds = new ArrayList<Long>();
					// A negative start index is treated as 0, which also selects TRUNCATEADD.
					if(startIndex<0){
						startIndex=0;
					}
					Collection<ZCAnalyticsTableField> reportFields = reportTable.getFields();
					List<String> criteriaColumnNames = new ArrayList<String>();
					for (ZCAnalyticsTableField reportField : reportFields) {
						if(reportField.isCriteriaField()){
							criteriaColumnNames.add(reportField.getColumnName());
						}
					}
					String importType = "TRUNCATEADD";

					// Index 0 replaces the remote rows. Index 1 and above upsert on
					// RECORD_LINK_ID. Example: a chain started at 0 truncates once, and the batch
					// scheduled at 2000 then upserts.
					if(startIndex >= 1){
						importType = ReportOperations.UPDATEADD;
					}
					HashMap configMap = getConfigMap(importType, application.getDateFormat()+" HH:mm:ss", criteriaColumnNames);
					// Override permission is added on this batch path, but not in
					// createTableAndSyncInReport or syncRecordsInZohoReports.
					configMap.put("ZOHO_CANOVERRIDE", true);

					
					
					if(startIndex >= 1){
						configMap.put("ZOHO_MATCHING_COLUMNS", "RECORD_LINK_ID");
					}
					ReportDataRowTransformer rdrt = new ReportDataRowTransformer(reportTable,EXCLUDE_FIELDS, true, view, reportFields);

					//create csv file
					String fileName = StringUtils.join(new String[]{PropertiesUtil.DeprecatedProperties.getCustomDirPath(),"importfiles",
							"Report_"+reportTable.getBasedOnView().getComponentName()+"."+DataModelConstants.getFileExtension(SERVICEID)
					}, File.separator);
					File csvFile = new File(fileName);
					SelectQuery query = view.getQueryWithReportDetails(EXCLUDE_FIELDS,startIndex,getRecsPerFetch(),lastSyncedPk);
					PreparedStatement stmt = null;
					Connection conn = null;
					ResultSet rs = null;
					int recCount = 0;
					try{
						RelationalAPI relApi = RelationalAPI.getInstance();
						conn = relApi.getConnection();
						out.log(Level.INFO, "JORDAN :::: ReportsUtil - viewQuery - "+ relApi.getSelectSQL(query));
						String queryStr = relApi.getSelectSQL(query);
						stmt = conn.prepareStatement(queryStr);
						rs = stmt.executeQuery();
						// The try-with-resources closes and flushes the writer before the upload
						// below reads the file.
						try (Writer fileWriter = new BufferedWriter(new FileWriter(csvFile))) {
							CSVPrinter csvPrinter = new CSVPrinter(fileWriter, CSVStrategy.DEFAULT_STRATEGY);
							try{
								// If building the header throws ArrayIndexOutOfBoundsException,
								// the stored metadata is repaired. Other mapping rows selected by
								// the ZC_TABLE_ID criterion are deleted and their remote ids are
								// queued. This table's columns are renumbered, and the result is
								// persisted. Then the header is written again and the transformer
								// is rebuilt from the refreshed fields.
								csvPrinter.println(reportTable.getHeaderArray());
							}catch(ArrayIndexOutOfBoundsException e){
								out.log(Level.SEVERE,"Regenerate exception "+e);
								DataObject zrTableDetailsDO = DataAccess.constructDataObject();
								zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO(viewId,false);
								out.log(Level.SEVERE,"BeforeDeleteZCcompDo {0},  Correctzctableid {1}",new Object[]{zrTableDetailsDO,reportTable.getZCTableId()});
								//header mismatch: drop the other report table rows and renumber the column sequence
								Long zcTableID = reportTable.getZCTableId();
								Iterator zcCompRows = zrTableDetailsDO.getRows("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"), zcTableID, 1));
								while(zcCompRows.hasNext()){
									Row zcCompRow = (Row) zcCompRows.next();
									Long zrTableID = (Long) zcCompRow.get("ZR_TABLE_ID");
									zrTableDetailsDO.deleteRow(zcCompRow);
									zrTableIds.add(zrTableID);
								}
								// Renumbers from 1 in the order the DataObject returns the rows.
								// Example: numbers 1, 2, 5 become 1, 2, 3, which makes every index
								// fit getHeaderArray's size.
								int seqNo = 0;
								Iterator zrTableColsItr = zrTableDetailsDO.getRows("ZRTable_Columns", new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcTableID, 0));
								while(zrTableColsItr.hasNext()){
									Row zrTableColsRow = (Row) zrTableColsItr.next();
									seqNo++;
									zrTableColsRow.set("SEQUENCE_NUMBER", seqNo);
									zrTableDetailsDO.updateRow(zrTableColsRow);
								}
								out.log(Level.SEVERE,"AfterUpdateZCcompDo "+zrTableDetailsDO);
								AppCreatorUtil.getPersistenceLite().update(zrTableDetailsDO);
								csvPrinter.println(reportTable.getHeaderArray());
								reportFields=reportTable.getFields();
								rdrt = new ReportDataRowTransformer(reportTable,EXCLUDE_FIELDS, true, view, reportFields);
							}
							out.log(Level.SEVERE,"writing to CSV file");
							recCount = writeToCSVFile(csvPrinter, rs, rdrt);
							// The next primary key comes from the last row, as in
							// createTableAndSyncInReport. It is updated only when the caller
							// supplied one.
							if(lastSyncedPk !=null)
							 {
								if(rs.last()){
									lastSyncedPk= rs.getLong(view.getBaseForm().getPKColumnName());
								}
							}else {
							out.log(Level.SEVERE,"JORDAN pushReportData LAST SYNCED PK VALUE ::::: "+lastSyncedPk);
							}
							
							out.log(Level.SEVERE,"JORDAN - recCount - "+ recCount + " LASTSYNC ---> "+lastSyncedPk);
						}
					}finally{
						// Resources are closed in reverse order of opening, each guarded
						// separately, so one failure does not leave the others open.
						try{
							if(rs!=null){
								rs.close();
							}
						}
						catch(Exception e){
							out.severe(AppCreatorUtil.getTrace(e));
						}
						try{
							if(stmt!=null){
								stmt.close();
							}
						}
						catch(Exception c1){
							out.severe(AppCreatorUtil.getTrace(c1));
						}

						try{
							if( conn != null ){
								conn.close();
							}
						}
						catch(Exception c2){
							out.severe(AppCreatorUtil.getTrace(c2));
						}
					}
					//update data in zoho reports 
					try{
						HashMap dataTypeMap = getDataTypeMap(reportTable.getColumnTypeMap());
						updateTableInZohoReports(application.getReportDBId(),reportTable.getZRTableId(),dataTypeMap,configMap,csvFile);
						for (int i = 0; i < zrTableIds.size(); i++) {
							//When multiple report tables exist for the same view, delete the unused ones from Zoho Reports
							ReportsUtil.deleteTableFromZohoReports(application.getReportDBId(), zrTableIds.get(i));
						}
						HashMap<String, Object> reportDetails = new HashMap<String, Object>();
						reportDetails.put("RECORD_COUNT", recCount);
						reportDetails.put("LAST_SYNCED_PK", lastSyncedPk);
						return reportDetails;
					}finally{
						if(csvFile!=null){
							csvFile.delete();
						}
					}
				}
			}
		}
		// Fallback when the view has no report table object. Count 0 makes the four-argument
		// pushReportData clear the pivot sync detail.
		HashMap<String, Object> reportDetails = new HashMap<String, Object>();
		reportDetails.put("RECORD_COUNT", 0);
		reportDetails.put("LAST_SYNCED_PK", 0L);
		return reportDetails;
	}

	/**
	 * Builds a prepared statement for the query. When startIndex does not exceed endIndex, it
	 * appends " LIMIT ?," plus endIndex, with the start bound as the parameter. Example: 0 and 10
	 * give " LIMIT ?,10" with ? set to 0. Otherwise the query has no limit.
	 */
	private PreparedStatement executeQuery(SelectQuery query, int startIndex,int endIndex) throws SQLException, QueryConstructionException {
		PreparedStatement stmt = null;
		Connection conn = null;
		try{
			RelationalAPI relApi = RelationalAPI.getInstance();
			conn = relApi.getConnection();
			String queryStr = relApi.getSelectSQL(query);
			if(startIndex<=endIndex){
				queryStr = queryStr+ " LIMIT ?,"+endIndex;
				out.log(Level.INFO, "robin - queryStr - "+ queryStr);
				stmt = conn.prepareStatement(queryStr);
				out.log(Level.INFO, "robin - startIndex - "+ startIndex);
				stmt.setInt(1, startIndex);
			}
			else{
				out.log(Level.INFO, "robin - queryStr - "+ queryStr);
				stmt = conn.prepareStatement(queryStr);
			}
			return stmt;
		}finally{
			try{
				if(stmt!=null){
					stmt.close();
				}
			}
			finally{
				out.info("Connection closed");
				stmt = null;

			}
			try{
				if(conn != null){
					conn.close();
				}
			}
			finally{
				out.info("Connection closed");
				conn = null;
			}
		}
	}

	@Override
	public void scheduleReportSync(Long zcAppID, Long zcRepParentID,String zuID, long startIndex, boolean isReportNotSaved,Object lastSyncedPk) throws Exception {
		//schedule report full sync
		if(zuID == null){
			// A null user falls back to the account owner's ZUID.
			zuID = AppCreatorUtil.getOwnerZuid().toString();
		}
		// 1000 * 5 ms gives a delay of 5000 ms from now.
		Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + (1000*5)); //schedule to start after 5s, from now. 
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("ZCACTION","STRING","FULLSYNC");
		zcSystemSchedule.addScheduleInput("ZCAPPID","STRING",String.valueOf(zcAppID));
		zcSystemSchedule.addScheduleInput("ZCVIEWID","STRING",String.valueOf(zcRepParentID));
		zcSystemSchedule.addScheduleInput("ZUID","STRING",zuID);
		zcSystemSchedule.addScheduleInput("START_RANGE","STRING",String.valueOf(startIndex));
		// LAST_SYNCED_PK is sent only when known. A null value leaves the input out and is only
		// logged.
		if(lastSyncedPk == null){
			out.log(Level.SEVERE,"OldscheduleReportSync - VIEWID - "+zcRepParentID+" ----> "+lastSyncedPk);
		}
		else{
			out.log(Level.SEVERE,"NEWscheduleReportSync - VIEWID - "+zcRepParentID+" ----> "+lastSyncedPk);
			zcSystemSchedule.addScheduleInput("LAST_SYNCED_PK", "STRING", String.valueOf(lastSyncedPk));
		}
		
		if(isReportNotSaved){
			zcSystemSchedule.addScheduleInput("ISREPORTNOTSAVED","STRING","TRUE");
		}
		//create a schedule task
		Long scheduleID = null;
		if(AppScriptUtil.isADLMPublish.get())
		{
			zcSystemSchedule.setModuleType(AppPublishSystemSchedule.ModuleType.REPORT.getValue());
			zcSystemSchedule.setApplicationId(zcAppID);
			zcSystemSchedule.setAppScheduleStatus(AppPublishSystemSchedule.Status.YET_TO_START.getValue());
			zcSystemSchedule.setADLMScheduleTask(true);
			scheduleID = zcSystemSchedule.createScheduleTaskInput("ReportsIntegTask", scheduleTime.getTime());
		}
		else
		{
			scheduleID = zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
		}
		out.log(Level.INFO, "robin - VIEWID - "+zcRepParentID+" - scheduleID - "+scheduleID);
	}

	/**
	 * Same batch push as the four-argument form. The event type only goes to the log: every push
	 * here re-reads the batch from the view.
	 */
	@Override
	public void pushReportData(Long viewId, int startIndex, Long zcAppID, Long lastSyncedPk, int eventType) throws Exception {
		out.log(Level.INFO, "pushReportData - VIEWID - "+viewId+" - eventType - "+eventType);
		pushReportData(viewId, startIndex, zcAppID, lastSyncedPk);
	}

	/**
	 * Same schedule as the six-argument form. The report task (ReportsIntegTask) reads no sync type
	 * input: every scheduled sync is a full sync, so the type only goes to the log.
	 */
	@Override
	public void scheduleReportSync(Long zcAppID, Long zcRepParentID, String zuID, long startIndex, boolean isReportNotSaved, Object lastSyncedPk, int type) throws Exception {
		out.log(Level.INFO, "scheduleReportSync - VIEWID - "+zcRepParentID+" - type - "+type);
		scheduleReportSync(zcAppID, zcRepParentID, zuID, startIndex, isReportNotSaved, lastSyncedPk);
	}

	@Override
	public void syncRecordsInZohoReports(String zcAction, Long zcViewID, List<Long> pkValueList, List<Long> recLinkIDList) throws MetaDataException, Exception {
		ZCView view = MetaManagerBeanImpl.getInstance().getView(zcViewID);
		ZCApplication application = view.getBaseForm().getApplication();
		if(view != null){
			Long zrTableId = view.getZRTableId();
			if(zrTableId != null){
				ZCAnalyticsTable reportTable = view.getReportTable();
				if(reportTable != null){
					if(("ADDRECORD".equals(zcAction)) || ("EDITRECORD".equals(zcAction))){
						//for add scenario, need to query db to get the recId and then sync.
						SelectQuery query = null;
						if(reportTable.getBasedOnView() != null){
							query = reportTable.getBasedOnView().getQueryWithReportBaseCriteria(EXCLUDE_FIELDS, true);
						}
						Collection<ZCAnalyticsTableField> reportFields = reportTable.getFields();
						List<String> criteriaColumnNames = new ArrayList<String>();
						for (ZCAnalyticsTableField reportField : reportFields) {
							if(reportField.isCriteriaField()){
								criteriaColumnNames.add(reportField.getColumnName());
							}
						}
						List<Long> recList = null; 
						String crtColName = null;
						// Primary keys are used when any are given, filtered on the base form's PK
						// column. Otherwise the record link ids are filtered on RECORD_LINK_ID of
						// the base form table.
						if(pkValueList.size() > 0){
							recList = pkValueList;
							crtColName = view.getBaseForm().getPKColumnName();
						}else{
							recList = recLinkIDList;
							crtColName = "RECORD_LINK_ID";
						}
						List<Long> fullList = recList;
						int lastIndex = fullList.size();
						
						String[] headerArray = reportTable.getHeaderArray();
						// Splits the ids into slices of RECS_PER_FETCH. Example: 25000 ids give
						// [0,10000), [10000,20000) and [20000,25000), with the last slice cut at
						// the list size.
						for(int i=0;i<lastIndex;i=i+RECS_PER_FETCH){
							int startIndex = i;
							int endIndex = i+RECS_PER_FETCH;
							endIndex = endIndex>lastIndex?lastIndex:endIndex;
							recList = fullList.subList(startIndex, endIndex);
							Object crtValue;
							int crtOperator;
							// A single id is passed as one value with operator 0. Several ids are
							// passed as a primitive long array with operator 8.
							if(recList.size() == 1){
								crtValue = recList.get(0);
								crtOperator = 0;
							}
							else{
								crtValue = AppCreatorUtil.getPrimitiveLongArray(recList);
								crtOperator = 8;
							}
							
							Criteria criteria = new Criteria(new Column(view.getBaseForm().getTableName(), crtColName), crtValue, crtOperator);
							query.setCriteria(criteria);
							
							PreparedStatement stmt = null;
							Connection conn = null;
							try{
								RelationalAPI relApi = RelationalAPI.getInstance();
								conn = relApi.getConnection();
								// startIdx and endIdx are fixed at 0 and 1, so the LIMIT form is
								// the one used. The SQL ends in " LIMIT ?," plus the slice end,
								// with the slice start bound to ?. Example: the second slice gives
								// LIMIT 10000,20000.
								int startIdx = 0;
								int endIdx = 1;
								
								String queryStr = relApi.getSelectSQL(query);
								if(startIdx<=endIdx){
									queryStr = queryStr+ " LIMIT ?,"+endIndex;
									out.log(Level.INFO, "robin - queryStr - "+ queryStr);
									stmt = conn.prepareStatement(queryStr);
									out.log(Level.INFO, "robin - startIndex - "+ startIndex);
									stmt.setInt(1, startIndex);
								}
								else{
									out.log(Level.INFO, "robin - queryStr - "+ queryStr);
									stmt = conn.prepareStatement(queryStr);
								}
					
								ResultSet rs = stmt.executeQuery();
								ReportDataRowTransformer rdrt = new ReportDataRowTransformer(reportTable,EXCLUDE_FIELDS, true, view, reportFields);
								int recCount = 0;
								List<HashMap<String, String>> rowList = new ArrayList<HashMap<String, String>>();
								// Reads rows into maps keyed by header name. The loop stops after
								// the sixth row: rows one to five raise recCount to 5, and the
								// sixth row is added before the check breaks the loop. So recCount
								// 5 means five or more rows.
								while(rs.next()){
									String[] values = (String[])rdrt.transform(rs);
									HashMap<String, String> rowData = new HashMap<String, String>();
									for (int j = 0; j < headerArray.length; j++) {
										rowData.put(headerArray[j], values[j]);
									}
									rowList.add(rowData);
									if(recCount==5){
										break;
									}
									recCount++;
								}

								//few rows are pushed one by one, more rows go as a csv import
								if(((recCount!=5) && !"ADDRECORD".equals(zcAction)) || !rs.next()){
									for (HashMap<String, String> rowData : rowList) {
										String recLinkIdStr = rowData.get("RECORD_LINK_ID"); 
										if("ADDRECORD".equals(zcAction)){
											HashMap configMap = new HashMap();
											configMap.put("ZOHO_DATE_FORMAT", application.getDateFormat()+" HH:mm:ss");
											ReportsUtil.addRecordToZohoReports(application.getReportDBId(),zrTableId,rowData,configMap);
										}
										else if("EDITRECORD".equals(zcAction)){
											// Edits are sent one record at a time as an UPDATEADD
											// matched on RECORD_LINK_ID, with criteria such as
											// "RECORD_LINK_ID" = '42'.
											String criteriaStr = "\"RECORD_LINK_ID\" = '"+recLinkIdStr+"'";
											String importType = "UPDATEADD";
											HashMap configMap = getConfigMap(importType,application.getDateFormat()+" HH:mm:ss", criteriaColumnNames);
											configMap.put("ZOHO_IMPORT_TYPE", "UPDATEADD");
											configMap.put("ZOHO_MATCHING_COLUMNS", "RECORD_LINK_ID");
											ReportsUtil.updateRecordInZohoReports(application.getReportDBId(),zrTableId,rowData,configMap,criteriaStr);
										}
									}
								}
								else{
									// Rewinds the result set so the CSV also holds the up to seven
									// rows already read above.
									rs.beforeFirst();
									//create csv file
									String fileName = StringUtils.join(new String[]{PropertiesUtil.DeprecatedProperties.getCustomDirPath(),"importfiles",
											"Report_"+view.getComponentName()+"."+DataModelConstants.getFileExtension(SERVICEID)
									}, File.separator);
									File csvFile = new File(fileName);
									FileWriter outFileWriter = new FileWriter(csvFile);
									try {
										CSVPrinter csvPrinter = new CSVPrinter(outFileWriter, CSVStrategy.DEFAULT_STRATEGY);
										csvPrinter.println(headerArray);
										recCount = writeToCSVFile(csvPrinter, rs, rdrt);
										HashMap dataTypeMap = getDataTypeMap(reportTable.getColumnTypeMap());
										String importType = "UPDATEADD";
										HashMap configMap = getConfigMap(importType,application.getDateFormat()+" HH:mm:ss", criteriaColumnNames);
										// Both actions that reach this branch upsert the CSV rows
										// on RECORD_LINK_ID.
										if("EDITRECORD".equals(zcAction)|| "ADDRECORD".equals(zcAction)){
											configMap.put("ZOHO_IMPORT_TYPE", "UPDATEADD");
											configMap.put("ZOHO_MATCHING_COLUMNS", "RECORD_LINK_ID");
										}
										updateTableInZohoReports(application.getReportDBId(),reportTable.getZRTableId(),dataTypeMap,configMap,csvFile);
										out.log(Level.INFO, "robin - recCount - "+ recCount);
									} finally {
										outFileWriter.close();
										if(csvFile!=null){
											csvFile.delete();
										}
									}
								}
							}finally{
								try{
									if(stmt!=null){
										stmt.close();
									}
								}
								catch(Exception c1){
									out.severe(AppCreatorUtil.getTrace(c1));
								}

								try{
									if( conn != null ){
										conn.close();
									}
								}
								catch(Exception c2){
									out.severe(AppCreatorUtil.getTrace(c2));
								}
							}
						}
					}
					else if("DELETERECORD".equals(zcAction)){
						//delete record in zr
						//for delete direct call to zohoreports is fine. no need for any queries / sql
						List<Long> fullList = recLinkIDList;
						int lastIndex = fullList.size();
						for(int i=0;i<lastIndex;i=i+250){
							int startIndex = i;
							int endIndex = i+250;
							endIndex = endIndex>lastIndex?lastIndex:endIndex;
							recLinkIDList = fullList.subList(startIndex, endIndex);
							String criteriaStr = "\"RECORD_LINK_ID\" IN (";
							boolean prependComma = false;	
							for (Iterator recLinkIDItr = recLinkIDList.iterator(); recLinkIDItr.hasNext();) {
								if(prependComma){
									criteriaStr += ", ";
								}else{
									prependComma = true;
								}
								criteriaStr += "'"+recLinkIDItr.next()+"'";
							}
							criteriaStr+=")";
							ReportsUtil.deleteRecordInZohoReports(application.getReportDBId(), zrTableId, criteriaStr);

							
						}
					}
				}
			}
		}
	}

	@Override
	public void syncAllViews(Long zuID,String action,Long formId,DataObject refViewsDO, List<Long> pkIds,List<Long> recLinkIds,List  syncIds,DataObject reportSyncTaskInputDO) throws DataAccessException {
		for(Iterator refViewsItr = refViewsDO.getRows("AppCreator_Views");refViewsItr.hasNext();){
			Row appViewRow = (Row) refViewsItr.next();
			Long zcViewID = (Long) appViewRow.get("VIEW_ID");
			//has to be within try-catch
			try{
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
				if(zcBean.getIsFeatureEnabled(53)){
					out.log(Level.INFO, "robin - using ReportOperations");
					// The bean is looked up through BeanUtil and not called on this instance, so
					// the call goes through whatever implementation the lookup returns.
					ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
					rob.syncRecordsInZohoReports(action, zcViewID, pkIds, recLinkIds);
				}
				else{
					out.log(Level.SEVERE,"Executing DELAYED_BULK_SYNC 971 - View:"+zcViewID+",Action:"+action+",recLinkIds:"+recLinkIds+",pkIds:"+pkIds);//No I18N
					Long zcAppID = AppCreatorUtil.getAppIdForPageCompId(formId);
					ReportsUtil.syncRecordsInZohoReports(action, zcViewID, pkIds, recLinkIds, zuID, zcAppID);
				}
			}catch(Exception excp){
				out.log(Level.SEVERE,"Exception in 977 : "+excp.getMessage()+",zcViewID:"+zcViewID+",recLinkIds:"+recLinkIds+",pkIds:"+pkIds,excp);//No I18N
			}
		}
		// A null id list becomes an empty list before the delete criterion is built.
		if(syncIds == null){
			syncIds = Collections.emptyList();
		}
		//delete synced records
		Criteria deleteCr = new Criteria(new Column("Report_Sync_Task_Input", "REPORT_SYNC_TASK_INPUT_ID" ),   
				AppCreatorUtil.getPrimitiveLongArray(syncIds), 8);
		reportSyncTaskInputDO.deleteRows("Report_Sync_Task_Input", deleteCr);    	
		reportSyncTaskInputDO.size("Report_Sync_Task_Input");
		out.log(Level.SEVERE,"DELETING FROM REPORT_SYNC_TASK_INPUT FOR FORM "+formId+" : "+deleteCr);//No I18
		// A failed persist of the deletions is only logged, and the method returns normally.
		try{
			AppCreatorUtil.getPersistence().update(reportSyncTaskInputDO);
			out.log(Level.SEVERE,"DELETED FROM REPORT_SYNC_TASK_INPUT FOR FORM "+formId+" : "+deleteCr);//No I18
		}catch(Exception e){
			out.log(Level.SEVERE,"NOT DELETED FROM REPORT_SYNC_TASK_INPUT FOR FORM "+formId+" : "+deleteCr+"::: DUE TO EXCEPTION : "+e.getMessage());//No I18N
		}
	}
	
	@Override
	public void createTableAndDatasync(Long viewId,int startIndex, Long zcAppId, Object lastSyncedPk) throws Exception{
		if(startIndex<0){
			startIndex=0;
		}
		int recCount = 0;
		do{
			Map<String, Object> reportDetails = createTableAndSyncInReport(viewId, startIndex, false, zcAppId, lastSyncedPk,true,false);
			// RECORD_COUNT holds an Integer, which this cast unboxes.
			recCount = (int) reportDetails.get("RECORD_COUNT");
			startIndex = startIndex+getRecsPerFetch();
			 lastSyncedPk =reportDetails.get("LAST_SYNCED_PK");
		}while(recCount >= getRecsPerFetch());
	}

	@Override
	public String addColumn(ZCView view, ZCAnalyticsTable reportTable, ZCViewField viewField,boolean isDeleteAndAdd,PivotAnalyticsApp pivotAnalyticsApp) throws Exception {
		ZCApplication application = view.getBaseForm().getApplication();
		if(reportTable.getZRTableId() != null){
			if(!viewField.isMultiSelect()){
				// A non-null pivotAnalyticsApp means only local tables and the pivot reports map
				// change, and no column calls go to the reports service.
				Boolean isPopulateCreatorTablesOnly = pivotAnalyticsApp != null;
				ZCAnalyticsTableField.ColumnType zrColumnType = ZCAnalyticsTableField.ColumnType.fromValue(viewField.getGenericComponentType());

				//delete column, if it exists and isDeleteAndAdd is true
				if(isDeleteAndAdd && !isPopulateCreatorTablesOnly){
					SelectQuery selectQuery = new SelectQueryImpl(new Table("ZRTable_Columns"));
					Column column = new Column(null, "*");
					selectQuery.addSelectColumn(column);
					selectQuery.addJoin(new Join("ZRTable_Columns", "ZRTable_Select_Columns", new String[]{"COLUMN_ID"}, new String[]{"COLUMN_ID"}, 2));
					Criteria criteria = ZCCriteria.get(new Column("ZRTable_Columns", "ZC_TABLE_ID"), reportTable.getZCTableId(), 0);
					criteria = criteria.and(new Criteria(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), viewField.getViewComponentId(), 0));
					selectQuery.setCriteria(criteria);
					DataObject zrTableRowDelDO = ZohoCreatorUtil.getPersistence().get(selectQuery);
					Row row = zrTableRowDelDO.getRow("ZRTable_Columns");
					String columnToDel = (String) row.get("COLUMN_NAME");
					ZohoCreatorUtil.getPersistenceLite().delete(row);
					ReportsUtil.deleteColumnFromZohoReports(application.getReportDBId(), reportTable.getZRTableId(), columnToDel, null, true);
				}
				// The name is chosen against the lowercased names of the table's current fields.
				String zrColumnName = getZRAddColumnName(reportTable, viewField.getDisplayName());
				try {
					//iterate the view field, return the field if it exists
					for (ZCAnalyticsTableField reportField : reportTable.getFields()) {
						ZCViewField zcViewField = reportField.getViewField();
						if((zcViewField!=null)&& (zcViewField.getViewComponentId().equals(viewField.getViewComponentId()))){
							out.log(Level.SEVERE, "Column exists in table already");
							return reportField.getColumnName();
						}
					}

					DataObject zrTableDetailsDO = DataAccess.constructDataObject();
					//update the view field name in view component table.
					SelectQuery viewCompQuery = new SelectQueryImpl(new Table("View_Component"));
					Criteria criteria = ZCCriteria.get(new Column("View_Component", "VIEW_COMPONENT_ID"), viewField.getViewComponentId(), 0);
					viewCompQuery.addSelectColumn(new Column(null, "*"));
					viewCompQuery.setCriteria(criteria);

					DataObject viewCompDO = ZohoCreatorUtil.getPersistenceLite().get(viewCompQuery);
					Row viewRow = viewCompDO.getRow("View_Component");
					//set DISPLAY_NAME of View_Component
					viewRow.set("DISPLAY_NAME", zrColumnName);
					viewCompDO.updateRow(viewRow);
					ZohoCreatorUtil.getPersistenceLite().update(viewCompDO);

					//add the column to the report table metadata
					Row zrTableColumnsRow = new Row("ZRTable_Columns");
					zrTableColumnsRow.set("ZC_TABLE_ID",reportTable.getZCTableId());
					zrTableColumnsRow.set("COLUMN_NAME",zrColumnName);
					zrTableColumnsRow.set("COLUMN_TYPE",zrColumnType.toIntValue());
					// The new column goes after the existing ones. Example: a table with 7 fields
					// gives it SEQUENCE_NUMBER 8, which keeps getHeaderArray's numbering gap-free.
					zrTableColumnsRow.set("SEQUENCE_NUMBER",reportTable.getFields().size()+1);
					zrTableDetailsDO.addRow(zrTableColumnsRow);

					Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
					zrTableSelectColsRow.set("COLUMN_ID",zrTableColumnsRow.get("COLUMN_ID"));
					zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID",viewField.getSubViewComponentId());
					zrTableSelectColsRow.set("VIEW_COMPONENT_ID",viewField.getViewComponentId());
					zrTableDetailsDO.addRow(zrTableSelectColsRow);

					Persistence persistence = AppCreatorUtil.getPersistence();
					persistence.update(zrTableDetailsDO);

					Integer decimallen = null;
					HashMap<String, Integer> currencyFormatMap = null;
					String zrCurrencyValue = null;
					Boolean isNumberField = false;
					ZCDBFormField.ComponentType componettype=viewField.getComponentType();
					
					String expDataType = "";
					int formCompType = ZCDBFormField.ComponentType.TEXT_AREA.getIntValue();
					
					// Formula fields take their component type from their expression data type.
					// All other fields keep TEXT_AREA here, which only matters for the numeric
					// test below.
					if(componettype == ZCDBFormField.ComponentType.SCRIPT){
						ZCFormField formField = viewField.getFormField();
						expDataType = formField.getExpDataType();
						formCompType = FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(expDataType).getIntValue();
					}
					
					// Number, currency and percentage fields, and formulas that evaluate to
					// DECIMAL, get decimal settings. Currency also gets separators and a currency
					// code from the first three characters of its display text. Formulas are fixed
					// at 2 decimals.
					if((componettype == ZCDBFormField.ComponentType.NUMBER) || (componettype == ZCDBFormField.ComponentType.CURRENCY) || (componettype == ZCDBFormField.ComponentType.PERCENTAGE) || ((componettype == ZCDBFormField.ComponentType.SCRIPT) && formCompType == ZCDBFormField.ComponentType.DECIMAL.getIntValue())){
						isNumberField = true;
						decimallen=viewField.getFormField().getDecimalLength();
						currencyFormatMap=new HashMap<String, Integer>();
						if(componettype == ZCDBFormField.ComponentType.CURRENCY){
							ZohoCreatorUtil.getZohoReportsValueSeparators(viewField.getFormField().getFormNumberFieldEntity().getFormat(), currencyFormatMap);
							zrCurrencyValue=BusinessUtil.ZRCURRENCYHASHCODE.get(ZohoCreatorUtil.getCurrencyDisplay(viewField.getFormField().getFormCurrencyEntity().getCurrencyType()).substring(0,3));
						}
						if(componettype == ZCDBFormField.ComponentType.SCRIPT){
							decimallen = 2;
						}
					}
					
					if(isPopulateCreatorTablesOnly){
						// In pivot mode, the new column is recorded in the reports map for this
						// view with operation code 1, along with its type and number settings.
						ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), view.getViewLinkName(), new PivotColumn(zrColumnName, zrColumnType.toString(),decimallen,currencyFormatMap,null,isNumberField), 1);
					}
					else{
						ReportsUtil.addColumnToZohoReports(application.getReportDBId(), reportTable.getZRTableId(), zrColumnName, zrColumnType.toString());
						if(isNumberField){
							ReportsClient.addDecimalLengthToZohoReports(application.getReportDBId(), reportTable.getZRTableId(), zrColumnName, decimallen, zrCurrencyValue, currencyFormatMap);
						}
					}
				} catch (Exception e) {
					out.log(Level.SEVERE, "AddColumnException "+e);
				}
				return zrColumnName;
			}
		}
		return null;
	}

	@Override
	public void deleteColumn(ZCAnalyticsTable reportTable, List<Object> viewCompIdList, String viewLinkName, PivotAnalyticsApp pivotAnalyticsApp) throws Exception {
		if(reportTable.getZRTableId() != null){
			Boolean isPopulateCreatorTablesOnly = pivotAnalyticsApp != null;
			SelectQuery selectQuery = new SelectQueryImpl(new Table("ZRTable_Columns"));

			//select all columns
			List<Column> columnList = new ArrayList();
			columnList.add(new Column("ZRTable_Columns", "COLUMN_ID"));
			columnList.add(new Column("ZRTable_Columns", "ZC_TABLE_ID"));
			columnList.add(new Column("ZRTable_Columns", "COLUMN_NAME"));
			columnList.add(new Column("ZRTable_Columns", "COLUMN_TYPE"));
			columnList.add(new Column("ZRTable_Select_Columns", "COLUMN_ID"));
			columnList.add(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"));
			selectQuery.addSelectColumns(columnList);
			selectQuery.addJoin(new Join("ZRTable_Columns", "ZRTable_Select_Columns", new String[]{"COLUMN_ID"}, new String[]{"COLUMN_ID"}, 2));
			Criteria criteria = ZCCriteria.get(new Column("ZRTable_Columns", "ZC_TABLE_ID"), reportTable.getZCTableId(), 0);
			criteria = criteria.and(ZCCriteria.get(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), viewCompIdList.toArray(), 8));
			selectQuery.setCriteria(criteria);
			Persistence pers = ZohoCreatorUtil.getPersistence();
			DataObject zrTableRowDelDO = pers.get(selectQuery);
			Iterator<Row> iteratorRows = zrTableRowDelDO.getRows("ZRTable_Columns");
			while(iteratorRows.hasNext()){
				Row zrTableRow = iteratorRows.next();
				Integer zrColumnType = (Integer) zrTableRow.get("COLUMN_TYPE");
				String columnToDel = (String) zrTableRow.get("COLUMN_NAME");
				pers.delete(zrTableRow);
				if(isPopulateCreatorTablesOnly){
					PivotColumn pivotColumn = new PivotColumn(columnToDel);
					pivotColumn.setColumnType(""+zrColumnType);
					ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewLinkName, pivotColumn, 4);
				}
				else{
					ReportsUtil.deleteColumnFromZohoReports(null, reportTable.getZRTableId(), columnToDel, null, false);
				}
			}
		}
	}

	/**
	 * Passes the table's current column names, lowercased, so ReportsUtil.getZRColumnName can
	 * derive a new name from the display name that is not already in use.
	 */
	private String getZRAddColumnName(ZCAnalyticsTable reportTable, String zcColumnName) throws Exception {
		List<String> addedColumns = new ArrayList<String>();
		Collection<ZCAnalyticsTableField> reportFields = reportTable.getFields();
		for (ZCAnalyticsTableField reportField : reportFields) {
			addedColumns.add(reportField.getColumnName().toLowerCase());
		}
		return ReportsUtil.getZRColumnName(addedColumns,zcColumnName);
	}

}
