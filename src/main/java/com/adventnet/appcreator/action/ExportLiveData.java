/*
 * Serves an export request for a live view by setting request flags that steer the inherited
 * LiveViewHeader.execute and then reading the view properties and column list it leaves on the
 * request. After checking export permission, it writes XLS or CSV/TSV output through
 * ExportLiveDataOptions, or PDF through PDFExportForReports or createPDF, or forwards to the "pdf"
 * mapping. addCrmFieldPro builds the XLS column list and gathers linked subform views into a map
 * the caller passes in. The super call must come before everything that reads request attributes,
 * and any exception is logged with a null return.
 */
package com.adventnet.appcreator.action;

import com.adventnet.ds.query.Range;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.WritableWorkbook;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ExportLiveData extends LiveViewHeader
{
    private static Logger logger = Logger.getLogger(ExportLiveData.class.getName());
    
    @Override
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException
    {
        try
        {
            String fileType=request.getParameter("fileType");
            
            // Compared case-insensitively against the whole request URI, so only that exact path
            // marks the call as a mobile API request.
            if("/downloadExportDataApi.do".equalsIgnoreCase(request.getRequestURI()))
            {
                request.setAttribute("isMobileApi",true);
            }
            
            request.setAttribute("isViewLiveMode",false);
            request.setAttribute("isExportLiveData",true);
            // True only when fileType is exactly "pdf"; a null or any other type gives false.
            request.setAttribute("isSkipTracking",(fileType!=null && ("pdf".equals(fileType)) ? true : false));
            request.setAttribute("zcRedirectionFlag", 0);
            // The inherited execute reads the flags set above and fills viewPropsMap,
            // viewCompPropsList, appDetails and the other attributes read below, so the flags must
            // be set before this call.
            super.execute(mapping,form,request,response);
            HashMap viewPropsMap =(HashMap) request.getAttribute("viewPropsMap");
            request.getLocale();
            
            // With no view properties, only compType 4 forwards to the pdf mapping; any other
            // compType continues to the file-type branches below.
            if(viewPropsMap == null)
            {
                if(request.getAttribute("compType")!=null && request.getAttribute("compType").equals(4))
                {
                    request.setAttribute("showHTMLOnly",true);
                    request.setAttribute("isForPDF","true");
                    request.setAttribute("zcRedirectionFlag", 0);
                    return mapping.findForward("pdf");
                }
            }
            else if(viewPropsMap.containsKey("allowExport"))
            {
                // A null value here fails on unboxing, and the catch below then logs it and
                // returns null.
                boolean export=(Boolean)viewPropsMap.get("allowExport");
                
                if(!export)
                {
                    // A denied export answers with a small JSON body holding permissionError and
                    // returns null, so no forward is rendered.
                    JSONObject errObj = new JSONObject();
                    errObj.put("permissionError","You don't have permissions to export.");
                    PrintWriter out=response.getWriter();
                    response.setCharacterEncoding("UTF-8");
                    response.setContentType("text");
                    out.print(errObj);
                    return null;
                }
            }
            
            Range range = new Range(1, 0);
            List viewCompPropsList = (List) request.getAttribute("viewCompPropsList");
            
            // Each attribute is null-checked before its cast; if either is true, the default range
            // is replaced by startIndex and noOfRecords.
            if((request.getAttribute("isDownloadExportView") !=null && (Boolean) request.getAttribute("isDownloadExportView")) || (request.getAttribute("isExportViewFeedLink")!=null && (Boolean) request.getAttribute("isExportViewFeedLink")))
            {
                Integer startIndex = (Integer) request.getAttribute("startIndex");
                Integer noOfRecords = (Integer) request.getAttribute("noOfRecords");
                range = new Range(startIndex, noOfRecords);
            }
            
            // Defaults to true when the parameter is absent; Boolean.valueOf gives true only for
            // "true" in any case, so a value like "yes" gives false.
            boolean exportDisplayData=request.getParameter("exportDisplayData")!=null ? Boolean.valueOf(request.getParameter("exportDisplayData")) :true;
            
            // PDF always exports display data, whatever the parameter says.
            if("pdf".equals(fileType))
            {
                exportDisplayData=true;
            }
            logger.log(Level.INFO, "Export Live Data Before PKLIST");
            // Built before the file type is checked, so it is created even when fileType matches
            // no branch.
            ExportLiveDataOptions exportDataOptions = new ExportLiveDataOptions(request,response);
            logger.log(Level.INFO, "Export Live Data AFTER PKLIST");
            HashMap<Long,String> subFormList=new HashMap<>();
            // Passing false prepends no ID column; subFormList collects the linked subform view
            // IDs and names.
            List newViewCompPropsList= addCrmFieldPro(viewCompPropsList, subFormList, false);
            
            if("xls".equals(fileType))
            {
                DataObject appDetails = (DataObject) request.getAttribute("appDetails");
                
                // When exporting display data, the collected subforms are dropped, so
                // writeSubFormData receives an empty map.
                if(exportDisplayData)
                {
                    subFormList.clear();
                }
                WorkbookSettings workbookSettings = new WorkbookSettings();
				workbookSettings.setLocale(request.getLocale());
                workbookSettings.setEncoding("UTF-8");  
                // The workbook writes straight to the response stream, using the request locale
                // and UTF-8.
                WritableWorkbook workbook = Workbook.createWorkbook(response.getOutputStream(), workbookSettings);
                exportDataOptions.createXLS(newViewCompPropsList,workbook);
                exportDataOptions.writeSubFormData(subFormList,workbook);
                // write() then close() run only if both sheet-building calls succeed; an exception
                // skips them and goes to the catch.
                workbook.write();
                workbook.close();
                return null;
            }
             
            else if("csv".equals(fileType) || "tsv".equals(fileType))
            {
                exportDataOptions.createCSVorTSV();
                return null;
            }
            else if("pdf".equals(fileType))
            {
                // With feature 212 off, PDFExportForReports is used unless every check fails;
                // isConvertToSasPdf stays true when entry 59 is absent, so createPDF runs only
                // when 59 exists but is disabled and 34 and 57 are disabled too.
                if (!FeatureUtil.isFeatureEnabled(212)) {
                    boolean isConvertToSasPdf = true;
                                        
                    if(FeatureUtil.isEntryAvailable(59))
                    {
                    	isConvertToSasPdf = FeatureUtil.isFeatureEnabled(59);
                    }
                    
                    if(FeatureUtil.isFeatureEnabled(34) || FeatureUtil.isFeatureEnabled(57) || isConvertToSasPdf)
	        	   {
                            PDFExportForReports.getPDFContent(response,request);
                            return null;
		       }
                   else
                   {
                       exportDataOptions.createPDF();
                       return null;
                   }
                }
                
                // With feature 212 on, no PDF is built here; the request goes to the pdf mapping
                // in live mode instead.
                logger.log(Level.SEVERE, "Property  REPORT PDF GEN OPTIMIZATION is enabled");
                request.setAttribute("isViewLiveMode", true);
                request.setAttribute("isForPDF", "true");
                request.setAttribute("zcRedirectionFlag", 0);
                return mapping.findForward("pdf");
            }
        }
        catch (Exception excp)
        {
            logger.log(Level.SEVERE, excp.getMessage(), excp);
        }
        // Reached after a caught exception or when fileType is none of xls, csv, tsv or pdf.
        return null;
    }
    /**
     * Returns a new list that holds the same map objects, in input order. When subForm is true, a
     * synthetic ID column marked NEEDTOSKIP is placed first. VIEW_COMP_TYPE, and COMPONENT_TYPE
     * for entries whose view type is not 2, must be non-null Integers, or unboxing throws.
     */
    public static List addCrmFieldPro(List viewCompPropsList,HashMap subFormList,boolean subForm)
    {
        List newViewCompPropsList= new ArrayList();
        
        if(subForm)
        {
            HashMap<String,Object> tempMap= new HashMap<>();
            tempMap.put("LABEL_NAME", "ID");
            tempMap.put("IS_HIDDEN", false); 
            tempMap.put("IS_GROUPED",false);
            tempMap.put("COMPONENT_TYPE",5);
            tempMap.put("DECIMAL_LENGTH",0);
            tempMap.put("VIEW_COMP_TYPE",1); 
            tempMap.put("NEEDTOSKIP", true); 
            newViewCompPropsList.add(tempMap);
        }
        for(int i=0;i<viewCompPropsList.size();i++)
        {    
            HashMap viewCompPropsMap=(HashMap)viewCompPropsList.get(i);
            newViewCompPropsList.add(viewCompPropsMap);
            int viewCompType = (Integer)viewCompPropsMap.get("VIEW_COMP_TYPE");
            
            // Entries with VIEW_COMP_TYPE 2 are added once and not examined further.
            if(viewCompType != 2)
            {    
                int formCompType = (Integer)viewCompPropsMap.get("COMPONENT_TYPE");
                
                // Component type 25 columns appear twice in a row, so the input [A(type 25), B]
                // gives [A, A, B].
                if(formCompType == 25)
                {
                    newViewCompPropsList.add(viewCompPropsMap);
                }
                if(viewCompPropsMap.containsKey("ISFORMCOMPSUBFORM") && subFormList!=null)
                {  
                    Long subViewID=(Long)viewCompPropsMap.get("LINKED_VIEW_ID");
                    
                    // A null ID is skipped, and for a repeated ID the first name found is kept.
                    if(subViewID != null && !subFormList.containsKey(subViewID))
                    {
                        subFormList.put(subViewID,(String)viewCompPropsMap.get("LINKED_VIEW_NAME"));
                    }
                }
            }
        }
        return newViewCompPropsList;
    }
}
