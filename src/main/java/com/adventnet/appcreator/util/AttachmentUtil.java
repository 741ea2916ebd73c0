/*
 * Turns report data into attachment content: rows for a PDF renderer, cells in a spreadsheet, or
 * delimited text, plus the view and column metadata that drives them. getViewCompPropsList builds
 * viewCompPropsList, one property map per column in sequence order. constructPDF, both
 * constructXLS overloads and constructCSV walk that list alongside masterList, whose first row
 * holds headers, formatting each value by its COMPONENT_TYPE. getPDFContentbyte fetches rendered
 * report HTML over HTTP and converts it to PDF bytes, and getNewLiveAttachmentTable hands
 * attachment export to ExportDataProcessor. getOrderByList and its helpers turn the view's sorting
 * rows into table-alias and direction entries for the data query.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cachepool.CreatorCassandraCachePool;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.live.export.ExportDataProcessor;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;
import org.jsoup.select.Elements;

/**
 * Stateless helpers: the logger and the constants below are the only static fields, and every
 * method works on the collections and request maps passed to it.
 */
public class AttachmentUtil {
    private static Logger logger = Logger.getLogger(AttachmentUtil.class.getName());
    /**
     * These five names are matched case-insensitively by getFileType, and PDF_TEXT also decides in
     * getNewLiveAttachmentTable whether the criteria are cached and whether the current request is
     * used.
     */
    public static final String PDF_TEXT    = "PDF";
    public static final String INLINE_TEXT = "INLINE";
    public static final String XLS_TEXT    = "XLS";    
    public static final String TSV_TEXT   = "TSV";
    public static final String CSV_TEXT   = "CSV";
    /**
     * Row cap for the request-driven constructXLS: its row loop stops once the running sheet row
     * index reaches this value, so the sheet's last index is 65535.
     */
    public static final int NUMROWSPERSHEET = 65536;


    /**
     * Builds one display list per masterList row into pdfDataLists and stores in returnMap, under
     * countedBytes, the summed default-charset byte lengths of every value added, including
     * rich-text headers. Each list starts with the row's first value copied as is, then one entry
     * per shown column. Row 0 holds headers and passes through unformatted. Rows after it get
     * formatting by component type: file links, multi-select cleanup, URL and image extraction,
     * and decimal correction.
     */
    public static void constructPDF(List headerList, List masterList, List viewCompPropsList, String viewLinkName, String appLinkName, String sharedBy, Integer viewType, Locale locale, String timeZone, List pdfDataLists, List richTextList, Hashtable returnMap) throws Exception {

        // Only read for component type 24, where the column's header text is copied into
        // richTextList.
        List tempList = headerList;

        // The bean looked up for the sharing user answers the feature 53 check for every column of
        // every row.
        ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);

        int countedBytes = 0;

        for(int valListCount = 0; valListCount < masterList.size(); valListCount++) {
            List dataList = new ArrayList();
            List valList = (List)masterList.get(valListCount);
            // Index 0 of each value row is not tied to any column; it is carried over so the
            // renderer gets the same leading entry per row.
            dataList.add(valList.get(0));

            int viewCompsSize = viewCompPropsList.size();

            // valueCount indexes valList and starts at 1 past the leading entry. It advances for
            // every column that is not skipped by a continue, hidden ones included. So type-2
            // columns, merged columns and columns dropped under feature 53 have no slot in
            // valList, while columns hidden by the later check do.
            int valueCount = 1;
            // Counts only columns dropped by the two continue branches, not those left out by the
            // IS_HIDDEN check. It keeps the rich-text header lookup aligned with the output
            // columns.
            int skipViewCompCount = 0;

            for(int count = 0; count < viewCompsSize; count++) {
                HashMap viewCompPropsMap = (HashMap)viewCompPropsList.get(count);
                boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ? (Boolean)viewCompPropsMap.get("IS_TO_BE_MERGED") :false;

                // Type-2 view components and fields merged into another column are never output on
                // their own.
                if(((Integer)viewCompPropsMap.get("VIEW_COMP_TYPE")).intValue() == 2 || isMergeColumn) {
                    skipViewCompCount++;
                    continue;
                }
                // With feature 53 on, hidden columns are dropped unless grouped or merged, as are
                // columns flagged as detail-view-only. These columns also do not consume a value
                // slot.
                if(zcBean.getIsFeatureEnabled(53)){
                    boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean)viewCompPropsMap.get("IS_HIDDEN") :false;
                    boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean)viewCompPropsMap.get("IS_GROUPED") :false;
                    boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean)viewCompPropsMap.get("IS_DETAILVIEW_COMP") :false;
                    if((isHidden && !isMergeColumn && !isGroupColumn) || isC5DetailViewComp){
                        skipViewCompCount++;
                        continue;
                    }
                }
                // A column is output when it is not hidden, or when it is hidden only because it
                // is a group-by column. This unboxes both flags directly, so every map that
                // reaches here must carry IS_HIDDEN and IS_GROUPED.
                if(!(Boolean)viewCompPropsMap.get("IS_HIDDEN") || (Boolean)viewCompPropsMap.get("IS_GROUPED")) {
                    String dispVal = valList.get(valueCount).toString();
                    int formCompType =  ((Integer)viewCompPropsMap.get("COMPONENT_TYPE")).intValue();
                    // Row 0 is the header row, so its labels are added without any type-based
                    // formatting.
                    if(valListCount > 0) {

                        // Values mapped through a multi-select lookup are formatted as multi-select data
                        int mappingCompType = viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE") != null ? ((Integer)viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE")).intValue():0;
                        if (mappingCompType  == 13 ) {
                            formCompType  = 13;
                        }

                        // The stored value has a prefix before the first underscore, and the link
                        // text is what follows it: "123_report.pdf" is shown as "report.pdf". The
                        // stored path, sharer, application and view travel as query parameters of
                        // the export server's file URL. URL and name are both HTML-escaped before
                        // being wrapped in an anchor.
                        if (formCompType == 18 && !dispVal.isEmpty()) {
                            String fileName = dispVal.substring(dispVal.indexOf("_")+1);
                            String fileURL = "http://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver") + PersistenceInitializer.getConfigurationValue("ZohoCreatorFilesLocation")+"?filepath=/"+dispVal+"&sharedBy="+sharedBy+"&appLinkName="+appLinkName+"&viewLinkName="+viewLinkName;

                            dispVal = "<a href=\""+Entities.escape(fileURL)+"\">"+Entities.escape(fileName)+"</a>";
                        }
                        else if(formCompType == 13){
                            // Multi-select data is reformatted for the view type. A result made
                            // only of commas and whitespace, such as ", ,", becomes an empty
                            // string so no stray separators are printed.
                            dispVal = ViewUtil.formatMultiselectData(dispVal, viewType);
                            String tempValue = dispVal.replaceAll(",", "");
                            tempValue = tempValue.trim();
                            if(tempValue.equals("")) {
                                dispVal = "";
                            }
                        }else if(formCompType == 21){
                            // The stored value is parsed and replaced by its zcurl entry. The
                            // result is null if the parsed table has none, and the next getBytes
                            // call would then fail.
                            Hashtable urlValHash = AppCreatorUtil.parseUrlString(dispVal);
                            dispVal = (String) urlValHash.get("zcurl");
                        }
                        else if (formCompType == 36) {

                            // Builds the same download link as type 18 but without the empty
                            // check. An empty value gives indexOf -1, so the name is the whole
                            // empty string and a link with an empty path is still produced.
                            String fileName = dispVal.substring(dispVal.indexOf("_")+1);
                            String fileURL = "http://" + PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver") + PersistenceInitializer.getConfigurationValue("ZohoCreatorFilesLocation")+"?filepath=/"+dispVal+"&sharedBy="+sharedBy+"&appLinkName="+appLinkName+"&viewLinkName="+viewLinkName;

                            dispVal = "<a href=\""+Entities.escape(fileURL)+"\">"+Entities.escape(fileName)+"</a>";

                        }
                        else if(formCompType == 20){
                            // Only the imgsource entry of the parsed image value is kept, so the
                            // PDF row holds the image source rather than the stored markup.
                            Hashtable imgValHash = AppCreatorUtil.parseImgString(dispVal);
                            dispVal = (String) imgValHash.get("imgsource");
                        }
                        else if((formCompType == 5) || (formCompType == 6) || (formCompType == 7)){
                            // Number types read DECIMAL_LENGTH, which getViewCompPropsList always
                            // sets for 5, 6 and 7, defaulting to 0. Empty cells are left empty
                            // instead of being formatted.
                            int decimalLength =  ((Integer)viewCompPropsMap.get("DECIMAL_LENGTH")).intValue();
                            if(!"".equals(dispVal)) {
                                dispVal = AppCreatorUtil.getCurrValuesCorrectedToDecimal(dispVal, decimalLength);
                            }
                        }
                        else if(formCompType == 24) {
                            // For rich text the value itself is still added below. The header
                            // found at the aligned headerList position is also recorded in
                            // richTextList, and its size is added to countedBytes. Example: column
                            // 5 with two skipped columns before it reads headerList index 4.
                            String rtfCol = tempList.get(count-skipViewCompCount+1).toString();
                            richTextList.add(rtfCol);
                            countedBytes += rtfCol.getBytes().length;
                        }
                    }
                    // Type-25 columns occupy two slots in valList. The first is shown and the
                    // second is stepped over here, on top of the normal increment below.
                    if(formCompType == 25) {
                        valueCount++;
                    }
                    dataList.add(dispVal);
                    countedBytes += dispVal.getBytes().length;
                }
                valueCount++;
            }
            pdfDataLists.add(dataList);
        }
        // The total is written once, after all rows, and replaces any earlier countedBytes in the
        // caller's table.
        returnMap.put("countedBytes",countedBytes);
    }


    /**
     * Renders pdfDataMap to a file through AppCreatorUtil.generatePdfReport and returns the whole
     * file as bytes. Embedding permission comes from the sharing user, and HTML permission from
     * the application. The result is null when the file exceeds Integer.MAX_VALUE bytes, when
     * fewer bytes are read than the file length, or when any exception occurs, which is logged.
     * The generated file is left on disk.
     */
    public static byte[] generatePDF(HashMap pdfDataMap, String viewLinkName, String appLinkName, String sharedBy,Locale locale,String timeZone) {
        boolean allowHtml = AppCreatorUtil.isallowHTML(appLinkName);
        String filePath = "";
        try {
            filePath = AppCreatorUtil.generatePdfReport(viewLinkName, pdfDataMap, locale.toString(), BusinessUtil.isUserAllowToEmbedd(sharedBy), allowHtml, timeZone);

            File pdfFile = new File(filePath);
            InputStream pdfInputStream = new FileInputStream(pdfFile);
            try {
            long fileLength = pdfFile.length();
            if (fileLength > Integer.MAX_VALUE) {
                return null;
            }

            byte[] bytes = new byte[(int)fileLength];
            int offset = 0;
            int numRead = 0;

            // read may return fewer bytes than asked, so the loop keeps filling from offset until
            // the array is full or read returns -1. Example: a 10000-byte file read as 8192 then
            // 1808 bytes ends with offset 10000.
            while ((offset < bytes.length) && (numRead = pdfInputStream.read(bytes, offset, bytes.length - offset))>= 0){
                offset += numRead;
            }
            // Reaching end of stream early means the file shrank after its length was taken, and a
            // partly filled array is not returned.
            if (offset < bytes.length) {
                return null;
            }
            return bytes;
            } finally {
                // The stream is closed on every path out of the inner try, including both null
                // returns.
                pdfInputStream.close();
            }

        } catch(Exception excp) {
            logger.log(Level.SEVERE,  "Generate PDF Exception{0}", excp);
        }
        return null;
    }


    /**
     * Produces PDF bytes for a scheduled report. It requests the report's HTML from the server's
     * exportPermaViewApiHeader endpoint with internal auth headers, and marks table rows to avoid
     * page breaks. Page layout and a dated header and paged footer are chosen, then the result
     * goes to SasPdfGenUtil.generateSASPdf. The result is null when any exception occurs,
     * including a missing or non-numeric startIndex or noOfRecords, and an empty array when the
     * generator returns no pdfBytes.
     */
    public static byte[] getPDFContentbyte(HashMap filedata) throws Exception{
        byte[] fileByte=null;
        HttpClientResponse httpResp = null;
        try{
            String queryStr= "";
            String sharedByDisp = (String)filedata.get("SHAREDBY");
            String viewLinkName = (String)filedata.get("VIEWLINKNAME");
            String appLinkName = (String)filedata.get( "APPLINKNAME");
            String fileName=(String)filedata.get("FILENAME");
            String dateFormat=(String)filedata.get("DATAFORMAT");
            Long viewID = (Long)filedata.get("VIEWID");
            Integer viewType = (Integer)filedata.get("VIEWTYPE");
            boolean isFullDownload = Boolean.parseBoolean((String) filedata.get("isFullDownload"));
            Integer startIndex = Integer.parseInt((String)filedata.get("startIndex"));
            boolean zc_RemoveCrit = Boolean.parseBoolean((String)filedata.get("zc_RemoveCrit"));
            String zc_SelectedRecId  = (String) filedata.get("zc_SelectedRecId");
            Integer noOfRecords = Integer.parseInt((String)filedata.get( "noOfRecords"));
            boolean calHtmlExport = Boolean.valueOf((String)filedata.get("calHtmlExport"));

            String booleanExprID  = (String) filedata.get("booleanExprID");
            Integer headerCount = (Integer)filedata.get("headerCount");

            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            ZCView view = app.getView(viewLinkName);
            // For applications that isCreator5App accepts, the column count is the number of
            // fields in layout (1,1). This replaces the caller's headerCount, which then decides
            // orientation and paper size.
            if(ZohoCreatorUtil.isCreator5App(app)){
                Iterator viewFields = view.getViewFieldsBasedOnLayout(1,1);
                headerCount = IteratorUtils.toList(viewFields).size();
            }
            queryStr = "&isFullDownload="+isFullDownload+"&startIndex="+startIndex+"&noOfRecords="+noOfRecords+"&calHtmlExport="+calHtmlExport;
            // A selected-record id takes precedence: when zc_SelectedRecId is present,
            // zc_RemoveCrit is not sent at all.
            queryStr =zc_SelectedRecId == null ?  queryStr + "&zc_RemoveCrit="+zc_RemoveCrit :  queryStr + "&zc_SelectedRecId="+zc_SelectedRecId;


            String url = "http://"+BusinessUtil.getRebrandValForKey("creatorservername");
            // A view type of 2 is requested from the export endpoint as type 1. Every other type
            // is passed through unchanged.
            if(viewType==2){ 
                viewType=1;
            }
            url +="/exportPermaViewApiHeader.do?sharedBy="+sharedByDisp+"&appLinkName="+appLinkName+"&viewLinkName="+viewLinkName+"&showHTMLOnly=true&zc_internalRequest=true&viewType="+viewType+"&isNewSchedulePdf=true";

            // booleanExprID is appended only when supplied, so the endpoint receives no empty
            // parameter.
            url =  booleanExprID != null ? url+="&booleanExprID="+booleanExprID : url;

            url = url+"&isPDFAttachment=true";
            if(queryStr!=""){
                url = url+queryStr;
            }

            logger.log(Level.INFO, "URL for getting Report Content for PDF generation.. {0}",url);
            HttpClientFactory httpClient = HttpClientFactory.getInstance(url,HttpClientFactory.HttpMethod.GET);
            // The call is made without a proxy and carries the auth headers of the system service
            // connection. The endpoint is reached through the server name from
            // getRebrandValForKey.
            httpClient.setProxy(false);
            httpClient.setHeaders(ZCConnection.getInstance(Connections.SystemService.ZOHOCREATOR).getAuthInfo().getHeaderMap());
            httpResp = httpClient.execute();
            String content = httpResp.getResponse();

            // replace removes every opening <thead> tag in the response. The indexOf test only
            // avoids the call when there is none.
            if(content.indexOf("<thead>")!=-1){
                content=content.replace("<thead>","");
            }

            Long appid= AppCreatorUtil.getAppId(appLinkName,true);

            SimpleDateFormat TimeFormat =new SimpleDateFormat("EEE,MMMM dd,yyyy HH:mm:ss z");
            // The report timestamp printed in the page header is shown in the application's own
            // time zone, not the server's, using the pattern given above.
            TimeFormat.setTimeZone(TimeZone.getTimeZone(AppScriptUtil.getAppTimeZone(appid)));

            // Keep each table row on a single page
            Document doc = Jsoup.parse(content);
            Elements tablerow = doc.select("tbody tr");
            // attr sets the style on every selected row and replaces any style attribute the row
            // already had.
            tablerow.attr("style","page-break-inside: avoid");
            content = doc.toString();

            // More than 8 columns switches to landscape. Paper size grows with column count: 6
            // columns give portrait C3, 10 give landscape A2, 25 give A1, and 33 or more give A0.
            String orientation=headerCount>8?"landscape":"portrait";

            String paperSize= headerCount>=33?"A0":headerCount>=25?"A1":headerCount>8? "A2":"C3";

            Map<Object, Object> fileProperties = new HashMap<>();
            fileProperties.put("fileName", fileName);
            fileProperties.put("html-content", content);
            fileProperties.put("orientation",orientation);
            fileProperties.put("paper_size",paperSize);
            String datetime=TimeFormat.format(new Date());
            // The footer markup carries an empty span of class currentPageNumber where the page
            // number is placed.
            String pageNumber="footer";
            String headerContent="<!DOCTYPE html>"
                +"<html><div style=\"text-align:right;\""+">Report Date:"+datetime+"</div><hr><html>";

            String footerContent="<!DOCTYPE html><html><hr><div style=\"text-align:right;\""+">"
                +"page :<span class=\"currentPageNumber\"></span></div></html>";
            fileProperties.put("pageNumber", pageNumber);
            fileProperties.put("header",headerContent);
            fileProperties.put("footer",footerContent);
            fileProperties.put("isSendMail", true);
            Map<String, Object> pdfRespMap = SasPdfGenUtil.generateSASPdf(fileProperties);
            // An empty array rather than null tells the caller the request went through but no PDF
            // came back, since null is reserved for the exception paths.
            fileByte = pdfRespMap.containsKey("pdfBytes") ? (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
        }

        catch(HttpClientException hce){
            logger.log(Level.SEVERE, "PDF_EXCEPTION : Error Occured while preparing the pdf for schedule" , hce);
        }
        catch(Exception e){
            logger.log(Level.SEVERE, "PDF_EXCEPTION : Error Occured while preparing the pdf for schedule" , e);
        }
        finally{
            // The HTTP response is released on both success and failure, after the PDF bytes have
            // already been taken.
            HttpClientFactory.closeResource(httpResp);
        }
        return fileByte;
    }


    /**
     * Writes every entry of exportDataMap into one sheet, starting at sheet row currentCount. Each
     * entry is a list of [column property maps, value rows, subform flag]. Rows stop at the end of
     * an entry's data or at NUMROWSPERSHEET. Because currentCount carries on across entries, they
     * follow one another in the sheet. currentCount++ rebinds the local Integer only, so the
     * caller's value is not changed.
     */
    public static void constructXLS(HttpServletRequest request, HashMap exportDataMap, WritableSheet sheet, Integer currentCount) throws Exception {

        Integer viewType = (Integer)((HashMap)request.getAttribute("viewPropsMap")).get("viewType");
        Locale locale = request.getLocale();
        String dateFormat = (String) request.getAttribute("dateFormat");
        // Two jxl cell formats are built once per call: date-time for type 22 and date-only for
        // type 10, both from the request's dateFormat.
        DateFormat customDateTimeFormat = new DateFormat(dateFormat+" hh:mm:ss");
        WritableCellFormat dateTimeFormat1 = new WritableCellFormat(customDateTimeFormat);
        DateFormat customDateFormat = new DateFormat (dateFormat);
        WritableCellFormat dateFormat1 = new WritableCellFormat (customDateFormat);
        Iterator itr = exportDataMap.keySet().iterator();
        int colCount;
        while(itr.hasNext()) {
            String sheetName = (String)itr.next();
            List exportDataList = (List)exportDataMap.get(sheetName);
            List masterList = (List)exportDataList.get(1);
            List viewCompPropsList = (List)exportDataList.get(0);
            boolean isSubformData = (Boolean)exportDataList.get(2);
            int valListCount = 0;

            // Once the row cap is reached, this entry's remaining rows and all later entries are
            // not written.
            while(valListCount < masterList.size() && currentCount.intValue() < NUMROWSPERSHEET) {
                colCount = 0;
                int valueCount = 1;
                int labelCount = 0;
                List valList = (List)masterList.get(valListCount);

                // Subform rows have no leading entry, so their first column reads valList index 0
                // instead of 1.
                if(isSubformData){
                    valueCount = 0;
                }

                while(colCount < viewCompPropsList.size()) {
                    HashMap viewCompPropsMap = (HashMap)viewCompPropsList.get(colCount);
                    int viewCompType = ((Integer)viewCompPropsMap.get("VIEW_COMP_TYPE")).intValue();
                    boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ?(Boolean)viewCompPropsMap.get("IS_TO_BE_MERGED"):false;

                    if(viewCompType != 2 && !isMergeColumn) {
                        // The feature 53 check here comes from FeatureUtil rather than a per-user
                        // bean. With it on, hidden non-grouped and detail-view columns are skipped
                        // without consuming a value slot.
                        if(FeatureUtil.isFeatureEnabled(53)){
                            boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean)viewCompPropsMap.get("IS_HIDDEN") :false;
                            boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean)viewCompPropsMap.get("IS_GROUPED") :false;
                            boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean)viewCompPropsMap.get("IS_DETAILVIEW_COMP") :false;
                            if((isHidden && !isMergeColumn && !isGroupColumn) || isC5DetailViewComp){
                                colCount++;
                                continue;
                            }
                        }
                        if(!(Boolean)viewCompPropsMap.get("IS_HIDDEN") || (Boolean)viewCompPropsMap.get("IS_GROUPED")) {
                            int formCompType = ((Integer)viewCompPropsMap.get("COMPONENT_TYPE")).intValue();
                            String labelName = (String)viewCompPropsMap.get("LABEL_NAME");
                            String delugeType = (String)viewCompPropsMap.get("DELUGE_TYPE");
                            String valListVal = (valList.get(valueCount)).toString();
                            Boolean isEncrypted = viewCompPropsMap.get("IS_ENCRYPTED") !=null ? (Boolean) viewCompPropsMap.get("IS_ENCRYPTED") : false;

                            // On sheet row 0 the first subform value, the only case where
                            // valueCount is 0, is labelled "REC LINK ID". Other header cells keep
                            // their text.
                            valListVal = (currentCount.intValue() == 0 && valueCount == 0) ? "REC LINK ID":valListVal;

                            int mappingCompType = viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE") != null ? ((Integer)viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE")).intValue():0;
                            if (mappingCompType  == 13 ) {
                                formCompType  = 13;
                            }

                            // The test uses the sheet row index, not the entry's own row index.
                            // Only sheet row 0 is treated as the header, so header rows of later
                            // entries are formatted like data.
                            if(currentCount.intValue() > 0)  {

                                // Number types, and type-15 formula fields that return BIGINT or
                                // DOUBLE, are rounded to DECIMAL_LENGTH. getViewCompPropsList sets
                                // that to 0 for BIGINT and 2 for DOUBLE. delugeType must be
                                // present for type 15, or equals throws.
                                if((formCompType == 5 || formCompType == 6 || formCompType == 7)|| (formCompType == 15 && (delugeType.equals("BIGINT") || delugeType.equals("DOUBLE")))) {
                                    if(valueCount != 0) {
                                        int decimalLength =  ((Integer)viewCompPropsMap.get("DECIMAL_LENGTH")).intValue();
                                        if(valListVal != ""  && valListVal != null){
                                            valListVal = AppCreatorUtil.getCurrValuesCorrectedToDecimal(valListVal, decimalLength); 

                                        }
                                    }
                                }

                                if(formCompType == 13){
                                    valListVal = ViewUtil.formatMultiselectData(valListVal, viewType);
                                    String tempValue = valListVal.replaceAll(",", "");
                                    tempValue = tempValue.trim();
                                    if(tempValue.equals("")) {
                                        valListVal = "";
                                    }
                                }
                            }

                            // Numeric fields (except the ID column) are written as number cells
                            if((formCompType == 5 || formCompType == 6 || formCompType == 7 || (formCompType == 15 && (delugeType.equals("BIGINT") || delugeType.equals("DOUBLE")))) && !labelName.equals("ID")) {
                                // Encrypted values, the header row and empty values go in as text.
                                // Anything else must parse with Double.parseDouble, or the
                                // NumberFormatException ends the whole call.
                                if(isEncrypted || currentCount.intValue()==0 || valListVal == null || valListVal.equals("")) {
                                    Label label = new Label(labelCount, currentCount, ""+valListVal);
                                    sheet.addCell(label);
                                }
                                else 
                                {
                                    jxl.write.Number cellVal = new jxl.write.Number(labelCount, currentCount, Double.parseDouble(valListVal));
                                    sheet.addCell(cellVal);
                                }
                            } 
                            else if (formCompType==21 && currentCount.intValue()>0){
                                Hashtable urlValHash = AppCreatorUtil.parseUrlString(valListVal);
                                String dispVal = (String) urlValHash.get("zcurl");
                                Label label = new Label(labelCount, currentCount, dispVal);
                                sheet.addCell(label); 
                            }
                            else if(formCompType==20 && currentCount.intValue()>0){
                                Hashtable imgValHash = AppCreatorUtil.parseImgString(valListVal);
                                String dispVal = (String) imgValHash.get("imgsource");
                                Label label = new Label(labelCount, currentCount, dispVal);
                                sheet.addCell(label);
                            } 
                            else if((formCompType == 10) || (formCompType == 22))  { 
                                if(currentCount.intValue()>0 && valListVal != null && !valListVal.equals("")) {
                                    // Non-encrypted dates are parsed with the request's
                                    // dateFormat, with " HH:mm:ss" appended for type 22, and
                                    // written as real date cells. A value that does not match the
                                    // pattern throws ParseException out of the method.
                                    SimpleDateFormat sdf = new SimpleDateFormat();
                                    if(formCompType==22){

                                        if(!isEncrypted){
                                            java.text.DateFormat formatter ;
                                            formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
                                            Date theDate = (Date)formatter.parse(valListVal);
                                            DateTime cellValDate = new DateTime (labelCount, currentCount, theDate, dateTimeFormat1);
                                            sheet.addCell (cellValDate);

                                        }
                                        else 
                                        {
                                            Label label = new Label(labelCount, currentCount, ""+valListVal);
                                            sheet.addCell(label);
                                        }
                                    }
                                    else{
                                        if(!isEncrypted){  
                                            sdf = new SimpleDateFormat(dateFormat);
                                            Date theDate = (Date)sdf.parse(valListVal);
                                            DateTime cellValDate = new DateTime (labelCount, currentCount, theDate, dateFormat1);
                                            sheet.addCell (cellValDate);

                                        }
                                        else 
                                        {
                                            Label label = new Label(labelCount, currentCount, ""+valListVal);
                                            sheet.addCell(label);
                                        }
                                    }
                                }
                                else 
                                {
                                    Label label = new Label(labelCount, currentCount, ""+valListVal);
                                    sheet.addCell(label);
                                }
                            } 
                            else 
                            {
                                Label label = new Label(labelCount, currentCount, ""+valListVal);
                                sheet.addCell(label);
                            }
                            // labelCount moves only when a cell is written, so sheet columns stay
                            // contiguous. valueCount tracks the position in valList, which also
                            // holds slots for columns left out by the IS_HIDDEN check.
                            labelCount++;
                        }
                        valueCount++;
                    }
                    colCount++;
                }
                valListCount++;
                currentCount++;
            }
        }
    }


    /**
     * A variant of the request-driven writer that takes its settings as arguments. Each entry's
     * row i goes to sheet row i, so every entry starts at row 0. It has no row cap. It reads
     * feature 53 from the sharing user's bean, does no encryption check, and keeps long numbers as
     * text. The raw size of each value read is added to countedBytes.
     */
    public static void constructXLS(WritableSheet sheet, HashMap exportDataMap, String viewLinkName, String appLinkName,
                                    String sharedBy, Integer viewType, Locale locale, String dateFormat, Hashtable returnMap) throws Exception {

        DateFormat customDateTimeFormat = new DateFormat(dateFormat+" hh:mm:ss");
        WritableCellFormat dateTimeFormat1 = new WritableCellFormat(customDateTimeFormat);
        ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
        int countedBytes = 0;

        DateFormat customDateFormat = new DateFormat (dateFormat);
        WritableCellFormat dateFormat1 = new WritableCellFormat (customDateFormat);
        Iterator itr = exportDataMap.keySet().iterator();
        int colCount;
        while(itr.hasNext()) {
            String sheetName = (String)itr.next();
            List exportDataList = (List)exportDataMap.get(sheetName);
            List masterList = (List)exportDataList.get(1);
            List viewCompPropsList = (List)exportDataList.get(0);
            boolean isSubformData = (Boolean)exportDataList.get(2);
            for(int valListCount = 0; valListCount < masterList.size(); valListCount++) {
                colCount = 0;
                int valueCount = 1;
                int labelCount = 0;
                List valList = (List)masterList.get(valListCount);

                if(isSubformData){
                    valueCount = 0;
                }

                while(colCount < viewCompPropsList.size()) {
                    HashMap viewCompPropsMap = (HashMap)viewCompPropsList.get(colCount);
                    int viewCompType = ((Integer)viewCompPropsMap.get("VIEW_COMP_TYPE")).intValue();
                    boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ?(Boolean)viewCompPropsMap.get("IS_TO_BE_MERGED") :false;

                    if(viewCompType != 2 && !isMergeColumn) {
                        if(zcBean.getIsFeatureEnabled(53)){
                            boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean)viewCompPropsMap.get("IS_HIDDEN") :false;
                            boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean)viewCompPropsMap.get("IS_GROUPED") :false;
                            boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean)viewCompPropsMap.get("IS_DETAILVIEW_COMP") :false;
                            if((isHidden && !isMergeColumn && !isGroupColumn) || isC5DetailViewComp){
                                colCount++;
                                continue;
                            }
                        }
                        if(!(Boolean)viewCompPropsMap.get("IS_HIDDEN") || (Boolean)viewCompPropsMap.get("IS_GROUPED")) {
                            int formCompType = ((Integer)viewCompPropsMap.get("COMPONENT_TYPE")).intValue();
                            String labelName = (String)viewCompPropsMap.get("LABEL_NAME");
                            String delugeType = (String)viewCompPropsMap.get("DELUGE_TYPE");
                            String valListVal = (valList.get(valueCount)).toString();
                            // The size is counted before the header substitution, decimal rounding
                            // and multi-select cleanup below, so it reflects the stored values.
                            countedBytes += valListVal.getBytes().length;

                            // On the entry's first row, the first subform value becomes the header
                            // "REC LINK ID".
                            valListVal = (valListCount == 0 && valueCount == 0) ? "REC LINK ID":valListVal;

                            int mappingCompType = viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE") != null ? ((Integer)viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE")).intValue():0;
                            if (mappingCompType  == 13 ) {
                                formCompType  = 13;
                            }

                            if(valListCount > 0)  {

                                if((formCompType == 5 || formCompType == 6 || formCompType == 7 || (formCompType == 15 && (delugeType.equals("BIGINT") || delugeType.equals("DOUBLE")))) && valueCount != 0) {

                                    int decimalLength =  ((Integer)viewCompPropsMap.get("DECIMAL_LENGTH")).intValue();
                                    if(valListVal != ""  && valListVal != null){
                                        valListVal = AppCreatorUtil.getCurrValuesCorrectedToDecimal(valListVal, decimalLength); 

                                    }
                                }

                                if(formCompType == 13){
                                    valListVal = ViewUtil.formatMultiselectData(valListVal, viewType);
                                    String tempValue = valListVal.replaceAll(",", "");
                                    tempValue = tempValue.trim();
                                    if(tempValue.equals("")) {
                                        valListVal = "";
                                    }
                                }

                            }

                            // Numeric fields (except the ID column) are written as number cells when short enough
                            if((formCompType == 5 || formCompType == 6 || formCompType == 7 || (formCompType == 15 && (delugeType.equals("BIGINT") || delugeType.equals("DOUBLE")))) && !labelName.equals("ID")) {
                                // Numbers of 15 or more characters stay text, where conversion to
                                // double could drop digits. "1234.56" becomes a number cell, while
                                // "1234567890123.45" (16 characters) stays a label. A shorter
                                // value that does not parse as a double throws.
                                if(valListCount == 0 || valListVal == null || valListVal.equals("") || valListVal.length() >= 15) {
                                    Label label = new Label(labelCount, valListCount, ""+valListVal);
                                    sheet.addCell(label);
                                }
                                else 
                                {
                                    jxl.write.Number cellVal = new jxl.write.Number(labelCount, valListCount, Double.parseDouble(valListVal));
                                    sheet.addCell(cellVal);
                                }
                            } 
                            else if (formCompType==21 && valListCount>0){
                                Hashtable urlValHash = AppCreatorUtil.parseUrlString(valListVal);
                                String dispVal = (String) urlValHash.get("zcurl");
                                Label label = new Label(labelCount, valListCount, dispVal);
                                sheet.addCell(label);
                            }
                            else if(formCompType==20 && valListCount>0){
                                Hashtable imgValHash = AppCreatorUtil.parseImgString(valListVal);
                                String dispVal = (String) imgValHash.get("imgsource");
                                Label label = new Label(labelCount, valListCount, dispVal);
                                sheet.addCell(label);
                            }
                            else if((formCompType == 10) || (formCompType == 22))  { 

                                if(valListCount>0 && valListVal != null && !valListVal.equals("")) {
                                    SimpleDateFormat sdf = new SimpleDateFormat();
                                    // Unlike the other overload, encrypted date values are also
                                    // parsed here. Any value that does not match dateFormat, with
                                    // " HH:mm:ss" appended for type 22, throws ParseException.
                                    if(formCompType==22){
                                        java.text.DateFormat formatter ;

                                        formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
                                        Date theDate = (Date)formatter.parse(valListVal);
                                        DateTime cellValDate = new DateTime (labelCount, valListCount, theDate, dateTimeFormat1);
                                        sheet.addCell (cellValDate);

                                    }
                                    else{
                                        sdf = new SimpleDateFormat(dateFormat);
                                        Date theDate = (Date)sdf.parse(valListVal);
                                        DateTime cellValDate = new DateTime (labelCount, valListCount, theDate, dateFormat1);
                                        sheet.addCell (cellValDate);
                                    }

                                } 
                                else 
                                {
                                    Label label = new Label(labelCount, valListCount, ""+valListVal);
                                    sheet.addCell(label);
                                }
                            } 

                            else 
                            {
                                Label label = new Label(labelCount, valListCount, ""+valListVal);
                                sheet.addCell(label);
                            }
                            labelCount++;
                        }
                        valueCount++;
                    }
                    colCount++;
                }
            }
            // The count is put once per sheet under the same key and runs across sheets, so after
            // the loop returnMap holds the byte count of all sheets. The count is taken from raw
            // values, before the header substitution and number formatting.
            returnMap.put("countedBytes",countedBytes);
        }
    }


    /**
     * Appends masterList as delimited text to fileStr, one line per row, and uses separator
     * between values. With outStream non-null, each finished line is written out in the default
     * charset and a new local builder is started. The caller's builder then keeps only the first
     * line. With outStream null, every line stays in the caller's builder. Formatting mirrors the
     * other writers: URL and image extraction, multi-select cleanup, quoting and decimal
     * correction.
     */
    public static void constructCSV(StringBuilder fileStr, List masterList, List viewCompPropsList, String viewLinkName, String appLinkName,
                                    String sharedBy, Integer viewType, Locale locale, String separator, Hashtable returnMap,OutputStream outStream) throws Exception {
        ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);

        for(int valListCount = 0; valListCount < masterList.size(); valListCount++) {
            List valList = (List)masterList.get(valListCount);

            int viewCompsSize = viewCompPropsList.size();

            // As in constructPDF, index 0 of each row is not output. Columns skipped by a continue
            // take no slot, while columns left out by the IS_HIDDEN check still advance the index.
            int valueCount = 1;

            for(int count = 0; count < viewCompsSize; count++) {
                HashMap viewCompPropsMap = (HashMap)viewCompPropsList.get(count);

                boolean isMergeColumn = viewCompPropsMap.get("IS_TO_BE_MERGED") != null ?(Boolean)viewCompPropsMap.get("IS_TO_BE_MERGED") :false;
                if(((Integer)viewCompPropsMap.get("VIEW_COMP_TYPE")).intValue() == 2 || isMergeColumn) {
                    continue;
                }

                if(zcBean.getIsFeatureEnabled(53)){
                    boolean isHidden = viewCompPropsMap.get("IS_HIDDEN") != null ? (Boolean)viewCompPropsMap.get("IS_HIDDEN") :false;
                    boolean isGroupColumn = viewCompPropsMap.get("IS_GROUPED") != null ? (Boolean)viewCompPropsMap.get("IS_GROUPED") :false;
                    boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? (Boolean)viewCompPropsMap.get("IS_DETAILVIEW_COMP") :false;
                    if((isHidden && !isMergeColumn && !isGroupColumn) || isC5DetailViewComp){
                        continue;
                    }
                }

                if(!(Boolean)viewCompPropsMap.get("IS_HIDDEN") || (Boolean)viewCompPropsMap.get("IS_GROUPED")) { 
                    int formCompType = ((Integer)viewCompPropsMap.get("COMPONENT_TYPE")).intValue();


                    int mappingCompType = viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE") != null ? ((Integer)viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE")).intValue():0;
                    if (mappingCompType  == 13 ) {
                        formCompType  = 13;
                    }

                    String dispVal = (valList.get(valueCount)).toString();

                    // URL and image values are reduced to their zcurl and imgsource entries only
                    // on data rows, so header labels keep their text.
                    if (formCompType==21 && valListCount>0) {
                        Hashtable urlValHash = AppCreatorUtil.parseUrlString(dispVal);
                        dispVal = (String) urlValHash.get("zcurl");
                    }

                    if(formCompType==20 && valListCount>0) {
                        Hashtable imgValHash = AppCreatorUtil.parseImgString(dispVal);
                        dispVal = (String) imgValHash.get("imgsource");
                    }

                    if(formCompType == 13){
                        dispVal = ViewUtil.formatMultiselectData(dispVal, viewType);
                        String tempValue = dispVal.replaceAll(",", "");
                        tempValue = tempValue.trim();
                        if(tempValue.equals("")) {
                            dispVal = "";
                        }
                    }

                    // Escape embedded quotes and wrap the value in quotes
                    if (formCompType == 3 && valListCount>0) {
                        if (dispVal.indexOf("\"") != -1) {
                            dispVal = dispVal.replaceAll("\"", "\"\"");
                        }
                        dispVal = "\"" + dispVal + "\"";
                    }

                    if(formCompType == 5 || formCompType == 6 || formCompType == 7 ){
                        if(valListCount != 0) {
                            int decimalLength =  ((Integer)viewCompPropsMap.get("DECIMAL_LENGTH")).intValue();

                            // Decimal correction runs only when IS_ENCRYPTED is present and false.
                            // Encrypted values stay as stored, and a map without the key leaves
                            // the value untouched.
                            Boolean isEncrypted = (Boolean)viewCompPropsMap.get("IS_ENCRYPTED"); 
                            if(isEncrypted!=null){
                                if(dispVal!="" && dispVal != null){
                                    dispVal =  isEncrypted ? dispVal : AppCreatorUtil.getCurrValuesCorrectedToDecimal(dispVal, decimalLength); 
                                }

                            }
                        }
                    }
                    if(formCompType != 3) {
                        // Values other than type 3 are quoted only when they contain a line feed,
                        // a comma or the separator, and quotes inside a quoted value are doubled.
                        dispVal = dispVal.contains("\n") || dispVal.indexOf(",") != -1 || dispVal.contains(separator) ? "\"" + dispVal.replace("\"", "\"\"") + "\"" : dispVal;
                    }
                    fileStr.append(dispVal);
                    fileStr.append(separator);
                }
                valueCount++;
            }
            // Drops the last character, the separator after the final value. This holds only for
            // one-character separators. At least one column must be written per row, or the
            // previous line's newline is removed instead, or an empty builder throws.
            fileStr.deleteCharAt(fileStr.length()-1);
            fileStr.append('\n');
            if(outStream != null) {
                outStream.write(fileStr.toString().getBytes());
                fileStr = new StringBuilder();
            }
        }
    }


    /**
     * Resolves display settings for a view from the saved-view data or the application data: view
     * type, page size, the five allow flags, link id, display name, creation time, description and
     * link name. Request values can override the view type and page size. The sharing user and the
     * application owner get every allow flag regardless of the row.
     */
    public static HashMap getViewPropsMap(HashMap request, String sharedBy, String loginUser, String appOwner, DataObject appDetails, HashMap formActionMap, HashMap viewSpecificPropertyMap) throws Exception {
        Row appViewRow = null;
        Row pageComponentRow = null;
        HashMap viewPropsMap = new HashMap();
        Boolean isSavedView = false;
        boolean isGridViewAllowed = false;

        if(request.containsKey("isSavedView")) {
            isSavedView = (Boolean)request.get("isSavedView");
        }

        if(isSavedView) {
            DataObject savedViewsDO = (DataObject)request.get("savedViewsDO");

            appViewRow = savedViewsDO.getRow("AppCreator_Views");
            pageComponentRow = savedViewsDO.getRow("Page_Component");

        }
        else {
            appViewRow = appDetails.getRow("AppCreator_Views");
            pageComponentRow = appDetails.getRow("Page_Component");
        }
        Boolean allowAdd = false;
        Boolean allowEdit = false;
        Boolean allowDelete = false;
        Boolean allowBulkEdit = false;
        Boolean allowDuplicate = false;

        if(appViewRow != null){
            allowAdd = (Boolean)appViewRow.get("ALLOW_ADD");
            allowEdit = (Boolean)appViewRow.get("ALLOW_EDIT");
            allowDelete = (Boolean)appViewRow.get("ALLOW_DELETE");
            allowBulkEdit = (Boolean)appViewRow.get("ALLOW_BULKEDIT");
            allowDuplicate = (Boolean)appViewRow.get("ALLOW_DUPLICATE");
        }

        // The view-type and link-id reads below use appViewRow without the null check applied to
        // the allow flags, so a missing AppCreator_Views row throws here.
        int viewType=((Integer)appViewRow.get("VIEW_TYPE")).intValue();
        Boolean isMobile=false;

        // Only the presence of isMobile matters; its value is not read.
        if(request.containsKey("isMobile")) {
            isMobile=true;
        }

        // Mobile forces view type 3 and takes precedence over any viewType in the request. A
        // requested viewType must be a numeric string.
        if(isMobile) {
            viewType=3;
        }
        else if(request.containsKey("viewType")) {
            viewType=Integer.parseInt((String)request.get("viewType"));
        }

        if(viewSpecificPropertyMap !=null && !viewSpecificPropertyMap.isEmpty()){
            // Key 1 of the view-specific properties marks grid view as allowed. Going through a
            // string accepts either a Boolean or the text "true", and a missing value reads as
            // "null", which is false.
            isGridViewAllowed = Boolean.valueOf(""+viewSpecificPropertyMap.get(Integer.valueOf(1))) ;
        }

        // A grid view falls back to a list view when the form actions 14 or 11 are enabled
        if(!formActionMap.isEmpty()&& viewType == 4 && !isGridViewAllowed){

            if(formActionMap.containsKey(14)){
                if((Boolean)formActionMap.get(14)){
                    viewType=1;
                }
            }
            if(formActionMap.containsKey(11)){
                if((Boolean)formActionMap.get(11)){
                    viewType=1;
                }
            }
        }

        int pageSize=request.containsKey("pageSize") ? Integer.parseInt((String)request.get("pageSize")) : ((Integer)appViewRow.get("PAGE_SIZE")).intValue();

        // Grid views are capped at 30 rows per page, and mobile gets 5. Grid 50 gives 30, grid 20
        // gives 20, and mobile gives 5, since mobile has already forced type 3.
        pageSize = viewType==4 && pageSize>30 ? 30 : isMobile ? 5 : pageSize;


        // The sharing user and the application owner get every permission, whatever the view row
        // allows.
        if(sharedBy.equals(loginUser) || loginUser.equals(appOwner)) {
            allowAdd = true;
            allowEdit = true;
            allowDelete = true;
            allowBulkEdit = true;
            allowDuplicate = true;
        }

        viewPropsMap.put("viewType", viewType);
        viewPropsMap.put("pageSize", pageSize);
        viewPropsMap.put("allowAdd", allowAdd);
        viewPropsMap.put("allowEdit", allowEdit);
        viewPropsMap.put("allowDelete", allowDelete);
        viewPropsMap.put("allowBulkEdit", allowBulkEdit);
        viewPropsMap.put("allowDuplicate", allowDuplicate);
        viewPropsMap.put("viewLinkID", appViewRow.get("VIEW_LINK_ID"));

        viewPropsMap.put("viewDispName", pageComponentRow.get("DISPLAY_NAME"));
        viewPropsMap.put("creationTime", pageComponentRow.get("CREATION_TIME"));
        viewPropsMap.put("viewDescription", pageComponentRow.get("DESCRIPTION"));
        viewPropsMap.put("viewLinkName", pageComponentRow.get("COMPONENT_NAME"));
        return viewPropsMap;
    }

    /**
     * Same as the full overload, but the layout-order sequence list it fills is a fresh local list
     * that is not returned.
     */
    public static List getViewCompPropsList(HashMap request, DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO, Long formID, List dispNameList, List formCompIDList, List formCompTypeList, List svcIDList, HashMap hiddenColsMap, List groupByIDs, List groupByColIndices, LinkedHashMap autoFilterFieldsMap, HashMap autoFilterOptionMap,HashMap viewPropsMap, HashMap mergeCompHashMap) throws Exception
    { 
        List c5FieldSeq = new ArrayList();
        return getViewCompPropsList(request, viewDetailsDO, viewID, formDetailsDO, formID, dispNameList, formCompIDList, formCompTypeList, svcIDList, hiddenColsMap, groupByIDs, groupByColIndices, autoFilterFieldsMap, autoFilterOptionMap,viewPropsMap, mergeCompHashMap,c5FieldSeq);
    }

    /**
     * Builds one property map per view component, ordered by sequence number, and fills several
     * caller-owned outputs along the way. These are the display, form-component, type and
     * subview-component lists; hidden columns; group-by column indexes; merge groups; layout
     * sequence; and viewPropsMap's hasDateField. Hidden status combines the hideColumns and
     * showColumns request values, the sharer's per-user column rows, saved-view rows of the login
     * user, and grouping. The request map also receives the parsed hiddenColumns and
     * visibleColumns lists.
     */
    public static List getViewCompPropsList(HashMap request, DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO, Long formID, List dispNameList, List formCompIDList, List formCompTypeList, List svcIDList, HashMap hiddenColsMap, List groupByIDs, List groupByColIndices, LinkedHashMap autoFilterFieldsMap, HashMap autoFilterOptionMap,HashMap viewPropsMap,HashMap mergeCompHashMap,List c5FieldSeq) throws Exception {
        // 1-based position among components that reach the end of the loop. Components without a
        // subview row and type-14 components do not advance it. It is recorded for group-by
        // columns.
        int colIDX = 1;
        List hiddenColumns = new ArrayList();
        List visibleColumns = new ArrayList();
        List viewCompPropsList = new ArrayList();

        Long sharedByID = (Long)request.get("sharedByID");
        Long loginUserID = (Long)request.get("loginUserID");
        String appOwner = (String)request.get("appOwner");
        String sharedBy = (String)request.get("sharedBy");
        String loginUser = (String)request.get("loginUser");
        String adminUserZuid = (String)request.get("adminUserZuid");
        String hiddenColumnsStr = null;
        // hideColumns and showColumns are semicolon-separated lists of deluge names, for example
        // "Name;Email".
        if(request.containsKey("hideColumns")) {
            hiddenColumnsStr = (String)request.get("hideColumns");
        }
        String visibleColumnsStr = null;
        if(request.containsKey("showColumns")) {
            visibleColumnsStr = (String)request.get("showColumns");
        }
        int secLevel = ((Integer)request.get("secLevel")).intValue();
        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(adminUserZuid);
        boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
        // True only when the sharing user has at least one User_View_Comps row for this view.
        // Columns without such a row are then hidden unless listed in showColumns.
        boolean hasUserViewComps = viewDetailsDO.containsTable("User_View_Comps");
        if(hasUserViewComps){
            Criteria userViewCompCri =  new Criteria(new Column("User_View_Comps","VIEW_ID"),viewID,0);
            userViewCompCri =  userViewCompCri.and( new Criteria(new Column("User_View_Comps","USER_ID"),sharedByID,0));
            Row userViewCompRow =  viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
            hasUserViewComps = userViewCompRow != null;
            logger.log(Level.INFO, "USER_VIEW_COMP CHECK FOR ATTACHCMENT CASE :::{0}",hasUserViewComps);
        }
        if(hiddenColumnsStr != null) {
            hiddenColumns = Arrays.asList(hiddenColumnsStr.split(";"));
            request.put("hiddenColumns", hiddenColumns);
        }
        if(visibleColumnsStr != null) {
            visibleColumns = Arrays.asList(visibleColumnsStr.split(";"));
            request.put("visibleColumns", visibleColumns);
        }
        List c5LayoutFields = new ArrayList();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCView view = mmb.getView(viewID);
        // Layout ordering applies only when isCreator5App accepts the view's application and
        // feature 53 is on for the admin user.
        Boolean isC5Attachment = ZohoCreatorUtil.isCreator5App(view.getApplication()) && isNewReportQuery;
        if(isC5Attachment){
            // Collect the view components in layout order, including their merged fields
            Iterator<ZCViewField> qvFieldsItr = view.getViewFieldsBasedOnLayout(1, 1);
            while(qvFieldsItr.hasNext()){
                ZCViewField qvField =  qvFieldsItr.next();
                c5LayoutFields.add(qvField.getViewComponentId());
                if (!qvField.isCustomAction() && !qvField.isCompositeComponent() && qvField.isPrimaryViewField()){
                    Iterator<ZCViewField> c5MergeFields = qvField.getSubViewCompsMergeFields().iterator();
                    while(c5MergeFields.hasNext()){
                        c5LayoutFields.add(c5MergeFields.next().getViewComponentId());
                    }
                }
            }
            // For view types other than 1 and 6, fields of layout (1,2) are added after the
            // primary fields and their merge fields, so they also count as layout fields.
            if(view.getType() != 1 && view.getType() != 6){
                Iterator<ZCViewField> dvFieldsItr = view.getViewFieldsBasedOnLayout(1,2);
                while(dvFieldsItr.hasNext()){
                    ZCViewField dvField =  dvFieldsItr.next();
                    c5LayoutFields.add(dvField.getViewComponentId());

                }
            }
        }
        // Keyed by sequence number, so output order is ascending. Two components with the same key
        // keep only the one read last.
        SortedMap<Integer,HashMap> viewCompPropDetailMap = new TreeMap<Integer,HashMap>();
        // The first display-name entry is "key", so display names are offset by one from
        // viewCompPropsList.
        dispNameList.add("key");
        Criteria viewIDCri=new Criteria(new Column("View_Component","VIEW_ID"),viewID,0);
        Map c5Sequence = new HashMap();
        Iterator viewCompItr = viewDetailsDO.getRows("View_Component", viewIDCri);
        while(viewCompItr.hasNext()) {
            int searchOper=26;
            HashMap viewCompPropsMap = new HashMap();
            Row viewCompRow = (Row)viewCompItr.next();
            Long viewCompId = (Long)viewCompRow.get("VIEW_COMPONENT_ID");
            String colDispName = (String)viewCompRow.get("DISPLAY_NAME");
            Integer colSeqNo;
            // In layout mode, components missing from the layout are left out, and the key becomes
            // the 1-based layout position. The third layout field gets key 3, and its stored
            // SEQUENCE_NUMBER is kept in c5Sequence for c5FieldSeq.
            if(isC5Attachment){
                if(!c5LayoutFields.contains(viewCompId)){
                    continue;
                }
                colSeqNo =  c5LayoutFields.indexOf(viewCompId)+1;
                c5Sequence.put(viewCompId, (Integer)viewCompRow.get("SEQUENCE_NUMBER"));

            }else {
                colSeqNo = (Integer)viewCompRow.get("SEQUENCE_NUMBER");
            }
            Integer colWidth = (Integer)viewCompRow.get("COLUMN_WIDTH");
            Row subViewCompRow = viewDetailsDO.getRow("SubView_Components", viewCompRow);
            // A component with no subview row is stored as an empty map at its sequence, with no
            // VIEW_COMP_TYPE or other properties.
            if(subViewCompRow == null) {
                viewCompPropDetailMap.put(colSeqNo, viewCompPropsMap);
                continue;
            }
            Row colWidthConfigRow = viewDetailsDO.getRow("View_Column_Width_Config", viewCompRow);
            Row formCompRow = formDetailsDO.getRow("Form_Component", subViewCompRow);
            Row subViewRow =  viewDetailsDO.getRow("Sub_View", subViewCompRow);
            Long formCompID =  (Long)formCompRow.get("FORM_COMPONENT_ID");
            Integer formCompType =  (Integer)formCompRow.get("COMPONENT_TYPE");
            Long subViewCompID = (Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
            // Type 14 components are left out entirely: nothing is stored and colIDX does not
            // advance.
            if(formCompType.intValue() == 14) {
                continue;
            }

            // For type 25 the external service and module are stored, along with the column name
            // of the form component that the external link row points to.
            if(formCompType.intValue() == 25) {

                Row formExternalRow = formDetailsDO.getRow("Form_External_Field", formCompRow);
                Row formExternalLinkRow = formDetailsDO.getRow("Form_External_Link_Field", formExternalRow);

                Criteria externalCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formExternalLinkRow.get("FORM_COMPONENT_ID"), 0);
                Row formExternalLinkFCRow = formDetailsDO.getRow("Form_Component",externalCri);

                String idColName = (String)formExternalLinkFCRow.get("COLUMN_NAME");

                Integer serviceType = ((Long)formExternalRow.get("EXTERNAL_SERVICE")).intValue();
                Integer moduleType = ((Long)formExternalRow.get("EXTERNAL_MODULE")).intValue();
                viewCompPropsMap.put("SERVICE_TYPE", serviceType);
                viewCompPropsMap.put("MODULE_TYPE", moduleType);
                viewCompPropsMap.put("IDLABELNAME", idColName);
            }
            Boolean colSumReqd = Boolean.FALSE;
            Iterator viewCompPropItr = viewDetailsDO.getRows("View_Component_Properties", viewCompRow);
            while(viewCompPropItr.hasNext()) {
                Row viewCompPropRow = (Row)viewCompPropItr.next();
                int property = ((Integer)viewCompPropRow.get("PROPERTY")).intValue();

                // Property 1 on any of the component's property rows marks the column as needing a
                // sum.
                if(property == 1) {
                    colSumReqd = Boolean.TRUE;
                }
            }
            Boolean isToBeMerged = Boolean.FALSE;
            boolean isHiddenParentComp = Boolean.FALSE;
            Criteria mergCrit = new Criteria(new Column("View_Component_Merge","MERGE_VIEW_COMPONENT_ID"),viewCompId,0);
            Iterator viewCompMergeItr = viewDetailsDO.getRows("View_Component_Merge", mergCrit);
            // Each merge row naming this component as the merged one adds {VCID, SEPARATOR,
            // TRAILING_SPACE} to the list under its primary component in mergeCompHashMap. The
            // list is created on first use, so several fields can merge into one primary.
            while(viewCompMergeItr.hasNext()) {
                Row viewCompMergeRow = (Row)viewCompMergeItr.next();
                if(viewCompMergeRow != null) {
                    Long primaryVCID = (Long) viewCompMergeRow.get("PRIMARY_VIEW_COMPONENT_ID");
                    String separator = (String) viewCompMergeRow.get("SEPARATOR");
                    int trailSpace   = (Integer) viewCompMergeRow.get("TRAILING_SPACE");
                    HashMap eachCompMap = new HashMap();
                    eachCompMap.put("VCID", viewCompId);
                    eachCompMap.put("SEPARATOR", separator);
                    eachCompMap.put("TRAILING_SPACE", trailSpace);
                    if (mergeCompHashMap.get(primaryVCID) != null) {
                        List mergeCompList = (List) mergeCompHashMap.get(primaryVCID);
                        mergeCompList.add(eachCompMap);
                    } else {
                        List mergeCompList = new ArrayList();
                        mergeCompList.add(eachCompMap);
                        mergeCompHashMap.put(primaryVCID, mergeCompList);
                    }
                    isToBeMerged = true;
                    // Check whether the primary component this field is merged into is hidden
                    if(isNewReportQuery && primaryVCID!=null){
                        Criteria userViewCompCri =  new Criteria(new Column("User_View_Comps","VIEW_ID"),viewID,0);
                        userViewCompCri =  userViewCompCri.and( new Criteria(new Column("User_View_Comps","VIEW_COMPONENT_ID"),primaryVCID,0));
                        userViewCompCri =  userViewCompCri.and( new Criteria(new Column("User_View_Comps","USER_ID"),sharedByID,0));
                        Row userViewCompRow =  viewDetailsDO.getRow("User_View_Comps",userViewCompCri);

                        // For a saved view, if the login user has any User_View_Comps row for the
                        // child view, the row is looked up again by this merged field's subview
                        // component id. That lookup gives the user's own column choice.
                        if(request.containsKey("isSavedView") && (Boolean)request.get("isSavedView")){
                            userViewCompCri =  new Criteria(new Column("User_View_Comps","VIEW_ID"),(Long)request.get("childViewID"),0);
                            userViewCompCri =  userViewCompCri.and( new Criteria(new Column("User_View_Comps","USER_ID"),loginUserID,0));
                            if(viewDetailsDO.getRow("User_View_Comps",userViewCompCri)!=null){ 
                                userViewCompCri =  userViewCompCri.and( new Criteria(new Column("User_View_Comps","SUBVIEW_COMPONENT_ID"),subViewCompID,0));
                                userViewCompRow = viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
                            }
                        }

                        Criteria subViewCompCri = new Criteria(new Column("SubView_Components","VIEW_COMPONENT_ID"),primaryVCID,0);
                        Row subviewCompRow =  viewDetailsDO.getRow("SubView_Components",subViewCompCri);
                        if(subviewCompRow != null){
                            Row FormCompRow =  viewDetailsDO.getRow("Form_Component",subviewCompRow);
                            if(FormCompRow != null){
                                String subFromCompdelugeName = ViewUtil.getDelugeName(formDetailsDO, viewDetailsDO, FormCompRow, subviewCompRow);
                                // The parent counts as hidden under the same rules used for
                                // columns further down: the per-user row is missing and the name
                                // is not in showColumns, or it is in hideColumns.
                                if(hasUserViewComps && !visibleColumns.contains(subFromCompdelugeName) && userViewCompRow == null ){
                                    isHiddenParentComp = true;
                                }
                                if(hiddenColumns.contains(subFromCompdelugeName)){
                                    isHiddenParentComp = true;
                                }

                            }
                        }
                    }
                }
            }
            Long colFormID = (Long) formCompRow.get("FORM_ID");
            String colLabelName = (String)formCompRow.get("LABEL_NAME");
            String columnName = (String)formCompRow.get("COLUMN_NAME");
            Boolean isHidden = (Boolean)formCompRow.get("IS_HIDDEN");
            Long subViewID = (Long)subViewCompRow.get("SUBVIEW_ID");
            Boolean isEncrypted =(Boolean)formCompRow.get("IS_ENCRYPTED");
            Row subViewPathRow = viewDetailsDO.getRow("SubView_Path",new Criteria(new Column("SubView_Path","REFERENCE_SUBVIEW_ID"),subViewID,0));
            if(subViewPathRow != null){

                Long mappSelCompID = (Long)subViewPathRow.get("MAPPING_SELECT_COMPONENT");
                Row mappSelCompRow = formDetailsDO.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),mappSelCompID,0));
                if(mappSelCompRow != null){
                    int mfctype = (Integer)mappSelCompRow.get("COMPONENT_TYPE") ;
                    boolean isFormCompSubForm = false;
                    // The subform check is made only when the mapping component is type 13. Other
                    // types record false.
                    if (mfctype == 13) {
                        isFormCompSubForm = ViewUtil.isFormCompSubForm(mappSelCompID);
                    }
                    viewCompPropsMap.put("ISFORMCOMPSUBFORM",isFormCompSubForm);
                    viewCompPropsMap.put("MAPPING_SELECT_COMPONENT_ID", mappSelCompID);
                    viewCompPropsMap.put("MAPPING_SELECT_COMPONENT_TYPE", mfctype);
                }
            }
            String delugeName = ViewUtil.getDelugeName(formDetailsDO, viewDetailsDO, formCompRow, subViewCompRow);
            // Defaults are set first, then changed by the hiding, detail-view and grouping checks
            // below. The map always carries these flags, which the attachment writers unbox
            // without null checks.
            viewCompPropsMap.put("IS_HIDDEN", false);
            viewCompPropsMap.put("IS_DETAILVIEW_COMP", false);
            viewCompPropsMap.put("IS_GROUPED", false);
            viewCompPropsMap.put("SUBVIEW_ID", subViewID);
            viewCompPropsMap.put("COLUMN_WIDTH", colWidth);
            viewCompPropsMap.put("DELUGE_NAME", delugeName);
            viewCompPropsMap.put("LABEL_NAME", colLabelName);
            viewCompPropsMap.put("SEQUENCE_NUMBER", colSeqNo);
            viewCompPropsMap.put("DISPLAY_NAME", colDispName);
            viewCompPropsMap.put("IS_SUM_REQUIRED", colSumReqd);
            viewCompPropsMap.put("IS_TO_BE_MERGED", isToBeMerged);
            viewCompPropsMap.put("COMPONENT_TYPE", formCompType);
            viewCompPropsMap.put("FORM_COMPONENT_ID", formCompID);
            viewCompPropsMap.put("VIEW_COMPONENT_ID", viewCompId);
            viewCompPropsMap.put("SUBVIEW_COMPONENT_ID", subViewCompID);
            viewCompPropsMap.put("IS_HIDDEN_PARENTCOMP", isHiddenParentComp);
            Criteria userViewCompCri =  new Criteria(new Column("User_View_Comps","VIEW_ID"),viewID,0);
            userViewCompCri =  userViewCompCri.and( new Criteria(new Column("User_View_Comps","SUBVIEW_COMPONENT_ID"),subViewCompID,0));
            userViewCompCri =  userViewCompCri.and( new Criteria(new Column("User_View_Comps","USER_ID"),sharedByID,0));
            Row userViewCompRow = viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
            if(request.containsKey("isSavedView") && (Boolean)request.get("isSavedView")){
                userViewCompCri =  new Criteria(new Column("User_View_Comps","VIEW_ID"),(Long)request.get("childViewID"),0);
                userViewCompCri =  userViewCompCri.and( new Criteria(new Column("User_View_Comps","USER_ID"),loginUserID,0));
                if(viewDetailsDO.getRow("User_View_Comps",userViewCompCri)!=null){ 
                    userViewCompCri =  userViewCompCri.and( new Criteria(new Column("User_View_Comps","SUBVIEW_COMPONENT_ID"),subViewCompID,0));
                    userViewCompRow = viewDetailsDO.getRow("User_View_Comps",userViewCompCri);
                }
            }
            // A column is hidden when per-user column rows exist for the sharer and this column
            // has none and is not in showColumns. Being listed in hideColumns also hides it,
            // whatever else applies.
            if(hasUserViewComps && !visibleColumns.contains(delugeName) && userViewCompRow == null ){
                viewCompPropsMap.put("IS_HIDDEN", true);
                hiddenColsMap.put(delugeName, colDispName);
            }
            if(hiddenColumns.contains(delugeName)) {
                viewCompPropsMap.put("IS_HIDDEN", true);
                hiddenColsMap.put(delugeName, colDispName);
            }
            if(ZohoCreatorUtil.isCreator5App(view.getApplication()) && isNewReportQuery && !c5LayoutFields.contains(viewCompId)){
                viewCompPropsMap.put("IS_DETAILVIEW_COMP", true);
            }

            // A group-by column is shown as grouped and hidden unless showColumns lists it, or
            // both a grouped sorting row and a user column row exist. groupByColIndices must
            // already have an element at the column's groupByIDs position, because set does not
            // grow the list.
            if(groupByIDs.contains(formCompID)){
                Criteria viewSortingCri = new Criteria(new Column("View_Sorting","VIEW_ID"),viewID,0);
                viewSortingCri=viewSortingCri.and(new Criteria(new Column("View_Sorting","SUBVIEW_COMPONENT_ID"),subViewCompID,0));
                viewSortingCri=viewSortingCri.and(new Criteria(new Column("View_Sorting","IS_GROUPED"),true,0));
                Row viewSortingRow = viewDetailsDO.getRow("View_Sorting",viewSortingCri);
                if(!visibleColumns.contains(delugeName) && (viewSortingRow == null || userViewCompRow == null)) {
                    viewCompPropsMap.put("IS_GROUPED", true);
                    viewCompPropsMap.put("IS_HIDDEN", true);
                    hiddenColsMap.put(delugeName, colDispName);
                }
                groupByColIndices.set(groupByIDs.indexOf(formCompID), colIDX);
            }
            // A null column name becomes empty so the system-column comparisons below can call
            // equals safely.
            columnName = columnName==null?"":columnName;
            // A column is non-editable when it comes from a form other than formID, when the form
            // field is hidden, or when it is of type 21, 24, 15, 20 or 18. The same applies to the
            // added and modified user and time columns, IP fields and RECORD_LINK_ID.
            viewCompPropsMap.put("IS_NON_EDITABLE", (colFormID.longValue() != formID.longValue()) || 
                                 (isHidden) || (formCompType.intValue() == 21 ) ||  
                                 (formCompType.intValue() == 24) || (formCompType.intValue() == 15) ||
                                 (formCompType.intValue() == 20) || (formCompType.intValue() == 18) ||
                                 columnName.equals(DataModelConstants.COLUMN_ADDEDUSER) || columnName.equals(DataModelConstants.COLUMN_ADDEDTIME) ||
                                 columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME) ||
                                 FormConstants.IP_FIELDS_LIST.contains(colLabelName) || columnName.equals("RECORD_LINK_ID"));
            if(formCompType.intValue() == 5 || formCompType.intValue() == 6 || formCompType.intValue() == 7) {
                searchOper=18;
                Row formNumFieldRow = formDetailsDO.getRow("Form_Number_Field", formCompRow);
                // A number field without a Form_Number_Field row gets 0 decimals.
                viewCompPropsMap.put("DECIMAL_LENGTH", formNumFieldRow != null ? ((Integer)formNumFieldRow.get("DECIMAL_LENGTH")).intValue(): 0);
            }
            else if(formCompType.intValue() == 10 || formCompType.intValue() == 22)  {
                // Each date component overwrites hasDateField, so the last one processed decides
                // it. A trailing encrypted date sets false even after a plain date set true.
                Boolean hasDateField = isEncrypted? false : true;
                viewPropsMap.put("hasDateField",hasDateField);
            } else if(formCompType.intValue() == 15) {
                Row formScriptRow = formDetailsDO.getRow("Form_Script_Field",formCompRow);
                Row formScriptWFRow = formDetailsDO.getRow("Form_Script_Workflow",formCompRow);
                // The formula's result type comes from its script row, or from its workflow row
                // when there is none. BIGINT rounds to 0 decimals and DOUBLE to 2, and both use
                // the numeric search operator.
                String delugeType = (formScriptRow != null)? (String)formScriptRow.get("EXP_DATATYPE"):(String)formScriptWFRow.get("EXP_DATATYPE");
                if ("BIGINT".equals(delugeType) || "DOUBLE".equals(delugeType)) {
                    viewCompPropsMap.put("DECIMAL_LENGTH", (("BIGINT").equals(delugeType) ? 0 : 2));
                    searchOper = 18;
                }
                viewCompPropsMap.put("DELUGE_TYPE",delugeType);
            }
            else if(formCompType.intValue() == 9) {
                searchOper=-1;
            }
            viewCompPropsMap.put("searchOper", searchOper);
            viewCompPropsMap.put("showAutoFilter", autoFilterFieldsMap.containsKey(delugeName));
            // This replaces the COLUMN_WIDTH stored earlier with the configured width plus its
            // unit text. Without a config row it becomes an empty string.
            viewCompPropsMap.put("COLUMN_WIDTH", colWidthConfigRow != null ? colWidthConfigRow.get("COLUMN_WIDTH") + DataModelConstants.getUnitOfWidthStr(((Integer)colWidthConfigRow.get("UNIT_OF_WIDTH")).intValue()): "");
            // Only components that reach this point get VIEW_COMP_TYPE, and the writers skip type
            // 2, so every fully built column is type 1.
            viewCompPropsMap.put("VIEW_COMP_TYPE", 1);
            colIDX++;
            viewCompPropDetailMap.put(colSeqNo, viewCompPropsMap);
        }
        // c5FieldSeq gets the stored sequence numbers in layout order. A layout id with no
        // View_Component row for this view adds null.
        Iterator<Long> c5SeqItr = c5LayoutFields.iterator();
        while(c5SeqItr.hasNext()){
            c5FieldSeq.add(c5Sequence.get(c5SeqItr.next()));
        }
        // Walking the keys in ascending order fills viewCompPropsList and the four parallel lists
        // at matching indexes, except that dispNameList is shifted by its leading "key".
        Iterator<Integer> keyItr = viewCompPropDetailMap.keySet().iterator();
        while(keyItr.hasNext()) {
            int key = keyItr.next().intValue();
            HashMap viewCompPropMap = (HashMap)viewCompPropDetailMap.get(key);
            viewCompPropsList.add(viewCompPropMap);
            dispNameList.add(viewCompPropMap.get("DISPLAY_NAME"));
            formCompIDList.add(viewCompPropMap.get("FORM_COMPONENT_ID"));
            formCompTypeList.add(viewCompPropMap.get("COMPONENT_TYPE"));
            svcIDList.add(viewCompPropMap.get("SUBVIEW_COMPONENT_ID"));
        }
        return viewCompPropsList;
    }

    /**
     * Works out the query table alias for a sorted column. It uses the form of the view's first
     * sub view (VIEW_ORDER 1) and that form's configured view name. The label path is "<lookup
     * label>.<field label>" when the subview is reached through a lookup, for example
     * "Customer.Name", and the plain field label otherwise. The path and view name go to
     * ViewUtil.getTableAliasFromDelugeName with an empty DataObject.
     */
    private static String getTableAlias(DataObject viewDetailsDO, Long viewID, Row subViewCompRow, Long formCompID)throws Exception {

        Criteria domViewCr = new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1, 0);
        domViewCr = domViewCr.and(new Criteria(new Column("Sub_View", "VIEW_ID"), viewID, 0));
        Long formID = (Long)viewDetailsDO.getRow("Sub_View", domViewCr).get("FORM_ID");

        SelectQuery sq = new SelectQueryImpl(new Table("Form_To_SuperDO"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.addJoin(new Join("Form_To_SuperDO", "NviewConfiguration", new String[] {"NVIEW_ID"}, new String[] {"VIEWID"}, 2));
        sq.setCriteria(new Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formID, 0));
        String nViewName = (String)AppCreatorUtil.getPersistence().get(sq).getRow("NviewConfiguration").get("VIEWNAME");

        Long subViewId = (Long)subViewCompRow.get("SUBVIEW_ID");
        Criteria subViewPathCrit = new Criteria(new Column("SubView_Path","REFERENCE_SUBVIEW_ID"), subViewId, 0);

        Row subViewPathRow = viewDetailsDO.getRow("SubView_Path", subViewPathCrit);
        String mappingLabelName = null;
        if(subViewPathRow != null) {
            Long mappingCompId = (Long)subViewPathRow.get("MAPPING_SELECT_COMPONENT");
            mappingLabelName = AppCreatorUtil.getLabelNameForFcid(mappingCompId);
        }

        sq = new SelectQueryImpl(new Table("Form_Component"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0));
        String refLabelName = (String)AppCreatorUtil.getPersistence().get(sq).getRow("Form_Component").get("LABEL_NAME");
        String labelNameToSort = mappingLabelName != null ? mappingLabelName + "." + refLabelName : refLabelName;
        DataObject pathDobj = DataAccess.constructDataObject();
        return ViewUtil.getTableAliasFromDelugeName(labelNameToSort, nViewName, pathDobj);
    }

    /**
     * Turns each View_Sorting row of the view into one or more entries of tablealiasname, isasc
     * (as a string) and formcompid, in row order. Sorting rows whose component has no
     * SubView_Components row add nothing.
     */
    public static List getOrderByList(DataObject viewDetailsDO, Long viewID) throws Exception {
        ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
        List orderByList = new ArrayList();
        Criteria orderByCri = new Criteria(new Column("View_Sorting","VIEW_ID"),viewID,0);
        Iterator viewSortItr= viewDetailsDO.getRows("View_Sorting",orderByCri);
        while(viewSortItr.hasNext()) {
            Hashtable orderByHash=new Hashtable();
            Row viewSortRow=(Row)viewSortItr.next();
            Long viewCompId=(Long)viewSortRow.get("VIEW_COMPONENT_ID");
            Criteria viewCompCri = new Criteria(new Column("SubView_Components", "VIEW_COMPONENT_ID"), viewCompId, 0);
            Row subViewCompRow = viewDetailsDO.getRow("SubView_Components",viewCompCri);
            if(subViewCompRow != null) {
                Long formCompID=(Long)subViewCompRow.get("FORM_COMPONENT_ID");
                Row fcRow = GetRow.formComponent(viewDetailsDO, formCompID);
                int seqNo = (Integer)fcRow.get("SEQUENCE_NUMBER");
                Row formSelRow = GetRow.formSelect(viewDetailsDO, formCompID);
                Integer selectType = -1;
                // A select of type 4 sorts by each of its combined fields. Composite combined
                // fields get a lookup-prefixed alias from the helper. The others share the view
                // field's reference-form table alias and differ only in formcompid.
                if(formSelRow != null && ((Integer)formSelRow.get("SELECT_TYPE")).intValue() == 4) {
                    selectType = (Integer)formSelRow.get("SELECT_TYPE");
                    if(selectType.intValue() == 4) {
                        Row formSelOptionRow=viewDetailsDO.getRow("Form_Select_Option",formSelRow);
                        Iterator formSelectfields = viewDetailsDO.getRows("Form_Select_Fields",formSelOptionRow );
                        while (formSelectfields.hasNext() ) {
                            Row formSelectfield = (Row) formSelectfields.next();
                            Long combinedFieldFCID = (Long) formSelectfield.get("FORM_COMPONENT_ID");
                            if(MetaManagerBeanImpl.getInstance().getFormField(combinedFieldFCID).isCompositeComponent()){
                                getOrderByListForCompositeFields(fcRow,viewSortRow,combinedFieldFCID,orderByList,true);
                                continue;
                            }
                            orderByHash = new Hashtable();
                            orderByHash.put("tablealiasname", view.getViewField(formCompID).getRefFormTableAlias());
                            orderByHash.put("isasc", viewSortRow.get("IS_ASCENDING").toString());
                            orderByHash.put("formcompid", combinedFieldFCID);
                            orderByList.add(orderByHash);
                        }
                    }
                }else if(seqNo == -2104){
                    getOrderByListForCompositeFields(fcRow,viewSortRow,formCompID,orderByList,false);
                }
                else {
                    String tablealiasname = getTableAlias(viewDetailsDO, viewID, subViewCompRow, formCompID);
                    orderByHash.put("tablealiasname", tablealiasname);
                    orderByHash.put("isasc", viewSortRow.get("IS_ASCENDING").toString());
                    orderByHash.put("formcompid", formCompID);
                    orderByList.add(orderByHash);
                }
            }
        }
        return orderByList;
    }

    /**
     * Adds one sort entry for a field inside a composite group. The alias is "<parent id>_<table
     * name>", where the table name comes from getALTableName for the group parent's component
     * type. With isLookup, the lookup field's id is put in front: parent 501 reached through
     * lookup 77 gives "77_501_" followed by that table name.
     */
    public static void getOrderByListForCompositeFields(Row fcRow,Row viewSortRow,Long formCompID,List orderByList,boolean isLookup) throws Exception{
        Hashtable orderByHash=new Hashtable();
        SelectQuery compositeQuery = new SelectQueryImpl(new Table("Form_Component_Group"));
        compositeQuery.addSelectColumn(new Column(null, "*"));
        compositeQuery.addJoin(new Join("Form_Component_Group", "Form_Component", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
        compositeQuery.setCriteria(new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompID, 0));
        DataObject compositeDO = AppCreatorUtil.getCachedPer().get(compositeQuery);
        Row parentFCRow = compositeDO.getRow("Form_Component");
        Long parentFCID = (Long) parentFCRow.get("FORM_COMPONENT_ID");
        Integer parentCompType = (Integer) parentFCRow.get("COMPONENT_TYPE");
        String alTableName = AppCreatorUtil.getALTableName(parentCompType);
        String tableAliasName = parentFCID+"_"+alTableName;
        if(isLookup){
            Long lookupFCId = (Long) fcRow.get("FORM_COMPONENT_ID");
            tableAliasName = lookupFCId+"_"+parentFCID+"_"+alTableName;
        }
        orderByHash.put("tablealiasname", tableAliasName);
        orderByHash.put("isasc", viewSortRow.get("IS_ASCENDING").toString());
        orderByHash.put("formcompid", formCompID);
        orderByList.add(orderByHash);
    }

    /**
     * Maps an attachment type name, in any letter case, to its numeric code: XLS 1, CSV 2, TSV 3,
     * PDF 5, INLINE 6. Any other name gives -1, and a null name throws.
     */
    public static int getFileType(String fileTypeStr) {
        if(fileTypeStr.equalsIgnoreCase(XLS_TEXT)){
            return Integer.valueOf(1);
        }
        else if(fileTypeStr.equalsIgnoreCase(CSV_TEXT)){
            return Integer.valueOf(2);
        }
        else if(fileTypeStr.equalsIgnoreCase(TSV_TEXT)){
            return Integer.valueOf(3);
        }
        else if(fileTypeStr.equalsIgnoreCase(PDF_TEXT)){
            return Integer.valueOf(5);
        }
        else if(fileTypeStr.equalsIgnoreCase(INLINE_TEXT)){
            return Integer.valueOf(6);
        }
        return Integer.valueOf(-1);
    }

    /**
     * Fetches one batch of view data through ViewManager.getActualDataForView. The batch is
     * limited to the primary keys from fromIndex up to fromIndex + fetchLimit, clamped to the list
     * size. With 250 keys, fromIndex 200 and fetchLimit 100, keys 200 to 249 are used. A null
     * pkList passes null keys. A fromIndex beyond the list size makes subList throw.
     */
    public static List getMasterListData(SelectQuery viewQuery, DataObject viewDetailsDO, Hashtable relationTableList, List viewMetaData, List refCompList, Long viewId, String tableName, List pkList, String dateFormat, String toTZone, HttpServletRequest request, List viewCompPropsList, boolean getFromCache,HashMap mergeCompMap,boolean displayData,List orderByList,HashMap requestHash,int fromIndex, int fetchLimit) throws Exception {
        int toIndex = fromIndex + fetchLimit;
        if(pkList != null && toIndex > pkList.size()) {
            toIndex = pkList.size();
        }
        List basePKValues = pkList != null ? pkList.subList(fromIndex, toIndex) : null;
        Hashtable viewDataVals = ViewManager.getActualDataForView(viewQuery, viewDetailsDO, relationTableList, viewMetaData, refCompList, viewId, tableName,basePKValues, dateFormat, toTZone, null, viewCompPropsList, true,mergeCompMap,true,orderByList,requestHash);
        List masterList = (List)viewDataVals.get("masterList");
        // Later batches drop the repeated header row
        if(fromIndex > 0){
            masterList.remove(0);
        }
        return masterList;
    }

    /**
     * Runs attachment export through ExportDataProcessor and returns the map it fills, which is
     * empty if an exception is logged. For PDF with criteria, the criteria are stored in the
     * "DelugeWorkFlowPool" cache under a new key, and the key travels in the view attributes. The
     * method also sets the thread-local report-attachment flag and the current request, and the
     * application id is read from the same thread-local state.
     */
    public static Hashtable getNewLiveAttachmentTable(ZCAccountUsers zcAccountUser,Long viewID, String type,Criteria attachmentCrit) throws Exception{
        Hashtable attachmentMap = new Hashtable();
        StringBuilder pdfAttachCritKey = new StringBuilder();

        if(type.equalsIgnoreCase(PDF_TEXT) && attachmentCrit != null){
            String adminName = zcAccountUser.getUserNameFromZuid(zcAccountUser.getSuperAdminZuid());
            CreatorCassandraCachePool cachePool =  CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
            generatePdfAttachCritKey(pdfAttachCritKey,adminName,viewID);
            cachePool.putToCache(pdfAttachCritKey.toString(), attachmentCrit);
            logger.log(Level.INFO, " NEW LIVE - PDF ATTACHMENT :: Crit key {0} ", pdfAttachCritKey.toString());
        }

        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCView view = mmb.getView(viewID);
            AuthUtil.variables.get().setIsReportAttachment(true);
            HttpServletRequest currentReq = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
            if(currentReq != null){
                AuthUtil.variables.get().setRequest(currentReq);
            }
            // A request-based ViewAttribute is used only for PDF exports made while a current
            // request exists. Otherwise it is built from the view alone, with view type 1.
            ViewAttribute  viewAttr = (currentReq != null && type.equalsIgnoreCase(PDF_TEXT)) ? new ViewAttribute(currentReq,view) :  new ViewAttribute(view);
            viewAttr.setAttrVal("viewType",1);
            viewAttr.setAttrVal("attachmentCritStr",attachmentCrit);
            viewAttr.setAttrVal("isAttachmentGeneration",true);
            if(pdfAttachCritKey.length() > 0){
                viewAttr.setAttrVal("pdfAttachCritKey",pdfAttachCritKey.toString());
            }
            JSONObject appInfo = new JSONObject();
            appInfo.put("appId",AuthUtil.variables.get().getApplication().getAppId());
            appInfo.put("viewLinkName",view.getViewLinkName());
            appInfo.put("exportType",type);
            ExportDataProcessor exportData = ExportDataProcessor.getInstance(viewAttr,appInfo,attachmentMap);
            exportData.downloadFormattedData();

        } catch (Exception ex) {
            logger.log(Level.SEVERE, " EXCEPTION IN NEW LIVE CODE FLOW ATTACHMENT :::{0}", ex);
        }

        return attachmentMap;
    }

    /**
     * Appends "<admin>_<viewID>_<nanoTime>_PDFAttachCrit" to the builder, for example
     * "owner_42_<nanoTime>_PDFAttachCrit". The nanosecond time keeps separate calls for the same
     * admin and view under different cache keys.
     */
    private static void generatePdfAttachCritKey(StringBuilder pdfAttachCritKey,String adminName,Long viewID){
        pdfAttachCritKey.append(adminName);
        pdfAttachCritKey.append("_");
        pdfAttachCritKey.append(viewID);
        pdfAttachCritKey.append("_");
        pdfAttachCritKey.append(System.nanoTime());
        pdfAttachCritKey.append("_PDFAttachCrit");
    }


}
