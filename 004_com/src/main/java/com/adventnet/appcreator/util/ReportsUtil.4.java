package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsUtil
{
	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

	public static int RECS_PER_FETCH = 2000;

	
	/**
	 * For each View_Component row in the operation, adds one report column per qualifying subview
	 * component, records it in ZRTable_Columns and ZRTable_Select_Columns, then pushes data.
	 * Nothing happens when the operation carries no DataObject.
	 */
	public static void addColumns(OperationInfo opInfo) throws Exception
	{
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId())); 
        // nothing is added while feature 53 is enabled
        if( zcBean.getIsFeatureEnabled( 53 ) ) {
        	return;
        }
		
		if (opInfo.getDataObject() == null)
		{
			return;
		}
		
		// Shared across every action in the operation, so a grouped parent already handled for one
		// view component is skipped for the others too.
		List<String> alColumnAliasList = new ArrayList<String>();
		
		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext())
		{
			ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			
			if (actionRow.getTableName().equalsIgnoreCase("View_Component"))
			{
				Long viewID = null;
				List viewCompIdList = new ArrayList();
				viewID  = (Long) actionRow.get("VIEW_ID");
				viewCompIdList.add((Long) actionRow.get("VIEW_COMPONENT_ID"));
				
				boolean isCreatorAutoView = isCreatorAutoView(viewID);
				
				DataObject addColDO = null;
				
				// Limits the result to this view and this single view component, so the
				// View_Component rows iterated below are only the one just added.
				Criteria addColCri = new Criteria(new Column("AppCreator_Views","VIEW_ID"),viewID,0);
				addColCri = addColCri.and(new Criteria( new Column("View_Component","VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(viewCompIdList), 8));
				
				// join types: 2 = inner, 1 = left
				if (!isCreatorAutoView)
				{
					// Plain view: the page component is the view itself. Because the joins are
					// inner, a missing link leaves no AppCreator_Views row and the view is
					// skipped.
					SelectQuery colAddQuery = new SelectQueryImpl(new Table("WebApplication"));
			        colAddQuery.addSelectColumn(new Column(null,"*"));
			        colAddQuery.addJoin(new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2));
			        colAddQuery.addJoin(new Join("Tab_Layout","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
			        colAddQuery.addJoin(new Join("Page_Component","AppCreator_Views",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},2));
			        colAddQuery.addJoin(new Join("AppCreator_Views","View_Component",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},2));
			        
			        colAddQuery.addJoin(new Join("View_Component","SubView_Components",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
			        colAddQuery.addJoin(new Join("View_Component","View_Component_Merge",new String[]{"VIEW_COMPONENT_ID"},new String[]{"PRIMARY_VIEW_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("SubView_Components","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
			        colAddQuery.addJoin(new Join("SubView_Components","Sub_View",new String[]{"SUBVIEW_ID"},new String[]{"SUBVIEW_ID"},1));
			        colAddQuery.addJoin(new Join("Sub_View","SubView_Path",new String[]{"SUBVIEW_ID"},new String[]{"REFERENCE_SUBVIEW_ID"},1));
			        // Form_Component is aliased MFC here so the mapping select component can be
			        // read apart from the subview's own component.
			        colAddQuery.addJoin(new Join(new Table("SubView_Path","SubView_Path"),new Table("Form_Component","MFC"),new String[]{"MAPPING_SELECT_COMPONENT"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        colAddQuery.addJoin(new Join("AppCreator_Views","ZCComp_Vs_ReportsTable",new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
			        colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable","ZRTable_Columns",new String[]{"ZC_TABLE_ID"},new String[]{"ZC_TABLE_ID"},1));
			        colAddQuery.addJoin(new Join("ZRTable_Columns","ZRTable_Select_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},1));
			        
			        colAddQuery.addJoin(new Join("Form_Component","Form_Number_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Script_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Currency",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        colAddQuery.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Component_Group",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        // Second join to Form_Component_Group, keyed on the grouped side and aliased
			        // REV_Form_Component_Group, used to find a grouped component's parent.
			        colAddQuery.addJoin(new Join("Form_Component","Form_Component_Group",new String[]{"FORM_COMPONENT_ID"},new String[]{"GROUPED_FORM_COMPONENT_ID"},"Form_Component","REV_Form_Component_Group",1));
			        
			        colAddQuery.addJoin(new Join("Form_Select_Option","Form_Select_Fields",new String[]{"OPTION_ID"},new String[]{"OPTION_ID"},1));
			        colAddQuery.addJoin(new Join(new Table("Form_Select_Option","Form_Select_Option"),new Table("Form_Component","RFC"),new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        
			        colAddQuery.setCriteria(addColCri);
			        addColDO = AppCreatorUtil.getPersistence().get(colAddQuery);
				}
				else
				{
					// Auto view: reached through a report page component whose BASED_ON table maps
					// back to the view in ZCComp_Vs_ReportsTable.
					SelectQuery colAddQuery = new SelectQueryImpl(new Table("WebApplication"));
			        colAddQuery.addSelectColumn(new Column(null,"*"));
			        colAddQuery.addJoin(new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},1));
			        colAddQuery.addJoin(new Join("WebApplication","ZCApp_Vs_ReportsDB",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
			        colAddQuery.addJoin(new Join("Tab_Layout","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
			        colAddQuery.addJoin(new Join("Page_Component","AppCreator_Reports",new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},2));
			        colAddQuery.addJoin(new Join("AppCreator_Reports","ZCComp_Vs_ReportsTable",new String[]{"BASED_ON"},new String[]{"ZC_TABLE_ID"},2));
			        
			        colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable","AppCreator_Views",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"},2));
			        colAddQuery.addJoin(new Join("AppCreator_Views","View_Component",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},2));
			        
			        colAddQuery.addJoin(new Join("View_Component","SubView_Components",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
			        colAddQuery.addJoin(new Join("View_Component","View_Component_Merge",new String[]{"VIEW_COMPONENT_ID"},new String[]{"PRIMARY_VIEW_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("SubView_Components","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
			        colAddQuery.addJoin(new Join("SubView_Components","Sub_View",new String[]{"SUBVIEW_ID"},new String[]{"SUBVIEW_ID"},1));
			        colAddQuery.addJoin(new Join("Sub_View","SubView_Path",new String[]{"SUBVIEW_ID"},new String[]{"REFERENCE_SUBVIEW_ID"},1));
			        colAddQuery.addJoin(new Join(new Table("SubView_Path","SubView_Path"),new Table("Form_Component","MFC"),new String[]{"MAPPING_SELECT_COMPONENT"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        
			        colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable","ZRTable_Columns",new String[]{"ZC_TABLE_ID"},new String[]{"ZC_TABLE_ID"},1));
			        colAddQuery.addJoin(new Join("ZRTable_Columns","ZRTable_Select_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},1));
			        
			        colAddQuery.addJoin(new Join("Form_Component","Form_Number_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Script_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Currency",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        colAddQuery.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Component_Group",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        colAddQuery.addJoin(new Join("Form_Component","Form_Component_Group",new String[]{"FORM_COMPONENT_ID"},new String[]{"GROUPED_FORM_COMPONENT_ID"},"Form_Component","REV_Form_Component_Group",1));
			        
			        colAddQuery.addJoin(new Join("Form_Select_Option","Form_Select_Fields",new String[]{"OPTION_ID"},new String[]{"OPTION_ID"},1));
			        colAddQuery.addJoin(new Join(new Table("Form_Select_Option","Form_Select_Option"),new Table("Form_Component","RFC"),new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
			        
			        colAddQuery.setCriteria(addColCri);
			        addColDO = AppCreatorUtil.getPersistence().get(colAddQuery);
				}
				
				// A null row means the inner joins matched nothing, so this view gets no columns.
				Row appViewRow = addColDO.getRow("AppCreator_Views");
				if (appViewRow != null)
				{
					Row zcCompVsRepTblRow = addColDO.getRow("ZCComp_Vs_ReportsTable");
					if (zcCompVsRepTblRow != null)
					{
						// Records each column created in Reports so the catch block can delete
						// them again.
						List<String> addedZRColumns = new ArrayList<String>();
						
						Long zcTableID = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");
						Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
						try
						{
							Iterator<Row> viewCompsItr = addColDO.getRows("View_Component");
							while (viewCompsItr.hasNext())
							{
								Row viewCompRow = viewCompsItr.next();
								
								Row subViewCompRow = addColDO.getRow("SubView_Components",viewCompRow);
								Row subViewRow = addColDO.getRow("Sub_View",subViewCompRow);
								
								Row formCompRow = addColDO.getRow("Form_Component",subViewCompRow);
								// Both start as the component's own type. Only baseFormCompType
								// may be replaced by the mapped component's type. The
								// decimal-length check uses the unreplaced one.
								int baseFormCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
								int baseFormCompTypeReport = (Integer) formCompRow.get("COMPONENT_TYPE");
								int viewOrder = (Integer) subViewRow.get("VIEW_ORDER");
								// For a subview after the first, the type of the mapping select
								// component on its path is used when a path exists.
								if (viewOrder > 1)
								{
									Row subViewPath = addColDO.getRow("SubView_Path", subViewRow);
									if (subViewPath != null)
									{
										Row mFCRow = addColDO.getRow("MFC",subViewPath);
										baseFormCompType = (Integer) mFCRow.get("COMPONENT_TYPE");
									}
								}
								
								// components of type 13 get no report column
								if (baseFormCompType != 13 && baseFormCompTypeReport != 13)
								{
									Long subViewCompID = (Long) subViewCompRow.get("SUBVIEW_COMPONENT_ID");
									Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
									
									Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns","COLUMN_ID"),null,1);
									String zcColumnName = (String) viewCompRow.get("DISPLAY_NAME");
									String zrColumnName = getZRColumnName(addColDO, zrColNameCri, zcColumnName);
									int zrColumnTypeInt = getZRDataTypeInt(getGenericComponentType(addColDO, formCompRow));
									
									if((Integer) formCompRow.get("SEQUENCE_NUMBER") == -2104 ) {
										// grouped component: add the column only once per parent and view component
										Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
										// The parent is looked up so that all grouped children of
										// one parent give a single column.
										Row formCompGroupRow = addColDO.getRow("REV_Form_Component_Group", new Criteria( new Column("REV_Form_Component_Group","GROUPED_FORM_COMPONENT_ID"), formCompID, 0 ));
										if( formCompGroupRow != null ) {
											Long parenFormCompID = (Long) formCompGroupRow.get("FORM_COMPONENT_ID");
											// Example: parent 12 under view component 34 gives the
											// alias "12_34". Aliases for merged view components
											// are registered as well, so they skip this parent
											// too.
											String columnAlias = parenFormCompID+"_"+viewCompRow.get("VIEW_COMPONENT_ID");
											if( alColumnAliasList.contains(columnAlias) ) {
												continue;
											}
											Iterator<Row> viewCompMergeItr = addColDO.getRows("View_Component_Merge");
											while (viewCompMergeItr.hasNext())
											{
												Row mergeViewCompRow = viewCompMergeItr.next();
												alColumnAliasList.add(parenFormCompID+"_"+mergeViewCompRow.get("MERGE_VIEW_COMPONENT_ID"));
											}
											alColumnAliasList.add(columnAlias);
										}
									}
									
									// The column is recorded only after this call returns. A
									// failed add is therefore never reverted.
									addColumnToZohoReports(null, zrReportParentID, zrColumnName, getZRColumnTypeStr(zrColumnTypeInt));
									addedZRColumns.add(zrColumnName);
									
									Row zrTableColumnsRow = new Row("ZRTable_Columns");
									zrTableColumnsRow.set("ZC_TABLE_ID",zcTableID);
									zrTableColumnsRow.set("COLUMN_NAME",zrColumnName);
									zrTableColumnsRow.set("COLUMN_TYPE",zrColumnTypeInt);
									// Counts the table's existing ZRTable_Columns rows plus those
									// added in this loop. With 4 present, the new column gets 5
									// and the next one gets 6.
									zrTableColumnsRow.set("SEQUENCE_NUMBER",addColDO.size("ZRTable_Columns")+1);
									addColDO.addRow(zrTableColumnsRow);
									
									Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
									zrTableSelectColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
									zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID", subViewCompID);
									zrTableSelectColsRow.set("VIEW_COMPONENT_ID", viewCompID);
									addColDO.addRow(zrTableSelectColsRow);
									
									// number-like types 5, 6 and 7 also carry their decimal length
									if (baseFormCompTypeReport == 5 || baseFormCompTypeReport == 6 || baseFormCompTypeReport == 7)
									{
										Row formNumberFieldRow = addColDO.getRow("Form_Number_Field", formCompRow);
										int decimallen = (Integer) formNumberFieldRow.get("DECIMAL_LENGTH");
										// Stays null. For type 6 the separators are passed through
										// currencyFormatMap instead.
										String zrCurrencyValue = null;
										HashMap<String, Integer> currencyFormatMap = new HashMap<>();
										if (baseFormCompTypeReport == 6)
										{
											Integer currencyValue = (Integer) formNumberFieldRow.get("FORMAT");
											ZohoCreatorUtil.getZohoReportsValueSeparators(currencyValue,currencyFormatMap);
										}
										ReportsClient.addDecimalLengthToZohoReports(null, zrReportParentID, zrColumnName, decimallen, zrCurrencyValue, currencyFormatMap);
									}
								}
							}
							
							// The new rows are saved only after every Reports column was created.
							// If this save or the push below fails, the catch deletes those
							// columns.
							AppCreatorUtil.getPersistence().update(addColDO);
							Long zcAppID = (Long) addColDO.getRow("WebApplication").get("APPLICATION_ID");
							DataObject appDetailsDO = null;
							// Chooses the app details that match the query shape used above.
							if (!isCreatorAutoView)
							{
								appDetailsDO = getAppDetailsForView(zcAppID, viewID, false);
							}
							else
							{
								appDetailsDO = getAppDetailsForReportView(zcAppID, viewID);
							}
							
							appendPageCompDetails(appDetailsDO, viewID, false);
							// Pushes only the first range of records, from 0 up to RECS_PER_FETCH.
							pushDataToZohoReports(null, appDetailsDO, zcAppID, viewID, new Hashtable(), new Range(0, RECS_PER_FETCH), false);
							
						}
						catch (Exception e)
						{
							// Reverts only the columns of this view. Columns added for earlier
							// views in the same operation stay, and the original exception is
							// rethrown.
							handleCatchOfAddColumns(zrReportParentID, addedZRColumns);
							throw e;
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Best-effort deletion of the given Reports columns. Each failure is logged and the loop
	 * continues, so this method itself never throws.
	 */
	private static void handleCatchOfAddColumns(Long zrReportParentID, List<String> addedZRColumns)
	{
		for (int i = 0;i<addedZRColumns.size();i++)
		{
			try
			{
				deleteColumnFromZohoReports(null, zrReportParentID, addedZRColumns.get(i), null, true);
			}
			catch (Exception de)
			{
				logger.log(Level.SEVERE,"Exception occurred while reverting the added columns",de);	/* No I18N */
			}
		}
	}
}
