package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.action.ExportLiveData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.AttachmentUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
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
 * Supplies the content of view attachments as a map of file bytes, type, name and summary entries.
 */
public class ClientInterfaceImpl implements ClientInterface {

    private static final Logger out = Logger.getLogger(ClientInterfaceImpl.class.getName());
    private String dateFormat = "dd-MMM-yyyy";
    private String dateFormatInTable = "dd-MMM-yyyy";
    private String timeZoneInTable = DataModelConstants.DEFAULTTIMEZONE;

    /*
     * Builds the attachment content for the view linked to the given attachment:
     * new live users (and all non-PDF types) go through the new live attachment table,
     * otherwise the view data is written as XLS, CSV/TSV or PDF into the returned map.
     */
     public Hashtable getAttachmentFilePaths(Long attachmentID, Criteria viewCriteria, DataObject dataObject, String adminUser, String loginUser, Long booleanExprID) throws Exception{
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCAccount account = mmbi.getAccount();
        
        Long adminUserZuid=account.getZohoSpaceId();
        Hashtable returnMap=new Hashtable();
        Row viewRow=dataObject.getRow("View_Attachment", new Criteria(new Column("View_Attachment", "ATTACHMENT_ID"), attachmentID,0));
        Long viewFileType = viewRow != null ? (Long)viewRow.get("FILE_TYPE") : null;
        boolean isNewLiveUser = FeatureStatusUtil.isNewLiveEnabled(adminUserZuid.toString());
        Long loginUserID = null;
        // With no login user, loginUserID stays null. Organisation accounts resolve the user by
        // name; others resolve it through the zuid of the screen name.
        if(loginUser != null){
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers users = pMmbi.getZCUsersBySpaceId(adminUserZuid);
            if(users != null && users.getIsOrg()){
                loginUserID =  ZCAccountUsers.getInstance().getUserIdFromUserName(loginUser);
            }else{
                Long loginUserZuid = AppCreatorUtil.getZuidFromScreenName(loginUser);
                loginUserID =  AppCreatorAuthUtil.getUserID(loginUserZuid.toString());
            }
        }
        // New-live accounts take this path for every file type, and other accounts for every type
        // except 5. So the batch writer below runs only for type 5 on accounts without new live,
        // and only when an attachment row exists.
        if(viewRow != null && (isNewLiveUser || viewFileType != 5)){
            try{
                out.log(Level.INFO, "--- OLD POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: " ,isNewLiveUser);
                Long viewID=(Long)viewRow.get("VIEW_ID");
                String type = WELUtil.getViewAttachmentType(((Long)viewRow.get("FILE_TYPE")).intValue());
                ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
                ZCView view = mmbi.getView(viewID);
                ZCApplication app = view.getApplication();
                LinkedHashMap<String,String> variablesInfo = ReportsUtil.getVariablesInfo(app,view,zcAccountUser, loginUserID);
                HttpServletRequest currentReq = SecurityUtil.getCurrentRequest();
                if(currentReq != null && currentReq.getAttribute("isPortal") != null){
                    JSONObject reqDetails = new JSONObject();
                    reqDetails.put("isCustomerPortal", currentReq.getAttribute("isPortal"));
                    // The portal flag travels as a JSON string under "reqDetails", because
                    // variablesInfo maps strings to strings.
                    variablesInfo.put("reqDetails", reqDetails.toString());
                }
                // The login user's variables, including the portal flag, are registered before the
                // attachment table is built.
                AuthUtil.initPublicVariables(variablesInfo);
                return AttachmentUtil.getNewLiveAttachmentTable(zcAccountUser,viewID, type,viewCriteria);
            }catch(Exception e){
                out.log(Level.SEVERE, "OLD POP- NEW LIVE ATTACHMENT EXCEPTION :::{0}", e);
            }
            // If building the new-live table fails, the error is logged and an empty map is
            // returned, with no "filecontent" or "filename".
            return returnMap;
        }
        byte[] bytes = null ;
        String fileName="";
        String fileContent = "";
        if(viewRow!=null){
            Long recLinkID=null;            
            Long filterCritExprID = null;
            Hashtable workflowTempHash=null;
            
            Criteria viewCrit = viewCriteria;
            
            String table = "t_1000000000170";
            Long criteriaExpressionID = null;
            AppCreatorUtil.getScreenNameFromZuid(adminUserZuid);
            
            getTimeZone();
            String timeZone = timeZoneInTable;
            Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
            getDateFormat();
            String dateFormat = dateFormatInTable;
            Long sharedByID = AppCreatorAuthUtil.getUserID(adminUserZuid.toString());
            
            Range range = new Range(1, 0);
           
            Long viewID=(Long)viewRow.get("VIEW_ID");
            DataObject viewObject = AppScriptUtil.getViewDetails(viewID);
            Long viewLinkID=(Long)viewObject.getFirstRow("AppCreator_Views").get("VIEW_LINK_ID");
            Row pageComponentRow=viewObject.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID,0));
            String viewLinkName = (String)pageComponentRow.get("COMPONENT_NAME");
            String viewDisplayName = (String)pageComponentRow.get("DISPLAY_NAME");
            
            Row appcreatorViewRow= viewObject.getRow("AppCreator_Views",new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewID,0));
            Integer viewType=(Integer)appcreatorViewRow.get("VIEW_TYPE");
            Long formID = (Long)viewObject.getFirstRow("Sub_View").get("FORM_ID");
            Row baseCriteriaRow = viewObject.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "VIEW_ID"), viewID,0));
         
            // With no base criteria row, criteriaExpressionID stays null and no base criteria is
            // applied.
            if(baseCriteriaRow!=null){
                criteriaExpressionID= (Long)baseCriteriaRow.get("CRITERIA_EXPRESSION_ID");
            }
            
            // Replaces the initial table name with the form's own TABLE_NAME before any query uses
            // it.
            table= (String)viewObject.getFirstRow("Form").get("TABLE_NAME");

            HashMap request=new HashMap();
            request.put("sharedByID", sharedByID);
            request.put("loginUserID", loginUserID);
            request.put("appOwner", adminUser);
            request.put("sharedBy", adminUser);
            request.put("loginUser", loginUser);
            request.put("secLevel", Integer.valueOf(1));
            request.put("viewID", viewID);
            request.put("adminUserZuid",""+adminUserZuid);

            DataObject viewDetails = CreatorCacheUtil.getActualViewComponents(viewID);
            DataObject formDetailsDO = FormUtil.getFormDetails(formID, false, true, true, true, true, false);
            List svcIDList=new ArrayList();
            List dispNameList=new ArrayList();
            List formCompIDList=new ArrayList();
            List formCompTypeList=new ArrayList();
            List groupByColIndices=new ArrayList();
            List groupByIDs=new ArrayList();
            HashMap autoFilterOptionMap=new HashMap();
            LinkedHashMap autoFilterFieldsMap=new LinkedHashMap();
            HashMap hiddenColsMap=new HashMap();
           
            DataObject appDetails = AppCreatorUtil.getAppDetailsForViewLinkId(viewLinkID);
            HashMap formActionMap = FormUtil.getFormActionsInMap(formDetailsDO, formID);
            HashMap viewSpecificPropertyMap = ViewUtil.getViewPropertiesMap(viewID);
            HashMap viewPropsMap = AttachmentUtil.getViewPropsMap(request, adminUser, loginUser, adminUser, appDetails, formActionMap, viewSpecificPropertyMap); 
            viewPropsMap.put("viewID", viewID);
            viewPropsMap.put("nViewName",AppCreatorUtil.getNViewName(formID));
		
            HashMap mergeCompHashMap = new HashMap();

            SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components")); 
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.addJoin(new Join("SubView_Components", "User_View_Comps", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
            selectQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
            Criteria hasUserViewCompsCri = new Criteria(new Column("User_View_Comps", "VIEW_ID"), viewID, 0);
            viewDetails.getRows("User_View_Comps", hasUserViewCompsCri);
            DataObject newDobj;
            String visibleColumns = "";
            selectQuery.setCriteria(hasUserViewCompsCri);
            try{
                newDobj = AppCreatorUtil.getPersistence().get(selectQuery);
                Iterator<Row> formCompItr = newDobj.getRows("Form_Component");
                while(formCompItr.hasNext()){
                    Row formCompRow = formCompItr.next();
                    String delugeName = (String) formCompRow.get("LABEL_NAME");
                    // Builds a semicolon-separated list of component label names, for example
                    // "Name;Email". If the query fails, the list stays empty.
                    if(visibleColumns != ""){
                        visibleColumns += ";"+delugeName;
                    }else{
                    visibleColumns = delugeName;
                }
                }
            }catch(Exception e){
                out.log(Level.SEVERE, "Exception Occurred in fetching rows"+e);
            }
            // The visible column list must be in the request before the component properties are
            // built from it.
            request.put("showColumns", visibleColumns);
            List viewCompPropsList = AttachmentUtil.getViewCompPropsList(request, viewDetails,viewID, formDetailsDO,  formID,dispNameList,  formCompIDList, formCompTypeList, svcIDList, hiddenColsMap, groupByIDs, groupByColIndices, autoFilterFieldsMap, autoFilterOptionMap, viewPropsMap, mergeCompHashMap);
            List orderByList = AttachmentUtil.getOrderByList(viewDetails,viewID);
            // Defaults to a single space when the app details or the WebApplication row are
            // missing. "appLinkName" is then not put into the request.
            String appLinkName=" ";
            if(appDetails != null){
                Row webAppRow = appDetails.getRow("WebApplication");
                if(webAppRow != null){
                    appLinkName=(String)webAppRow.get("LINK_NAME");
                    request.put("appLinkName",appLinkName);
                }
            }
            String fileExtn="";
            boolean isLimitReached = false;
            Hashtable relationTableList = new Hashtable();
            List viewMetaData = new ArrayList();
            List refCompList=new ArrayList();
		
            SelectQuery viewQuery  = null;
            // The feature flag picks the report query builder; otherwise the page query builder is
            // used with the form's table name.
            if(FeatureUtil.isFeatureEnabled(53)) {
                viewQuery  = ViewManager.getActualQueryForReport(null, false, viewDetails, appDetails, criteriaExpressionID, filterCritExprID, viewCrit, orderByList, viewMetaData, viewCompPropsList, request);
            } else {
                viewQuery = ViewManager.getActualQueryForPage(viewDetails, appDetails, viewID,criteriaExpressionID, filterCritExprID,workflowTempHash, viewCrit,null, orderByList, table, ""+adminUserZuid, relationTableList, viewMetaData, refCompList, new HashMap(), new HashMap());
            }

            // Failures while filling these summary entries are logged and generation still
            // continues.
            try {
                String iamticket = IAMUtil.getCurrentTicket();
                boolean isnewgenerationpdf = FeatureUtil.isFeatureEnabled(34);
                Integer totalrec = ViewManager.getTotalRecordsInView(viewQuery, table);
                returnMap.put("reccount",totalrec);
                returnMap.put("planname",PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo().intValue()));
                returnMap.put("adminUserZuid",adminUserZuid);
                returnMap.put("appLinkName",request.get("appLinkName"));
                returnMap.put("viewLinkName",viewLinkName);
                returnMap.put("creatorservername",BusinessUtil.getRebrandValForKey("creatorservername"));
                returnMap.put("isnewgenerationpdf",isnewgenerationpdf);
                returnMap.put("iamticket",iamticket);
            } catch(Exception e ) {
            	out.log( Level.INFO,"Error while setting returnMap info",e); 
            }
            ExportLiveData.addCrmFieldPro(viewCompPropsList, null, false);
            
            List pkList = ViewManager.getPKListForView(viewQuery, range, table);
            int pkListSize = pkList != null ? pkList.size() : 0;
            int fetchedRecCount = 0;
            // Records are fetched in batches of at most 10000, starting at fetchedRecCount.
            int fetchLimit = 10000;
            int countedBytes = 0;
            // A null pkList still runs one batch. An empty non-null list runs none, so the content
            // stays empty.
            boolean needToGenerate = (pkList != null) ? pkListSize > fetchedRecCount : true;
            // each type fetches the records in batches and stops once the content exceeds 15 MB
            switch (viewFileType.intValue()) {
                case 1:
                {
                    fileExtn="xls";
                    WorkbookSettings workbookSettings = new WorkbookSettings();
                    workbookSettings.setLocale(locale); 
                    workbookSettings.setEncoding("UTF-8");    
                    File file = new File(viewLinkName+".xls");
                    WritableWorkbook workbook = Workbook.createWorkbook(file, workbookSettings);
                    int sheetIndex = 0;
                    WritableSheet sheet = workbook.createSheet(viewLinkName, sheetIndex);
                    while (needToGenerate){
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, table, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        // The first batch carries the header row at index 0, so it is not counted
                        // as a record. With a fetch limit of 10000, a first batch of 10001 entries
                        // gives 10000, and a second batch of 10000 gives 20000.
                        fetchedRecCount += fetchedRecCount == 0 ? masterList.size() - 1 : masterList.size();
                        HashMap<String, List<Object>> exportDataMap = new HashMap<>();
                        List<Object> dataList = new ArrayList<>();
                        dataList.add(viewCompPropsList);
                        dataList.add(masterList);
                        dataList.add(false);
                        exportDataMap.put(viewLinkName, dataList);
                        AttachmentUtil.constructXLS(sheet, exportDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, dateFormat, returnMap);
                        // The XLS and PDF paths add up the per-batch size that the construct call
                        // leaves under "countedBytes". If the key is missing, the running total
                        // stays as it was.
                        countedBytes = returnMap.containsKey("countedBytes") ? (countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString())) : countedBytes;
                        // Integer division drops the remainder, so this only trips once the total
                        // reaches 16 MB (16 × 1048576 = 16777216 bytes). For example, 16000000
                        // bytes still gives 15 and does not stop.
                        if(countedBytes > 0 &&  (countedBytes/(1024 * 1024)) > 15) {
                            isLimitReached = true;
                            break;
                        }
                        needToGenerate = pkListSize > fetchedRecCount;
                    }
                    // The workbook is written and closed even when the limit was hit, but its
                    // bytes are only read back when it was not.
                    workbook.write();
                    workbook.close();
                    if(!isLimitReached) {
                        FileInputStream fileInputStream=null;
                        fileInputStream = new FileInputStream(file);
                        ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
						int bytecontent;
                        try{

                            // Copies the written workbook file into memory one byte at a time.
                            while((bytecontent=fileInputStream.read())!=-1){
                                byteArrOutputStream.write(bytecontent);
                            }
                            bytes = byteArrOutputStream.toByteArray();
                        } finally{
                            // Closing in finally releases the file handle even if a read fails.
                            fileInputStream.close();
                            fileInputStream = null;
                        }
                    }
                    returnMap.put("filecontent",bytes);
                    returnMap.put("filetype","xls");
                    returnMap.put("filename",viewDisplayName+".xls");

                    break;
                }
                case 2:
                case 3:
                {
                    // Type 2 writes comma-separated CSV; type 3 writes tab-separated TSV.
                    String separator = (viewFileType == 2) ? "," : "\t";
                    fileExtn = (viewFileType == 2) ? "csv" : "tsv";
                    StringBuilder fileStr = new StringBuilder();
                    while (needToGenerate){
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, table, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        fetchedRecCount += fetchedRecCount == 0 ? masterList.size() - 1 : masterList.size();
                        AttachmentUtil.constructCSV(fileStr, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, separator, returnMap, null);
                        // fileStr keeps every batch, so bytes is the whole file so far.
                        // countedBytes is therefore assigned the full length, not added to.
                        bytes=fileStr.toString().getBytes();
                        countedBytes =  bytes.length;
                        if(countedBytes > 0 &&  (countedBytes/(1024 * 1024)) > 15) {
                            isLimitReached = true;
                            break;
                        }
                        needToGenerate = pkListSize > fetchedRecCount;
                    }
                    returnMap.put("filecontent",bytes);
                    returnMap.put("filetype",fileExtn);
                    returnMap.put("filename",viewDisplayName+"."+fileExtn);
                    break;
                }
                case 5:
                {
                    out.log(Level.SEVERE, " JASPER_REPORT : Send Mail PDF Attachment");
                    fileExtn = "pdf";
                    List pdfDataList = new ArrayList();
                    List richTextList = new ArrayList();
                    List headerList = new ArrayList();
                    while (needToGenerate){
                        List masterList = AttachmentUtil.getMasterListData(viewQuery, viewDetails, relationTableList, viewMetaData, refCompList, viewID, table, pkList, dateFormat, timeZone, null, viewCompPropsList, true, mergeCompHashMap, true, orderByList, request, fetchedRecCount, fetchLimit);
                        fetchedRecCount += fetchedRecCount == 0 ? masterList.size() - 1 : masterList.size();
                        // The header is taken from the first batch's first entry and reused for
                        // every later batch.
                        headerList = (headerList.size() == 0) ? (List) masterList.get(0) : headerList;
                        AttachmentUtil.constructPDF(headerList, masterList, viewCompPropsList, viewLinkName, appLinkName, adminUserZuid.toString(), viewType, locale, timeZone, pdfDataList, richTextList, returnMap);
                        countedBytes = returnMap.containsKey("countedBytes") ? (countedBytes + Integer.parseInt(returnMap.get("countedBytes").toString())) : countedBytes;
                        if(countedBytes > 0 &&  (countedBytes/(1024 * 1024)) > 15) {
                            isLimitReached = true;
                            break;
                        }
                        needToGenerate = pkListSize > fetchedRecCount;
                    }
                    // The PDF is only rendered when the size limit was not hit. Otherwise bytes
                    // stays null and no "filecontent" is written below.
                    if(!isLimitReached) {
                        HashMap pdfDataMap = new HashMap();
                        pdfDataMap.put("resultList", pdfDataList);
                        pdfDataMap.put("rtfList", richTextList);
                        bytes = AttachmentUtil.generatePDF(pdfDataMap, viewLinkName, appLinkName, adminUserZuid.toString(), locale, timeZone);
                    }
                    break;
                }
            }
            // These final puts override the per-case values. "filecontent" is only replaced when
            // bytes were produced.
            if(bytes!=null){
                returnMap.put("filecontent",bytes);
            }
            returnMap.put("filetype",fileExtn);
            returnMap.put("filename",viewDisplayName+"."+fileExtn);
            // "status" is true when generation stopped at the size limit.
            returnMap.put("status", isLimitReached);
        }
        
        return returnMap;
    }
    
}
