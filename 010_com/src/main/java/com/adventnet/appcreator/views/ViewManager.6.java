package com.adventnet.appcreator.views;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.util.CacheUtil;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.ReferencerBuilderFacade;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.ExecutionReferencer;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ViewManager {

    private static Logger out = Logger.getLogger(ViewManager.class.getName());

    public static Hashtable getActualDataForView(SelectQuery viewQuery, DataObject viewDetailsDO, Hashtable relationTableList, List viewMetaData, List refCompList, Long viewId, String tableName, List pkList, String dateFormat, String toTZone, HttpServletRequest request, List viewCompPropsList, boolean isLiveMode, int secLevel, int viewType, String pvtLinkfromReq, boolean getFromCache, HashMap mergeCompMap, boolean displayData, List orderByList, HashMap requestHash) throws DataAccessException, Exception {

        IndexedDO indexDO = new IndexedDO(viewDetailsDO);
        Long recLinkIDInReq = null;
        boolean zc_calSummary = viewType != 2;
        boolean isLiveViewRecord = false;
        boolean exportDisplayData = false;
        boolean newChangesformobile = false;
        Long baseCritExprID = null;
        Long filterCritExprID = null;
        Criteria viewCrit = null;
        boolean isLiveRendering = false;
        boolean isNeedToEncode = true;
        if (request != null) {
            newChangesformobile = request.getParameter("newChangesformobile") != null ? Boolean.valueOf(request.getParameter("newChangesformobile")) : false;
            recLinkIDInReq = request.getParameter("recLinkID") != null ? Long.valueOf(request.getParameter("recLinkID")) : null;
            zc_calSummary = request.getParameter("zc_calSummary") != null ? Boolean.valueOf(request.getParameter("zc_calSummary")) : zc_calSummary;
            String url = request.getRequestURI();
            boolean isRecordPrint = request.getAttribute("isRecPrint") != null ? (Boolean) request.getAttribute("isRecPrint") : Boolean.FALSE;
            boolean isOneRecPerPage = request.getAttribute("isOneRecPerPage") != null ? (Boolean) request.getAttribute("isOneRecPerPage") : Boolean.FALSE;
            boolean zc_Summary = request.getParameter("zc_summary") != null ? Boolean.valueOf(request.getParameter("zc_summary")) : Boolean.FALSE;
            boolean showHTMLOnly = request.getParameter("showHTMLOnly") != null ? Boolean.valueOf(request.getParameter("showHTMLOnly")) : Boolean.FALSE;
            if ("/showViewRecord.do".equals(url) || isRecordPrint || (showHTMLOnly && zc_Summary)) {
                isLiveViewRecord = true;
            }
            isLiveRendering = "/liveViewHeader.do".equals(url);
            boolean isMobileAppApi = request.getParameter("isMobileAppApi") != null ? Boolean.valueOf(request.getParameter("isMobileAppApi")) : false;
            if (isMobileAppApi) {
                isLiveMode = false;
            }

            exportDisplayData = request.getParameter("exportDisplayData") != null ? Boolean.valueOf(request.getParameter("exportDisplayData")) : false;
            HashMap viewPropsMap = request.getAttribute("viewPropsMap") != null ? (HashMap) request.getAttribute("viewPropsMap") : new HashMap();
            baseCritExprID = viewPropsMap.get("baseCritExprID") != null ? (Long) viewPropsMap.get("baseCritExprID") : null;
            filterCritExprID = viewPropsMap.get("filterCritExprID") != null ? (Long) viewPropsMap.get("filterCritExprID") : null;
            viewCrit = viewPropsMap.get("viewCrit") != null ? (Criteria) viewPropsMap.get("viewCrit") : null;
        }

        String appLinkName = null, viewLinkName = null, sharedBy = null;
        ZCView view = null;
        List custRowActionList = new ArrayList();
        List custActionList = new ArrayList();
        List custActionListForSheet = new ArrayList();
        List conditionalFormattingEventList = new ArrayList();
        if (request != null) {
            sharedBy = (String) request.getAttribute("sharedBy");
            appLinkName = (String) request.getAttribute("appLinkName");
            viewLinkName = (String) request.getAttribute("viewLinkName");
            custRowActionList = request.getAttribute("custRowActionList") != null ? (List) request.getAttribute("custRowActionList") : new ArrayList();
            custActionList = request.getAttribute("custActionList") != null ? (List) request.getAttribute("custActionList") : new ArrayList();
            custActionListForSheet = request.getAttribute("custActionListForSheet") != null ? (List) request.getAttribute("custActionListForSheet") : new ArrayList();
            conditionalFormattingEventList = request.getAttribute("conditionalFormattingEventList") != null ? (List) request.getAttribute("conditionalFormattingEventList") : new ArrayList();
        } else {
            if (requestHash != null) {
                sharedBy = (String) requestHash.get("adminUserZuid");
                appLinkName = (String) requestHash.get("appLinkName");
            }
        }
        viewQuery = (SelectQuery) viewQuery.clone();
        Hashtable viewDataVals = new Hashtable();
        String timeFormat = " HH:mm:ss";
        if (toTZone == null) {
            toTZone = DataModelConstants.DEFAULTTIMEZONE;
        }
        Iterator metaVals = viewMetaData.iterator();
        List headers = new ArrayList();
        headers.add("Key");
        List delugeNameHeaders = new ArrayList();
        delugeNameHeaders.add("Key");
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
        boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
        HashMap conCustActionMap = new HashMap();
        if (isNewReportQuery) {
            for (int i = 0; i < viewCompPropsList.size(); i++) {
                HashMap viewCompPropsMap = (HashMap) viewCompPropsList.get(i);
                boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean) viewCompPropsMap.get("IS_HIDDEN") : false;
                boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean) viewCompPropsMap.get("IS_GROUPED") : false;
                boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ? (Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED") : false;
                boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean) viewCompPropsMap.get("IS_DETAILVIEW_COMP") : false;
                int viewCompType = (Integer) viewCompPropsMap.get("VIEW_COMP_TYPE");
                if (isMergeColumn || viewCompType == 2) {
                    continue;
                }
                if (!isHidden || isMergeColumn || isGroupColumn || isLiveViewRecord) {
                    if(!isC5DetailViewComp) {
                      int fromCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
                      if (viewCompPropsMap.get("DISPLAY_NAME") != null) {
                          headers.add((String) viewCompPropsMap.get("DISPLAY_NAME"));
                          delugeNameHeaders.add((String) viewCompPropsMap.get("DELUGE_NAME"));
                      }
                      int vctype = (Integer) viewCompPropsMap.get("VIEW_COMP_TYPE");
                      if (!isLiveMode && (fromCompType == 25)) {
                          headers.add((String) viewCompPropsMap.get("DISPLAY_NAME"));
                          delugeNameHeaders.add((String) viewCompPropsMap.get("DELUGE_NAME"));
                      }
                    }
                }
            }
        } else {
            while (metaVals.hasNext()) {
                Hashtable hash = (Hashtable) metaVals.next();
                boolean isMergeColumn = hash.get("isMergeColumn") != null ? (Boolean) hash.get("isMergeColumn") : false;
                if (!isMergeColumn) {
                    headers.add((String) hash.get("displayname"));
                    delugeNameHeaders.add((String) hash.get("delugeName"));
                    int fctype = (Integer) hash.get("fctype");
                    if (!isLiveMode) {
                        if (fctype == 25) {
                            headers.add((String) hash.get("displayname"));
                            delugeNameHeaders.add((String) hash.get("delugeName"));
                        }
                    }
                }

            }
        }

        Criteria dataFetchCrit = null;
        if (pkList != null) {
            Column pkColName = new Column(tableName, tableName + "_PK");
            dataFetchCrit = new Criteria(pkColName, pkList.toArray(), 8);
            viewQuery.setCriteria(dataFetchCrit);
        DataObject viewdataObject = DataAccess.constructDataObject();
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication application = mmb.getApplication(appLinkName);
            view = mmb.getView(viewId);

            if (!application.is24HourFormat()) {
                timeFormat = " hh:mm:ss a";
            }
            if (isNewReportQuery) {
                List excludeColumns = new ArrayList();
                if (!isLiveViewRecord) {
                    Iterator viewCompPropsItr = viewCompPropsList.iterator();
                    while (viewCompPropsItr.hasNext()) {
                        HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
                        Long ViewCompId = (Long) viewCompPropsMap.get("VIEW_COMPONENT_ID");
                        boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean) viewCompPropsMap.get("IS_HIDDEN") : false;
                        boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ? (Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED") : false;
                        boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean) viewCompPropsMap.get("IS_GROUPED") : false;
                        boolean isHiddenParentComp = viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP") != null ? (Boolean) viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP") : false;
                        boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean) viewCompPropsMap.get("IS_DETAILVIEW_COMP") : false;
                        if ((isHidden && !isMergeColumn && !isGroupColumn) || isHiddenParentComp || (isC5DetailViewComp && !isGroupColumn)) {
                            excludeColumns.add(ViewCompId);
                        }
                    }
                }
                List sortColumnsList = getSortedColumnList(orderByList, viewId, baseCritExprID, filterCritExprID, viewCrit);
                List sortColumnsTableName = new ArrayList();
                List sortColumnsFormComponent = new ArrayList();
                for (int sortOrder = 0; sortOrder < orderByList.size(); sortOrder++) {
                    Hashtable sortVals = (Hashtable) orderByList.get(sortOrder);
                    if (sortVals != null) {
                        String tname = (String) sortVals.get("tablealiasname");
                        sortColumnsTableName.add(tname);
                        Long formCId = (Long) sortVals.get("formcompid");
                        sortColumnsFormComponent.add(formCId);
                    }
                }
                relationTableList.put("sortColumnsTableName", sortColumnsTableName);
                relationTableList.put("sortColumnsFormComponent", sortColumnsFormComponent);
                List<ZCDBFormField.ComponentType> excludeFields = Arrays.asList(new ZCDBFormField.ComponentType[0]);//List of component type which need to be excluded.
                SelectQuery viewQueryNew = view.getBaseQuery(excludeFields, excludeColumns, relationTableList);
                if (pkList != null) {
                    Column pkColName1 = new Column(tableName, tableName + "_PK");
                    dataFetchCrit = new Criteria(pkColName1, pkList.toArray(), 8);
                    viewQueryNew.setCriteria(dataFetchCrit);
                }
                if (!sortColumnsList.isEmpty()) {
                    viewQueryNew.addSortColumns(sortColumnsList);
                }
                viewQuery = viewQueryNew;
            }
            List exceCustomActionList = new ArrayList();
            for (int i = 0; i < viewCompPropsList.size(); i++) {
                HashMap viewCompPropsMap = (HashMap) viewCompPropsList.get(i);
                if ((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE") == 2) {
                    Long functionID = (Long) viewCompPropsMap.get("functionID");
                    Long criteriaExpID = viewCompPropsMap.get("criteriaExpID") != null ? (Long) viewCompPropsMap.get("criteriaExpID") : null;
                    if (criteriaExpID != null) {
                        Criteria criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                        addCriteriaColumns(viewQuery, tableName, criteriaStr);
                        exceCustomActionList.add(criteriaExpID);
                    }
                } else {
                    List conditionalFormattingList = (List) viewCompPropsMap.get("CONDITIONAL_FORMATETTING");
                    if (conditionalFormattingList != null) {
                        ExecutionReferencer referencer = null;
                        try{
                          if(conditionalFormattingList.size() > 0) {
                            Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(application);
                            referencer = ReferencerBuilderFacade.buildForCustomAction(sharedBy,application,ExecutionUtil.getSystemPropertiesMap(workflowTempHash),-2);
                          }
                        for (int j = 0; j < conditionalFormattingList.size(); j++) {
                            HashMap conForHashMap = (HashMap) conditionalFormattingList.get(j);
                            Long criteriaExpID = conForHashMap.get("CRITERIA_EXPRESSION_ID") != null ? (Long) conForHashMap.get("CRITERIA_EXPRESSION_ID") : null;
                            if (criteriaExpID != null) {
                                Criteria criteriaStr = ViewUtil.getCondFormattingCriteria(view.getApplication(), view, criteriaExpID, referencer);
                                addCriteriaColumns(viewQuery, tableName, criteriaStr);
                            }
                        }
                        }finally{
                          ExecutionUtil.closeDependencies(referencer);
                        }
                    }
                }
            }
            for (int i = 0; i < custRowActionList.size(); i++) {
                Hashtable custRowActionMap = (Hashtable) custRowActionList.get(i);
                Long criteriaExpID = custRowActionMap.get("criteriaExpID") != null ? (Long) custRowActionMap.get("criteriaExpID") : null;
                if (criteriaExpID != null && !exceCustomActionList.contains(criteriaExpID)) {
                    Criteria criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                    addCriteriaColumns(viewQuery, tableName, criteriaStr);
                }
            }

            for (int i = 0; i < custActionList.size(); i++) {
                Hashtable custActionMap = (Hashtable) custActionList.get(i);
                Long criteriaExpID = custActionMap.get("criteriaExpID") != null ? (Long) custActionMap.get("criteriaExpID") : null;
                if (criteriaExpID != null && !exceCustomActionList.contains(criteriaExpID)) {
                    Criteria criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                    addCriteriaColumns(viewQuery, tableName, criteriaStr);
                }
            }
            for (int i = 0; i < conditionalFormattingEventList.size(); i++) {
                HashMap conForHashMap = (HashMap) conditionalFormattingEventList.get(i);
                Long criteriaExpID = conForHashMap.get("CRITERIA_EXPRESSION_ID") != null ? (Long) conForHashMap.get("CRITERIA_EXPRESSION_ID") : null;
                if (criteriaExpID != null) {
                    Criteria criteriaStr = ViewUtil.getCondFormattingCriteria(view.getApplication(), view, criteriaExpID);
                    addCriteriaColumns(viewQuery, tableName, criteriaStr);
                }
            }

            addRadiusSort(viewQuery, viewDetailsDO, request, view);
            long startTime = System.currentTimeMillis();
            viewdataObject = getActualDataObjectForPage(viewQuery, dataFetchCrit, tableName, relationTableList, getFromCache);

            AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ViewManager.getActualDataObjectForPage", "Time taken to get actual data for page");

        } catch (DataAccessException oo) {
            out.log(Level.SEVERE, "Exception", oo);
            throw new DataAccessException(oo);
        }

        boolean allowScr = false;
        String sharedByDisp = null;
        if (isLiveMode) {
            allowScr = (Boolean) request.getAttribute("allowScr");
            appLinkName = (String) request.getAttribute("appLinkName");
            viewLinkName = (String) request.getAttribute("viewLinkName");
            sharedBy = (String) request.getAttribute("sharedBy");
            sharedByDisp = (String) request.getAttribute("sharedByDisp");
        }
        Boolean isExportLiveData = false;
        if(request != null && request.getAttribute("isExportLiveData") != null) {
            isExportLiveData = (Boolean) request.getAttribute("isExportLiveData");
        }
        Hashtable referredLinkDetails = new Hashtable();
        int headerSize = headers.size();
        List masterList = new ArrayList(100);

        HashMap recLinkIDVsPKHash = new HashMap();

        masterList.add(headers);
        HashMap<String, String> sheetReportConditionFormateDet = new HashMap<String, String>();
        HashMap<Long, List> exceCustomActionMap = new HashMap();
        int columnIndex = 0;
        for (int i = 0; i < viewCompPropsList.size(); i++) {
            HashMap viewCompPropsMap = (HashMap) viewCompPropsList.get(i);
            if ((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE") == 2) {
                Long functionID = (Long) viewCompPropsMap.get("functionID");
                Long criteriaExpID = viewCompPropsMap.get("criteriaExpID") != null ? (Long) viewCompPropsMap.get("criteriaExpID") : null;
                Criteria criteriaStr = null;
                boolean isViewQueryFetch = false;
                if (criteriaExpID != null) {
                    criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                    isViewQueryFetch = isViewQueryFetch(tableName, criteriaStr);
                }
                List<Long> customActionRecIdList = new ArrayList<Long>();
                Iterator<Row> dataItr = null;
                if (isViewQueryFetch) {
                    Criteria dataFetchCritNew = dataFetchCrit != null ? (dataFetchCrit.and(criteriaStr)) : dataFetchCrit;
                    viewQuery.setCriteria(dataFetchCritNew);
                    SelectQuery newViewQuery = viewQuery;
                    List selList = newViewQuery.getSelectColumns();
                    for (int k = 0; k < selList.size(); k++) {
                        newViewQuery.removeSelectColumn((Column) selList.get(k));
                    }
                    newViewQuery.addSelectColumn(new Column(tableName, "RECORD_LINK_ID"));
                    view.joinCriteriaTablesToQuery(newViewQuery, dataFetchCritNew, false);
                    DataObject formattingDO = getActualDataObjectForPage(newViewQuery, dataFetchCritNew, tableName, new Hashtable(), getFromCache);
                    dataItr = formattingDO.getRows(tableName);
                } else {
                    dataItr = viewdataObject.getRows(tableName, criteriaStr);
                }
                while (dataItr.hasNext()) {
                    Row dataRow = dataItr.next();
                    if (dataRow != null) {
                        Long recLinkID = (Long) dataRow.get("RECORD_LINK_ID");
                        customActionRecIdList.add(recLinkID);
                    }
                }
                viewCompPropsMap.put("customActionRecIdList", customActionRecIdList);
                conCustActionMap.put(functionID, customActionRecIdList);
                exceCustomActionMap.put(criteriaExpID, customActionRecIdList);
                columnIndex++;
            } else {
                List conditionalFormattingList = (List) viewCompPropsMap.get("CONDITIONAL_FORMATETTING");
                if (conditionalFormattingList != null) {
                    for (int j = 0; j < conditionalFormattingList.size(); j++) {
                        HashMap conForHashMap = (HashMap) conditionalFormattingList.get(j);
                        Long criteriaExpID = conForHashMap.get("CRITERIA_EXPRESSION_ID") != null ? (Long) conForHashMap.get("CRITERIA_EXPRESSION_ID") : null;
                        String formatOption = conForHashMap.get("FORMATTING_OPTIONS") != null ? (String) conForHashMap.get("FORMATTING_OPTIONS") : null;
                        Criteria criteriaStr = null;
                        boolean isViewQueryFetch = false;
                        if (criteriaExpID != null) {
                            criteriaStr = ViewUtil.getCondFormattingCriteria(view.getApplication(), view, criteriaExpID);
                            isViewQueryFetch = isViewQueryFetch(tableName, criteriaStr);
                        }
                        List<Long> conFormateRecIdList = new ArrayList<Long>();
                        Iterator<Row> dataItr = null;
                        if (isViewQueryFetch) {
                            Criteria dataFetchCritNew = dataFetchCrit != null ? (dataFetchCrit.and(criteriaStr)) : criteriaStr;
                            RecordQuery recordQuery = RecordQuery.getInstance(view.getBaseForm().getFormId());
                            recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{view.getBaseForm().getFormField(0).getFormComponentId()}));
                            recordQuery.setCriteria(dataFetchCritNew);
                            RecordSet rset = QueryManager.getInstance(CPAEnums.DataContext.LIVE, view.getBaseForm().isThirdpartyForm() ? CPAEnums.DataOrigin.THIRD_PARTY : CPAEnums.DataOrigin.CREATOR).getRecordSet(recordQuery);
                            Iterator<Optional<Record>> recordsItr = rset.getRecords();
                            while (recordsItr.hasNext()) {
                                Optional<Record> optRecord = recordsItr.next();
                                if (optRecord.isPresent()) {
                                    Long recLinkID = (Long) optRecord.get().getValue(view.getBaseForm().getFormField(0).getFormComponentId());
                                    conFormateRecIdList.add(recLinkID);
                                    sheetReportConditionFormateDet.put(recLinkID + "-" + columnIndex, formatOption);
                                }
                            }
                        } else {
                            dataItr = viewdataObject.getRows(tableName, criteriaStr);
                        }
                        if (dataItr != null) {
                            while (dataItr.hasNext()) {
                                Row dataRow = dataItr.next();
                                if (dataRow != null) {
                                    Long recLinkID = (Long) dataRow.get("RECORD_LINK_ID");
                                    conFormateRecIdList.add(recLinkID);
                                    sheetReportConditionFormateDet.put(recLinkID + "-" + columnIndex, formatOption);
                                }
                            }
                        }
                        conForHashMap.put("conFormateRecIdList", conFormateRecIdList);
                    }
                }
                if (!(Boolean) viewCompPropsMap.get("IS_GROUPED")) {
                    columnIndex++;
                }
            }
        }
        for (int i = 0; i < custRowActionList.size(); i++) {
            Hashtable custRowActionMap = (Hashtable) custRowActionList.get(i);
            JSONArray custActionArr = (JSONArray) custActionListForSheet.get(i);
            Long functionID = (Long) custRowActionMap.get("functionID");
            Long criteriaExpID = custRowActionMap.get("criteriaExpID") != null ? (Long) custRowActionMap.get("criteriaExpID") : null;
            List<Long> customActionRecIdList = exceCustomActionMap.get(criteriaExpID);
            if (customActionRecIdList != null) {
                JSONUtil.setInJSONArr(custActionArr, "customActionRecIdList", customActionRecIdList);
                custRowActionMap.put("customActionRecIdList", customActionRecIdList);
            } else {
                customActionRecIdList = new ArrayList<Long>();
                Criteria criteriaStr = null;
                boolean isViewQueryFetch = false;
                if (criteriaExpID != null) {
                    criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                    isViewQueryFetch = isViewQueryFetch(tableName, criteriaStr);
                }
                Iterator<Row> dataItr = null;
                if (isViewQueryFetch) {
                    Criteria dataFetchCritNew = dataFetchCrit != null ? (dataFetchCrit.and(criteriaStr)) : dataFetchCrit;
                    viewQuery.setCriteria(dataFetchCritNew);
                    SelectQuery newViewQuery = viewQuery;
                    List selList = newViewQuery.getSelectColumns();
                    for (int k = 0; k < selList.size(); k++) {
                        newViewQuery.removeSelectColumn((Column) selList.get(k));
                    }
                    newViewQuery.addSelectColumn(new Column(tableName, "RECORD_LINK_ID"));
                    view.joinCriteriaTablesToQuery(newViewQuery, dataFetchCritNew, false);
                    DataObject formattingDO = getActualDataObjectForPage(newViewQuery, dataFetchCritNew, tableName, new Hashtable(), getFromCache);
                    dataItr = formattingDO.getRows(tableName);
                } else {
                    dataItr = viewdataObject.getRows(tableName, criteriaStr);
                }
                while (dataItr.hasNext()) {
                    Row dataRow = dataItr.next();
                    if (dataRow != null) {
                        Long recLinkID = (Long) dataRow.get("RECORD_LINK_ID");
                        customActionRecIdList.add(recLinkID);
                    }
                }
                JSONUtil.setInJSONArr(custActionArr, "customActionRecIdList", customActionRecIdList);
                custRowActionMap.put("customActionRecIdList", customActionRecIdList);
                conCustActionMap.put(functionID, customActionRecIdList);
            }
        }
        for (int i = 0; i < custActionList.size(); i++) {
            Hashtable custActionMap = (Hashtable) custActionList.get(i);
            Long functionID = (Long) custActionMap.get("functionID");
            Long criteriaExpID = custActionMap.get("criteriaExpID") != null ? (Long) custActionMap.get("criteriaExpID") : null;
            List<Long> customActionRecIdList = exceCustomActionMap.get(criteriaExpID);
            if (customActionRecIdList != null) {
                custActionMap.put("customActionRecIdList", customActionRecIdList);
            } else {
                customActionRecIdList = new ArrayList<Long>();
                Criteria criteriaStr = null;
                boolean isViewQueryFetch = false;
                if (criteriaExpID != null) {
                    criteriaStr = ViewUtil.getCustomActionCriteria(view.getApplication(), view, criteriaExpID);
                    isViewQueryFetch = isViewQueryFetch(tableName, criteriaStr);
                }
                Iterator<Row> dataItr = null;
                if (isViewQueryFetch) {
                    Criteria dataFetchCritNew = dataFetchCrit != null ? (dataFetchCrit.and(criteriaStr)) : dataFetchCrit;
                    viewQuery.setCriteria(dataFetchCritNew);
                    SelectQuery newViewQuery = viewQuery;
                    List selList = newViewQuery.getSelectColumns();
                    for (int k = 0; k < selList.size(); k++) {
                        newViewQuery.removeSelectColumn((Column) selList.get(k));
                    }
                    newViewQuery.addSelectColumn(new Column(tableName, "RECORD_LINK_ID"));
                    view.joinCriteriaTablesToQuery(newViewQuery, dataFetchCritNew, false);
                    DataObject formattingDO = getActualDataObjectForPage(newViewQuery, dataFetchCritNew, tableName, new Hashtable(), getFromCache);
                    dataItr = formattingDO.getRows(tableName);
                } else {
                    dataItr = viewdataObject.getRows(tableName, criteriaStr);
                }
                while (dataItr.hasNext()) {
                    Row dataRow = dataItr.next();
                    if (dataRow != null) {
                        Long recLinkID = (Long) dataRow.get("RECORD_LINK_ID");
                        customActionRecIdList.add(recLinkID);
                    }
                }
                custActionMap.put("customActionRecIdList", customActionRecIdList);
                conCustActionMap.put(functionID, customActionRecIdList);
            }
        }
        for (int i = 0; i < conditionalFormattingEventList.size(); i++) {
            HashMap conForHashMap = (HashMap) conditionalFormattingEventList.get(i);
            Long criteriaExpID = conForHashMap.get("CRITERIA_EXPRESSION_ID") != null ? (Long) conForHashMap.get("CRITERIA_EXPRESSION_ID") : null;
            String formatOption = conForHashMap.get("FORMATTING_OPTIONS") != null ? (String) conForHashMap.get("FORMATTING_OPTIONS") : null;
            Criteria criteriaStr = null;
            boolean isViewQueryFetch = false;
            if (criteriaExpID != null) {
                criteriaStr = ViewUtil.getCondFormattingCriteria(view.getApplication(), view, criteriaExpID);
                isViewQueryFetch = isViewQueryFetch(tableName, criteriaStr);
            }

            List<Long> conFormateRecIdList = new ArrayList<Long>();
            Iterator<Row> dataItr = null;
            if (isViewQueryFetch) {
                Criteria dataFetchCritNew = dataFetchCrit != null ? (dataFetchCrit.and(criteriaStr)) : criteriaStr;
                RecordQuery recordQuery = RecordQuery.getInstance(view.getBaseForm().getFormId());
                recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{view.getBaseForm().getFormField(0).getFormComponentId()}));
                recordQuery.setCriteria(dataFetchCritNew);
                RecordSet rset = QueryManager.getInstance(CPAEnums.DataContext.LIVE, view.getBaseForm().isThirdpartyForm() ? CPAEnums.DataOrigin.THIRD_PARTY : CPAEnums.DataOrigin.CREATOR).getRecordSet(recordQuery);
                Iterator<Optional<Record>> recordItr = rset.getRecords();
                while (recordItr.hasNext()) {
                    Optional<Record> optRecord = recordItr.next();
                    if (optRecord.isPresent()) {
                        conFormateRecIdList.add((Long) optRecord.get().getValue(view.getBaseForm().getFormField(0).getFormComponentId()));
                    }
                }

            } else {
                dataItr = viewdataObject.getRows(tableName, criteriaStr);
            }
            if (dataItr != null) {
                while (dataItr.hasNext()) {
                    Row dataRow = dataItr.next();
                    if (dataRow != null) {
                        Long recLinkID = (Long) dataRow.get("RECORD_LINK_ID");
                        conFormateRecIdList.add(recLinkID);
                    }
                }
            }
            conForHashMap.put("conFormateRecIdList", conFormateRecIdList);
        }
        if (request != null) {
            request.setAttribute("sheetReportConditionFormateDet", sheetReportConditionFormateDet);
            request.setAttribute("conCustActionMap", conCustActionMap);
            Boolean isFromTemplate = false;
            isFromTemplate = request.getAttribute("isRecordSummaryTemplate") != null ? true : false;
            if (isFromTemplate) {
                return null;
            }
        }
        Iterator vals = viewdataObject.getRows(tableName);
        Object val = null;
        Object extraval = null;
        HashMap<String, List> subFormIDMap = new HashMap<String, List>();
        HashMap<String, HashMap<Long, List<Long>>> relTableMapping = new HashMap<String, HashMap<Long, List<Long>>>();
        boolean isNewForm = FormUtil.isNewForm(viewId, true) || FormUtil.isMigratedForm(viewId, true);
        Map<Long, List<User>> userIdsMap = new HashMap<Long, List<User>>();
        Map<Long, MyUsers> usersMap = null;
        Boolean isMobileApi = request != null && request.getAttribute("isMobileApi") != null ? (Boolean) request.getAttribute("isMobileApi") : false;
        DateFormat appDateTimeFormater = new SimpleDateFormat(dateFormat + timeFormat);
        appDateTimeFormater.setTimeZone(TimeZone.getTimeZone(toTZone));
        DateFormat appDateFormater = new SimpleDateFormat(dateFormat);
        List<Integer> nonEncodedFieldList = new ArrayList<Integer>();
        nonEncodedFieldList.add(5);
        nonEncodedFieldList.add(19);
        nonEncodedFieldList.add(7);
        nonEncodedFieldList.add(6);
        nonEncodedFieldList.add(10);
        nonEncodedFieldList.add(22);
        nonEncodedFieldList.add(31);
        nonEncodedFieldList.add(4);
        nonEncodedFieldList.add(9);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication application = mmb.getApplication(appLinkName);
        Long loginZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
        Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZuid);
        boolean isNewSecurityCheckEnabled = BusinessUtil.isAppSecurityEnabledForUser(application.getApplicationId(), userID);
        while (vals.hasNext()) {
            Row valRow = (Row) vals.next();
            metaVals = viewMetaData.iterator();
            List refDetailsList = new ArrayList();
            List valList = new ArrayList();
            if (valRow != null) {
                Object recLinkId = valRow.get("RECORD_LINK_ID");
                if (recLinkId != null) {
                    String recLid = valRow.get("RECORD_LINK_ID").toString();
                    valList.add(recLid);
                    recLinkIDVsPKHash.put(recLid, valRow.get(tableName + "_PK"));
                    HashMap mergeCompMapByRelPkandPCVID = new HashMap();
                    List mergeCompKeyList = new ArrayList();
                    HashMap mergeValInsertPos = new HashMap();
                    for (int i = 0; i < viewCompPropsList.size(); i++) {
                        Object primaryVCID = null;
                        boolean isValAvailbleForSubform = false;
                        HashMap viewCompPropsMap = (HashMap) viewCompPropsList.get(i);
                        boolean needToSkip = viewCompPropsMap.get("NEEDTOSKIP") != null ? (Boolean) viewCompPropsMap.get("NEEDTOSKIP") : false;
                        boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean) viewCompPropsMap.get("IS_GROUPED") : false;

                        if (isNewReportQuery && !isLiveViewRecord) {
                            boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean) viewCompPropsMap.get("IS_HIDDEN") : false;
                            boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ? (Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED") : false;
                            boolean isHiddenParentComp = viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP") != null ? (Boolean) viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP") : false;
                            boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean) viewCompPropsMap.get("IS_DETAILVIEW_COMP") : false;
                            if ((isHidden && !isMergeColumn && !isGroupColumn) || isHiddenParentComp || (isC5DetailViewComp && !isGroupColumn)) {
                                continue;
                            }
                        }
                        if ((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE") != 2 && !needToSkip) {
                            boolean isMergeCol = false;
                            String mergeSeparator = "";
                            Long viewCompId = (Long) viewCompPropsMap.get("VIEW_COMPONENT_ID");
                            Boolean isEncrypted = viewCompPropsMap.get("IS_ENCRYPTED") != null ? (Boolean)viewCompPropsMap.get("IS_ENCRYPTED") : false;
                            String encrColDispType = (String)viewCompPropsMap.get("ENCR_COL_DISP_TYPE");
                            Boolean onDemVal = (Boolean) viewCompPropsMap.get("DISPLAY_ENCRYPTED_VALUE");
                            Integer nValue = (Integer)viewCompPropsMap.get("N_VAL");
                            ZCViewField viewFieldObj = mmb.getViewField(viewCompId);
                            if (mergeCompMap != null) {
                                Iterator mergeMapKeySet = mergeCompMap.keySet().iterator();
                                while (mergeMapKeySet.hasNext()) {
                                    Object key = mergeMapKeySet.next();
                                    primaryVCID = key;
                                    if (primaryVCID.equals(viewCompId)) {
                                        break;
                                    }
                                    List mergeColsList = (List) mergeCompMap.get(key);
                                    Iterator itr = mergeColsList.iterator();
                                    while (itr.hasNext()) {
                                        HashMap eachCompMap = (HashMap) itr.next();
                                        Long mergeVCID = (Long) eachCompMap.get("VCID");
                                        if (!mergeVCID.equals(viewCompId)) {
                                            continue;
                                        }
                                        int trailSpace = (Integer) eachCompMap.get("TRAILING_SPACE");
                                        mergeSeparator = eachCompMap.get("SEPARATOR") == null ? "" : (String) eachCompMap.get("SEPARATOR");
                                        for (int t = 0; t < trailSpace; t++) {
                                            mergeSeparator += isLiveMode ? "&nbsp;" : " ";
                                        }
                                        isMergeCol = true;
                                        break;
                                    }
                                    if (isMergeCol) {
                                        break;
                                    }
                                }
                            }
                            val = "";
                            String subFormLink = "";
                            Object refRecLinkId = null;
                            List mulList = new ArrayList();
                            List mulEncodedList = new ArrayList();
                            List extList = new ArrayList();
                            if (metaVals.hasNext()) {
                                Hashtable hash = (Hashtable) metaVals.next();
                                Object flid = hash.get("refformlinkid");
                                int fctype = (Integer) hash.get("fctype");
                                Object typeObj = hash.get("parentcomptype");
                                int type = -1;
                                boolean isMappingCompSubForm = false;
                                if (typeObj != null) {
                                    type = (Integer) typeObj;
                                }
                                Long formCompID = ((Long) hash.get("formCompID")).longValue();
                                String tableNameAlias = (String) hash.get("tablenamealias");
                                String columnName = (String) hash.get("colname");
                                String labelName = (String) hash.get("labelname");
                                String actDelugeName = (String) hash.get("delugeName");
                                User userObj = null;
                                if (isNewForm && fctype == 30) {
                                    String colName = null;
                                    if (viewCompPropsMap.get("COLUMN_NAME") != null) {
                                        colName = (String) viewCompPropsMap.get("COLUMN_NAME");
                                    } else {
                                        colName = columnName;
                                    }
                                    String refTabname = (String) hash.get("reftablename");
                                    if (refTabname == null) {
                                        Long userId = (Long) valRow.get(colName);
                                        if (userId != null) {
                                            if (userIdsMap.containsKey(userId)) {
                                                List<User> users = userIdsMap.get(userId);
                                                for (User user : users) {
                                                    if (formCompID.equals(user.getFcId())) {
                                                        userObj = user;
                                                        break;
                                                    }
                                                }
                                                if (userObj == null) {
                                                    userObj = new User(userId, formCompID);
                                                    users.add(userObj);
                                                    userIdsMap.put(userId, users);
                                                }
                                            } else {
                                                List<User> users = new ArrayList<User>();
                                                userObj = new User(userId, formCompID);
                                                users.add(userObj);
                                                userIdsMap.put(userId, users);
                                            }
                                        }
                                    }
                                }
                                String refTabname = (String) hash.get("reftablename");
                                if (refTabname != null) {
                                    String relTable = (String) hash.get("reltable");
                                    HashMap<Long, List<Long>> relTableReplicate = new HashMap<Long, List<Long>>();
                                    Long recPK = (Long) valRow.get(tableName + "_PK");

                                    String secondTable = (String) hash.get("tablename");
                                    String alTable = (String) hash.get("alTable");
                                    boolean isMapCompSubform = hash.get("isMapCompSubform") != null ? (Boolean) hash.get("isMapCompSubform") : false;

                                    if (secondTable == null) {
                                        HashMap<Long, List<Long>> thisRelTableReplicate = new HashMap<Long, List<Long>>();
                                        if (relTableMapping.containsKey(relTable)) {
                                            thisRelTableReplicate = relTableMapping.get(relTable);
                                        } else {
                                            thisRelTableReplicate = createRelTableReplicate(viewdataObject, relTable, tableName, refTabname);
                                            relTableMapping.put(relTable, thisRelTableReplicate);
                                        }
                                        if (thisRelTableReplicate.get(recPK) != null) {
                                            relTableReplicate.put(recPK, thisRelTableReplicate.get(recPK));
                                        }
                                    } else {
                                        String firstRelTable = (String) hash.get("firstRelTableNameAlias");
                                        HashMap<Long, List<Long>> firstRelTableReplicate = new HashMap<Long, List<Long>>();
                                        if (relTableMapping.containsKey(firstRelTable)) {
                                            firstRelTableReplicate = relTableMapping.get(firstRelTable);
                                        } else {
                                            firstRelTableReplicate = createRelTableReplicate(viewdataObject, firstRelTable, tableName, secondTable);
                                            relTableMapping.put(firstRelTable, firstRelTableReplicate);
                                        }

                                        HashMap<Long, List<Long>> thisRelTableReplicate = new HashMap<Long, List<Long>>();
                                        if (relTableMapping.containsKey(relTable)) {
                                            thisRelTableReplicate = relTableMapping.get(relTable);
                                        } else {
                                            thisRelTableReplicate = createRelTableReplicate(viewdataObject, relTable, secondTable, refTabname);
                                            relTableMapping.put(relTable, thisRelTableReplicate);
                                        }

                                        List<Long> secondTablePkList = firstRelTableReplicate.get(recPK);
                                        if (secondTablePkList != null && secondTablePkList.size() > 0) {
                                            for (int j = 0; j < secondTablePkList.size(); j++) {
                                                Long secondTablePk = secondTablePkList.get(j);
                                                if (thisRelTableReplicate.get(secondTablePk) != null) {
                                                    relTableReplicate.put(secondTablePk, thisRelTableReplicate.get(secondTablePk));
                                                }
                                            }
                                        }
                                    }
                                    Object mval = "";
                                    String displayname = (String) hash.get("displayname");
                                    if (typeObj != null) {
                                        type = (Integer) typeObj;
                                    }

                                    if (viewCompPropsMap.containsKey("MAPPING_SELECT_COMPONENT_TYPE")) {
                                        int mappSelCompType = (Integer) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE");
                                        if (mappSelCompType == 13) {
                                            type = mappSelCompType;
                                        }
                                    }
                                    if (viewCompPropsMap.containsKey("MAPPING_SELECT_COMPONENT_ID")) {
                                        Long mappingSelCompId = (Long) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_ID");
                                        isMappingCompSubForm = (Boolean) viewCompPropsMap.get("ISFORMCOMPSUBFORM");
                                    }
                                    Iterator<Long> relTableItr = relTableReplicate.keySet().iterator();
                                    if (relTableItr != null) {
                                        boolean mergeFlag = false;
                                        if (isMappingCompSubForm) {
                                            if (!relTableItr.hasNext()) {// empty subform
                                                if (!isMergeCol) {
                                                    String emptyValue = isLiveMode ? "&nbsp;" : "";
                                                    valList.add(emptyValue);
                                                }
                                            }
                                        }
                                        String lnkViewName = viewCompPropsMap.get("LINKED_VIEW_NAME") != null ? (String) viewCompPropsMap.get("LINKED_VIEW_NAME") : "";
                                        while (relTableItr.hasNext()) {
                                            Long keyVal = relTableItr.next();
                                            List<Long> refTablePkList = relTableReplicate.get(keyVal);
                                            JSONArray Lookupmulselect = new JSONArray();
                                            for (int k = 0; k < refTablePkList.size(); k++) {
                                                if (refTablePkList.get(k) != null) {
                                                    Long refTablePkVal = refTablePkList.get(k);
                                                    Row newValRow = new Row(refTabname, tableNameAlias);
                                                    newValRow.set(refTabname + "_PK", refTablePkVal);
                                                    newValRow = viewdataObject.findRow(newValRow);

                                                    Row subFormRow = null;
                                                    if (isMapCompSubform && secondTable != null) {
                                                        Row tempSubFormRow = new Row(secondTable, alTable);
                                                        tempSubFormRow.set(secondTable + "_PK", keyVal);
                                                        subFormRow = viewdataObject.findRow(tempSubFormRow); //used for record link to subform
                                                    }
                                                    if (newValRow != null) {
                                                        String combinedVal = null;
                                                        Row formSelOptRow = indexDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", formCompID);
                                                        if (formSelOptRow != null) {
                                                            Iterator<Row> formSelFieldRows = indexDO.getRows("Form_Select_Fields", "OPTION_ID", (Long) formSelOptRow.get("OPTION_ID"));

                                                            combinedVal = formSelFieldRows.hasNext() ? "" : null;
                                                            boolean isExternalField = false;
                                                            if (viewCompPropsMap.get("IS_EXTERNAL_FIELD") != null) {
                                                                isExternalField = (Boolean) viewCompPropsMap.get("IS_EXTERNAL_FIELD");
                                                            }
                                                            if ((viewType == 6) && (formSelFieldRows.hasNext()) && (!isExternalField) && !isMobileApi && !isLiveRendering) {
                                                                Long recId = (Long) newValRow.get("RECORD_LINK_ID");
                                                                combinedVal = "" + recId;
                                                            } else {
                                                                while (formSelFieldRows.hasNext()) {
                                                                    Row combinedValRow = newValRow;
                                                                    Row formSelFieldRow = formSelFieldRows.next();
                                                                    out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE formSelFieldRow" + formSelFieldRow);
                                                                    out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE combinedValRow " + combinedValRow);
                                                                    Long formCompId = (Long) formSelFieldRow.get("FORM_COMPONENT_ID");
                                                                    String seperator = (String) formSelFieldRow.get("SEPARATOR");
                                                                    int trailingSpaceCnt = (Integer) formSelFieldRow.get("TRAILING_SPACE");
                                                                    String trailingSpaceStr = isLiveMode ? "&nbsp;" : " ";
                                                                    for (int j = 0; j < trailingSpaceCnt; j++) {
                                                                        seperator += trailingSpaceStr;
                                                                    }
                                                                    Row formCompRow = GetRow.formComponent(viewDetailsDO, "REF_Form_Component", formCompId);
                                                                    String colName = (String) formCompRow.get("COLUMN_NAME");
                                                                    int refFcType = (Integer) formCompRow.get("COMPONENT_TYPE");
                                                                    Integer refSeqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
                                                                    long formComId = (Long) formCompRow.get("FORM_COMPONENT_ID");
                                                                    Object refVal = null;
                                                                    if (refSeqNo == -2104) {

                                                                        Row formCompGroupRow = viewDetailsDO.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompId, 0));
                                                                        if (formCompGroupRow != null) {
                                                                            ZCFormField parentFCField = viewFieldObj.getRefForm().getFormField((Long) formCompGroupRow.get("FORM_COMPONENT_ID"));
                                                                            if (parentFCField != null) {
                                                                                String alTableName = AppCreatorUtil.getALTableName(parentFCField.getComponentType().toValue());//No I18N<tablename>
                                                                                String alTableAlias = formCompID + "_" + parentFCField.getFormComponentId() + "_" + alTableName;
                                                                                Row alTableRow = viewdataObject.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), combinedValRow.get(parentFCField.getColumnName()), 0));
                                                                                refVal = alTableRow != null ? alTableRow.get(colName) : "";
                                                                            }
                                                                        }

                                                                    } else {
                                                                        refVal = combinedValRow.get(colName);
                                                                    }

                                                                    if (refFcType == 38) {
                                                                        if ((new Integer(Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue())).equals(refVal)) {
                                                                            refVal = Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getDisplayValue();
                                                                        } else if ((new Integer(Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue())).equals(refVal)) {
                                                                            refVal = Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getDisplayValue();
                                                                        } else {
                                                                            refVal = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getDisplayValue();
                                                                        }
                                                                    }
                                                                    if (refFcType == 9 && isLiveMode) {
                                                                        String decisionTrue = viewFieldObj.getSelectedDecision();
                                                                        String decisionFalse = viewFieldObj.getUnSelectedDecision();
                                                                        if ((String.valueOf(refVal)).equals("true")) {
                                                                            refVal = decisionTrue != null ? decisionTrue : refVal;
                                                                        } else if ((String.valueOf(refVal)).equals("false")) {
                                                                            refVal = decisionFalse != null ? decisionFalse : refVal;
                                                                        }
                                                                        refVal = IAMEncoder.encodeHTML(refVal.toString());
                                                                    }
                                                                    if (isLiveMode && ((refFcType == 5) || (refFcType == 6) || (refFcType == 7)) && (refVal != null) && !(refVal.equals("&nbsp;"))) {
                                                                        Row refFormnumberFieldRow = GetRow.get(viewDetailsDO, "Form_Number_Field", "FORM_COMPONENT_ID", Long.valueOf(formComId));
                                                                        int decimalLength = (Integer) refFormnumberFieldRow.get("DECIMAL_LENGTH");
                                                                        Row refFormCurFieldRow = GetRow.get(viewDetailsDO, "Form_Currency", "FORM_COMPONENT_ID", Long.valueOf(formComId));
                                                                        refVal = ViewUtil.getNumberFormatForField(request.getLocale(), decimalLength, refVal.toString(), refFcType, refFormCurFieldRow);
                                                                    }

                                                                    if ((request != null) && !isExportLiveData && ((refFcType == 20))) {
                                                                        appLinkName = (String) request.getAttribute("appLinkName");
                                                                        viewLinkName = (String) request.getAttribute("viewLinkName");
                                                                        sharedByDisp = (String) request.getAttribute("sharedByDisp");
                                                                        String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                                        if (actDelugeName != null) {
                                                                            delugeName = actDelugeName;
                                                                        }
                                                                        refVal = ViewUtil.getImageFieldValue("" + refVal, appLinkName, viewLinkName, sharedByDisp, delugeName, pvtLinkfromReq, viewCompPropsMap, request, viewType);

                                                                    }

                                                                    if (refFcType == 22 && refVal != null) {
                                                                        refVal = appDateTimeFormater.format(refVal);
                                                                    } else {
                                                                        if (refFcType == 10 && refVal != null) {
                                                                            refVal = appDateFormater.format(refVal);
                                                                        } else if (refFcType == 30 && refVal != null) {
                                                                            MetaManagerBeanImpl.getInstance().getAccount();
                                                                            refVal = ZCAccountUsers.getInstance().getUserName((Long) refVal);
                                                                        }
                                                                        if (refVal == null) {
                                                                            refVal = "";
                                                                        }
                                                                    }


                                                                    if (isLiveMode) {
                                                                        String refValStr = "" + refVal;
                                                                        if (isNewSecurityCheckEnabled) {
                                                                            if (!nonEncodedFieldList.contains(refFcType)) {
                                                                                if ((refFcType == 20) || ViewUtil.isThumbNailField(refValStr, refFcType)) {
                                                                                    refVal = AppScriptUtil.filterXssContent(refValStr);
                                                                                } else {
                                                                                    refVal = AppCreatorUtil.encodeTags(refValStr);
                                                                                }
                                                                            }
                                                                        } else {
                                                                            String xssFilterName = (refFcType == 20) || ViewUtil.isThumbNailField(refValStr, refFcType) ? "htmlfilter_excludes_image" : "htmlfilter";
                                                                            if (secLevel == 3) {
                                                                                if (!allowScr && nonEncodedFieldList.contains(refFcType)) {
                                                                                    refVal = xssFilterName.equals("htmlfilter_excludes_image") ? AppCreatorUtil.detectAndFilterXSS(request, refValStr, xssFilterName) : AppCreatorUtil.encodeTags(refValStr);
                                                                                }
                                                                            } else if ((secLevel == 1)) {
                                                                                if (refFcType != 21 && refFcType != 24 && refFcType != 20 && refFcType != 4 && refFcType != 18 && refFcType != 137 && refFcType != 138 && !nonEncodedFieldList.contains(refFcType)) {

                                                                                    refVal = AppCreatorUtil.encodeTags(refValStr);

                                                                                } else if (!nonEncodedFieldList.contains(refFcType)) {
                                                                                    refVal = xssFilterName.equals("htmlfilter_excludes_image") ? AppCreatorUtil.detectAndFilterXSS(request, refValStr, xssFilterName) : AppCreatorUtil.encodeTags(refValStr);

                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE refVal " + refVal);
                                                                    combinedVal += seperator + refVal;
                                                                }
                                                                out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE combinedVal " + combinedVal);
                                                            }
                                                        }

                                                        if (isMapCompSubform && subFormRow != null) {
                                                            refRecLinkId = subFormRow.get("RECORD_LINK_ID");
                                                        } else {
                                                            refRecLinkId = newValRow.get("RECORD_LINK_ID");
                                                        }
                                                        if (isNewForm && fctype == 30) {
                                                            userObj = null;
                                                            Long userId = (Long) newValRow.get(columnName);
                                                            if (userId != null) {
                                                                if (userIdsMap.containsKey(userId)) {
                                                                    List<User> users = userIdsMap.get(userId);
                                                                    for (User user : users) {
                                                                        if (formCompID.equals(user.getFcId())) {
                                                                            userObj = user;
                                                                            break;
                                                                        }
                                                                    }
                                                                    if (userObj == null) {
                                                                        userObj = new User(userId, formCompID);
                                                                        users.add(userObj);
                                                                        userIdsMap.put(userId, users);
                                                                    }
                                                                } else {
                                                                    List<User> users = new ArrayList<User>();
                                                                    userObj = new User(userId, formCompID);
                                                                    users.add(userObj);
                                                                    userIdsMap.put(userId, users);
                                                                }
                                                            }
                                                        }
                                                        if (fctype != 33 && fctype != 34) {
                                                            mval = newValRow.get(columnName);
                                                        } else {
                                                            ZCFormField formFieldObj = viewFieldObj.getFormField();
                                                            ZCFormField parentField = formFieldObj.getForm().getFormField(formFieldObj.getGroupComponentEntity().getFormComponentId());
                                                            if (newValRow.get(parentField.getColumnName()) != null) {
                                                                String alTableAlias = (String) hash.get("alTableAlias");
                                                                String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());//No I18N<tablename>
                                                                Row alTableRow = viewdataObject.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), newValRow.get(parentField.getColumnName()), 0));
                                                                int mappSelCompType = -1;
                                                                if (viewCompPropsMap.containsKey("MAPPING_SELECT_COMPONENT_TYPE")) {
                                                                    mappSelCompType = (Integer) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE");
                                                                }
                                                                if ((mappSelCompType == 12 || mappSelCompType == 13)) {
                                                                    if (alTableRow == null) {// retry with the alias prefixed by the mapping select field
                                                                        alTableAlias = viewFieldObj.getMappingSelectField().getFormComponentId() + "_" + parentField.getFormComponentId() + "_" + alTableName;
                                                                        alTableRow = viewdataObject.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), newValRow.get(parentField.getColumnName()), 0));
                                                                    }
                                                                    mval = getALTableData(alTableRow, viewFieldObj, isLiveRendering);
                                                                } else {
                                                                    mval = alTableRow.get(formFieldObj.getColumnName());
                                                                }
                                                            }
                                                        }
                                                        if (isLiveRendering && (combinedVal != null) && (viewType == 4 || viewType == 6) && (viewCompPropsMap.get("IS_EXTERNAL_FIELD") != null) && !(Boolean) viewCompPropsMap.get("IS_EXTERNAL_FIELD") && !isMobileApi) {
                                                            JSONObject lookupJson = new JSONObject();
                                                            lookupJson.put("value", refRecLinkId.toString());
                                                            lookupJson.put("text", combinedVal);
                                                            mval = lookupJson.toString();
                                                            isNeedToEncode = viewType == 4 ? false : isNeedToEncode;
                                                        }
                                                        if ((combinedVal != null) && (!((viewType == 4 || viewType == 6) && !isMobileApi) || isGroupColumn)) {
                                                            mval = combinedVal;
                                                            if (newChangesformobile && isMobileApi && (Integer) viewCompPropsMap.get("COMPONENT_TYPE") == 12 && (Integer) viewCompPropsMap.get("FORMCOMP_SELECT_TYPE") == 4) {
                                                                JSONObject lookupJson = new JSONObject();
                                                                lookupJson.put("key", refRecLinkId);
                                                                lookupJson.put("value", combinedVal);
                                                                mval = lookupJson.toString();
                                                            }
                                                        } else if (fctype == 22 && mval != null && !"".equals(mval)) {
                                                            mval = appDateTimeFormater.format(mval);
                                                        } else if (fctype == 10 && mval != null) {
                                                            mval = appDateFormater.format(mval);
                                                        } else if (mval == null) {
                                                            mval = "";
                                                        }
                                                        if (!isLiveMode && isMappingCompSubForm && !displayData) {
                                                            mval = refRecLinkId;
                                                            if (secondTable != null) { //this check is to avoid normal lookup case set value as refTablePkVal in the below
                                                                refTablePkVal = keyVal;
                                                            }
                                                            if (subFormIDMap.containsKey(lnkViewName)) {
                                                                subFormIDMap.get(lnkViewName).add(refTablePkVal); //For lookup in subform
                                                            } else {
                                                                List subFormIDList = new ArrayList();
                                                                subFormIDList.add(refTablePkVal);
                                                                subFormIDMap.put(lnkViewName, subFormIDList);
                                                            }
                                                        }
                                                        if (fctype == 25) {
                                                            String idColName = (String) viewCompPropsMap.get("IDLABELNAME");
                                                            extraval = newValRow.get(idColName);
                                                        } else if (combinedVal == null && (fctype == 5 || fctype == 6 || fctype == 7)) {
                                                            String mvalStr = "" + mval;
                                                            if (!"".equals(mvalStr) && (mvalStr != null) && !(mvalStr.equals("&nbsp;")) && (viewCompPropsMap.get("DECIMAL_LENGTH") != null)) {
                                                                if (!isLiveMode && isMappingCompSubForm && !displayData) {
                                                                    mvalStr = "" + mval;
                                                                } else {

                                                                    int decimalLength = (Integer) viewCompPropsMap.get("DECIMAL_LENGTH");
                                                                    decimalLength = ViewUtil.getMaxDecimalLength(decimalLength);
                                                                    if (decimalLength > 0 && mvalStr.length() > 0) {
                                                                        BigDecimal decimalVal = new BigDecimal(mvalStr);
                                                                        mvalStr = decimalVal.setScale(decimalLength, BigDecimal.ROUND_HALF_DOWN).toString();
                                                                    }
                                                                    mvalStr = AppCreatorUtil.getCurrValuesCorrectedToDecimal(mvalStr, decimalLength);
                                                                    if (fctype == 6) {
                                                                        viewCompPropsMap.put("CURRENCY_DECIMAL_LENGTH", decimalLength);
                                                                        if (isLiveMode) {
                                                                            String curtype = (String) viewCompPropsMap.get("CURRENCY_TYPE");
                                                                            if (viewType != 4) {
                                                                                mvalStr = AppCreatorUtil.currencyFormatByLocale(request.getLocale(), mvalStr.toString(), decimalLength, curtype);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                mval = mvalStr;
                                                            }
                                                        }
                                                        if (isLiveMode && viewCompPropsMap.containsKey("LINKED_VIEW_NAME") && (viewType != 4) && (zc_calSummary)) {
                                                            Boolean hasCombinedValues = (Boolean) viewCompPropsMap.get("ADV_DISPLAY_OPTIONS");
                                                            labelName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                            String linkedViewName = (String) viewCompPropsMap.get("LINKED_VIEW_NAME");
                                                            String linkedViewAppLinkName = (String) viewCompPropsMap.get("LINKED_VIEW_APP_LINK_NAME");
                                                            Long subViewCompID = (Long) viewCompPropsMap.get("SUBVIEW_COMPONENT_ID");
                                                            String linkViewUrl = "/" + sharedByDisp + "/" + linkedViewAppLinkName + "/record-summary/" + linkedViewName + "/" + refRecLinkId + "/ZC_REC_ID=" + refRecLinkId + "&linkSubViewCompId=" + subViewCompID + "&linkedViewAppLinkName=" + appLinkName + "&linkedViewLinkName=" + viewLinkName + "&isSubFormLink=" + isMappingCompSubForm; //No I18N
                                                            //security check starts
                                                            String mvalStr = "" + mval;
                                                            String xssFilterName = ((fctype == 20) || ViewUtil.isThumbNailField(mvalStr, fctype)) ? "htmlfilter_excludes_image" : "htmlfilter";
                                                            if ((secLevel == 1) && ((fctype != 21) && (fctype != 24) && (fctype != 20) && (fctype != 4) && (fctype != 18) && (fctype != 138) && (fctype != 137) && !hasCombinedValues && !nonEncodedFieldList.contains(fctype))) {
                                                                mval = AppCreatorUtil.encodeTags(mvalStr);
                                                            }
                                                            //security check ends
                                                            if (!isMobileApi) {
                                                                if (!isMappingCompSubForm) {
                                                                    mval = isEncrypted?ViewUtil.encryptionFieldHandling(mval,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):mval;
                                                                    mval = "<a class='view-alink' elName=\"zc-linkViewDataEl\" parentAppLinkName=\"" + appLinkName + "\" linkedViewLinkName=\"" + linkedViewName + "\" linkedViewAppLinkName=\"" + linkedViewAppLinkName + "\" linkSubViewCompID=\"" + subViewCompID + "\" linkedRecordID=\"" + refRecLinkId + "\" isSubFormLink=\"" + isMappingCompSubForm + "\" href=\"" + linkViewUrl + "\">" + mval + "</a>"; //No I18N
                                                                } else {
                                                                    subFormLink = "<a class='view-alink' elName=\"zc-linkViewDataEl\" parentAppLinkName=\"" + appLinkName + "\" linkedViewLinkName=\"" + linkedViewName + "\" linkedViewAppLinkName=\"" + linkedViewAppLinkName + "\" linkSubViewCompID=\"" + subViewCompID + "\" linkedRecordID=\"" + refRecLinkId + "\" isSubFormLink=\"" + isMappingCompSubForm + "\" href=\"" + linkViewUrl + "\">"; //No I18N
                                                                }
                                                            }
                                                        }
                                                        if (isNewForm && fctype == 30) {
                                                            if (mval != null && !"&nbsp;".equals(mval) && !"".equals(mval)) {
                                                                mval = ZCAccountUsers.getInstance().getUserName(Long.parseLong(mval.toString()));
                                                            }
                                                        }
                                                        if (type == 13) {
                                                            String dispVal = mval.toString();
                                                            out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE DISPLAYVAL " + mval);
                                                            String xssFilName = ((fctype == 20) || ViewUtil.isThumbNailField(dispVal, fctype)) ? "htmlfilter_excludes_image" : "htmlfilter";
                                                            if ((request != null) && (fctype == 18)) {
                                                                if (!("".equals(dispVal)) && !isMobileApi) {
                                                                    String fileName = dispVal.substring((dispVal.indexOf("_") + 1));
                                                                    fileName = AppScriptUtil.filterXssContent(fileName);
                                                                    String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                                    if (actDelugeName != null) {
                                                                        delugeName = actDelugeName;
                                                                    }
                                                                    JSONObject fieldMeta = new JSONObject();
                                                                    boolean isPortal = request.getAttribute("isPortal") == null ? false : (Boolean) request.getAttribute("isPortal");
                                                                    if (isPortal) {
                                                                        fieldMeta.put("serverName", AppCreatorUtil.getScheme(request) + "://" + request.getServerName());
                                                                    } else {
                                                                        fieldMeta.put("serverName", AppCreatorUtil.getScheme(request) + "://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
                                                                    }
                                                                    if (StringUtils.isNotEmpty(pvtLinkfromReq)) {
                                                                        fieldMeta.put("privateLink", pvtLinkfromReq);
                                                                    }
                                                                    fieldMeta.put("value", dispVal);
                                                                    fieldMeta.put("recordID", recLid);
                                                                    fieldMeta.put("scopeName", sharedByDisp);
                                                                    fieldMeta.put("appLinkName", appLinkName);
                                                                    fieldMeta.put("fieldLinkName", delugeName);
                                                                    fieldMeta.put("componentLinkName", viewLinkName);
                                                                    if (request.getParameter("linkedViewLinkName") != null) {
                                                                        fieldMeta.put("queryParams", "recLinkID=" + request.getParameter("ZC_REC_ID") + "&linkSubViewCompId=" + request.getParameter("linkSubViewCompId") + "&linkedViewAppLinkName=" + request.getParameter("linkedViewAppLinkName") + "&linkedViewLinkName=" + request.getParameter("linkedViewLinkName"));
                                                                    }
                                                                    String fileURL = ZohoCreatorUtil.formatFileFields(fieldMeta);
                                                                    if (StringUtils.isNotEmpty(fileURL)) {
                                                                        dispVal = "<a class='view-alink' href='" + fileURL + "'>" + fileName + "</a>"; //No I18N
                                                                    }
                                                                }
                                                            } else if (fctype == 38) {
                                                                if ((("" + Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue())).equals(dispVal)) {
                                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getDisplayValue();
                                                                } else if ((("" + Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue())).equals(dispVal)) {
                                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getDisplayValue();
                                                                } else {
                                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getDisplayValue();
                                                                }

                                                            } else if ((fctype == 24) && request != null) {
                                                                dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                            } else if ((fctype == 20) && request != null) {
                                                                if (!isMobileApi) {
                                                                    if (isLiveMode) {
                                                                        dispVal = ViewUtil.encodeImgString(dispVal);
                                                                    } else {
                                                                        dispVal = AppCreatorUtil.detectAndFilterXSS(request, dispVal, xssFilName);
                                                                    }
                                                                    appLinkName = (String) request.getAttribute("appLinkName");
                                                                    viewLinkName = (String) request.getAttribute("viewLinkName");
                                                                    sharedByDisp = (String) request.getAttribute("sharedByDisp");
                                                                    String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                                    if (actDelugeName != null) {
                                                                        delugeName = actDelugeName;
                                                                    }
                                                                    request.setAttribute("recordLinkID", recLid);
                                                                    if (isLiveMode) {
                                                                        dispVal = ViewUtil.getEncodedImageFieldValue("" + dispVal, appLinkName, viewLinkName, sharedByDisp, delugeName, pvtLinkfromReq, viewCompPropsMap, request, viewType);
                                                                    } else {
                                                                        dispVal = ViewUtil.getImageFieldValue("" + dispVal, appLinkName, viewLinkName, sharedByDisp, delugeName, pvtLinkfromReq, viewCompPropsMap, request, viewType);
                                                                    }
                                                                }
                                                            } else if (fctype == 9 && isLiveMode) {
                                                                String decisionTrue = viewFieldObj.getSelectedDecision();
                                                                String decisionFalse = viewFieldObj.getUnSelectedDecision();
                                                                if ((String.valueOf(dispVal)).equals("true")) {
                                                                    dispVal = decisionTrue != null ? decisionTrue : dispVal;
                                                                } else if ((String.valueOf(dispVal)).equals("false")) {
                                                                    dispVal = decisionFalse != null ? decisionFalse : dispVal;
                                                                }
                                                                dispVal = IAMEncoder.encodeHTML(dispVal);
                                                            } else if ((request != null) && (fctype == 36)) {
                                                                if (!("".equals(dispVal)) && !("&nbsp;".equals(dispVal))) {
                                                                    JSONObject fieldMeta = new JSONObject();
                                                                    boolean isApi = request.getAttribute("isApi") != null ? (Boolean) request.getAttribute("isApi") : Boolean.FALSE;
                                                                    boolean formatUploadFields = Boolean.parseBoolean(request.getParameter("formatUploadFields"));
                                                                    appLinkName = (String) request.getAttribute("appLinkName");
                                                                    viewLinkName = (String) request.getAttribute("viewLinkName");
                                                                    sharedByDisp = (String) request.getAttribute("sharedByDisp");
                                                                    Boolean showHTMLOnly = (Boolean) request.getAttribute("showHTMLOnly");
                                                                    String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                                    if (actDelugeName != null) {
                                                                        delugeName = actDelugeName;
                                                                    }
                                                                    if (showHTMLOnly) {
                                                                        fieldMeta.put("serverName", DataModelConstants.CREATORURL);
                                                                    }
                                                                    if (StringUtils.isNotEmpty(pvtLinkfromReq)) {
                                                                        fieldMeta.put("privateLink", pvtLinkfromReq);
                                                                    }
                                                                    fieldMeta.put("value", dispVal);
                                                                    fieldMeta.put("recordID", recLid);
                                                                    fieldMeta.put("scopeName", sharedByDisp);
                                                                    fieldMeta.put("appLinkName", appLinkName);
                                                                    fieldMeta.put("fieldLinkName", delugeName);
                                                                    fieldMeta.put("componentLinkName", viewLinkName);
                                                                    fieldMeta.put("fieldType", 36);
                                                                    String urlVal = null;
                                                                    if (formatUploadFields) {
                                                                        fieldMeta.put("scheme", request.getScheme());
                                                                        fieldMeta.put("serverName", request.getServerName());
                                                                        urlVal = ZohoCreatorUtil.formatOldAPIUploadField(fieldMeta);
                                                                    } else {
                                                                        urlVal = ZohoCreatorUtil.formatFileFields(fieldMeta);
                                                                    }
                                                                    if (StringUtils.isNotEmpty(urlVal)) {
                                                                        if (formatUploadFields) {
                                                                            dispVal = urlVal;
                                                                        } else {
                                                                            if (isLiveMode) {
                                                                                dispVal = "<img src=\"" + urlVal + "\" width=\"300\">"; //No I18N
                                                                                if (isMobileApi) {
                                                                                    dispVal += "</img>";
                                                                                }
                                                                            } else {
                                                                                dispVal = AppCreatorUtil.getScheme(request) + "://" + request.getServerName() + urlVal;
                                                                            }
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                            else if(fctype == 4 && viewType != 4 && isLiveMode && dispVal.length() > 0 && !isMobileApi) {
                                                                dispVal = IAMEncoder.encodeHTML(dispVal);
                                                                dispVal = "<a class='view-alink' href=mailto:" + dispVal + ">" + dispVal + "</a>"; //No I18N
                                                            }
                                                            else if (fctype == 21 && request != null && isLiveMode && !isMobileApi) {
                                                                dispVal = ViewUtil.encodeUrlField(dispVal);
                                                            }
                                                            mval = dispVal;
                                                            if (isMappingCompSubForm) {
                                                                Boolean hasCombinedValues = (Boolean) viewCompPropsMap.get("ADV_DISPLAY_OPTIONS");
                                                                if (isNewSecurityCheckEnabled) {
                                                                    if (!nonEncodedFieldList.contains(fctype)) {
                                                                        mval = AppScriptUtil.filterXssContent(dispVal);
                                                                    }
                                                                } else if (secLevel == 3) {
                                                                    if (!allowScr && nonEncodedFieldList.contains(fctype)) {
                                                                        mval = AppScriptUtil.filterXssContent(dispVal);
                                                                    }
                                                                } else if ((secLevel == 1) && (fctype != 21 && fctype != 24 && fctype != 20 && fctype != 4 && fctype != 18 && fctype != 36 && !hasCombinedValues && !nonEncodedFieldList.contains(fctype))) {
                                                                    mval = isLiveRendering?IAMEncoder.encodeHTML(dispVal):dispVal;
                                                                } 
																else if ((secLevel == 1) && !nonEncodedFieldList.contains(fctype)) {
                                                                    mval = AppCreatorUtil.detectAndFilterXSS(request, dispVal, xssFilName);
                                                                }
                                                                HashMap eachValMap = new HashMap();
                                                                eachValMap.put("VCID", viewCompId);
                                                                eachValMap.put("VALUE", mval);
                                                                eachValMap.put("SEP", mergeSeparator);
                                                                eachValMap.put("SUBFORM_LINK", subFormLink);
                                                                eachValMap.put("IS_PRIMARY", !isMergeCol);
                                                                eachValMap.put("REF_RECLINK_ID", refRecLinkId);
                                                                eachValMap.put("VIEW_COMP_PROPS_MAP", viewCompPropsMap);
                                                                eachValMap.put("COL_NAME", columnName);
                                                                eachValMap.put("LABEL_NAME", labelName);
				       			                                  eachValMap.put("ENC_COL_DISP_TYPE", encrColDispType);
		  		    		                                    eachValMap.put("IS_ENCRYPTED", isEncrypted);
	        					                                    eachValMap.put("N_VAL", nValue);
                        				                          eachValMap.put("DISPLAY_ENCRYPTED_VALUE", onDemVal);
                                                                Object key = refRecLinkId + "_" + primaryVCID;
                                                                if (!mergeCompKeyList.contains(key)) {
                                                                    mergeCompKeyList.add(key);
                                                                }
                                                                if (mergeCompMapByRelPkandPCVID.get(key) == null) {
                                                                    mergeCompMapByRelPkandPCVID.put(key, new ArrayList());
                                                                }
                                                                ((List) mergeCompMapByRelPkandPCVID.get(key)).add(eachValMap);
                                                                isValAvailbleForSubform = true;
                                                                if (!mergeFlag) {
                                                                    mergeFlag = true;
                                                                    if (!isMergeCol) {
                                                                        mergeValInsertPos.put(key, valList.size());
                                                                        valList.add("&nbsp;");
                                                                    } else {
                                                                        mergeValInsertPos.put(key, valList.size() - 1);
                                                                    }
                                                                } else {
                                                                    mergeValInsertPos.put(key, valList.size() - 1);
                                                                }
                                                            }
                                                            out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE mval " + mval);
                                                            if (isMobileApi && (Integer) viewCompPropsMap.get("FORMCOMP_SELECT_TYPE") == 4 && newChangesformobile) {
                                                                JSONObject lookupJson = new JSONObject();
                                                                lookupJson.put("key", refRecLinkId);
                                                                lookupJson.put("value", mval);
                                                                Lookupmulselect.put(lookupJson);
                                                            } else {
                                                                mulList.add(mval);
                                                            }
                                                        }
                                                        out.log(Level.INFO, " LOOKUP_FIELD_COMBINEDVALUE mulList " + mulList);
                                                        if (flid != null) {
                                                            refDetailsList.add(flid);
                                                            refDetailsList.add(refRecLinkId);
                                                        }

                                                    }
                                                }


                                            }
                                            if (newChangesformobile && isMobileApi && (Integer) viewCompPropsMap.get("FORMCOMP_SELECT_TYPE") == 4 && (Integer) viewCompPropsMap.get("COMPONENT_TYPE") == 13) {
                                                mulList.add(Lookupmulselect.toString());
                                            }
                                        }
                                    } else {
                                        if (isMappingCompSubForm && !isMergeCol) {
                                            String emptyValue = isLiveMode ? "&nbsp;" : "";
                                            valList.add(emptyValue);
                                        }
                                    }
                                    if (type == 13) {
                                        if (isLiveMode && isNeedToEncode) {
                                            String separator_type = "";
                                            String prefix_separator = "";
                                            String suffix_separator = "";
                                            String separator = ", ";
                                            int separatorInt = 0;
                                            if (viewCompPropsMap.get("MS_SEPARATOR") == null) {
                                                separatorInt = isMappingCompSubForm ? 1 : 0;
                                            } else {
                                                separatorInt = (Integer) viewCompPropsMap.get("MS_SEPARATOR");
                                            }
                                            switch (separatorInt) {
                                                case 0:
                                                    separator = ", ";
                                                    break;
                                                case 1:
                                                    separator = "<br>";
                                                    break;
                                                case 2:
                                                    separator_type = "disc";
                                                    break;
                                                case 3:
                                                    separator_type = "circle";
                                                    break;
                                                case 4:
                                                    separator_type = "square";
                                                    break;
                                                case 5:
                                                    separator_type = "1";
                                                    break;
                                                case 6:
                                                    separator_type = "I";
                                                    break;
                                                case 7:
                                                    separator_type = "i";
                                                    break;
                                                case 8:
                                                    separator_type = "A";
                                                    break;
                                                case 9:
                                                    separator_type = "a";
                                                    break;
                                            }
                                            if (separatorInt >= 2 && separatorInt <= 4) {
                                                prefix_separator = "<ul type='" + separator_type + "'><li>";
                                                separator = "</li><li>";
                                                suffix_separator = "</li></ul>";
                                            } else if (separatorInt >= 5 && separatorInt <= 9) {
                                                prefix_separator = "<ol type='" + separator_type + "'><li>";
                                                separator = "</li><li>";
                                                suffix_separator = "</li></ol>";
                                            }
                                            StringBuffer strBuffer = new StringBuffer();
                                            Iterator itr = mulList.iterator();

                                            while (itr.hasNext()) {
                                                Object temp = itr.next();
                                                Object temp1 = temp;
                                                if (temp1 != null) {
                                                    temp1 = AppCreatorUtil.encodeTags(temp1.toString());
                                                }
                                                if (strBuffer.length() == 0) {
                                                    strBuffer.append(temp);
                                                } else {
                                                    strBuffer.append(separator);
                                                    strBuffer.append(temp);
                                                }
                                                mulEncodedList.add(temp1);
                                            }
                                            val = strBuffer.toString();
                                            if (mulList.size() > 0 && separatorInt >= 2 && separatorInt <= 9) {
                                                val = prefix_separator + val + suffix_separator;
                                            }
                                        } else {
                                            val = mulList;
                                        }
                                    } else {
                                        val = mval;
                                    }
                                } else {
                                    Row newValRow = viewdataObject.getRow(tableNameAlias, valRow);
                                    if (fctype == 15) {
                                        String delugeGenType = (String) viewCompPropsMap.get("DELUGE_TYPE");
                                        if ("DATETIME".equals(delugeGenType)) {
                                            fctype = 22;
                                        }
                                    }
                                    if (fctype == 25) {
                                        String idColName = (String) viewCompPropsMap.get("IDLABELNAME");
                                        extraval = newValRow.get(idColName);
                                    }
                                    String frmTZone = DataModelConstants.DEFAULTTIMEZONE;
                                    ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
                                    if (newValRow != null) {
                                        val = newValRow.get(columnName);
                                        if (fctype == 22 && val != null) {
                                            if(isEncrypted != false) {
                                                    val = isEncrypted?EARUtil.getActualValue(formField, val.toString()):val;
											}
                                            val = appDateTimeFormater.format(val);
                                        } else if (fctype == 10 && val != null) {
                                            if(isEncrypted != false) {
                                                    val = isEncrypted?EARUtil.getActualValue(formField, val.toString()):val;
                                            }
                                            val = appDateFormater.format(val);
                                        }
                                        if (val == null) {
                                            val = "";
                                        }
                                    }
                                }
                                boolean isExtField = false;
                                if (isLiveMode && (viewType != 2 || recLinkIDInReq != null)) {
                                    int vctype = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
                                    Boolean hasCombinedValues = (Boolean) viewCompPropsMap.get("ADV_DISPLAY_OPTIONS");
                                    Boolean hasLinkValue = viewCompPropsMap.containsKey("LINKED_VIEW_NAME");
                                    if (viewCompPropsMap.containsKey("MAPPING_SELECT_COMPONENT_TYPE")) {
                                        int mappSelCompType = (Integer) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE");
                                        if (mappSelCompType == 13) {
                                            vctype = mappSelCompType;
                                        }
                                    }
                                    String dispVal = "" + val;
                                    if (isNewSecurityCheckEnabled) {
                                        if (!nonEncodedFieldList.contains(fctype)) {
                                            if ((fctype == 21) || (fctype == 24) || (fctype == 20) || (fctype == 36) || (fctype == 18) || (fctype == 137) || (fctype == 138) ||
                                            (fctype == 15) || hasLinkValue || hasCombinedValues) {
                                                if(vctype == 21) {
                                                    dispVal = ViewUtil.encodeUrlField(dispVal);
                                                } else if(vctype == 20) {
                                                    dispVal = ViewUtil.encodeImgString(dispVal);
                                                } 
                                                else if(vctype == 15) {
                                                    ZCFormField formField = viewFieldObj.getFormField();
                                                    if(formField.getFormulaCharDisplayType().equals("html")) {
                                                        dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                    } else {
                                                        dispVal = AppCreatorUtil.encodeTags(dispVal);
                                                    }
                                                }
                                                else {
                                                dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                }
                                            } else {
                                            dispVal = AppCreatorUtil.encodeTags(dispVal);
                                        }
                                        }
                                    } else {
                                        out.log(Level.INFO, "\n\n\nLogger For Blacklist Security Update \n");
                                        String xssFilterName = ((vctype == 20) || ViewUtil.isThumbNailField(dispVal, vctype)) ? "htmlfilter_excludes_image" : "htmlfilter";//No I18N
                                        if (secLevel == 3) {
                                            if (!allowScr && !nonEncodedFieldList.contains(fctype)) {
                                                if (vctype == 24) {
                                                    dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                } else if (vctype == 20) {
                                                    if (!isMobileApi) {
                                                        dispVal = ViewUtil.encodeImgString(dispVal);
                                                    }
                                                } else if (vctype == 21) {
                                                    if (!isMobileApi) {
                                                        dispVal = ViewUtil.encodeUrlField(dispVal);
                                                    }
                                                } else if (vctype == 18 || vctype == 137 || vctype == 138) {
                                                    if (!isMobileApi) {
                                                        dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                    }
                                                } else if (vctype == 15 || vctype == 3) {
                                                    dispVal = AppCreatorUtil.detectAndFilterXSS(request, dispVal, xssFilterName);
                                                } else {
                                                    dispVal = AppScriptUtil.filterXssContent(dispVal);
                                                }
                                            }
                                        } else if ((secLevel == 1) && ((fctype != 21) && (fctype != 24) && (fctype != 20) && (fctype != 4) && (fctype != 18) && (fctype != 137) && (fctype != 138) && !hasCombinedValues) && !hasLinkValue && !isMobileApi && !nonEncodedFieldList.contains(fctype)) {
                                            dispVal = AppCreatorUtil.encodeTags(dispVal);
                                        } else if ((secLevel == 1) && !hasLinkValue && dispVal != null && !nonEncodedFieldList.contains(fctype)) {
                                            if (vctype == 24) {
                                                dispVal = AppScriptUtil.filterXssContent(dispVal);
                                            } else if (vctype == 20) {
                                                if (!isMobileApi) {
                                                    dispVal = ViewUtil.encodeImgString(dispVal);
                                                }
                                            } else if (vctype == 21) {
                                                if (!isMobileApi) {
                                                    dispVal = ViewUtil.encodeUrlField(dispVal);
                                                }
                                            } else if (vctype == 18) {
                                                dispVal = AppCreatorUtil.detectAndFilterXSS(request, dispVal, xssFilterName);
                                            } else {
                                                dispVal = AppCreatorUtil.detectAndFilterXSS(request, dispVal, xssFilterName);
                                            }
                                        }
                                    }
                                    if (vctype == 4) {
                                        if (isEncrypted && isMobileApi) {
                                            dispVal = ViewUtil.encryptionFieldHandlingExport(dispVal,viewLinkName,recLinkId.toString(),columnName,encrColDispType,nValue,onDemVal);
                                        } else if (isEncrypted && !isMobileApi) {
                                            dispVal = ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal);
                                        } else {
                                            dispVal = viewType != 4 ? "<a class='view-alink' href=mailto:" + (IAMEncoder.encodeHTML(dispVal)) + ">" + dispVal + "</a>" : dispVal;//No I18N
                                        }
                                    }
                                    else if (vctype != 10 && vctype != 22 && vctype != 1 && vctype != 29) {
                                        if(viewType != 4 && vctype == 21 && isEncrypted){
                                            Document doc = Jsoup.parse(dispVal);
                                            Elements linkElem = doc.select("a");
                                            String urlText = linkElem.text();
                                            String href = IAMEncoder.encodeHTMLAttribute(linkElem.attr("href"));
                                            String rel = IAMEncoder.encodeHTMLAttribute(linkElem.attr("rel"));
                                            String target = IAMEncoder.encodeHTMLAttribute(linkElem.attr("target"));
                                            String title = IAMEncoder.encodeHTMLAttribute(linkElem.attr("title"));
                                            if (!isMobileApi) {
                                                dispVal = ViewUtil.encryptionFieldHandling(urlText, viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal);
                                                if(!href.isEmpty()){
                                                    if(title.isEmpty()){
                                                        dispVal = "<a href=\"" + href + "\" target=\"" + target + "\" rel=\"" + rel + "\">" + dispVal + "</a>";
                                                    }
                                                    else {
                                                        dispVal = "<a href=\"" + href + "\" title=\"" + title + "\" target=\"" + target + "\" rel=\"" + rel + "\">" + dispVal + "</a>";
                                                    }
                                                }
                                                else {
                                                    dispVal = "<a href="+"javascript:void(0);"+">" + dispVal + "</a>";
                                                }
                                            }
                                            else {
                                                dispVal = "<a href="+"javascript:void(0);"+">" + dispVal + "</a>";
                                            }
                                        }
                                        else if(vctype == 6){
                                            if (!isMobileApi) {
                                                dispVal = isEncrypted?ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):dispVal;
                                            }
                                            else {
                                                dispVal = isEncrypted?ViewUtil.encryptionFieldHandlingExport(dispVal,viewLinkName,recLinkId.toString(),columnName,encrColDispType,nValue,onDemVal):dispVal;
                                            }
                                        }
                                        else if(viewType != 4 && vctype == 3){
                                            dispVal = isEncrypted?ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):dispVal;
                                            if (!isMobileApi) {
                                                dispVal = HtmlParser.replaceNewline(dispVal);
                                            }
                                        }
                                        else if (type == 13 && viewType != 4) {
                                            if(ZohoCreatorUtil.isCreator5App(application)) {
                                                ZCViewField multiSelectViewField = view.getField(viewCompId);
                                                ZCFormField formField = multiSelectViewField.getFormField();
                                                String separator = "<br>";
                                                if(!formField.isSubForm() && multiSelectViewField.getChoiceDelimiterProperty() != null) {
                                                    int separatorInt = Integer.parseInt(multiSelectViewField.getChoiceDelimiterProperty());
                                                    separator = separatorInt == 1?", ":"<br>";
                                                    out.log(Level.INFO, "C5 EXPORT PDF MULTISELECT SEPERATOR HANDLING ::::" + separator);
                                                }
                                                boolean needToDecode = hasCombinedValues || hasLinkValue || isMobileApi ; 
                                                dispVal = ViewUtil.formatMultiselectDataWithSeparator(mulEncodedList,separator,needToDecode);
                                            } else {
                                                dispVal = ViewUtil.formatMultiselectData(dispVal, viewType);
                                            }
                                        }
                                        else if (vctype != 5 && vctype != 7) {
                                            if (vctype == 38) {
                                                if ((("" + Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue())).equals(dispVal)) {
                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getDisplayValue();
                                                } else if ((("" + Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue())).equals(dispVal)) {
                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getDisplayValue();
                                                } else {
                                                    dispVal = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getDisplayValue();
                                                }
                                            } else if (vctype != 18 && vctype != 137 && vctype != 138) {
                                                if (vctype == 25) {
                                                    if (!"".equals(dispVal)) {
                                                        Integer serviceType = (Integer) viewCompPropsMap.get("SERVICE_TYPE");
                                                        Integer moduleType = (Integer) viewCompPropsMap.get("MODULE_TYPE");
                                                        String urlString = ZohoIntegrationUtil.getDisplayURL(serviceType, moduleType, (Long) extraval);
                                                        if (viewType != 4 && viewType != 6 && viewType != 2) {
                                                            if (serviceType.intValue() == 1) {
                                                                dispVal = isEncrypted?ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):dispVal;
                                                                dispVal = "<a class='view-alink' href='" + urlString + "' target='_blank'>" + dispVal + "</a>"; //No I18N
                                                            } else if (serviceType.intValue() == 3) {}
                                                        }
                                                        extList.add(dispVal);
                                                        extList.add(extraval);
                                                    } else if (isEncrypted) {
                                                        dispVal = ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal);
                                                    }
                                                    isExtField = true;
                                                }
                                                else if (vctype == 15) {
                                                    if(ViewUtil.isThumbNailField(dispVal, vctype) && secLevel != 1) {
                                                        dispVal = ViewUtil.getFormulaFieldLink(dispVal,appLinkName,viewLinkName,pvtLinkfromReq);
                                                    }
                                                    if(dispVal.indexOf("/DownloadFile.do") != -1) {
                                                        String stringToPrefix = AppCreatorUtil.getScheme(request) + "://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"); 
                                                        if(dispVal.indexOf("<img") != -1 && dispVal.indexOf(BusinessUtil.getRebrandValForKey("creatorservername")) != -1) {
                                                            String endString = dispVal.substring(dispVal.indexOf("/DownloadFile.do"));
                                                            dispVal = dispVal.substring(0,ViewUtil.getLinkStartIDX(dispVal,"src") - 1) + '\'' + stringToPrefix + endString;
                                                        } else if(dispVal.indexOf("<a") != -1) {
                                                            String linkString = dispVal.substring(ViewUtil.getLinkStartIDX(dispVal,"href"),ViewUtil.getLinkEndIDX(dispVal,"href"));
                                                            String startVal = dispVal.substring(0,ViewUtil.getLinkStartIDX(dispVal,"href") - 1);
                                                            if(linkString.indexOf(BusinessUtil.getRebrandValForKey("creatorservername")) != -1 && linkString.indexOf("/DownloadFile.do") != 0) {
                                                                String endString = dispVal.substring(dispVal.indexOf("/DownloadFile.do"));
                                                                dispVal = startVal + '\'' + stringToPrefix + endString;
                                                            } else if(linkString.startsWith("/")) {
                                                                dispVal = startVal + '\'' + stringToPrefix + linkString + '\'' + dispVal.substring((ViewUtil.getLinkEndIDX(dispVal,"href") + 1));  
                                                            }
                                                        }
                                                    }
                                                    String delugeType = (String) viewCompPropsMap.get("DELUGE_TYPE");
                                                    if("DOUBLE".equals(delugeType)&& !"".equals(dispVal)){
                                                        dispVal = new BigDecimal(String.valueOf(dispVal)).toPlainString();
                                                    }
                                                }
                                                else if(viewType != 4 && vctype != 20 && vctype != 21 && vctype != 24) {
                                                    dispVal = HtmlParser.setHtmlLink(dispVal);
                                                }
                                            } else if (!("".equals(dispVal)) && !isMobileApi) {// file upload fields
                                                String[] fileArray =  dispVal.split(",");
                                                int fileArrayLength = fileArray.length;
                                                dispVal = "";
                                                for (int fileIndex = 0; fileIndex < fileArrayLength; fileIndex++) {
                                                    String fileDispVal = fileArray[fileIndex];
                                                    String fileName = fileDispVal.substring((fileDispVal.indexOf("_") + 1));
                                                    if(vctype == 137 || vctype == 138) {
                                                        fileName = fileName.substring(fileName.indexOf("_") + 1);
                                                    }
                                                    if(ZohoCreatorUtil.isCreator5App(application) && fileName.indexOf("$$") != -1){
                                                        fileName = fileName.substring(0,fileName.lastIndexOf("$$"));
                                                    }
                                                    fileName = AppScriptUtil.filterXssContent(fileName);
                                                    String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                                    if (actDelugeName != null) {
                                                        delugeName = actDelugeName;
                                                    }
                                                    if (view.isSystemComponent()) {
                                                        viewLinkName = request.getParameter("linkedViewLinkName");
                                                    }
                                                    JSONObject fieldMeta = new JSONObject();
                                                    boolean isPortal = request.getAttribute("isPortal") == null ? false : (Boolean) request.getAttribute("isPortal");
                                                    if (isPortal) {
                                                        fieldMeta.put("serverName", AppCreatorUtil.getScheme(request) + "://" + request.getServerName());
                                                    } else {
                                                        fieldMeta.put("serverName", AppCreatorUtil.getScheme(request) + "://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
                                                    }
                                                    if (StringUtils.isNotEmpty(pvtLinkfromReq)) {
                                                        fieldMeta.put("privateLink", pvtLinkfromReq);
                                                    }
                                                    fieldMeta.put("recordID", recLid);
                                                    fieldMeta.put("value", fileDispVal);
                                                    fieldMeta.put("scopeName", sharedByDisp);
                                                    fieldMeta.put("appLinkName", appLinkName);
                                                    fieldMeta.put("fieldLinkName", delugeName);
                                                    fieldMeta.put("componentLinkName", viewLinkName);
                                                    String queryParams = new String();
                                                    if (request.getParameter("linkedViewLinkName") != null) {
                                                        queryParams += ("linkSubViewCompId=" + request.getParameter("linkSubViewCompId") + "&linkedViewAppLinkName=" + request.getParameter("linkedViewAppLinkName") + "&linkedViewLinkName=" + request.getParameter("linkedViewLinkName"));
                                                        if (view.isSystemComponent()) {
                                                            queryParams += ("&subFormLinkedViewId=" + view.getViewId());
                                                        }
                                                    }
                                                    fieldMeta.put("queryParams", queryParams);
                                                    String fileURL = ZohoCreatorUtil.formatFileFields(fieldMeta);
                                                    if (StringUtils.isNotEmpty(fileURL)) {
                                                        dispVal += "<a class='view-alink' href='" + fileURL + "'>" + fileName + "</a>"+((fileIndex+1) < fileArrayLength?"<br>":""); //No I18N
                                                    }
                                                }
                                            }
                                        }
                                        else {
                                            if(!"".equals(dispVal)){
                                                int decimalLength = (Integer) viewCompPropsMap.get("DECIMAL_LENGTH");
                                                decimalLength = ViewUtil.getMaxDecimalLength(decimalLength);
                                                if(decimalLength>0 && dispVal.length()>0){
                                                    BigDecimal decimalVal = new BigDecimal(dispVal);
                                                    dispVal = decimalVal.setScale(decimalLength, BigDecimal.ROUND_HALF_DOWN).toString();
                                                }
                                                dispVal = AppCreatorUtil.getCurrValuesCorrectedToDecimal(dispVal, decimalLength);
                                            }
                                            if (!isMobileApi) {
                                                dispVal = isEncrypted?ViewUtil.encryptionFieldHandling(dispVal,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):dispVal;
                                            }
                                            else {
                                                dispVal = isEncrypted?ViewUtil.encryptionFieldHandlingExport(dispVal,viewLinkName,recLinkId.toString(),columnName,encrColDispType,nValue,onDemVal):dispVal;
                                            }
                                        }
                                    }
                                    else if (!isMobileApi) {
                                        dispVal = isEncrypted ? ViewUtil.encryptionFieldHandling(dispVal, viewLinkName, recLinkId.toString(), columnName, labelName, encrColDispType, nValue, onDemVal) : HtmlParser.setHtmlLink(dispVal);
                                    }
                                    else {
                                        dispVal = isEncrypted ? ViewUtil.encryptionFieldHandlingExport(dispVal, viewLinkName, recLinkId.toString(), columnName, encrColDispType, nValue, onDemVal) : HtmlParser.setHtmlLink(dispVal);
                                    }
                                    dispVal = (("".equals(dispVal.trim())) && (viewType != 4) && fctype != 9) ? "&nbsp;" : dispVal;
                                    val = dispVal;
                                }
                                if ((request != null) && !isExportLiveData && ((Integer) viewCompPropsMap.get("COMPONENT_TYPE")==20  && type != 13)) {
                                    appLinkName = (String) request.getAttribute("appLinkName");
                                    viewLinkName = (String) request.getAttribute("viewLinkName");
                                    sharedByDisp = (String) request.getAttribute("sharedByDisp");
                                    String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                    if(view.getPageId() == 0){
                                        request.setAttribute("subFormLinkedViewId",view.getViewId());
                                        viewLinkName = request.getParameter("linkedViewLinkName");
                                    }
                                    if (actDelugeName != null) {
                                        delugeName = actDelugeName;
                                    }
                                    request.setAttribute("recordLinkID", recLid);
                                    if (isLiveMode) {
                                        val = ViewUtil.getEncodedImageFieldValue("" + val, appLinkName, viewLinkName, sharedByDisp, delugeName, pvtLinkfromReq, viewCompPropsMap, request, viewType);
                                    } else {
                                        val = ViewUtil.getImageFieldValue("" + val, appLinkName, viewLinkName, sharedByDisp, delugeName, pvtLinkfromReq, viewCompPropsMap, request, viewType);
                                    }
                                }
                                if (request != null && (Integer) viewCompPropsMap.get("COMPONENT_TYPE")==36) {
                                    if (!("".equals(val)) && !("&nbsp;".equals(val))) {
                                        JSONObject fieldMeta = new JSONObject();
                                        boolean isApi = request.getAttribute("isApi") != null ? (Boolean) request.getAttribute("isApi") : Boolean.FALSE;
                                        boolean formatUploadFields = Boolean.parseBoolean(request.getParameter("formatUploadFields"));
                                        appLinkName = (String) request.getAttribute("appLinkName");
                                        viewLinkName = (String) request.getAttribute("viewLinkName");
                                        sharedByDisp = (String) request.getAttribute("sharedByDisp");
                                        Boolean showHTMLOnly = (Boolean) request.getAttribute("showHTMLOnly");
                                        String delugeName = (String) viewCompPropsMap.get("LABEL_NAME");
                                        if (actDelugeName != null) {
                                            delugeName = actDelugeName;
                                        }
                                        if (showHTMLOnly) {
                                            boolean isPortal = request.getAttribute("isPortal") == null ? false : (Boolean) request.getAttribute("isPortal");
                                            if (!isPortal) {
                                                fieldMeta.put("serverName", DataModelConstants.CREATORURL);
                                            }
                                        }
                                        if (StringUtils.isNotEmpty(pvtLinkfromReq)) {
                                            fieldMeta.put("privateLink", pvtLinkfromReq);
                                        }
                                        fieldMeta.put("recordID", recLid);
                                        fieldMeta.put("value", val.toString());
                                        fieldMeta.put("scopeName", sharedByDisp);
                                        fieldMeta.put("appLinkName", appLinkName);
                                        fieldMeta.put("fieldLinkName", delugeName);
                                        fieldMeta.put("componentLinkName", viewLinkName);
                                        fieldMeta.put("fieldType", 36);
                                        Boolean isPDFAttachment = Boolean.parseBoolean(request.getParameter("isPDFAttachment"));
                                        if (isPDFAttachment) {
                                            fieldMeta.put("urlPattern", "image-download-pdf");//No I18N
                                            String paramStr = "size=220&iscsignature=" + SecurityUtil.sign();
                                            if (StringUtils.isEmpty(pvtLinkfromReq)) {
                                                paramStr += "&loginUserZUID=" + AppCreatorUtil.getLoginUserZuid();
                                                fieldMeta.put("serverName", "https://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN);
                                            } else {
                                                fieldMeta.put("serverName", "https://" + DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN);
                                            }
                                            fieldMeta.put("queryParams", paramStr);
                                        }
                                        if (request.getParameter("linkedViewLinkName") != null) {
                                            String queryParms = "linkSubViewCompId=" + request.getParameter("linkSubViewCompId") + "&linkedViewAppLinkName=" + request.getParameter("linkedViewAppLinkName") + "&linkedViewLinkName=" + request.getParameter("linkedViewLinkName");
                                            if (view.getPageId() == 0) {
                                                queryParms += ("&subFormLinkedViewId=" + view.getViewId());
                                            }
                                            fieldMeta.put("queryParms", queryParms);
                                        }
                                        String urlVal = null;
                                        if (formatUploadFields) {
                                            fieldMeta.put("scheme", request.getScheme());
                                            fieldMeta.put("serverName", request.getServerName());
                                            urlVal = ZohoCreatorUtil.formatOldAPIUploadField(fieldMeta);
                                        } else {
                                            urlVal = ZohoCreatorUtil.formatFileFields(fieldMeta);
                                        }
                                        String requestURI = request.getRequestURI();
                                        Boolean isNewSchedulePdf = Boolean.valueOf(Boolean.parseBoolean(request.getParameter("isNewSchedulePdf")));
                                        out.log(Level.INFO, " PDF ATTACHMENT COMPRESSED SIGNATURE VAL generated ::");
                                        if (formatUploadFields) {
                                            val = urlVal;
                                        } else {
                                            if (isLiveMode) {
                                                if (StringUtils.isNotEmpty(urlVal)) {
                                                    val = "<img src=\"" + urlVal + "\" width=\"300\">"; //No I18N
                                                }
                                            } else {
                                                val = AppCreatorUtil.getScheme(request) + "://" + request.getServerName() + urlVal;
                                            }
                                        }
                                    }
                                }
                                int vctypesheet = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
                                if (vctypesheet == 9 && isLiveMode) {
                                    String decisionTrue = viewFieldObj.getSelectedDecision();
                                    String decisionFalse = viewFieldObj.getUnSelectedDecision();
                                    if ((String.valueOf(val)).equals("true")) {
                                        val = decisionTrue != null ? decisionTrue : val;
                                    } else if ((String.valueOf(val)).equals("false")) {
                                        val = decisionFalse != null ? decisionFalse : val;
                                    }
                                    val = IAMEncoder.encodeHTML(val.toString());
                                    val = isEncrypted?ViewUtil.encryptionFieldHandling(val,viewLinkName,recLinkId.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):val;
                                }
                                if (vctypesheet == 25 && viewType == 6) {
                                    if (!"".equals(val)) {
                                        extList.add(val);
                                        extList.add(extraval);
                                    }
                                    isExtField = true;
                                }
                                if ((type == 13) && (viewType == 4) && !(isMappingCompSubForm)) {
                                    if (isNeedToEncode) {
                                        valList.add(mulEncodedList);
                                    } else {
                                        valList.add(val);
                                    }

                                } else if (isExtField && (viewType == 4 || viewType == 6)) {
                                    valList.add(extList);
                                } else {
                                    if (fctype == 30) {
                                        if (userObj != null) {
                                            Row templateRow = viewDetailsDO.getRow("System_Lookup_Template", new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), formCompID, 0));
                                            if (templateRow != null) {
                                                String template = (String) templateRow.get("TEMPLATE");
                                                userObj.setDisplayFormat(template);
                                            } else {
                                                userObj.setDisplayFormat(FieldEnums.SystemLookUpTemplate.USERNAME.getTemplateValue());
                                            }
                                        }
                                        val = (userObj == null) ? (isLiveMode ? "&nbsp;" : "") : userObj;
                                    }

                                    ZCFormField formFieldObj = viewFieldObj.getFormField();
                                    int mappSelCompType = -1;
                                    if (viewCompPropsMap.containsKey("MAPPING_SELECT_COMPONENT_TYPE")) {
                                        mappSelCompType = (Integer) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE");
                                    }
                                    if ((formFieldObj.isCompositeComponent()) && (mappSelCompType != 13) && (mappSelCompType != 12) && (type != 13)) {
                                        ZCFormField parentField = formFieldObj.getForm().getFormField(formFieldObj.getGroupComponentEntity().getFormComponentId());
                                        if (valRow.get(parentField.getColumnName()) != null) {
                                            String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());//No I18N<tablename>
                                            String alTableAlias = parentField.getFormComponentId() + "_" + alTableName;
                                            Row alTableRow = viewdataObject.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), valRow.get(parentField.getColumnName()), 0));
                                            valList.add(getALTableData(alTableRow, viewFieldObj, isLiveRendering));
                                            isValAvailbleForSubform = true;
                                        } else {
                                            val = isLiveMode ? "&nbsp;" : "";
                                        }
                                    }
                                    if ((!isMappingCompSubForm) && !isValAvailbleForSubform) {
                                        valList.add(val);
                                    }
                                    if (!isMappingCompSubForm && !isLiveMode) {
                                        if (fctype == 25) {
                                            if (extraval == null) {
                                                extraval = "";
                                            }
                                            valList.add(extraval);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (refDetailsList.size() > 0) {
                        referredLinkDetails.put(recLinkId, refDetailsList);
                    }
                    StringBuffer valToBeInserted = new StringBuffer();
                    int prevPos = -1;
                    JSONArray subFormArray = new JSONArray();
                    boolean splitsubformvalue = request != null && request.getParameter("splitsubformvalue") != null && !"".equals(request.getParameter("splitsubformvalue")) ? Boolean.valueOf(request.getParameter("splitsubformvalue")) : false;
                    Iterator mapitr = mergeCompKeyList.iterator();
                    while (mapitr.hasNext()) {
                        Object key = mapitr.next();
                        int pos = (Integer) mergeValInsertPos.get(key);
                        boolean isSet = pos == prevPos ? true : false;
                        prevPos = pos;
                        if(!isSet) {
                            valToBeInserted = new StringBuffer();
                            subFormArray = new JSONArray();
                        }    
                        List eachCompMergeList = (List) mergeCompMapByRelPkandPCVID.get(key);
                        HashMap eachCompMergeMap = (HashMap) eachCompMergeList.get(0);

                        StringBuffer eachVal = new StringBuffer();
                        String subFormLink = "";
                        if (displayData) {
                            Iterator listitr = eachCompMergeList.iterator();
                            while (listitr.hasNext()) {
                                HashMap eachCompMap = (HashMap) listitr.next();
                                eachVal.append((String) eachCompMap.get("SEP"));
                                HashMap<String, Object> viewCompPropsMap = (HashMap<String, Object>) eachCompMap.get("VIEW_COMP_PROPS_MAP");
                                String delugename=(String) viewCompPropsMap.get("DELUGE_NAME");
                                String rawdata=eachCompMap.get("VALUE").toString();
                                if (isMobileApi && (((Integer) viewCompPropsMap.get("COMPONENT_TYPE")) == 20)){
                                    rawdata = ViewUtil.getImageFieldValue(rawdata, appLinkName, viewLinkName, sharedByDisp, delugename, pvtLinkfromReq, viewCompPropsMap, request, viewType);
                                }
                                String columnName = (String)eachCompMap.get("COL_NAME");
				                String labelName = (String)eachCompMap.get("LABEL_NAME");
                                String encrColDispType = (String) eachCompMap.get("ENC_COL_DISP_TYPE");
                                Boolean isEncrypted = (Boolean)eachCompMap.get("IS_ENCRYPTED");
                                Integer nValue = (Integer)eachCompMap.get("N_VAL");
                                Long recLinkID = (Long)eachCompMap.get("REF_RECLINK_ID");
                                Boolean onDemVal = (Boolean)eachCompMap.get("DISPLAY_ENCRYPTED_VALUE");
                                String encryptedVal = isEncrypted ? !isMobileApi ? ViewUtil.encryptionFieldHandling(rawdata, viewLinkName,recLinkID.toString(),columnName,labelName,encrColDispType,nValue,onDemVal):ViewUtil.encryptionFieldHandlingExport(eachCompMap.get("VALUE"),viewLinkName,recLinkID.toString(),columnName,encrColDispType,nValue,onDemVal) : eachCompMap.get("VALUE").toString();
                                eachVal.append(encryptedVal);
                                if ((Boolean) eachCompMap.get("IS_PRIMARY")) {
                                    subFormLink = (String) eachCompMap.get("SUBFORM_LINK");
                                }
                            }
                        } else {
                            eachVal = new StringBuffer(eachCompMergeMap.get("VALUE").toString());
                        }
                        if(splitsubformvalue) {
                            JSONObject subformJson = new JSONObject();
                            long recordLinkId = (Long)eachCompMergeMap.get("REF_RECLINK_ID");        
                            subformJson.put("key", recordLinkId);
                            subformJson.put("value", IAMEncoder.encodeHTMLAttribute(eachVal.toString()));            
                            subFormArray.put(subformJson);
                            valList.set(pos, subFormArray.toString());
                        }
                        else {                            
                            if (!subFormLink.isEmpty()) {
                                eachVal.insert(0, subFormLink);
                                eachVal.append("</a>"); //No I18N
                            }
                            if (valToBeInserted.length() == 0) {
                                valToBeInserted = new StringBuffer(eachVal);
                            } else {
                                String conStr = isLiveMode ? "<br>" : ",";
                                valToBeInserted.append(conStr);
                                valToBeInserted.append(eachVal);
                            }
                            if (valToBeInserted.length() == 0) {
                                valToBeInserted.append("&nbsp;");
                            }
                            valList.set(pos, valToBeInserted.toString());
                        }
                    }
                }
            }
            masterList.add(valList);
        }

        if (!userIdsMap.isEmpty()) {
            setUserDetails(userIdsMap);
        }

        viewDataVals.put("subFormIDMap", subFormIDMap);
        viewDataVals.put("masterList", masterList);
        viewDataVals.put("delugeHeaderList", delugeNameHeaders);
        viewDataVals.put("referredLinkDetails", referredLinkDetails);
        viewDataVals.put("refCompList", refCompList);
        viewDataVals.put("recLinkIDVsPKHash", recLinkIDVsPKHash);
        String[] tablesAssociated = CacheUtil.getInstance().getTablesAssociatedForView(viewId, viewQuery, relationTableList);
        out.info("tablesAssociated ::::::::::::::: " + tablesAssociated);
        viewDataVals.put("TablesAssociated", tablesAssociated);
        return viewDataVals;
        }
        // no records requested: only the header row is returned
        List masterList = new ArrayList(1);
        masterList.add(headers);
        viewDataVals.put("masterList", masterList);
        viewDataVals.put("delugeHeaderList", delugeNameHeaders);
        viewDataVals.put("referredLinkDetails", new Hashtable());
        viewDataVals.put("refCompList", new ArrayList());
        return viewDataVals;
    }

}
