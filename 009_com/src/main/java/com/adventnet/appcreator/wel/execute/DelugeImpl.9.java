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
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.livedata.ExternalInterface;

import java.io.ByteArrayOutputStream;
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
 * Bridges Deluge's ExternalInterface to Creator views and reports, turning their records into file
 * attachments returned as a Hashtable.
 */
public class DelugeImpl implements ExternalInterface {

    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Builds an attachment of the view's records. The result always carries filetype, filename and
     * status unless the new-live branch handles it. status true means the 15 MB cap was hit and no
     * filecontent is included.
     */
    public Hashtable getAttachmentFilePaths(Long view_id, String file_type,Criteria criteria, String timeZone) throws Exception{
        String loginuser = getSystemProperties().getLoginName();
        Long loginuserzuid = getSystemProperties().getLoginZUID();
        Long loginuserid = null;
        if(loginuser != null){
            loginuserid = AppCreatorAuthUtil.getUserID(loginuserzuid.toString());
        }
        int fileType = AttachmentUtil.getFileType(file_type);
        boolean isNewLiveAcc = FeatureStatusUtil.isNewLiveEnabled(getSystemProperties().getAdminZUID().toString());
        Hashtable returnMap = new Hashtable();
        // Only a PDF request on an account without new live falls through to the code below; every
        // other combination is handed to AttachmentUtil.getNewLiveAttachmentTable.
        if(isNewLiveAcc || fileType != 5) {
            try {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCView zcv = mmb.getView(view_id);
                ZCApplication zca = zcv.getApplication();
                ZCAccountUsers zcau = ZCAccountUsers.getInstance();
                HttpServletRequest req = SecurityUtil.getCurrentRequest();
                LinkedHashMap variablesMap;
                logger.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - loginUserMailID {0} :: ", new Object[]{getSystemProperties().getLoginMailID()});
                // With no servlet request and no user id resolved from the ZUID, the user id is
                // looked up by the login mail id instead.
                if(req == null && loginuserid == null && loginuser != null) {
                    loginuserid = zcau.getUserIdFromEmailid(getSystemProperties().getLoginMailID());
                }
                variablesMap = ReportsUtil.getVariablesInfo(zca, zcv, zcau, loginuserid);
                if(req != null && req.getAttribute("isPortal") != null) {
                    JSONObject reqDetailsVar = new JSONObject();
                    reqDetailsVar.put("isCustomerPortal", req.getAttribute("isPortal"));
                    variablesMap.put("reqDetails", reqDetailsVar.toString());
                }
                AuthUtil.initPublicVariables(variablesMap);
                AuthModel.getInstance(zca.getApplicationId());
                logger.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG -- {0} -- CREATOR 5 -- {1} --", new Object[] {(req == null && zcau.isSuperAdmin(getSystemProperties().getLoginMailID())), ZohoCreatorUtil.isAccountCreator5()});
                // With no request, on a Creator 5 account, a super admin login is run as the
                // application owner. The variables are rebuilt only when the owner's mail id
                // differs from the login's.
                if(req == null && ZohoCreatorUtil.isAccountCreator5() && zcau.isSuperAdmin(getSystemProperties().getLoginMailID())) {
                    ZCResource zcr = mmb.getResource(zca.getApplicationId());
                    Application_Owner ownerEntity = zcr.getApplicationOwner();
                    loginuserid = ownerEntity.getUserId();
                    String adminMailID = zcau.getEmailFromZuid(zcau.getMyUserEntity(loginuserid).getZuid());
                    logger.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG 1 -- APP ADMIN {0} -- LOGIN USER {1} ", new Object[]{adminMailID, getSystemProperties().getLoginMailID()});
                    if(!adminMailID.equals(getSystemProperties().getLoginMailID())) {
                        variablesMap = ReportsUtil.getVariablesInfo(zca, zcv, zcau, loginuserid);
                        AuthUtil.initPublicVariables(variablesMap);
                    }
                    logger.log(Level.INFO, "--- NEW POPULATION VIEW ATTACHMENT CODE TRIGGERED -- SCOPE ID {0}", getSystemProperties().getAdminZUID().toString());
                }
                logger.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: ", isNewLiveAcc);
                return AttachmentUtil.getNewLiveAttachmentTable(zcau, view_id, file_type, criteria);
            }
            catch(Exception ex) {
                logger.log(Level.SEVERE, " EXCEPTION IN NEW POPULATION ATTACHMENT :::{0}", ex);
            }
            return returnMap;
        }
        logger.log(Level.INFO, "--- NEW POPULATION - OLD PDF ATTACHMENT {0} ", file_type);
        byte[] bytes = null;
        String workflowStr = "";
        Hashtable workFlowHash = null;
        Long critExpId = null;
        Long adminUserZuid = getSystemProperties().getAdminZUID();
        String adminName = getSystemProperties().getAdminName();
        adminName = getSystemProperties().getAdminName();
        Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
        Long sharedByID = AppCreatorAuthUtil.getUserID(adminUserZuid.toString());
        Range range = new Range(1, 0);
        DataObject viewdef = AppScriptUtil.getViewDetails(view_id);
        Long viewLinkId = (Long)viewdef.getFirstRow("AppCreator_Views").get("VIEW_LINK_ID");
        Criteria critr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),view_id,0);
        Row pageCompRow = viewdef.getRow("Page_Component", critr);
        String viewlinkName = (String) pageCompRow.get("COMPONENT_NAME");
        String viewdisplayName = (String) pageCompRow.get("DISPLAY_NAME");
        critr = new Criteria(new Column("AppCreator_Views", "VIEW_ID"), view_id,0);
        Row appcreatorrow = viewdef.getRow("AppCreator_Views", critr);
        Integer view_Type = (Integer) appcreatorrow.get("VIEW_TYPE");
        Long formId = (Long)viewdef.getFirstRow("Sub_View").get("FORM_ID");
        Row critRow = null;
        if (BusinessUtil.isNewPopulation()) {
            critr = new Criteria(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), view_id, 0);
            critRow = viewdef.getRow("View_To_BaseCriteria_Workflow", critr);
            if (critRow != null) {
                critExpId = (Long)critRow.get("FILE_ID");
            }
        } else {
            critr = new Criteria(new Column("View_To_BaseCriteria", "VIEW_ID"), view_id, 0); //No I18N
            critRow = viewdef.getRow("View_To_BaseCriteria", critr);
            if (critRow != null) {
                critExpId = (Long)critRow.get("CRITERIA_EXPRESSION_ID"); //No I18N
            }
        }
        // The sub view with VIEW_ORDER 1 supplies the form whose table is the base table of the
        // query.
        critr = new Criteria(new Column("Sub_View","VIEW_ORDER"),"1",0);
        long formId1 = (Long)viewdef.getRow("Sub_View", critr).get("FORM_ID");
        critr = new Criteria(new Column("Form", "FORM_ID"), new Long(formId1),0);
        String baseTableName = (String)viewdef.getRow("Form", critr).get("TABLE_NAME");
        HashMap request = new HashMap();
        request.put("sharedByID", sharedByID);
        request.put("loginUserID",loginuserid);
        request.put("appOwner",adminName);
        request.put("sharedBy",adminName);
        request.put("loginUser",loginuser);
        request.put("secLevel",new Integer(1));
        request.put("viewID",view_id);
        request.put("adminUserZuid",adminUserZuid+"");
        DataObject viewDO = CreatorCacheUtil.getActualViewComponents(view_id);
        DataObject formDO = FormUtil.getFormDetails(formId, false, true, true, true, true, false);
        List viewServiceCompIDs = new ArrayList();
        List displayNames = new ArrayList();
        List formComponentIds = new ArrayList();
        List componentTypeList = new ArrayList();
        List groupByIndices = new ArrayList();
        List groupByList = new ArrayList();
        HashMap autoFilterMap = new HashMap();
        LinkedHashMap autoFilterFieldsList = new LinkedHashMap();
        HashMap hiddenComponentIDs = new HashMap();
        DataObject appdef = AppCreatorUtil.getAppDetailsForViewLinkId(viewLinkId);
        String appLinkName = (String)appdef.getRow("WebApplication").get("LINK_NAME");
        HashMap actionMap = FormUtil.getFormActionsInMap(formDO, formId);
        HashMap specificPropertyForView = ViewUtil.getViewPropertiesMap(view_id);
        HashMap viewPropMap = AttachmentUtil.getViewPropsMap(request, adminName, loginuser, adminName, appdef, actionMap, specificPropertyForView);
        viewPropMap.put("viewID", view_id);
        viewPropMap.put("nViewName", AppCreatorUtil.getNViewName(formId));
        HashMap mergeCompHashMap = new HashMap();
        com.adventnet.ds.query.SelectQuery sq;
        sq = new SelectQueryImpl(new Table("SubView_Components"));
        sq.addSelectColumn(new Column(null,"*"));
        sq.addJoin(new Join("SubView_Components","User_View_Comps",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));
        sq.addJoin(new Join("SubView_Components","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        Criteria viewCompCri = new Criteria(new Column("User_View_Comps","VIEW_ID"),view_id,0);
        String columnString = "";
        sq.setCriteria(viewCompCri);
        try {
            DataObject newDO = AppCreatorUtil.getPersistence().get(sq);
            Iterator fcItr = newDO.getRows("Form_Component");
            while (fcItr.hasNext()) {
                Row formRow = (Row)fcItr.next();
                String deluge_name = (String)formRow.get("LABEL_NAME");
                // Labels are joined with ';' in row order, e.g. Name;Email;Phone, and passed on as
                // showColumns.
                if(columnString != "") {
                    columnString = columnString+";"+deluge_name;
                }
                else {
                    columnString = deluge_name;
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception Occurred in fetching rows"+ex);
        }
        request.put("showColumns", columnString);
        List sortedColumnSequence = new ArrayList();
        List viewCompPropList = AttachmentUtil.getViewCompPropsList(request, viewDO, view_id, formDO, formId, displayNames, formComponentIds, componentTypeList, (List) viewServiceCompIDs, hiddenComponentIDs, groupByList, groupByIndices, autoFilterFieldsList, autoFilterMap, viewPropMap, mergeCompHashMap, sortedColumnSequence);
        List order_by_list = AttachmentUtil.getOrderByList(viewDO, view_id);
        // Used only when the application row is absent; otherwise the app's DATE_FORMAT replaces
        // it.
        String dateFormat = "dd-MMM-yyyy";
        if(appdef != null) {
            Row appRow = appdef.getRow("WebApplication");
            if(appRow != null) {
                appLinkName = (String) appRow.get("LINK_NAME");
                request.put("appLinkName",appLinkName);
                dateFormat = (String)appRow.get("DATE_FORMAT");
            }
        }
        boolean status = false;
        int filelength = 0;
        String extension = "";
        Hashtable relationTableList = new Hashtable();
        List countFieldDetailList = new ArrayList();
        List refList = new ArrayList();
        com.adventnet.ds.query.SelectQuery sQuery = null;
        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(""+adminUserZuid);
        // Feature 53 selects the report query builder; without it the page query is built with the
        // workflow hash of the form.
        if(zcBean.getIsFeatureEnabled(53)) {
            sQuery = ViewManager.getActualQueryForReport(null, Boolean.FALSE.booleanValue(), viewDO, appdef, critExpId, null, criteria, order_by_list, countFieldDetailList, viewCompPropList, request,sortedColumnSequence); //No I18N
        }
        else {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            workFlowHash = ViewUtil.getWorkflowTempHash(app);
            String frmLinkName = MetaManagerBeanImpl.getInstance().getForm(formId1).getFormLinkName();
            workFlowHash.put("formLinkName",frmLinkName);
            sQuery = ViewManager.getActualQueryForPage(viewDO, appdef, view_id,critExpId, null, workFlowHash,criteria, null,order_by_list, baseTableName, adminUserZuid+"", relationTableList, countFieldDetailList, refList, new HashMap(),new HashMap());
        }
        List recordLinkIds = ViewManager.getPKListForView(sQuery,range,baseTableName); //RecordLinkId
        int listCount = recordLinkIds != null ? recordLinkIds.size() : 0;
        int startIndex = 0;
        int sizeCount = 0;
        // Records are fetched in batches of at most 10000 per getMasterListData call.
        int size = 10000;	
        // A null key list still enters the loop once, with listCount 0.
        boolean listCountStatus = recordLinkIds != null ? listCount > startIndex : true;
        java.io.File file;
        // file types: 1 = xls, 2 = csv, 3 = tsv, 5 = pdf; generation stops once the content exceeds 15 MB
        switch(fileType){
        case 1 :
            extension = "xls";
            WorkbookSettings ws = new WorkbookSettings();
            ws.setLocale(locale);
            ws.setEncoding("UTF-8");
            file = new java.io.File(viewlinkName+ ".xls");
            WritableWorkbook writeableWorkBook = Workbook.createWorkbook(file,ws);
            int count = 0;
            WritableSheet sheet = writeableWorkBook.createSheet(viewlinkName,count);
            while (listCountStatus) {
                List masterList = AttachmentUtil.getMasterListData(sQuery, viewDO, relationTableList, countFieldDetailList, refList, view_id, baseTableName, recordLinkIds, dateFormat, timeZone, null, viewCompPropList, true, mergeCompHashMap, true, order_by_list, request, startIndex, size);
                // The first batch advances startIndex by one less than its size, and later batches
                // by their full size. In the PDF branch element 0 of the first batch is the header
                // row. With listCount 15000 and a first batch of 10001, startIndex becomes 10000,
                // and the loop runs again while listCount > startIndex.
                startIndex = startIndex == 0 ? startIndex + masterList.size() - 1 : startIndex + masterList.size();
                HashMap dataJson = new HashMap();
                List fileProps = new ArrayList();
                fileProps.add(viewCompPropList);
                fileProps.add(masterList);
                fileProps.add(false);
                dataJson.put(viewlinkName,fileProps);
                AttachmentUtil.constructXLS(sheet,dataJson,viewlinkName,appLinkName,adminUserZuid.toString(),view_Type,locale,dateFormat,returnMap);
                // countedBytes is read from returnMap after each constructXLS call and added to
                // the running total. If the key is absent, the total is unchanged.
                filelength = returnMap.containsKey("countedBytes") ? filelength + Integer.parseInt(returnMap.get("countedBytes").toString()) : filelength;
                // Integer division makes the cap fire only at 16 MiB or more. 16,000,000 bytes
                // gives 15 and passes; 16,777,216 bytes gives 16 and stops the export.
                status = filelength > 0 ? (filelength / (1024 * 1024)) > 15 : false;
                if(status) {
                    break;
                }
                listCountStatus = listCount > startIndex ? true : false;
            }
            // The workbook must be written and closed before the file is read back below, or the
            // bytes would be incomplete.
            writeableWorkBook.write();
            writeableWorkBook.close();
            // When the cap was hit, bytes stays null, so no filecontent or filelength is returned.
            if(status == false){
                FileInputStream objFileInputStream = new FileInputStream(file);
                ByteArrayOutputStream objByteArrOutputStream  = new ByteArrayOutputStream();
                try
                {
                    int inByte;
                    // Copies the finished .xls file one byte at a time into memory.
                    while((inByte = objFileInputStream.read()) != -1)
                        objByteArrOutputStream.write(inByte);
                    bytes = objByteArrOutputStream.toByteArray();
                }
                finally
                {
                    objFileInputStream.close();
                }
            }
            break;
        case 2 :
        case 3 :
            // Type 2 uses a comma as the delimiter and type 3 uses a tab; everything else is
            // shared.
            extension = fileType == 2 ? "csv" : "tsv";
            String delimeter = fileType == 2 ?  "," : "\t"; //No I18N
            StringBuilder fileStr = new StringBuilder();
            while(listCountStatus) {
                List rows = AttachmentUtil.getMasterListData(sQuery, viewDO, relationTableList, countFieldDetailList, refList, view_id, baseTableName, recordLinkIds, dateFormat, timeZone, null, viewCompPropList, true, mergeCompHashMap, true, order_by_list, request, startIndex, size);
                startIndex = startIndex == 0 ? startIndex + rows.size() - 1 :  startIndex + rows.size();
                AttachmentUtil.constructCSV(fileStr, rows, viewCompPropList, viewlinkName, appLinkName, adminUserZuid.toString(), view_Type, locale, delimeter, returnMap, null);
                // fileStr keeps growing across batches, so the length is taken from the whole
                // buffer each time rather than summed. getBytes uses the platform default charset.
                bytes = fileStr.toString().getBytes();
                filelength = bytes.length;
                status = filelength > 0 ? (filelength / (1024 * 1024)) > 15 : false;
                if(status) {
                    break;
                }
                listCountStatus = listCount > startIndex ? true : false;
            }
            break;
        case 5 :
            extension = "pdf";
            String cacheKey = "";
            if(criteria != null) {
                CreatorCassandraCachePool cassCache = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
                // The key combines the admin name and System.nanoTime so repeated calls do not
                // collide in DelugeWorkFlowPool.
                cacheKey = adminName+"_"+System.nanoTime()+"_MailAttCrit";
                cassCache.putToCache(cacheKey,criteria);
                logger.log(Level.SEVERE,"CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key {0} ", cacheKey);
            }
            List pdfResultList = new ArrayList();
            List rtfList = new ArrayList();
            List headerRow = new ArrayList();
            while (listCountStatus) {
                List resultList = AttachmentUtil.getMasterListData(sQuery, viewDO, relationTableList, countFieldDetailList, refList, view_id, baseTableName, recordLinkIds, dateFormat, timeZone, null, viewCompPropList, true, mergeCompHashMap, true, order_by_list, request, startIndex, size);
                startIndex = startIndex == 0 ? startIndex + resultList.size() - 1 : startIndex + resultList.size();
                // The header is taken from element 0 of the first batch and reused for later
                // batches. An empty first batch makes get(0) throw.
                headerRow = headerRow.size() == 0 ? (List) resultList.get(0) : headerRow;
                // constructPDF appends to pdfResultList and rtfList; the document itself is
                // rendered only after all batches.
                AttachmentUtil.constructPDF(headerRow, resultList, viewCompPropList, viewlinkName, appLinkName, adminUserZuid.toString(), view_Type, locale, timeZone, pdfResultList, rtfList, returnMap);
                filelength = returnMap.containsKey("countedBytes") ? filelength + Integer.parseInt(returnMap.get("countedBytes").toString()) : filelength;
                status = filelength > 0 ? (filelength / (1024 * 1024)) > 15 : false;
                if(status) {
                    break;
                }
                listCountStatus = listCount > startIndex ? true : false;
            }
            // The PDF is generated only when every batch stayed under the cap.
            if(status == false){
                HashMap pdfData = new HashMap();
                pdfData.put("resultList", pdfResultList);
                pdfData.put("rtfList", rtfList);
                bytes = AttachmentUtil.generatePDF(pdfData, viewlinkName, appLinkName, adminUserZuid.toString(), locale, timeZone);
            }
            break;
        default :
            break;
        }
        // filecontent and filelength are set only when content was produced. filetype, filename
        // and status are always set.
        if(bytes != null) {
            returnMap.put("filecontent", bytes);
            returnMap.put("filelength", bytes.length);
        }
        returnMap.put("filetype", extension);
        returnMap.put("filename", viewdisplayName+"."+extension);
        returnMap.put("status", status);
        return returnMap;
    }

    /**
     * Exports the report as a PDF and applies the same 15 MB status rule. Unlike view attachments,
     * the content is returned even when status is true.
     */
    public Hashtable getReportContent(Long reportID) throws Exception {
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        Hashtable workFlowHash = new Hashtable();
        Hashtable returnHash= new Hashtable();
        com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream, reportID, workFlowHash);
        byte[] bytes = null;
        bytes = outputstream.toByteArray();
        String fileName = AppCreatorUtil.getPageCompDisplayName(reportID);
        // Same integer-division cap: only 16 MiB or more sets status to true.
        returnHash.put("status",bytes.length > 0 ? (bytes.length / (1024 * 1024)) > 15 : false);
        returnHash.put("filecontent", bytes);
        returnHash.put("filelength", bytes != null ? bytes.length : 0);
        returnHash.put("filename", fileName+".pdf");
        returnHash.put("filetype", "pdf");
        return returnHash;
    }

    public String getBaseIDColumn() {
        // Names the key column for the record link ids that getPKListForView returns.
        return "RECORD_LINK_ID";
    }


}
