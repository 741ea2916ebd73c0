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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsUtil {

    private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

    /**
     * This is the batch size used for the first push of view data after columns are added. It is
     * public and not final.
     */
    public static int RECS_PER_FETCH = 2000;

    /**
     * For each View_Component row in the operation, this adds one Zoho Reports column per matching
     * view component and records it in ZRTable_Columns and ZRTable_Select_Columns. It then pushes
     * the view's data to Reports. It does nothing when feature 53 is enabled or the operation has
     * no DataObject.
     */
    public static void addColumns(OperationInfo opInfo) throws Exception {

        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        if (zcBean.getIsFeatureEnabled(53)) {
            return;
        }

        if (opInfo.getDataObject() == null) {
            return;
        }

        // This list spans every action row in the operation, so aliases recorded for one
        // View_Component row also suppress columns for later rows.
        List<String> alColumnAliasList = new ArrayList<>();
        List actionInfoList = (List) opInfo.getDataObject().getOperations();
        Iterator actionInfoItr = actionInfoList.iterator();

        while (actionInfoItr.hasNext()) {

            ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
            Row actionRow = (Row) actionInfo.getValue();

            if (actionRow.getTableName().equalsIgnoreCase("View_Component")) {
                Long viewID = null;
                // This list holds the single view component ID. It is turned into a long array for
                // the criterion.
                List viewCompIdList = new ArrayList();

                viewID = (Long) actionRow.get("VIEW_ID");

                viewCompIdList.add((Long) actionRow.get("VIEW_COMPONENT_ID"));

                // Auto views reach AppCreator_Views through AppCreator_Reports.BASED_ON and must
                // belong to a system page component. Other views join Page_Component directly and
                // must not be system components.
                boolean isCreatorAutoView = isCreatorAutoView(viewID);
                DataObject addColDO = null;

                // The criterion limits the result to this one view and this one view component.
                Criteria addColCri = ZCCriteria.get(new Column("AppCreator_Views", "VIEW_ID"), viewID, 0);
                addColCri = addColCri.and(ZCCriteria.get(new Column("View_Component", "VIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(viewCompIdList), 8));

                if (!isCreatorAutoView) {
                    //Prepare the query for join
                    SelectQuery colAddQuery = new SelectQueryImpl(new Table("WebApplication"));
                    colAddQuery.addSelectColumn(new Column(null, "*"));
                    colAddQuery.addJoin(new Join("WebApplication", "Page_Component", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
                    // A view's VIEW_ID equals its page component's PAGE_COMPONENT_ID.
                    colAddQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
                    colAddQuery.addJoin(new Join("AppCreator_Views", "View_Component", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
                    colAddQuery.addJoin(new Join("View_Component", "SubView_Components", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
                    colAddQuery.addJoin(new Join("View_Component", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"PRIMARY_VIEW_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
                    colAddQuery.addJoin(new Join("SubView_Components", "Sub_View", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 1));
                    colAddQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"REFERENCE_SUBVIEW_ID"}, 1));
                    // Form_Component is joined again as MFC so the mapping select component of a
                    // subview path can be read apart from the subview's own form component.
                    colAddQuery.addJoin(new Join(new Table("SubView_Path", "SubView_Path"), new Table("Form_Component", "MFC"), new String[]{"MAPPING_SELECT_COMPONENT"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                    colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "ZRTable_Columns", new String[]{"ZC_TABLE_ID"}, new String[]{"ZC_TABLE_ID"}, 1));
                    colAddQuery.addJoin(new Join("ZRTable_Columns", "ZRTable_Select_Columns", new String[]{"COLUMN_ID"}, new String[]{"COLUMN_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Number_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Script_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Currency", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    // This second join, aliased REV_Form_Component_Group, finds the group a
                    // component belongs to by its GROUPED_FORM_COMPONENT_ID. It is read back in
                    // the sequence-number check below.
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"GROUPED_FORM_COMPONENT_ID"}, "Form_Component", "REV_Form_Component_Group", 1));
                    colAddQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[]{"OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
                    // Form_Component is aliased RFC here so the referenced component of a select
                    // option stays separate from the base form components.
                    colAddQuery.addJoin(new Join(new Table("Form_Select_Option", "Form_Select_Option"), new Table("Form_Component", "RFC"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));

                    addColCri = addColCri.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));

                    colAddQuery.setCriteria(addColCri);

                    //Get the datarows
                    addColDO = AppCreatorUtil.getPersistence().get(colAddQuery);
                } else {
                    //Prepare the query for join
                    SelectQuery colAddQuery = new SelectQueryImpl(new Table("WebApplication"));
                    colAddQuery.addSelectColumn(new Column(null, "*"));
                    colAddQuery.addJoin(new Join("WebApplication", "Page_Component", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
                    colAddQuery.addJoin(new Join("WebApplication", "ZCApp_Vs_ReportsDB", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
                    colAddQuery.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 2));
                    colAddQuery.addJoin(new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 2));
                    colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
                    colAddQuery.addJoin(new Join("AppCreator_Views", "View_Component", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
                    colAddQuery.addJoin(new Join("View_Component", "SubView_Components", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
                    colAddQuery.addJoin(new Join("View_Component", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"PRIMARY_VIEW_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
                    colAddQuery.addJoin(new Join("SubView_Components", "Sub_View", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 1));
                    colAddQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"REFERENCE_SUBVIEW_ID"}, 1));
                    colAddQuery.addJoin(new Join(new Table("SubView_Path", "SubView_Path"), new Table("Form_Component", "MFC"), new String[]{"MAPPING_SELECT_COMPONENT"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "ZRTable_Columns", new String[]{"ZC_TABLE_ID"}, new String[]{"ZC_TABLE_ID"}, 1));
                    colAddQuery.addJoin(new Join("ZRTable_Columns", "ZRTable_Select_Columns", new String[]{"COLUMN_ID"}, new String[]{"COLUMN_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Number_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Script_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Currency", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
                    colAddQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"GROUPED_FORM_COMPONENT_ID"}, "Form_Component", "REV_Form_Component_Group", 1));
                    colAddQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[]{"OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
                    colAddQuery.addJoin(new Join(new Table("Form_Select_Option", "Form_Select_Option"), new Table("Form_Component", "RFC"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));

                    addColCri = addColCri.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), true, 0));

                    colAddQuery.setCriteria(addColCri);

                    //Get the datarows
                    addColDO = AppCreatorUtil.getPersistence().get(colAddQuery);
                }

                // No matching AppCreator_Views or ZCComp_Vs_ReportsTable row means the query found
                // nothing for this view, and the row is left alone.
                Row appViewRow = addColDO.getRow("AppCreator_Views");

                if (appViewRow != null) {

                    Row zcCompVsRepTblRow = addColDO.getRow("ZCComp_Vs_ReportsTable");

                    if (zcCompVsRepTblRow != null) {

                        List<String> addedZRColumns = new ArrayList<String>();

                        Long zcTableID = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");
                        Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");

                        // Everything from adding columns through the first data push is covered,
                        // so any failure reverts the Reports columns.
                        try {

                            Iterator<Row> viewCompsItr = addColDO.getRows("View_Component");
                            while (viewCompsItr.hasNext()) {

                                Row viewCompRow = viewCompsItr.next();

                                Row subViewCompRow = addColDO.getRow("SubView_Components", viewCompRow);
                                Row subViewRow = addColDO.getRow("Sub_View", subViewCompRow);
                                Row formCompRow = addColDO.getRow("Form_Component", subViewCompRow);

                                // Both start as the component's own type. For secondary subviews
                                // the first may become the mapping select component's type, while
                                // the second keeps the own type that drives the decimal handling
                                // below.
                                int baseFormCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
                                int baseFormCompTypeReport = (Integer) formCompRow.get("COMPONENT_TYPE");
                                int viewOrder = (Integer) subViewRow.get("VIEW_ORDER");

                                // A VIEW_ORDER above 1 marks a secondary component, whose type may
                                // come from the mapping select component.
                                if (viewOrder > 1) {  //Check of secondary components

                                    Row subViewPath = addColDO.getRow("SubView_Path", subViewRow);

                                    if (subViewPath != null) {

                                        // When a SubView_Path row exists, a matching MFC row is
                                        // assumed. A missing one would fail the unboxing below.
                                        Row mFCRow = addColDO.getRow("MFC", subViewPath);
                                        baseFormCompType = (Integer) mFCRow.get("COMPONENT_TYPE");
                                    }
                                }

                                // Components of type 13 get no Zoho Reports column
                                if (baseFormCompType != 13
                                        && baseFormCompTypeReport != 13) {

                                    Long subViewCompID = (Long) subViewCompRow.get("SUBVIEW_COMPONENT_ID");
                                    Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");

                                    Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), null, 1);

                                    String zcColumnName = (String) viewCompRow.get("DISPLAY_NAME");
                                    String zrColumnName = getZRColumnName(addColDO, zrColNameCri, zcColumnName);
                                    int zrColumnTypeInt = ReportsUtil.getZRDataTypeInt(getGenericComponentType(addColDO, formCompRow));
                                    
                                    // Components with this sequence number are deduplicated per
                                    // parent group. The alias is the parent form component ID, an
                                    // underscore, and the view component ID. If the alias was
                                    // already recorded, the whole component is skipped and gets no
                                    // Reports column.
                                    if ((Integer) formCompRow.get("SEQUENCE_NUMBER") == -2104) {
                                        
                                      Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
                                      Row formCompGroupRow = addColDO.getRow("REV_Form_Component_Group", new Criteria(new Column("REV_Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompID, 0));
                                      
                                      if (formCompGroupRow != null) {
                                          Long parenFormCompID = (Long) formCompGroupRow.get("FORM_COMPONENT_ID");
                                          String columnAlias = parenFormCompID + "_" + viewCompRow.get("VIEW_COMPONENT_ID");
                                          if (alColumnAliasList.contains(columnAlias)) {
                                              continue;
                                          }
                                          
                                          // This registers the alias for every merged view
                                          // component in addColDO, so a later member of the same
                                          // group under a merged view component is skipped too.
                                          // For example, parent 10 and view component 20 merged
                                          // with 21 record "10_21" and then "10_20".
                                          Iterator<Row> viewCompMergeItr = addColDO.getRows("View_Component_Merge");
                                          while (viewCompMergeItr.hasNext()) {
                                              Row mergeViewCompRow = viewCompMergeItr.next();
                                              alColumnAliasList.add(parenFormCompID + "_" + mergeViewCompRow.get("MERGE_VIEW_COMPONENT_ID"));
                                          }
                                          
                                          alColumnAliasList.add(columnAlias);
                                      }
                                    }
                                    
                                    // The column is created in Reports before its name is
                                    // recorded. A failed add therefore leaves nothing for the
                                    // catch block to delete, and every recorded name is reverted.
                                    addColumnToZohoReports(null, zrReportParentID, zrColumnName, getZRColumnTypeStr(zrColumnTypeInt));
                                    addedZRColumns.add(zrColumnName);

                                    Row zrTableColumnsRow = new Row("ZRTable_Columns");
                                    zrTableColumnsRow.set("ZC_TABLE_ID", zcTableID);
                                    zrTableColumnsRow.set("COLUMN_NAME", zrColumnName);
                                    zrTableColumnsRow.set("COLUMN_TYPE", zrColumnTypeInt);
                                    // The count includes rows added earlier in this loop, so new
                                    // columns get consecutive numbers. With 4 existing columns,
                                    // the next two get 5 and 6.
                                    zrTableColumnsRow.set("SEQUENCE_NUMBER", addColDO.size("ZRTable_Columns") + 1);
                                    addColDO.addRow(zrTableColumnsRow);

                                    Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
                                    // The select-column row is linked to the ZRTable_Columns row
                                    // just added through its COLUMN_ID.
                                    zrTableSelectColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
                                    zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID", subViewCompID);
                                    zrTableSelectColsRow.set("VIEW_COMPONENT_ID", viewCompID);
                                    addColDO.addRow(zrTableSelectColsRow);

                                    //Check if Decimal Places needs to be set
                                    if (baseFormCompTypeReport == 5 || baseFormCompTypeReport == 6 || baseFormCompTypeReport == 7) {

                                        //Check the Deciamal Length property
                                        Row formNumberFieldRow = addColDO.getRow("Form_Number_Field", formCompRow);
                                        // A Form_Number_Field row is assumed for these types. A
                                        // missing one would fail here.
                                        int decimallen = (Integer) formNumberFieldRow.get("DECIMAL_LENGTH");

                                        String zrCurrencyValue = null;
                                        HashMap<String, Integer> currencyFormatMap = new HashMap<String, Integer>();
                                        // Separators are filled in only for type 6, from its
                                        // FORMAT value. Types 5 and 7 pass an empty map.
                                        if (baseFormCompTypeReport == 6) {
                                            ZohoCreatorUtil.getZohoReportsValueSeparators((Integer) formNumberFieldRow.get("FORMAT"), currencyFormatMap);
                                        }
                                        // The Reports database ID is looked up again for each
                                        // column.
                                        ReportsClient.addDecimalLengthToZohoReports(getZRDatabaseID(zrReportParentID, null), zrReportParentID, zrColumnName, decimallen, zrCurrencyValue, currencyFormatMap);
                                    }
                                }
                            }

                            //Updating the columns added in the creator DB
                            AppCreatorUtil.getPersistence().update(addColDO);

                            Long zcAppID = (Long) addColDO.getRow("WebApplication").get("APPLICATION_ID");

                            DataObject appDetailsDO = null;

                            // The app details lookup follows the same auto-view distinction as the
                            // column query.
                            if (!isCreatorAutoView) {

                                appDetailsDO = getAppDetailsForView(zcAppID, viewID, false);
                            } else {

                                appDetailsDO = getAppDetailsForReportView(zcAppID, viewID);
                            }

                            appendPageCompDetails(appDetailsDO, viewID, false);

                            // Only the first batch is pushed here, records 0 to RECS_PER_FETCH,
                            // which is 2000 unless changed elsewhere.
                            pushDataToZohoReports(null, appDetailsDO, zcAppID, viewID,
                                    new Hashtable(), new Range(0, RECS_PER_FETCH), false);
                        } catch (Exception e) {

                            // Columns already created in Reports are deleted, then the original
                            // exception is rethrown to the caller.
                            handleCatchOfAddColumns(zrReportParentID, addedZRColumns);
                            throw e;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Each delete is tried on its own and a failure is only logged. One failed revert neither
     * stops the rest nor replaces the exception being rethrown.
     */
    private static void handleCatchOfAddColumns(Long zrReportParentID, List<String> addedZRColumns) {
        
        for (int i = 0; i < addedZRColumns.size(); i++) {

            try {

                deleteColumnFromZohoReports(null, zrReportParentID, addedZRColumns.get(i), null, true);
            } catch (Exception de) {

                logger.log(Level.SEVERE, "Exception occurred while reverting the added columns", de);
            }
        }    
    }
}
