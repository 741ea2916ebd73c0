/*
 * Produces xls, csv, tsv and pdf bodies for a live-view export in slices of at most 10000 records.
 * The constructor fetches the view's record keys once into allPkList. Each writer walks that list
 * by start index, and getFormValueList turns a slice into rows through ViewManager, dropping the
 * header row from every slice after the first. It also merges subform record ids per subform view
 * name into subFormIDMap, which writeSubFormData reads later, so for xls the main sheet must be
 * built first. All methods share the request and response given to the constructor.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AttachmentUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ExportLiveDataOptions 
{
    public static Logger LOGGER = Logger.getLogger(ExportLiveDataOptions.class.getName());
    /**
     * Keys of every record in the view, in the order the key query returned them; after
     * construction it is never null.
     */
    List<Long> allPkList  =new ArrayList<Long>();
    /**
     * Maps a subform view name to the subform record ids gathered so far across all slices; only
     * getFormValueList adds to it.
     */
    HashMap subFormIDMap=new HashMap();
    HttpServletRequest request;
    HttpServletResponse response;
    OutputStream outputstream = null;
    /**
     * The slice size; the loops below step by the literal 10000, which must stay equal to this or
     * slices would overlap or skip records.
     */
    private final int maxLimit = 10000;
    /**
     * Bounds the main xls sheet loop, matching the 65536-row limit of the xls format.
     */
    private final int numRowsPerSheet = 65536;
    
    public ExportLiveDataOptions(HttpServletRequest req,HttpServletResponse resp) throws Exception
    {
        request=req;
        response=resp;
        // Needs viewQuery and viewPropsMap on the request. A null result becomes an empty list,
        // and then every export loop runs zero times.
        allPkList = PersistenceUtil.getDominantPkList((SelectQuery) request.getAttribute("viewQuery"),null,(String)((HashMap) request.getAttribute("viewPropsMap")).get("baseTableName"));  
        
        if (allPkList == null)
        {
            allPkList =new ArrayList<Long>();  
        }
    }
    /**
     * Sets the xls headers, creates one sheet named after viewLinkName and appends slices to it;
     * each slice is passed as [columns, rows, FALSE], whereas subform sheets pass TRUE. The loop
     * stops once the next start reaches 65536 or the end of the keys. With 25000 keys the starts
     * are 0, 10000 and 20000; with 80000 keys they run from 0 to 60000, seven slices in all.
     */
    public void createXLS(List newViewCompPropsList, WritableWorkbook workbook) throws DataAccessException,Exception 
    {
        int currentCount=0, currentRecCount=0;
        List masterList=null;
        ViewUtil.setExportHeaders(response, (String)((HashMap) request.getAttribute("viewPropsMap")).get("viewDispName"), "xls", request);
        response.setContentType("application/vnd.ms-excel");  
        WritableSheet sheet = workbook.createSheet(request.getParameter("viewLinkName"), 1);
        while(currentCount < allPkList.size() && currentCount < numRowsPerSheet){
            LOGGER.log(Level.INFO, "Export Data Current Count = "+currentCount);
            masterList = getFormValueList(currentCount);
            HashMap<String, List<Object>> exportDataMap = new HashMap<String, List<Object>>();
            List<Object> dataList = new ArrayList<Object>();
            dataList.add(newViewCompPropsList);
            dataList.add(masterList);
            dataList.add(Boolean.FALSE);
            exportDataMap.put(request.getParameter("viewLinkName"), dataList);
            AttachmentUtil.constructXLS(request, exportDataMap, sheet, currentRecCount);
            currentCount += 10000;
            // The running row count is passed as the offset for the next slice; only the first
            // slice includes the header row, so it is counted once.
            currentRecCount += masterList.size();
        }
    }    
    
    /**
     * Adds one sheet per subFormList entry, named after the subform view name. For each entry it
     * sets viewID on the request (left at the last subform when done) and builds the subform
     * view's query and column list. It then fetches only the ids gathered in subFormIDMap under
     * that name; a name with no gathered ids gets an empty list. The sheet's columns include the
     * synthetic ID column from addCrmFieldPro, while the data fetch uses the list without it.
     */
    public void writeSubFormData(HashMap<Long,String> subFormList, WritableWorkbook workbook) throws DataAccessException,Exception 
    {
        Iterator<Long> itr = subFormList.keySet().iterator();
        while(itr.hasNext()){
            Integer recCount = 0;
            Long subFrmviewID = itr.next();
            String subViewLink = subFormList.get(subFrmviewID);
            request.setAttribute("viewID",subFrmviewID);
            DataObject subFrmviewDetailsDO = CreatorCacheUtil.getActualViewComponents(subFrmviewID);
            Long subFormID = ViewUtil.getFormIDFromViewDetails(subFrmviewDetailsDO, subFrmviewID);
            DataObject subformDetailsDO = FormUtil.getFormDetailsForView(subFormID,subFrmviewDetailsDO);
            SelectQuery subviewQuery= null;
            List subFrmViewMetaData = new ArrayList();
            Hashtable subFrmrelTableList =new Hashtable();
            List subfrmRefCompList = new ArrayList();
            HashMap mergeCompMap = new HashMap();
            // Feature 53 selects the report query builder over the page builder. Only the page
            // builder is handed subFrmrelTableList and subfrmRefCompList, so with 53 on they reach
            // the data fetch below empty.
            if(FeatureUtil.isFeatureEnabled(53)) {
                subviewQuery =  ViewManager.getActualQueryForReport(request, subFrmviewID, subFrmViewMetaData);
            }
            else {
                subviewQuery = ViewManager.getActualQueryForPage(request,subFrmviewDetailsDO,subFrmviewID,"t_"+subFormID,subFrmrelTableList,subFrmViewMetaData,subfrmRefCompList);
            }
            List subFrmpkList=subFormIDMap.get(subViewLink)!=null ? (List)subFormIDMap.get(subViewLink) : new ArrayList();
            List tempViewCompPropsList = ViewUtil.getViewCompPropsList(request,subFrmviewDetailsDO,subFrmviewID,subformDetailsDO,subFormID,new ArrayList(),new ArrayList(),new ArrayList(),new ArrayList(),new HashMap(),new ArrayList(),new ArrayList(),new LinkedHashMap(),new HashMap(),(HashMap) request.getAttribute("viewPropsMap"),mergeCompMap,new HashMap());
            List subViewCompPropsList= ExportLiveData.addCrmFieldPro(tempViewCompPropsList, null, true);
            Hashtable subFrmViewDataVals = ViewManager.getActualDataForView(subviewQuery,subFrmviewDetailsDO,subFrmrelTableList,subFrmViewMetaData,subfrmRefCompList,subFrmviewID,"t_"+subFormID,subFrmpkList,(String)request.getAttribute("dateFormat"),(String)request.getAttribute("timeZone"),request,tempViewCompPropsList,true,mergeCompMap,false,new ArrayList(),new HashMap());
            List subFrmMasterList=(List)subFrmViewDataVals.get("masterList");
            List<Object> dataList = new ArrayList<Object>();
            dataList.add(subViewCompPropsList);
            dataList.add(subFrmMasterList);
            dataList.add(Boolean.valueOf(true));
            HashMap<String, List<Object>> exportDataMap = new HashMap<String, List<Object>>();
            exportDataMap.put(subViewLink, dataList);
            // Sheets are created at index 1, so under jxl's insert rule each subform sheet lands
            // right after the main sheet, ahead of earlier subform sheets. recCount stays 0
            // because each subform sheet is written in one batch.
            WritableSheet sheet = workbook.createSheet(subViewLink, 1);
            AttachmentUtil.constructXLS(request, exportDataMap, sheet, recCount);
        }
    }
            
    /**
     * Streams csv or tsv output; the separator is a comma only for fileType "csv" and a tab
     * otherwise. The column list is rebuilt from the request here rather than passed in. Each
     * 10000-key slice is handed to constructCSV with the shared StringBuilder and the response
     * stream.
     */
    public void createCSVorTSV() throws Exception
    {
        String fileType=request.getParameter("fileType");
        HashMap<Long,String> subFormList=new HashMap<>();
        List newViewCompPropsList = ExportLiveData.addCrmFieldPro((List) request.getAttribute("viewCompPropsList"),subFormList, false);
        String separator = "csv".equals(request.getParameter("fileType")) ? "," : "\t";
        response.setContentType("text/"+fileType);
        ViewUtil.setExportHeaders(response, (String)((HashMap) request.getAttribute("viewPropsMap")).get("viewDispName"), fileType, request);
        outputstream = response.getOutputStream();
        StringBuilder fileStr = new StringBuilder();
        int currentCount = 0;
        while(currentCount < allPkList.size())
        {
            List masterList = getFormValueList(currentCount);
            currentCount += 10000;
            AttachmentUtil.constructCSV(fileStr,masterList,newViewCompPropsList,request.getParameter("viewLinkName"),request.getParameter("appLinkName"),(String) request.getAttribute("sharedBy"),(Integer)((HashMap) request.getAttribute("viewPropsMap")).get("viewType"),request.getLocale(),separator,new Hashtable(),outputstream);
        }    
    } 
    
    /**
     * Unlike csv, the pdf is built in memory. Every slice adds to pdfDataList and richTextList,
     * then generatePDF returns the whole document as one byte array, written at the end. Columns
     * come straight from viewCompPropsList without addCrmFieldPro.
     */
    public void createPDF() throws Exception
    {
        response.setContentType("application/pdf");
        ViewUtil.setExportHeaders(response, (String)((HashMap) request.getAttribute("viewPropsMap")).get("viewDispName"), "pdf", request);
        outputstream=response.getOutputStream();
        List pdfDataList = new ArrayList(),richTextList=new ArrayList();
        Hashtable returnMap= new Hashtable();
        int currentCount = 0,countedBytes=0;
        List headerList= new ArrayList();
        while(currentCount < allPkList.size()){
            List masterList =  getFormValueList(currentCount);
            // The header is row 0 of the first slice and is reused for later slices, whose own
            // header rows getFormValueList has already removed.
            headerList = headerList.size() == 0 ? (List)masterList.get(0) : headerList;
            currentCount += 10000;
            AttachmentUtil.constructPDF(headerList, masterList, (List) request.getAttribute("viewCompPropsList"), request.getParameter("viewLinkName"), request.getParameter("appLinkName"), (String)request.getAttribute("sharedBy"), (Integer)((HashMap) request.getAttribute("viewPropsMap")).get("viewType"),request.getLocale(),(String) request.getAttribute("timeZone"), pdfDataList, richTextList, returnMap);
        }          
        HashMap pdfDataMap= new HashMap();
        pdfDataMap.put("resultList", pdfDataList);
        pdfDataMap.put("rtfList", richTextList);
        byte[] bytes = AttachmentUtil.generatePDF(pdfDataMap,request.getParameter("viewLinkName"),request.getParameter("appLinkName"),(String)request.getAttribute("sharedBy"),request.getLocale(),(String) request.getAttribute("timeZone"));
        outputstream.write(bytes);
    }
    
    /**
     * Returns rows for keys from startIndex up to startIndex+10000 or the end of allPkList,
     * whichever is first. With 25000 keys, start 20000 gives 30000 >= 25000, so the slice is 20000
     * to 25000. The slice is a subList view of allPkList. Subform id lists returned with the slice
     * go into subFormIDMap per key: the first list is stored as is, and later ones are appended to
     * it.
     */
    private List getFormValueList(int startIndex) throws DataAccessException, Exception{
        List<Long> pkList = new ArrayList<Long>();
        if(startIndex + maxLimit >= allPkList.size()){
            pkList = allPkList.subList(startIndex, allPkList.size());
        } else {
            pkList = allPkList.subList(startIndex, startIndex + maxLimit);
        }
        Hashtable tempviewDataVals = ViewManager.getActualDataForView(request,pkList);
        List tempmasterList = (List) tempviewDataVals.get("masterList");
        if(startIndex > 0){
            tempmasterList.remove(0);//removing header list
        }
        if(tempviewDataVals.get("subFormIDMap") != null)
        {
            HashMap subFrmIDMap=(HashMap)tempviewDataVals.get("subFormIDMap");
            Iterator<String> itr = subFrmIDMap.keySet().iterator();
            while(itr.hasNext())
            {
                String key = itr.next();
                List subformIdList=(List)subFrmIDMap.get(key);
                if(subFormIDMap.get(key) !=null )
                {    
                    ((List)subFormIDMap.get(key)).addAll(subformIdList);
                }
                else
                {
                    subFormIDMap.put(key,subformIdList);
                }
            }
        }
        return tempmasterList;
    }

    /**
     * Gathers every slice into one list in a single call, with the same slicing and header removal
     * as getFormValueList but without collecting subform ids. The final slice is the first whose
     * end reaches the list size, so an empty allPkList still makes one fetch with an empty key
     * list.
     */
    private List getAllFormValueList() throws DataAccessException, Exception{
        boolean itrNext = true;
        int i = 0;
        List masterList = new ArrayList();
        List<Long> pkList = new ArrayList<Long>();
        while(itrNext){
            int startInd = i * maxLimit;
            if(startInd + maxLimit >= allPkList.size()){
                pkList = allPkList.subList(startInd, allPkList.size());
                itrNext = false;
            } else {
                pkList = allPkList.subList(startInd, startInd + maxLimit);
            }
            Hashtable tempviewDataVals = ViewManager.getActualDataForView(request,pkList);
            List tempmasterList = (List) tempviewDataVals.get("masterList");
            if(i > 0){
                tempmasterList.remove(0);//removing header list
            }
            masterList.addAll(tempmasterList);
            i++;
        }
        return masterList;
    }
       
}
