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

public class DelugeImpl implements ExternalInterface
{
    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Builds an export of the given view in the requested type. The result holds filetype,
     * filename, status and, when produced, filecontent and filelength, all in the admin's locale
     * and the given time zone.
     */
    public Hashtable getAttachmentFilePaths(Long viewID,String type,Criteria viewCriteria,String timeZone) throws Exception
    {
     
            String loginUser = getSystemProperties().getLoginName();
            Long loginUserZuid = getSystemProperties().getLoginZUID();
            Long loginUserID = null;
            if (loginUser != null)
            {
                loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid.toString());
            }

            int fileType = AttachmentUtil.getFileType(type);
            boolean isNewLiveUser = FeatureStatusUtil.isNewLiveEnabled(getSystemProperties().getAdminZuID().toString());
          
            Hashtable returnMap = new Hashtable();

            // Any new-live account, and any file type other than 5, goes through
            // getNewLiveAttachmentTable. The batch export below runs only for type 5 when new live
            // is off.
            if((isNewLiveUser) || (fileType != 5) ){


                try
                {
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    ZCView view = mmb.getView(viewID);
                    ZCApplication app = view.getApplication();
                    ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
             
                    HttpServletRequest currentReq = SecurityUtil.getCurrentRequest();
                    logger.log(Level.INFO,"--- NEW POPULATION ATTACHMENT - loginUserMailID {0} :: ",new Object[]{getSystemProperties().getLoginMailID()});

                   // With no HTTP request in scope and no user ID resolved from the ZUID, the user
                   // ID is looked up from the login mail ID instead.
                   if(currentReq == null && loginUserID == null && loginUser != null)
                   {
                        loginUserID = zcAccountUser.getUserIdFromEmailid(getSystemProperties().getLoginMailID());
                    }
                    LinkedHashMap<String, String> variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
                    // The portal flag reaches the variables only as a JSON string under
                    // "reqDetails", and only when a request exists.
                    if(currentReq != null && currentReq.getAttribute("isPortal") != null){
                        JSONObject reqDetails = new JSONObject();
                        reqDetails.put("isCustomerPortal",currentReq.getAttribute("isPortal"));
                        variablesInfo.put("reqDetails", reqDetails.toString());
                    }
                    // Public variables must be initialised before the attachment table is built,
                    // because they carry the login user and any portal flag.
                    AuthUtil.initPublicVariables(variablesInfo);
                    AuthModel.getInstance(app.getApplicationId()); 
                    
                    logger.log(Level.INFO," -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG -- {0} -- CREATOR 5 -- {1} --", new Object[]{(currentReq == null && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID())), ZohoCreatorUtil.isAccountCreator5()});                   
                    // With no request, on a Creator 5 account, a super admin's export is built as
                    // the application owner. Variables are rebuilt only when the owner's mail
                    // differs from the login mail.
                    if(currentReq == null &&  ZohoCreatorUtil.isAccountCreator5() && zcAccountUser.isSuperAdmin(getSystemProperties().getLoginMailID())){
                        ZCAppResource zcAppResource = mmb.getResource(app.getApplicationId());
                        Application_Owner applicationOwner = zcAppResource.getApplicationOwner();
                        loginUserID = applicationOwner.getUserId();
                        String appAdminMailId = zcAccountUser.getEmailFromZuid(zcAccountUser.getMyUserEntity(loginUserID).getZuid());
                        logger.log(Level.INFO," -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG 1 -- APP ADMIN {0} -- LOGIN USER {1} ",new Object[]{appAdminMailId,getSystemProperties().getLoginMailID()});
                        if(!appAdminMailId.equals(getSystemProperties().getLoginMailID())){
                        variablesInfo = ReportsUtil.getVariablesInfo(app, view, zcAccountUser, loginUserID);
                         AuthUtil.initPublicVariables(variablesInfo);
                        }
                        logger.log(Level.INFO,"--- NEW POPULATION VIEW ATTACHMENT CODE TRIGGERED -- SCOPE ID {0}",getSystemProperties().getAdminZuID().toString());
                    }

                    logger.log(Level.INFO,"--- NEW POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: ",isNewLiveUser);
                    return  AttachmentUtil.getNewLiveAttachmentTable(zcAccountUser, viewID, type,viewCriteria);
                }
                catch(Exception ex){
                    logger.log(Level.SEVERE," EXCEPTION IN NEW POPULATION ATTACHMENT :::{0}",ex);
                        return returnMap;
                    }

                }else{


            logger.log(Level.INFO,"--- NEW POPULATION - OLD PDF ATTACHMENT {0} ",type);
            byte[] bytes = null;
            String fileContent = "";
            Hashtable<String,String> workflowTempHash = null;
            // get required variable values
            Long baseCritExprID = null;
            Long adminUserZuid = getSystemProperties().getAdminZuID();
            getSystemProperties().getAdminName();
            String adminUser = getSystemProperties().getAdminName();
            Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));

            Long sharedByID = AppCreatorAuthUtil.getUserID(adminUserZuid.toString());

            Range range = new Range(1, 0);
            DataObject viewObject = AppScriptUtil.getViewDetails(viewID);
            Long viewLinkID = (Long) (viewObject.getFirstRow("AppCreator_Views")).get("VIEW_LINK_ID");
            Row pageComponentRow = viewObject.getRow("Page_Component", new Criteria(new com.adventnet.ds.query.Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0));
            String viewLinkName = (String) pageComponentRow.get("COMPONENT_NAME");
            String viewDisplayName = (String) pageComponentRow.get("DISPLAY_NAME");
            Row appcreatorViewRow = viewObject.getRow("AppCreator_Views", new Criteria(new com.adventnet.ds.query.Column("AppCreator_Views", "VIEW_ID"), viewID, 0));
            Integer viewType = (Integer) appcreatorViewRow.get("VIEW_TYPE");
            Long formID = (Long) (viewObject.getFirstRow("Sub_View")).get("FORM_ID");

            Row baseCriteriaRow = null;
            // The base criteria ID comes from FILE_ID of the workflow table under new population,
            // and otherwise from CRITERIA_EXPRESSION_ID. It stays null when the view has no such
            // row.
            if (BusinessUtil.isNewPopulation()) {
                baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria_Workflow", new Criteria(new com.adventnet.ds.query.Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), viewID, 0));
                if (baseCriteriaRow != null) {
                    baseCritExprID = (Long) baseCriteriaRow.get("FILE_ID");
                }
            } else {
                //get base criteria line and fetch expression id
                baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria", new Criteria(new com.adventnet.ds.query.Column("View_To_BaseCriteria", "VIEW_ID"), viewID, 0));
                if (baseCriteriaRow != null) {
                    baseCritExprID = (Long) baseCriteriaRow.get("CRITERIA_EXPRESSION_ID");
                }
            }
            // The Sub_View with VIEW_ORDER "1" decides the base table and form link name. formID,
            // read from the first Sub_View row, is used for form details and actions.
            Criteria formCriteria = new Criteria(new com.adventnet.ds.query.Column("Sub_View", "VIEW_ORDER"), "1", 0);
            long formId = (Long) viewObject.getRow("Sub_View", formCriteria).get("FORM_ID");
            formCriteria = new Criteria(new com.adventnet.ds.query.Column("Form", "FORM_ID"), formId, 0);
            String baseTableName = (String) viewObject.getRow("Form", formCriteria).get("TABLE_NAME");

            HashMap request = new HashMap();
            request.put("sharedByID", sharedByID);
            request.put("loginUserID", loginUserID);
            request.put("appOwner", adminUser);
            request.put("sharedBy", adminUser);
            request.put("loginUser", loginUser);
            request.put("secLevel", new Integer(1));
            request.put("viewID", viewID);
            request.put("adminUserZuid", "" + adminUserZuid);

            DataObject viewDetails = CreatorCacheUtil.getActualViewComponents(viewID);

            DataObject formDetailsDO = FormUtil.getFormDetails(formID, false, true, true, true, true, false);
            //prepare request metadata
            List svcIDList = new ArrayList();
            List dispNameList = new ArrayList();
            List formCompIDList = new ArrayList();
            List formCompTypeList = new ArrayList();
            List groupByColIndices = new ArrayList();
            List groupByIDs = new ArrayList();

            HashMap autoFilterOptionMap = new HashMap();
            LinkedHashMap autoFilterFieldsMap = new LinkedHashMap();
            HashMap hiddenColsMap = new HashMap();

            DataObject appDetails = AppCreatorUtil.getAppDetailsForViewLinkId(viewLinkID);
            String appLinkName = (String) (appDetails.getRow("WebApplication")).get("LINK_NAME");
            //setFormActionMap
            HashMap formActionMap = FormUtil.getFormActionsInMap(formDetailsDO, formID);
            HashMap viewSpecificPropertyMap = ViewUtil.getViewPropertiesMap(viewID);
            HashMap viewPropsMap = AttachmentUtil.getViewPropsMap(request, adminUser, loginUser, adminUser, appDetails, formActionMap, viewSpecificPropertyMap);
            viewPropsMap.put("viewID", viewID);

            viewPropsMap.put("nViewName", AppCreatorUtil.getNViewName(formID));
            HashMap mergeCompHashMap = new HashMap();

            // collect the labels of the columns shown in this view
            com.adventnet.ds.query.SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
            selectQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
            selectQuery.addJoin(new Join("SubView_Components", "User_View_Comps", new String[]
                    {
                        "VIEW_COMPONENT_ID"
                    }, new String[]
                    {
                        "VIEW_COMPONENT_ID"
                    }, 1));
            selectQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]
                    {
                        "FORM_COMPONENT_ID"
                    }, new String[]
                    {
                        "FORM_COMPONENT_ID"
                    }, 2));
            Criteria hasUserViewCompsCri = new Criteria(new com.adventnet.ds.query.Column("User_View_Comps", "VIEW_ID"), viewID, 0);
            String visibleColumns = "";
            selectQuery.setCriteria(hasUserViewCompsCri);
            try {
                DataObject newDobj = AppCreatorUtil.getPersistence().get(selectQuery);
                Iterator<Row> formCompItr = newDobj.getRows("Form_Component");
                while(formCompItr.hasNext()) {
                    Row formCompRow = formCompItr.next();
                    String delugeName = (String)formCompRow.get("LABEL_NAME");
                    if(visibleColumns != ""){
                        visibleColumns += (";"+delugeName);
                    } else{
                        visibleColumns = delugeName;
                    }
                }

            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception Occurred in fetching rows"+e);
            }

        // showColumns is stored before getViewCompPropsList, which receives this request map.
        request.put("showColumns",visibleColumns);


            List c5SeqList = new ArrayList();
            // The empty lists and maps created above are handed in here. c5SeqList is passed on
            // again to getActualQueryForReport.
            List viewCompPropsList = AttachmentUtil.getViewCompPropsList(request, viewDetails, viewID, formDetailsDO, formID, dispNameList, formCompIDList, formCompTypeList, svcIDList, hiddenColsMap, groupByIDs, groupByColIndices, autoFilterFieldsMap, autoFilterOptionMap, viewPropsMap, mergeCompHashMap, c5SeqList);
            List orderByList = AttachmentUtil.getOrderByList(viewDetails, viewID);

            // This default applies only when the application has no WebApplication row.
            String dateFormat = "dd-MMM-yyyy";

            if (appDetails != null) {
                Row webAppRow = appDetails.getRow("WebApplication");
                if (webAppRow != null) {
                    appLinkName = (String) webAppRow.get("LINK_NAME");
                    request.put("appLinkName", appLinkName);
                    dateFormat = (String) webAppRow.get("DATE_FORMAT");
                }
            }

            boolean isLimitReached = false;
            String fileExtn = "";
            Hashtable relationTableList = new Hashtable();
            List viewMetaData = new ArrayList();
            List refCompList = new ArrayList();
            com.adventnet.ds.query.SelectQuery viewQuery = null;

            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean("" + adminUserZuid);
            // Feature 53 of the admin's bean selects the report query. Otherwise a page query is
            // built, with the form link name added to the workflow hash.
            if (zcBean.getIsFeatureEnabled(53)) {
                viewQuery = ViewManager.getActualQueryForReport(null, Boolean.FALSE.booleanValue(), viewDetails, appDetails, baseCritExprID, null, viewCriteria, orderByList, viewMetaData, viewCompPropsList, request, c5SeqList);
            } else {
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                workflowTempHash = ViewUtil.getWorkflowTempHash(zcApp);
                String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getFormLinkName();
                workflowTempHash.put("formLinkName", formLinkName);
                viewQuery = ViewManager.getActualQueryForPage(viewDetails, appDetails, viewID, baseCritExprID, null, workflowTempHash, viewCriteria, null, orderByList, baseTableName, "" + adminUserZuid, relationTableList, viewMetaData, refCompList, new HashMap(), new HashMap());

            }

            List pkList = ViewManager.getPKListForView(viewQuery, range, baseTableName);

            int pkListSize = (pkList != null) ? pkList.size() : 0;
            int fetchedRecCount = 0;
            int countedBytes = 0;
            // Records are fetched in batches of at most 10000 per call.
            int fetchLimit = 10000;
            // When pkList is null this is true, so exactly one batch is fetched: pkListSize is 0
            // and the check at the end of the loop then fails. When pkList is non-null but empty,
            // no batch is fetched at all.
            boolean needToGenerate = (pkList != null) ? pkListSize > fetchedRecCount : true;

            switch (fileType) {
                case 1:
                    fileExtn = "xls";
                    // Create workbook setting
                    WorkbookSettings workbookSettings = new WorkbookSettings();
                    workbookSettings.setLocale(locale);
                    workbookSettings.setEncoding("UTF-8");
                    // Create a new workbook and specify the file name
                    File tempFile = new File(viewLinkName + ".xls");
                    WritableWorkbook workbook = Workbook.createWorkbook(tempFile, workbookSettings);
                    // Create sheet
                    int sheetIndex = 0;
                    WritableSheet sheet = workbook.createSheet(viewLinkName, sheetIndex);
                    while (needToGenerate) {
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        // the first batch also holds the header row
                        fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : (fetchedRecCount + masterList.size());
                        HashMap<String, List<Object>> exportDataMap = new HashMap<String, List<Object>>();
                        List<Object> dataList = new ArrayList<Object>();
                        dataList.add(viewCompPropsList);
                        dataList.add(masterList);
                        dataList.add(false);
                        exportDataMap.put(viewLinkName, dataList);
                        AttachmentUtil.constructXLS(sheet, exportDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, dateFormat, returnMap);
                        // XLS and PDF add each batch's "countedBytes" from returnMap to a running
                        // total. That key is left in the map returned to the caller.
                        countedBytes = (returnMap.containsKey("countedBytes")) ? countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString()) : countedBytes;
                        // Integer division makes this true only from 16 MiB up (16,777,216 bytes),
                        // so 15.9 MiB still passes. On reaching it the loop stops, bytes stays
                        // null, and the result carries status true.
                        if ((countedBytes > 0) && (((countedBytes / (1024 * 1024)) > 15))) {
                            isLimitReached = true;
                            break;
                        }
                        needToGenerate = (pkListSize > fetchedRecCount);
                    }
                    // The workbook is written and closed even when the limit stopped the loop, but
                    // its content is then not returned.
                    workbook.write();
                    workbook.close();
                    if (!isLimitReached) {
                        FileInputStream fileInputStream = new FileInputStream(tempFile);
                        ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
                        int bytecontent;
                        try {
                            while (((bytecontent = fileInputStream.read()) != -1)) {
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
                    String separator = (fileType == 2) ? "," : "\t";
                    fileExtn = (fileType == 2) ? "csv" : "tsv";
                    StringBuilder fileStr = new StringBuilder();
                    while (needToGenerate) {
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : (fetchedRecCount + masterList.size());
                        AttachmentUtil.constructCSV(fileStr, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, separator, returnMap, null);
                        // getBytes() without a charset uses the platform default, so the measured
                        // size depends on it.
                        bytes = fileStr.toString().getBytes();
                        // The builder keeps growing, so this is the size of the whole text so far,
                        // not of one batch. On the limit, bytes still holds that text, so
                        // filecontent is returned together with status true.
                        countedBytes = bytes.length;
                        if ((countedBytes > 0) && (((countedBytes / (1024 * 1024)) > 15))) {
                            isLimitReached = true;
                            break;
                        }
                        needToGenerate = (pkListSize > fetchedRecCount);
                    }
                    break;
                case 5:
                    fileExtn = "pdf";
                    String critCacheKey = "";
                    if (viewCriteria != null) {
                        // The view criteria are put into the DelugeWorkFlowPool cache.
                        // System.nanoTime() makes the key differ between calls for the same admin.
                        CreatorCassandraCachePool cachePool = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
                        critCacheKey = adminUser + "_" + System.nanoTime() + "_MailAttCrit";
                        cachePool.putToCache(critCacheKey, viewCriteria);
                        logger.log(Level.SEVERE, "CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key {0} ", critCacheKey);
        
                    }
                    List pdfDataList = new ArrayList();
                    List richTextList = new ArrayList();
                    List headerList = new ArrayList();
                    while (needToGenerate) {
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        fetchedRecCount = (fetchedRecCount == 0) ? (fetchedRecCount + masterList.size() - 1) : (fetchedRecCount + masterList.size());
                        // The first batch's first element is kept as the header for all later PDF
                        // batches.
                        headerList = (headerList.size() == 0) ? (List) masterList.get(0) : headerList;
                        AttachmentUtil.constructPDF(headerList, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, timeZone, pdfDataList, richTextList, returnMap);
                        countedBytes = (returnMap.containsKey("countedBytes")) ? countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString()) : countedBytes;
                        if ((countedBytes > 0) && (((countedBytes / (1024 * 1024)) > 15))) {
                            isLimitReached = true;
                            break;
                        }
                        needToGenerate = (pkListSize > fetchedRecCount);
                    }
                    // The PDF is generated only under the size limit. With no batch fetched, it is
                    // generated from empty lists.
                    if (!isLimitReached) {
                        HashMap pdfDataMap = new HashMap();
                        pdfDataMap.put("resultList", pdfDataList);
                        pdfDataMap.put("rtfList", richTextList);
                        bytes = AttachmentUtil.generatePDF(pdfDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), locale, timeZone);
                    }
                    break;
                default:
                    break;
            }


            // filecontent and filelength are set only when bytes exist. filetype is "" for an
            // unmatched type, which gives a filename ending in ".".
            if (bytes != null) {
                returnMap.put("filecontent", bytes);
                returnMap.put("filelength", bytes.length);
            }
            returnMap.put("filetype", fileExtn);
            returnMap.put("filename", viewDisplayName + "." + fileExtn);
            // status is true only when the 16 MiB threshold stopped generation.
            returnMap.put("status", isLimitReached);

            return returnMap;



        }
    }

    /**
     * Exports the report as PDF into memory. status flags a size of 16 MiB or more, but the
     * content is returned either way.
     */
    public Hashtable getReportContent(Long reportId) throws Exception {

        java.io.ByteArrayOutputStream outputstream = new java.io.ByteArrayOutputStream();
        Hashtable workFlowHash = new Hashtable();
        Hashtable returnHash = new Hashtable();
        com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream, reportId, workFlowHash);
        byte[] bytes = null;
        bytes = outputstream.toByteArray();
        String fileName = AppCreatorUtil.getPageCompDisplayName(reportId);
        // Integer division: true only from 16,777,216 bytes.
        returnHash.put("status", (bytes.length > 0 && ((bytes.length / (1024 * 1024)) > 15)));
        returnHash.put("filecontent", bytes);
        // toByteArray never returns null, so this is always bytes.length.
        returnHash.put("filelength", (bytes != null) ? bytes.length : 0);
        returnHash.put("filename", fileName + ".pdf");
        returnHash.put("filetype", "pdf");
        return returnHash;

    }

    /**
     * Names the column used as the record ID.
     */
    public String getBaseIDColumn() {
        return "RECORD_LINK_ID";
    }
}
