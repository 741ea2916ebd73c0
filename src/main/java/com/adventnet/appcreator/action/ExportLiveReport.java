/*
 * Streams a report as a PDF built from request attributes. It copies appDetails into a fresh
 * DataObject, walks from the report row to its view and base-criteria rows, and, when the report
 * rests on a parent view, builds a criteria string before calling ReportsUtil.exportAsPDF on the
 * response stream. A disabled report or any failure becomes a localized HTML message unless the
 * response is already committed, and the stream is closed in finally.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ExportLiveReport extends DispatchAction 
{
    private static Logger logger =Logger.getLogger(ExportLiveReport.class.getName());
	
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        Locale locale = AppCreatorUtil.getLocale(request);
        // Obtained before the try so the catch can write error text to it and finally can close
        // it.
        OutputStream outStream = response.getOutputStream();
        
        try
        {
            Long zrReportID = (Long) request.getAttribute("ZR_REPORT_ID");
            Long zcRepParentID = (Long) request.getAttribute("ZCREPPARENTID");
            String appLinkName = (String) request.getAttribute("appLinkName");
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            String reportLinkName = (String) request.getAttribute("reportLinkName");
            Hashtable workflowTempHash = AppCreatorUtil.getWorkflowTempHash(request);

            DataObject zcReportsDO = DataAccess.constructDataObject();
            zcReportsDO.merge( (DataObject) request.getAttribute("appDetails") );
            Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
            // Each lookup is keyed by the row found before it, chaining report, comp-vs-reports,
            // view and base criteria; the page component row, found from the report row, supplies
            // the title.
            Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable",appReportsRow);
            Row appViewRow = zcReportsDO.getRow("AppCreator_Views",zcCompVsRepTblRow);
            Row viewToBaseCriRow = zcReportsDO.getRow("View_To_BaseCriteria",appViewRow);
            Row appPageRow = zcReportsDO.getRow("Page_Component",appReportsRow);
            String reportTitle = (String) appPageRow.get("DISPLAY_NAME");
            
            if( !ReportsUtil.isReportEnabled(appReportsRow) )
            {
                // The "USAGEDENIED" message routes the catch to the pricing notice instead of the
                // generic error.
                throw new Exception("USAGEDENIED");
            }
            
            //constructing viewCritStr if this report based on parent view
            String viewCritStr= null;
            
            // Only a report with a base criteria row gets a criteria string; otherwise exportAsPDF
            // receives null.
            if(viewToBaseCriRow != null)
            {
                zcReportsDO.merge(ReportsUtil.getAppDetailsForView(zcRepParentID,true));
                ReportsUtil.appendPageCompDetails(zcReportsDO,zcRepParentID,true);
                viewCritStr = ReportsUtil.getCritStringForZohoReports(zcReportsDO,workflowTempHash);
            }
            
            response.setContentType("application/pdf");
            ViewUtil.setExportHeaders(response,reportTitle, "pdf", request);
            ReportsUtil.exportAsPDF(request,app.getReportDBId(),outStream,zrReportID,reportTitle,viewCritStr);
        }
        catch(Exception excp)
        {
            logger.log(Level.SEVERE,"Exception",excp);
            // Once committed, part of the PDF is already sent and reset would throw, so it returns
            // and leaves closing to finally.
            if(response.isCommitted())
            {
                return null;
            }
            // reset clears the PDF content type and export headers so the error can go out as
            // HTML.
            response.reset();
            response.setContentType("text/html; charset=UTF-8");
            
            if("USAGEDENIED".equals(excp.getMessage()))
            {
                String respString = AppCreatorUtil.getMessage(locale,"zc.reportlive.deniedmsg1");
                respString = respString + "<br />";
				// The pricing link is split into an opening anchor-and-bold tag and a closing tag,
				// passed as two message arguments that wrap the message's link text.
				respString = respString + AppCreatorUtil.getMessage(locale,"zc.reportlive.deniedmsg2",new String[]{"<a href='"+request.getAttribute("pricingLink")+"'><b>","</b></a>"});
                outStream.write(respString.getBytes("UTF-8"));
                return null;
            }
            String genExcpMsg = AppCreatorUtil.getMessage(locale,"zc.reportlive.exporterrmsg");
            outStream.write(genExcpMsg.getBytes("UTF-8"));
            return null;
        }
        finally
        {
            // Runs on every path, including after an error message was written.
            outStream.close();
        }
        return null;
    }
}
