package com.adventnet.appcreator.util;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.ViewComponent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsUtil
{
	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

	public static HashMap copyDatabase(Long zcAppID, boolean copyData) throws Exception {
		HashMap copyDBRetMap = new HashMap();
		DataObject appDetailsDO = getAllReportsTableInAppNew(zcAppID, true);
		Long zuID = AppCreatorUtil.getZohoSpaceId();
		Row webAppRow = appDetailsDO.getRow("WebApplication");
		Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);
		if(zcAppVsRepDBRow != null && appDetailsDO.size("AppCreator_Reports") != -1){
			Long zrDBID = (Long) zcAppVsRepDBRow.get("DATABASE_ID");
			// The millisecond timestamp gives repeated copies of the same database different
			// names.
			String zrDBName = "Copy of DB"+zrDBID+"_"+System.currentTimeMillis();
			HashMap srcDBMap = ReportsClient.getDatabaseMap(null,zrDBID);
			logger.log(Level.INFO,"zrDBID :: "+zrDBID + " zrDBName" +zrDBName);
			HashMap copyDBMap = new HashMap();
			// A failed copy is only logged. copyDBMap stays empty, so nothing is written and an
			// empty map is returned.
			try{
				copyDBMap = ReportsClient.copyDatabaseInZohoReports(zuID,null,zrDBID,zrDBName,copyData);
			}catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			logger.log(Level.INFO,"copyDBMaphashmap "+copyDBMap);
			if(!copyDBMap.isEmpty()){
				DataObject copyDBConfigDO = new WritableDataObject();
				// The copy result must contain "dbid". A missing key throws a NullPointerException
				// here.
				Long zrNewDBID = Long.parseLong(copyDBMap.get("dbid").toString());
				Row zcRepDSDBConfigRow = new Row("ZCReports_DS_DBConfig");
				zcRepDSDBConfigRow.set("ZR_DATABASE_ID", zrNewDBID);
				zcRepDSDBConfigRow.set("ZC_BACKUP_TYPE", 1);
				zcRepDSDBConfigRow.set("PRIVATE_KEY" , AppCreatorUtil.getEncryptedString(100));
				zcRepDSDBConfigRow.set("CREATED_TIME", new Timestamp(System.currentTimeMillis()));
				zcRepDSDBConfigRow.set("ZC_BACKUP_ID", 0);
				zcRepDSDBConfigRow.set("ZC_PLATFORM_ID", 0);
				// A null space ID is stored as 0.
				zcRepDSDBConfigRow.set("ZUID", zuID == null ? 0L : zuID);
				copyDBConfigDO.addRow(zcRepDSDBConfigRow);
				logger.log(Level.INFO,"Initial CopyDO  "+copyDBConfigDO);
				Iterator appViewItr = appDetailsDO.getRows("AppCreator_Views");
				while(appViewItr.hasNext()){
					Row appViewRow = (Row) appViewItr.next();
					Row appViewPCRow = appDetailsDO.getRow("Page_Component",appViewRow);
					Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Long) appViewRow.get("VIEW_ID"), 0));
					if(zcCompVsRepTblRow != null){
						Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
						String zrTableName=(String)zcCompVsRepTblRow.get("ZR_TABLE_NAME");
						// A table ID of 0 has no analytics table, so neither table nor report
						// config rows are made for that view.
						if(zrTableID.equals(0L)){
							continue;
						}
						// resolve the copied table by ID, then by name, then by the source table's name
						Long newZRTableID = null;
						if(copyDBMap.get(zrTableID.toString()) != null){
							newZRTableID = Long.parseLong((String) copyDBMap.get(zrTableID.toString()));
						}else if(copyDBMap.get(zrTableName) != null){
							newZRTableID = Long.parseLong((String) copyDBMap.get(zrTableName));
						}else{
							// zrTableName is reassigned here, so the log line below shows the name
							// with the " Table" suffix.
							zrTableName=zrTableName+" Table";
							if(copyDBMap.get(zrTableName) != null){
								newZRTableID = Long.parseLong((String) copyDBMap.get(zrTableName));
							}else{
								logger.log(Level.SEVERE,"Analytics Table Name and Creator end Table name is not same:: {0}", new Object[]{zrTableName});
								// Last fallback: the source map gives the old table's name, and
								// the copy map gives the new ID for that name. If either lookup
								// misses, parseLong receives null and throws
								// NumberFormatException. This ends the method after the remote
								// copy already exists, with nothing written.
								newZRTableID = Long.parseLong((String) copyDBMap.get( (String)srcDBMap.get(zrTableID.toString()) ));
							}
						}
						if(newZRTableID != null){
							Row zcRepDSTblConfigRow = new Row("ZCReports_DS_TableConfig");
							// The child rows take the parent's ZC_DBCONFIG_ID from the row object
							// held in this same DataObject, so the parent must be added before
							// them.
							zcRepDSTblConfigRow.set("ZC_DBCONFIG_ID", zcRepDSDBConfigRow.get("ZC_DBCONFIG_ID"));
							zcRepDSTblConfigRow.set("ZR_TABLE_ID", newZRTableID);
							zcRepDSTblConfigRow.set("COMPONENT_NAME",(String) appViewPCRow.get("COMPONENT_NAME"));
							copyDBConfigDO.addRow(zcRepDSTblConfigRow);

							Iterator appRepItr = appDetailsDO.getRows("AppCreator_Reports", zcCompVsRepTblRow);
							while(appRepItr.hasNext()){
								Row appRepRow = (Row) appRepItr.next();
								Row appRepPCRow = appDetailsDO.getRow("Page_Component", appRepRow);
								Long zrReportID = (Long) appRepRow.get("ZR_REPORT_ID");
								String zrReportName = (String)appRepPCRow.get("DISPLAY_NAME");
								// Reports with ID 0 are skipped. This unboxes the Long, so a null
								// ZR_REPORT_ID would throw.
								if(zrReportID == 0){
									continue;
								}

								Long newZRReportID = null;
								if(copyDBMap.get(zrReportID.toString()) != null){
									newZRReportID = Long.parseLong((String) copyDBMap.get(zrReportID.toString()));
								}else if(copyDBMap.get(zrReportName) != null){
									newZRReportID = Long.parseLong((String) copyDBMap.get(zrReportName));
								}else{
									logger.log(Level.SEVERE,"Analytics Report Name and Creator end Report name is not same:: {0}", new Object[]{zrReportName});
									// Same two-step fallback as for tables, with the same
									// NumberFormatException when neither map has an entry.
									newZRReportID = Long.parseLong((String) copyDBMap.get( (String) srcDBMap.get(zrReportID.toString()) ));
								}
								logger.log(Level.INFO,"original zrReportID {0}", zrReportID);

								Row zcRepDSRepConfigRow = new Row("ZCReports_DS_ReportConfig");
								zcRepDSRepConfigRow.set("ZC_TABLECONFIG_ID" , zcRepDSTblConfigRow.get("ZC_TABLECONFIG_ID"));
								zcRepDSRepConfigRow.set("ZC_REPORT_TYPE" , appRepRow.get("REPORT_TYPE"));
								zcRepDSRepConfigRow.set("ZR_REPORT_ID", newZRReportID);
								zcRepDSRepConfigRow.set("COMPONENT_NAME", (String) appRepPCRow.get("COMPONENT_NAME") );
								copyDBConfigDO.addRow(zcRepDSRepConfigRow);
							}
						}
					}
				}
				logger.log(Level.SEVERE,"FinalCopyDo "+copyDBConfigDO);
				// The database, table and report config rows are written together in a single add
				// call.
				PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(copyDBConfigDO);
				// ZC_DBCONFIG_ID and PRIVATE_KEY are read back from the DataObject after it is
				// written, not from the row built above.
				zcRepDSDBConfigRow = copyDBConfigDO.getRow("ZCReports_DS_DBConfig");
				copyDBRetMap.put("ZC_DBCONFIG_ID",(Long)zcRepDSDBConfigRow.get("ZC_DBCONFIG_ID"));
				copyDBRetMap.put("PRIVATE_KEY",(String)zcRepDSDBConfigRow.get("PRIVATE_KEY"));
				logger.log(Level.SEVERE,"copyDBRetMap "+copyDBRetMap);
			}
		}
		return copyDBRetMap;
	}
  
	public static int getZRDataTypeInt(FormComponent formComponent) {
		int componentType = formComponent.componentType;
		//number with decimal component should consider as decimal
		if(formComponent.componentType == 5 && formComponent.decimalLength > 0) {
			componentType = 19;
		}
		return getZRDataTypeInt(componentType);
	}


  // Maps a Creator form component type to a Zoho Reports column type
  public static int getZRDataTypeInt(int formCompType) {
		// Types not listed fall back to 1, which getZRColumnTypeStr renders as PLAIN.
		int retType = 1;
		switch (formCompType) {
			case 1:
			case 9:
				retType = 1;
				break;
			case 3:
			case 24:
				retType = 2;
				break;
			case 4:
				retType = 3;
				break;
			case 5:
			case 31:
				retType = 4;
				break;
			case 19:
				retType = 6;
				break;
			case 7:
				retType = 8;
				break;
			case 6:
				retType = 7;
				break;
			case 10:
			case 22:
				retType = 9;
				break;
			case 20:
			case 21:
				retType = 11;
				break;
		}
		return retType;
  }

	public static String getZRColumnTypeStr(int columnTypeInt) {
		String columnTypeStr = "";
		switch (columnTypeInt) {
			case 1 :
				columnTypeStr = "PLAIN";
				break;
			case 2 :
				columnTypeStr = "MULTI_LINE";
				break;
			case 3 :
				columnTypeStr = "EMAIL";
				break;
			case 4 :
				columnTypeStr = "NUMBER";
				break;
			case 6 :
				columnTypeStr = "DECIMAL_NUMBER";
				break;
			case 7 :
				columnTypeStr = "CURRENCY";
				break;
			case 8 :
				columnTypeStr = "PERCENT";
				break;
			case 9 :
				columnTypeStr = "DATE";
				break;
			case 10 :
				columnTypeStr = "BOOLEAN";
				break;
			case 11 :
				columnTypeStr = "URL";
				break;
			// Values with no case, such as 5, also become PLAIN.
			default :
				columnTypeStr = "PLAIN";
		}
		return columnTypeStr;
	}

	public static String getZohoReportsType(int zcReportType) {
    String zrReportType = "Pivot";
    // Only type 1 maps to AnalysisView. Every other value, including 0 and negatives, gives Pivot.
    if(zcReportType == 1){
      zrReportType = "AnalysisView";
    }
    return zrReportType;
  }



	/**
	 * Sequence numbers start at 1 and rise by one per column added, because addHeaderCols reserves
	 * slot 0. Type 13 components add no column.
	 */
	public static void setSelectColumnRows(View view, DataObject reportsDO, Row zcCompVsZRTableRow) throws Exception {
		int zrTableColSeqNo = 0;
		List<Long> wrapperCompInView = new ArrayList<Long>();
		Iterator viewComponentItr = view.viewComponents.iterator();
		while(viewComponentItr.hasNext()){
			ViewComponent viewComponent = (ViewComponent) viewComponentItr.next();
			int baseFormCompType = viewComponent.formComponent.componentType;
			if(viewComponent.mappingSelectComponent != null){
				// When a mapping select component resolves on the form, its type replaces the base
				// component's type, including for the type 13 skip.
				FormComponent mappingFormComponent = view.form.getFormComponent(viewComponent.mappingSelectComponent);
				if(mappingFormComponent != null){
					baseFormCompType = mappingFormComponent.componentType;
				}
			}
			if (baseFormCompType == 13) {
				continue;
			}
			// Components with seqNo -2104 belong to a composite parent. Only the first non-merge
			// child of each parent adds columns: itself, then its merge list. The parent ID is
			// then recorded so that later siblings are skipped.
			if (viewComponent.formComponent.seqNo == -2104) {
				FormComponent compositeParent = viewComponent.formComponent.compositeParent;
				if ((!wrapperCompInView.contains(compositeParent.formComponentID)) && (!viewComponent.isMergeField)) {
					zrTableColSeqNo++;
					addPivotColumnRow(reportsDO, zcCompVsZRTableRow, viewComponent, zrTableColSeqNo);
					Iterator<ViewComponent> mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
					while (mergeViewCompItr.hasNext()) {
						ViewComponent mergeViewComp = mergeViewCompItr.next();
						zrTableColSeqNo++;
						addPivotColumnRow(reportsDO, zcCompVsZRTableRow, mergeViewComp, zrTableColSeqNo);
					}
					wrapperCompInView.add(compositeParent.formComponentID);
				}
			} else {
				zrTableColSeqNo++;
				addPivotColumnRow(reportsDO, zcCompVsZRTableRow, viewComponent, zrTableColSeqNo);
			}
		}
	}

	private static void addPivotColumnRow(DataObject reportsDO, Row zcCompVsZRTableRow, ViewComponent viewComponent, int colSeqNum) throws Exception {
		Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), null, 1);
		zrColNameCri = zrColNameCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
		String zcColumnName = viewComponent.displayName;
		String zrColumnName = getZRColumnName(reportsDO, zrColNameCri, zcColumnName);

		Row zrTableColumnsRow = new Row("ZRTable_Columns");
		zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsZRTableRow.get("ZC_TABLE_ID"));
		zrTableColumnsRow.set("COLUMN_NAME", zrColumnName);
		zrTableColumnsRow.set("COLUMN_TYPE", getZRDataTypeInt(getGenericComponentType(viewComponent.formComponent)));
		zrTableColumnsRow.set("SEQUENCE_NUMBER", colSeqNum);
		reportsDO.addRow(zrTableColumnsRow);


		Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
		zrTableSelectColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
		zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID", viewComponent.subviewComponentID);
		zrTableSelectColsRow.set("VIEW_COMPONENT_ID", viewComponent.viewComponentID);
		reportsDO.addRow(zrTableSelectColsRow);
	}

  	/**
  	 * Trims the name and cuts it to 90 characters if it is longer than 99. Names of 91 to 99
  	 * characters are kept whole. Clashes within the same ZC_TABLE_ID get a counter suffix:
  	 * "Amount" becomes "Amount1", then "Amount2".
  	 */
  	private static String getZRColumnName(DataObject reportsDO,Criteria appendCri,String zcColumnName) throws Exception {
		zcColumnName = zcColumnName.trim();
		if(zcColumnName.length() > 99){
			zcColumnName = zcColumnName.substring(0,90);
		}
		String zrColumnName = zcColumnName.trim();
		Row zrTableColumnsRow = reportsDO.getRow("ZRTable_Columns", appendCri.and(new Criteria(new Column("ZRTable_Columns","COLUMN_NAME"),zrColumnName,0 )));
		int appendInt = 0;
		while(zrTableColumnsRow != null){
			appendInt++;
			zrColumnName = zcColumnName+appendInt;
			zrTableColumnsRow = reportsDO.getRow("ZRTable_Columns", appendCri.and(new Criteria(new Column("ZRTable_Columns","COLUMN_NAME"),zrColumnName,0 )));
		}
		return zrColumnName;
	}

  	/**
  	 * Same naming rule, but duplicates are found case-insensitively against the caller's list, and
  	 * the chosen name is added to that list in lower case.
  	 */
  	public static String getZRColumnName(List<String> addedColumns, String zcColumnName){
		zcColumnName = zcColumnName.trim();
		if(zcColumnName.length() > 99){
			zcColumnName = zcColumnName.substring(0,90);
		}
		String zrColumnName = zcColumnName.trim();
		int appendInt = 0;
		while(addedColumns.contains(zrColumnName.toLowerCase())){
			appendInt++;
			zrColumnName = zcColumnName+appendInt;
		}
		addedColumns.add(zrColumnName.toLowerCase());
		return zrColumnName;
	}

	/**
	 * Walks the criteria tree depth-first. A node with no right child is treated as a leaf, and
	 * its column becomes a hidden "Criteria_" column.
	 */
	public static void setCriteriaColumnRows(View view, DataObject reportsDO, Row zcCompVsZRTableRow,SelectQuery viewQuery, Criteria criteria) throws Exception {
		if (criteria != null) {
			Criteria leftCrit = criteria.getLeftCriteria();
			Criteria rightCrit = criteria.getRightCriteria();
			if (leftCrit != null) {
				setCriteriaColumnRows(view, reportsDO, zcCompVsZRTableRow, viewQuery, leftCrit);
			}
			if (rightCrit != null) {
				setCriteriaColumnRows(view, reportsDO, zcCompVsZRTableRow, viewQuery, rightCrit);
			}else{
				Column critCol = criteria.getColumn();
				if(critCol != null){
					String critTableAlias = critCol.getTableAlias();
					String critColumnAlias = critCol.getColumnAlias();
					String zrColumnName = "Criteria_";
					Criteria formComCri = new Criteria(new Column("Form_Component", "COLUMN_NAME"), critColumnAlias, 0);
					DataObject formCompDo = AppCreatorUtil.getPersistence().get("Form_Component", formComCri);
					Row formComRow = formCompDo.getRow("Form_Component");
					// With no Form_Component row for the column alias, the name stays "Criteria_",
					// so such columns share one base name and get counter suffixes.
					if(formComRow != null){
						zrColumnName = zrColumnName+(String)formComRow.get("LABEL_NAME");
					}

					Criteria criColCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"), zrColumnName, 0);
					criColCri = criColCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
					Row ZrtableRow = reportsDO.getRow("ZRTable_Columns", criColCri);
					if(ZrtableRow != null){
						criColCri = new Criteria(new Column("ZRTable_Criteria_Columns", "COLUMN_ID"), ZrtableRow.get("COLUMN_ID"), 0);
						criColCri = criColCri.and(new Criteria(new Column("ZRTable_Criteria_Columns", "TABLE_ALIAS"), critTableAlias, 0));
						criColCri = criColCri.and(new Criteria(new Column("ZRTable_Criteria_Columns", "COLUMN_ALIAS"), critColumnAlias, 0));
					}
					if(reportsDO.getRow("ZRTable_Criteria_Columns", criColCri) == null){
						String critTableName = viewQuery.getTableNameForTableAlias(critTableAlias);
						FormComponent formComponent = ViewUtil.getFCFromViewQuery(viewQuery, view, critTableAlias, critColumnAlias);

						List tableList = new ArrayList();
						tableList.add("ZRTable_Columns");
						DataObject reportsDODummy = reportsDO.getDataObject(tableList,zcCompVsZRTableRow);
						// This continues numbering after the columns already on this table, which
						// keeps the sequence gap-free for addHeaderCols.
						int zrColumnSeqNo = reportsDODummy.size("ZRTable_Columns")+1;
						Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), null, 1);
						zrColNameCri = zrColNameCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
						zrColumnName = getZRColumnName(reportsDO,zrColNameCri,zrColumnName);

						Row zrTableColumnsRow = new Row("ZRTable_Columns");
						zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsZRTableRow.get("ZC_TABLE_ID"));
						zrTableColumnsRow.set("COLUMN_NAME", zrColumnName);
						zrTableColumnsRow.set("COLUMN_TYPE", getZRDataTypeInt(getGenericComponentType(formComponent)));
						zrTableColumnsRow.set("SEQUENCE_NUMBER", zrColumnSeqNo);
						reportsDO.addRow(zrTableColumnsRow);

						Row zrTableCritColsRow = new Row("ZRTable_Criteria_Columns");
						zrTableCritColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
						// The expression ID goes to FILE_ID or to CRITERIA_EXPRESSION_ID depending
						// on the population mode. Only one of the two is set.
						if(BusinessUtil.isNewPopulation()) {
							zrTableCritColsRow.set("FILE_ID", view.criteriaExpressionID);
						}
						else {
							zrTableCritColsRow.set("CRITERIA_EXPRESSION_ID", view.criteriaExpressionID);
						}
						zrTableCritColsRow.set("TABLE_NAME", critTableName);
						zrTableCritColsRow.set("TABLE_ALIAS", critTableAlias);
						zrTableCritColsRow.set("COLUMN_ALIAS", critColumnAlias);
						zrTableCritColsRow.set("VIEW_ID", view.viewID);
						reportsDO.addRow(zrTableCritColsRow);
					}
				}
			}
		}
	}
  
  /**
   * Index 0 is always RECORD_LINK_ID, so SEQUENCE_NUMBER values must run from 1 to the row count
   * with no gaps or repeats. For example, 3 columns numbered 1..3 give a 4-slot array. A number
   * above the count throws ArrayIndexOutOfBoundsException, and a gap leaves a null header. The
   * count covers every ZRTable_Columns row in the DataObject, not only one table's.
   */
  public static String[] addHeaderCols(DataObject reportsDO) throws Exception {
    int totalColumns = reportsDO.size("ZRTable_Columns")+1;
    String[] headerArr = new String[totalColumns];
    Iterator zrColumnItr = reportsDO.getRows("ZRTable_Columns");
    headerArr[0] = "RECORD_LINK_ID";
    while(zrColumnItr.hasNext()){
      Row zrTableColsRow = (Row) zrColumnItr.next();
      headerArr[(int)zrTableColsRow.get("SEQUENCE_NUMBER")] = (String) zrTableColsRow.get("COLUMN_NAME");
    }
    return headerArr;
  }
}
