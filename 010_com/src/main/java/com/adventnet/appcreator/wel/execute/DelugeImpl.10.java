package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.AttachmentUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cachepool.CreatorCassandraCachePool;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.livedata.ExternalInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.json.JSONObject;

/**
 * Answers Deluge's ExternalInterface requests by exporting views and reports as attachment bytes,
 * with a 16 MiB size flag.
 */
public class DelugeImpl implements ExternalInterface {

    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Returns a map with filecontent, filelength, filetype, filename and status. status is true
     * when the export passed the size limit. PDF requests from accounts without new live are built
     * here batch by batch; everything else goes to the new live attachment table.
     */
    public Hashtable getAttachmentFilePaths(Long viewID, String type, Criteria viewCriteria, String timeZone) throws Exception {
        String loginUser = getSystemProperties().getLoginName();
        Long loginUserZuid = getSystemProperties().getLoginZUID();
        Long loginUserID = null;
        // The user ID is resolved only when a login name exists. In that case the login ZUID must
        // be non-null.
        if (loginUser != null) {
            loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid.toString());
        }
        int filetype_int = AttachmentUtil.getFileType(type);
        boolean IS_NEWLIVE_USER = FeatureStatusUtil.isNewLiveEnabled(getSystemProperties().getAdminZuID().toString());
        Hashtable returnMap = new Hashtable();
        // Only PDF attachments of accounts without the new live population take the legacy export path
        if (!IS_NEWLIVE_USER && filetype_int == 5) {
            LOGGER.log(Level.INFO, "--- NEW POPULATION - OLD PDF ATTACHMENT {0} ", type);
            byte[] bytes = null;
            String filecontent = "";    //NO I18N

            Long base_crit_expr_id = null;
            Long admin_user_zuid = getSystemProperties().getAdminZuID();
            getSystemProperties().getAdminName();
            Locale userlocale = null;
            String appowner = getSystemProperties().getAdminName();
            // Locale and sharing user come from the admin ZUID, not the login user. They drive
            // workbook and export formatting.
            userlocale = GeneralUtil.getLocale(String.valueOf(admin_user_zuid));
            Long sharedByID = AppCreatorAuthUtil.getUserID(admin_user_zuid.toString());
            Range range = new Range(1, 0);
            DataObject viewObjectDataObject = AppScriptUtil.getViewDetails(viewID);
            Long viewLinkID = (Long) viewObjectDataObject.getFirstRow("AppCreator_Views").get("VIEW_LINK_ID");    //NO I18N
            Row rowViewCompRow = viewObjectDataObject.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0));    //NO I18N
            String viewDisplayName = (String) rowViewCompRow.get("COMPONENT_NAME");    //NO I18N
            String displayName = (String) rowViewCompRow.get("DISPLAY_NAME");    //NO I18N
            Row rowAppcreatorViewRow = viewObjectDataObject.getRow("AppCreator_Views", new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewID, 0));    //NO I18N
            Integer viewType = (Integer) rowAppcreatorViewRow.get("VIEW_TYPE");    //NO I18N
            Long formID = (Long) viewObjectDataObject.getFirstRow("Sub_View").get("FORM_ID");    //NO I18N
            // The base criteria ID comes from the workflow table's FILE_ID in new population,
            // otherwise from CRITERIA_EXPRESSION_ID. It stays null when the view has no such row.
            if (BusinessUtil.isNewPopulation()) {
                Row rowjViewToBaseExprRow = viewObjectDataObject.getRow("View_To_BaseCriteria_Workflow", new Criteria(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), viewID, 0));    //NO I18N
                if (rowjViewToBaseExprRow != null) {
                    base_crit_expr_id = (Long) rowjViewToBaseExprRow.get("FILE_ID");    //NO I18N
                }
            } else {
                Row rowjViewToBaseExprRow = viewObjectDataObject.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "VIEW_ID"), viewID, 0));    //NO I18N
                if (rowjViewToBaseExprRow != null) {
                    base_crit_expr_id = (Long) rowjViewToBaseExprRow.get("CRITERIA_EXPRESSION_ID");    //NO I18N
                }
            }
            // The table name comes from the sub-view with VIEW_ORDER 1. formID above is taken from
            // whichever Sub_View row comes first.
            Criteria subViewCriteria = new Criteria(new Column("Sub_View", "VIEW_ORDER"), "1", 0);    //NO I18N
            Row subViewRow = viewObjectDataObject.getRow("Sub_View", subViewCriteria);
            long form_id = (Long) subViewRow.get("FORM_ID");    //NO I18N
            subViewCriteria = new Criteria(new Column("Form", "FORM_ID"), Long.valueOf(form_id), 0);    //NO I18N
            Row formRow = viewObjectDataObject.getRow("Form", subViewCriteria);
            String tableName = (String) formRow.get("TABLE_NAME");    //NO I18N

            HashMap request = new HashMap();

            request.put("sharedByID", sharedByID);
            request.put("loginUserID", loginUserID);
            request.put("appOwner", appowner);
            request.put("sharedBy", appowner);
            request.put("loginUser", loginUser);
            request.put("secLevel", 1);
            request.put("viewID", viewID);

            request.put("adminUserZuid", String.valueOf(admin_user_zuid));
            DataObject viewDO = CreatorCacheUtil.getActualViewComponents(viewID);
            DataObject formDO = FormUtil.getFormDetails(formID, false, true, true, true, true, false);
            List svcIDList = new ArrayList();
            List dispNameList = new ArrayList();
            List formCompIDList = new ArrayList();
            List formCompTypeList = new ArrayList();
            List groupByColIndices = new ArrayList();
            List groupByIDs = new ArrayList();
            HashMap autoFilterOptionMap = new HashMap();
            LinkedHashMap autoFilterFieldsMap = new LinkedHashMap();
            HashMap hiddenColsMap = new HashMap();
            DataObject appDO = AppCreatorUtil.getAppDetailsForViewLinkId(viewLinkID);
            Row webappRow = appDO.getRow("WebApplication");    //NO I18N
            String appLinkName = (String) webappRow.get("LINK_NAME");    //NO I18N
            HashMap inputMap = FormUtil.getFormActionsInMap(formDO, formID);
            HashMap behaviourMap = ViewUtil.getViewPropertiesMap(viewID);
            HashMap viewPropsMap = AttachmentUtil.getViewPropsMap(request, appowner, loginUser, appowner, appDO, inputMap, behaviourMap);
            viewPropsMap.put("viewID", viewID);
            viewPropsMap.put("nViewName", AppCreatorUtil.getNViewName(formID));
            HashMap mergeCompHashMap = new HashMap();
            com.adventnet.ds.query.SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.addJoin(new Join("SubView_Components", "User_View_Comps", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));    //NO I18N
            selectQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));    //NO I18N
            Criteria hasUserViewCompsCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);    //NO I18N
            String showColumns = "";
            selectQuery.setCriteria(hasUserViewCompsCri);
            try {
                DataObject newDobj = AppCreatorUtil.getPersistence().get(selectQuery);
                Iterator formCompItr = newDobj.getRows("Form_Component");
                while (formCompItr.hasNext()) {
                    Row formCompRow = (Row) formCompItr.next();
                    String delugeName = (String) formCompRow.get("LABEL_NAME");    //NO I18N
                    if (showColumns != "") {
                        showColumns = showColumns + ";" + delugeName;
                    } else {
                        showColumns = delugeName;
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception Occurred in fetching rows ::::", e);
            }
            request.put("showColumns", showColumns);
            List componentLinkNamesList = new ArrayList();
            List viewCompPropsList = AttachmentUtil.getViewCompPropsList(request, viewDO, viewID, formDO, formID, dispNameList, formCompIDList, formCompTypeList, svcIDList, hiddenColsMap, groupByIDs, groupByColIndices, autoFilterFieldsMap, autoFilterOptionMap, viewPropsMap, mergeCompHashMap, componentLinkNamesList);
            List orderByList = AttachmentUtil.getOrderByList(viewDO, viewID);
            String dtFormat = "dd-MMM-yyyy";    //NO I18N
            if (appDO != null) {
                Row appDORow = appDO.getRow("WebApplication");    //NO I18N
                if (appDORow != null) {
                    appLinkName = (String) appDORow.get("LINK_NAME");    //NO I18N
                    request.put("appLinkName", appLinkName);
                    // dd-MMM-yyyy remains only when the application row is missing. Otherwise the
                    // app's DATE_FORMAT replaces it, even when that column is null.
                    dtFormat = (String) appDORow.get("DATE_FORMAT");    //NO I18N
                }
            }
            boolean isLimitReached = false;
            String fileType = "";    //NO I18N
            List masterList;
            List<Object> dataList;
            Hashtable relationcompnamelist = new Hashtable();
            List zs_var_names = new ArrayList();
            List view_component_names = new ArrayList();
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(String.valueOf(admin_user_zuid));
            com.adventnet.ds.query.SelectQuery sQuery;
            // Feature flag 53 selects the report query builder. Otherwise the page query builder
            // is used, with a workflow temp hash that also carries formLinkName.
            if (zcBean.getIsFeatureEnabled(53)) {
                sQuery = ViewManager.getActualQueryForReport(null, Boolean.FALSE, viewDO, appDO, base_crit_expr_id, null, viewCriteria, orderByList, zs_var_names, viewCompPropsList, request, componentLinkNamesList, Boolean.TRUE);
            } else {
                ZCApplication zca = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                Hashtable<String, String> wftemphash = ViewUtil.getWorkflowTempHash(zca);
                String formLinkName = MetaManagerBeanImpl.getInstance().getForm(form_id).getFormLinkName();
                wftemphash.put("formLinkName", formLinkName);
                sQuery = ViewManager.getActualQueryForPage(viewDO, appDO, viewID, base_crit_expr_id, null, wftemphash, viewCriteria, null, orderByList, tableName, String.valueOf(admin_user_zuid), relationcompnamelist, zs_var_names, view_component_names, new HashMap(), new HashMap());
            }
            List rows = ViewManager.getPKListForView(sQuery, range, tableName);
            int totalRecordCount = rows != null ? rows.size() : 0;
            int fetchedRecCount = 0, fileByteCount = 0;
            // Each getMasterListData call fetches at most this many records, starting at offset
            // fetchedRecCount.
            int selectFetchCount = 10000;
            // When rows is null, one round still runs. After it, totalRecordCount is 0, so the
            // loop stops. An empty list runs no round at all.
            boolean nextQueryround = rows == null || totalRecordCount > fetchedRecCount;
            switch (filetype_int) {
                case 1:
                    fileType = "xls";    //NO I18N
                    WorkbookSettings ws = new WorkbookSettings();
                    ws.setLocale(userlocale);
                    ws.setEncoding("UTF-8");    //NO I18N
                    File tempFile = new File(viewDisplayName + ".xls");    //NO I18N
                    WritableWorkbook workbook = Workbook.createWorkbook(tempFile, ws);
                    int formIndex = 0;
                    WritableSheet sheet = workbook.createSheet(viewDisplayName, formIndex);
                    while (nextQueryround) {
                        masterList = AttachmentUtil.getMasterListData(sQuery, viewDO, relationcompnamelist, zs_var_names, view_component_names, viewID, tableName, rows, dtFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, selectFetchCount);
                        // The first batch carries one extra leading entry that is not a record;
                        // the PDF branch reuses it as element 0. So it is not counted: a first
                        // batch of 101 entries adds 100, and a later batch of 50 adds 50.
                        fetchedRecCount += ((fetchedRecCount == 0) ? masterList.size() - 1 : masterList.size());

                        HashMap<String, List<Object>> dataMap = new HashMap<String, List<Object>>();
                        dataList = new ArrayList<Object>();
                        dataList.add(viewCompPropsList);
                        dataList.add(masterList);
                        dataList.add(Boolean.FALSE);
                        dataMap.put(viewDisplayName, dataList);
                        AttachmentUtil.constructXLS(sheet, dataMap, viewDisplayName, appLinkName, admin_user_zuid.toString(), viewType, userlocale, dtFormat, returnMap);
                        // This relies on constructXLS leaving countedBytes in returnMap. If the
                        // key is absent, the running total stays as it was, and the key remains in
                        // the returned map.
                        fileByteCount = (returnMap.containsKey("countedBytes") ? (fileByteCount + Integer.parseInt(returnMap.get("countedBytes").toString())) : fileByteCount);
                        if (fileByteCount > 0) {
                            // Integer division means the limit trips only from 16 MiB (16,777,216
                            // bytes) upward. For example, 16,000,000 bytes divides to 15 and still
                            // passes.
                            if ((fileByteCount / (1024 * 1024)) > 15) {
                                isLimitReached = true;
                                break;
                            }
                        }
                        nextQueryround = totalRecordCount > fetchedRecCount;
                    }
                    // The workbook is written and closed whether or not the limit tripped. The
                    // file sits under the view's component name in the working directory.
                    workbook.write();
                    workbook.close();
                    // When the limit is reached, bytes stays null, so the map gets no filecontent
                    // or filelength entry.
                    if (!isLimitReached) {
                        FileInputStream fileInputStream = new FileInputStream(tempFile);
                        ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
                        try {
                            int bytecontent;
                            while ((bytecontent = fileInputStream.read()) != -1) {
                                byteArrOutputStream.write(bytecontent);
                            }
                            bytes = byteArrOutputStream.toByteArray();
                        } finally {
                            fileInputStream.close();
                        }
                    }
                    break;
                case 2:
                case 3:
                    // Type 2 gives comma-separated CSV and type 3 gives tab-separated TSV.
                    String delimter = (filetype_int == 2) ? "," : "\t";
                    fileType = (filetype_int == 2) ? "csv" : "tsv";    //NO I18N
                    StringBuilder filestr = new StringBuilder();
                    while (nextQueryround) {
                        masterList = AttachmentUtil.getMasterListData(sQuery, viewDO, relationcompnamelist, zs_var_names, view_component_names, viewID, tableName, rows, dtFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, selectFetchCount);
                        fetchedRecCount += ((fetchedRecCount == 0) ? masterList.size() - 1 : masterList.size());
                        AttachmentUtil.constructCSV(filestr, masterList, viewCompPropsList, viewDisplayName, appLinkName, admin_user_zuid.toString(), viewType, userlocale, delimter, returnMap, null);
                        // bytes is set before the size check. When the limit trips, the partial
                        // CSV content is still returned, together with status true.
                        bytes = filestr.toString().getBytes();
                        // filestr keeps growing across rounds, so its whole length is taken each
                        // time rather than added. The XLS and PDF branches add the per-round
                        // countedBytes instead.
                        fileByteCount = bytes.length;
                        if (fileByteCount > 0) {
                            if ((fileByteCount / (1024 * 1024)) > 15) {
                                isLimitReached = true;
                                break;
                            }
                        }
                        nextQueryround = totalRecordCount > fetchedRecCount;
                    }
                    break;
                case 5:
                    fileType = "pdf";    //NO I18N
                    if (viewCriteria != null) {
                        CreatorCassandraCachePool poolcache = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
                        // Owner name plus System.nanoTime keeps keys apart between calls. The
                        // criteria are stored before any batch is fetched.
                        String cachekey = appowner + "_" + System.nanoTime() + "_MailAttCrit";
                        poolcache.putToCache(cachekey, viewCriteria);
                        LOGGER.log(Level.SEVERE, "CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key {0} ", cachekey);
                    }
                    List resultList = new ArrayList();
                    List rtfList = new ArrayList();
                    List tableDataList = new ArrayList();
                    while (nextQueryround) {
                        masterList = AttachmentUtil.getMasterListData(sQuery, viewDO, relationcompnamelist, zs_var_names, view_component_names, viewID, tableName, rows, dtFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, selectFetchCount);
                        fetchedRecCount += ((fetchedRecCount == 0) ? masterList.size() - 1 : masterList.size());
                        // Element 0 is taken only from the first batch. Later batches keep that
                        // same tableDataList.
                        tableDataList = tableDataList.isEmpty() ? (List) masterList.get(0) : tableDataList;
                        AttachmentUtil.constructPDF(tableDataList, masterList, viewCompPropsList, viewDisplayName, appLinkName, admin_user_zuid.toString(), viewType, userlocale, timeZone, resultList, rtfList, returnMap);
                        fileByteCount = (returnMap.containsKey("countedBytes") ? (fileByteCount + Integer.parseInt(returnMap.get("countedBytes").toString())) : fileByteCount);
                        if (fileByteCount > 0) {
                            if ((fileByteCount / (1024 * 1024)) > 15) {
                                isLimitReached = true;
                                break;
                            }
                        }
                        nextQueryround = totalRecordCount > fetchedRecCount;
                    }
                    // The PDF is built once, after all batches, from the accumulated resultList
                    // and rtfList. It is skipped when the size limit tripped.
                    if (!isLimitReached) {
                        HashMap pdfMap = new HashMap();
                        pdfMap.put("resultList", resultList);
                        pdfMap.put("rtfList", rtfList);
                        bytes = AttachmentUtil.generatePDF(pdfMap, viewDisplayName, appLinkName, admin_user_zuid.toString(), userlocale, timeZone);
                    }
                    break;
                default:
                    break;
            }
            // filecontent and filelength appear only when content was produced. filetype, filename
            // and status are always set.
            if (bytes != null) {
                returnMap.put("filecontent", bytes);    //NO I18N
                returnMap.put("filelength", bytes.length);    //NO I18N
            }
            returnMap.put("filetype", fileType);    //NO I18N
            // The returned name uses DISPLAY_NAME, while the temporary XLS file and the sheet use
            // COMPONENT_NAME.
            returnMap.put("filename", displayName + "." + fileType);    //NO I18N
            returnMap.put("status", isLimitReached);    //NO I18N
        } else {
            // Any failure here is logged and swallowed. The caller then gets an empty Hashtable
            // with no status or filetype keys.
            try {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCView view = mmb.getView(viewID);
                ZCApplication app = view.getApplication();
                ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
                HttpServletRequest currentReq = SecurityUtil.getCurrentRequest();
                LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - loginUserMailID {0} :: ", getSystemProperties().getLoginMailID());
                // With no current request and no resolved user ID, the ID is looked up from the
                // login mail ID instead of the ZUID.
                if (currentReq == null && loginUserID == null && loginUser != null) {
                    loginUserID = zcAccountUser.getUserIdFromEmailid(getSystemProperties().getLoginMailID());
                }
                LinkedHashMap<String, String> variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
                // A portal flag on the current request is passed on as a JSON reqDetails entry
                // inside the variables.
                if (currentReq != null && currentReq.getAttribute("isPortal") != null) {
                    JSONObject reqDetails = new JSONObject();
                    reqDetails.put("isCustomerPortal", currentReq.getAttribute("isPortal"));
                    variablesInfo.put("reqDetails", reqDetails.toString());
                }
                AuthUtil.initPublicVariables(variablesInfo);
                AuthModel.getInstance(app.getApplicationId());
                LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG -- {0} -- CREATOR 5 -- {1} --", new Object[]{(currentReq == null && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID())), ZohoCreatorUtil.isAccountCreator5()});
                // A run with no HTTP request, by a super admin of a Creator 5 account, is
                // evaluated as the application owner. Variables are rebuilt only when the owner's
                // mail differs from the login mail.
                if (currentReq == null && ZohoCreatorUtil.isAccountCreator5() && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID())) {
                    ZCAppResource zcAppResource = app.getResource();
                    Application_Owner applicationOwner = zcAppResource.getApplicationOwner();
                    loginUserID = applicationOwner.getUserId();
                    String appAdminMailId = zcAccountUser.getEmailFromZuid(zcAccountUser.getMyUserEntity(loginUserID).getZuid());
                    LOGGER.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG 1 -- APP ADMIN {0} -- LOGIN USER {1} ", new Object[]{appAdminMailId, getSystemProperties().getLoginMailID()});
                    if (!appAdminMailId.equals(getSystemProperties().getLoginMailID())) {
                        variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
                        AuthUtil.initPublicVariables(variablesInfo);
                    }
                    LOGGER.log(Level.INFO, "--- NEW POPULATION VIEW ATTACHMENT CODE TRIGGERED -- SCOPE ID {0}", getSystemProperties().getAdminZuID().toString());
                }
                LOGGER.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: ", IS_NEWLIVE_USER);
                returnMap = AttachmentUtil.getNewLiveAttachmentTable(zcAccountUser, viewID, type, viewCriteria);
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, " EXCEPTION IN NEW POPULATION ATTACHMENT ::::", ex);
            }
        }
        return returnMap;
    }

    /**
     * Exports the report as a PDF into memory. The content is always returned; status is true only
     * from 16 MiB upward, by integer division.
     */
    public Hashtable getReportContent(Long reportId) throws Exception {
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        Hashtable workFlowHash = new Hashtable();
        Hashtable returnHash = new Hashtable();
        com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream, reportId, workFlowHash);
        byte[] bytes = outputstream.toByteArray();
        String filename = com.adventnet.appcreator.util.AppCreatorUtil.getPageCompDisplayName(reportId);
        Boolean status = (bytes.length > 0) && (((bytes.length) / (1024 * 1024)) > 15) ? true : false;
        returnHash.put("status", status);
        returnHash.put("filecontent", bytes);
        returnHash.put("filelength", bytes != null ? bytes.length : 0);
        returnHash.put("filename", filename + ".pdf");
        returnHash.put("filetype", "pdf");
        return returnHash;
    }

}
