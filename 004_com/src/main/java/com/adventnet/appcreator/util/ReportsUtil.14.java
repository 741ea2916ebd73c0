package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.operations.ReportOperationsBean;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsUtil {

    private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

    /**
     * This is the window size for each full-sync fetch. It is public and not final, so other code
     * can change it at runtime.
     */
    public static int RECS_PER_FETCH = 2000;

    public static void reportSyncExecute(Long zuID, Long zcAppID, Long zcFormID, Long zcViewID, String zcAction, int startRange, List<Long> recLinkIDList, List<Long> pkValueList, boolean useCache, boolean isReportNotSaved, Long lastSyncedPk) throws Exception {
        logger.log(Level.SEVERE, "ReportsUtil reportSyncExecute " + zcFormID + ", action is " + zcAction + " lastSyncedPk " + lastSyncedPk);
        // When a form ID is given, every view joined to that form through Sub_View and
        // ZCComp_Vs_ReportsTable is synced. DELAYED_BULK_SYNC is excluded here so that it always
        // takes the bulk path below, even when a form ID is present.
        if ((zcFormID != null) && (!"DELAYED_BULK_SYNC".equals(zcAction))) {
            logger.log(Level.SEVERE, "ReportsIntegAsyncTask not using DELAYED_BULK_SYNC for formid " + zcFormID + ", action is " + zcAction);
            SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
            refViewsQuery.addSelectColumn(new Column(null, "*"));
            refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, Join.INNER_JOIN));
            refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
            refViewsQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), zcFormID, QueryConstants.EQUAL));
            DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
            for (Iterator refViewsItr = refViewsDO.getRows("AppCreator_Views"); refViewsItr.hasNext(); ) {
                Row appViewRow = (Row) refViewsItr.next();
                // Only the views found by the query are synced here, so the zcViewID passed in is
                // never used on this branch.
                zcViewID = (Long) appViewRow.get("VIEW_ID");//Reinitializing zcViewID in the parameter
                // A failure in one view is logged and the loop moves on, so the remaining views
                // still sync.
                try {
                    syncRecordsInZohoReports(zcAction, zcViewID, pkValueList, recLinkIDList, zuID, zcAppID);
                } catch (Exception excp) {
                    logger.log(Level.SEVERE, excp.getMessage(), excp);
                }
            }
        } else if ("DELAYED_BULK_SYNC".equals(zcAction)) {
            ReportsUtil.doDelayedBulkSync(zuID, null, false);
        } else if (zcViewID != null && "FULLSYNC".equals(zcAction)) { // Reports full sync
            MetaManagerBeanImpl.getInstance();
            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
            long startTime = System.currentTimeMillis();
            if (zcBean.getIsFeatureEnabled(53)) {
                logger.log(Level.INFO, "reportdev - report full sync " + startTime);
                logger.log(Level.INFO, "reportdev - using ReportOperations");
                ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");

                // An unsaved report needs its table created before data is synced. A saved one
                // only has data pushed to it.
                if (isReportNotSaved) {
                    rob.createTableAndDatasync(zcViewID, startRange, zcAppID, lastSyncedPk);
                } else {
                    rob.pushReportData(zcViewID, startRange, zcAppID, lastSyncedPk);
                }
            } else {
                logger.log(Level.INFO, "reportdev - using ReportsUtil");
                Hashtable workflowTempHash = new Hashtable();
                DataObject appDetailsDO = DataAccess.constructDataObject();
                // Auto views and other views load their application details through different
                // queries.
                boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView ( zcViewID );
                if ( isCreatorAutoView ) {
                    appDetailsDO.merge(ReportsUtil.getAppDetailsForReportView(zcAppID, zcViewID));
                } else {
                    appDetailsDO.merge(ReportsUtil.getAppDetailsForView(zcViewID, useCache));
                }
                
                ReportsUtil.appendPageCompDetails(appDetailsDO, zcViewID, useCache);
                // A missing application ID is read from the WebApplication row. That row must
                // therefore be present in appDetailsDO.
                if (zcAppID == null) {
                    zcAppID = (Long) appDetailsDO.getRow("WebApplication").get("APPLICATION_ID");
                }
                // One call covers at most RECS_PER_FETCH rows starting at startRange. For example,
                // startRange 4000 gives the window beginning at row 4000 with up to 2000 rows.
                ReportsUtil.pushDataToZohoReports(zuID, appDetailsDO, zcAppID, zcViewID, workflowTempHash, new Range(startRange, ReportsUtil.RECS_PER_FETCH), useCache);
            }
            long endTime = System.currentTimeMillis();
            logger.log(Level.INFO, "reportdev - report full sync " + endTime + "::" + (endTime - startTime));
        }
    }

    // A view is an auto view when its page component has PAGE_ID 0 and is linked to a form
    public static boolean isCreatorAutoView ( Long viewID ) {
        Row pageCompRow = null;
        boolean isCreatorAutoView = false;
        try {
            SelectQuery selectQuery = new SelectQueryImpl (new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.addJoin(new Join("Page_Component", "Form_To_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, Join.INNER_JOIN));
            Criteria ctr = new Criteria(new Column("Page_Component", "PAGE_ID"), Long.valueOf(0L),  QueryConstants.EQUAL);
            ctr = ctr.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, QueryConstants.EQUAL));
            selectQuery.setCriteria(ctr);
            DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
            pageCompRow = dobj.getRow("Page_Component");
            if(pageCompRow != null) {
                 isCreatorAutoView = true;
            }
       } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "Exception" , e);
       }
        return isCreatorAutoView;
    }

    private static int getGenericComponentType(FormComponent formComponent) throws Exception {
        int formCompType = formComponent.componentType;
        if (formComponent.componentType == 5 && formComponent.displayType == 19) {
            formCompType = 19;
        } else if ((formComponent.componentType == 12) || (formComponent.componentType == 13)) {
            // A non-empty combined lookup list maps to 3. Otherwise the referenced component is
            // resolved recursively, so chained lookups settle on the first type that is not a
            // lookup.
            if (formComponent.combinedLookupCompList.size() > 0) {
                formCompType = 3;
            } else {
                formCompType = getGenericComponentType(formComponent.getRefFormComponent());
            }
        } else if (formComponent.componentType == 15) {
            formCompType = getFCTypeForDSExpType(formComponent.expDataType);
        }
        return formCompType;
    }

    private static int getGenericComponentType(DataObject addColDO, Row formCompRow) throws Exception {
        int formCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
        if (formCompType == 5) {
            Row formNumFieldRow = addColDO.getRow("Form_Number_Field", formCompRow);
            if (formNumFieldRow != null) {
                String displayType = (String) formNumFieldRow.get("DISPLAY_TYPE");
                if ("DECIMAL".equals(displayType)) {
                    formCompType = 19;
                }
            }
        } else if ((formCompType == 12) || (formCompType == 13)) {
            Row formSelOptionRow = addColDO.getRow("Form_Select_Option", formCompRow);
            Row formSelFieldRow = addColDO.getRow("Form_Select_Fields", formSelOptionRow);
            if (formSelFieldRow != null) {
                formCompType = 3;
            } else {
                // Unlike the FormComponent overload, the type of the referenced component is taken
                // as is, without recursion. With no RFC row the type stays 12 or 13.
                Row rFCRow = addColDO.getRow("RFC", formSelOptionRow);
                if (rFCRow != null) {
                    formCompType = (Integer) rFCRow.get("COMPONENT_TYPE");
                }
            }
        } else if (formCompType == 15) {
            Row formScriptFieldRow = addColDO.getRow("Form_Script_Field", formCompRow);
            // With no script field row, type 15 is returned unchanged.
            if (formScriptFieldRow != null) {
                String expDataType = (String) formScriptFieldRow.get("EXP_DATATYPE");
                formCompType = getFCTypeForDSExpType(expDataType);
            }
        }
        return formCompType;
    }

    public static int getFCTypeForDSExpType(String expDataType) {
        // Any expression type not matched below maps to 1. DataModelConstants.getDataType must
        // return a non-null value, or equals throws.
        int formCompType = 1;
        String delDataType = DataModelConstants.getDataType(expDataType);
        if (delDataType.equals(DataModelConstants.NUMBER_TYPE)) {
            formCompType = 5;
        } else if (delDataType.equals(DataModelConstants.DECIMAL_TYPE)) {
            formCompType = 19;
        } else if (delDataType.equals(DataModelConstants.BOOLEAN_TYPE)) {
            formCompType = 9;
        } else if (delDataType.equals(DataModelConstants.DATETIME_TYPE)) {
            formCompType = 22;
        }
        return formCompType;
    }
	
	public static String getZcReportTypeString(int type){
        // Only 1 gives "PivotChart". Every other value gives "PivotTable".
        if(type == 1){
            return "PivotChart";
        }
        return "PivotTable";
    }
}
