/*
 * Streams a report as a PDF download, writing straight to the servlet response, using request
 * attributes set before this action runs. It reads the report's related rows from the "appDetails"
 * data object and refuses disabled reports. When the view has a base criteria row, it also loads
 * the parent view's details to build a criteria string for the export. Errors raised before the
 * response is committed are replaced by a localized HTML message.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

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
	private static Logger logger=Logger.getLogger(ExportLiveReport.class.getName());
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
		Locale locale = AppCreatorUtil.getLocale(request);
		// Obtained before the try so the catch block can write error text to it and the finally
		// block can close it.
		OutputStream outStream = (OutputStream) response.getOutputStream();
    	try
    	{
			Long zrReportID = (Long) request.getAttribute ( "ZR_REPORT_ID" );
			Long zcRepParentID = (Long)request.getAttribute("ZCREPPARENTID");
			String appLinkName = (String) request.getAttribute("appLinkName");
			String reportLinkName = (String) request.getAttribute ("reportLinkName");
			
			Hashtable workflowTempHash = AppCreatorUtil.getWorkflowTempHash(request);
			
			//Forming zcReportsDO
			
			DataObject zcReportsDO = AppCreatorUtil.getPersistence().constructDataObject();
			zcReportsDO.merge((DataObject) request.getAttribute("appDetails"));
			
			Row appReportsRow = zcReportsDO.getRow("AppCreator_Reports");
			// Each lookup follows a row related to the one before; a missing base criteria row
			// leaves viewToBaseCriRow null and skips the criteria step.
			Row zcCompVsRepTblRow = zcReportsDO.getRow("ZCComp_Vs_ReportsTable",appReportsRow);
			Row appViewRow = zcReportsDO.getRow("AppCreator_Views",zcCompVsRepTblRow);
			Row viewToBaseCriRow = zcReportsDO.getRow("View_To_BaseCriteria",appViewRow);
			Row appPageRow = zcReportsDO.getRow("Page_Component",appReportsRow);
			
			String reportTitle = (String )appPageRow.get("DISPLAY_NAME");
			boolean isReportEnabled = ReportsUtil.isReportEnabled( appReportsRow);
			
			if( !isReportEnabled ){
				// The catch block compares this exact message to choose the denial text over the
				// generic export error.
				throw new Exception("USAGEDENIED");
			}
			String viewCritStr = null;
			if( viewToBaseCriRow != null )
			{
				// Parent view and page component details are merged in first, since the criteria
				// string is built from the combined data object.
				zcReportsDO.merge (ReportsUtil.getAppDetailsForView( zcRepParentID, true));
				ReportsUtil.appendPageCompDetails( zcReportsDO, zcRepParentID, true);
				viewCritStr = ReportsUtil.getCritStringForZohoReports( zcReportsDO, workflowTempHash);
			}
			
			response.setContentType( "application/pdf" );
			ViewUtil.setExportHeaders( response, reportTitle, "pdf", request);
			
			ReportsUtil.exportAsPDF( request, null, outStream, zrReportID, reportTitle, viewCritStr );
    		
    	}
    	catch (Exception excp)
    	{
			// Once committed, headers and part of the PDF have already been sent, so nothing can
			// be reset or replaced; the error is only logged.
			if( response.isCommitted() )
			{
				logger.log(Level.SEVERE, "Exception", excp);
				return null;
			}
			// Reset discards the PDF content type and export headers so the HTML error text gets
			// its own content type.
			response.reset();
			response.setContentType( "text/html; charset=UTF-8" );
			logger.log(Level.SEVERE, "Exception", excp);
			if( "USAGEDENIED".equals( excp.getMessage() ))
			{
				String respString = AppCreatorUtil.getMessage( locale, "zc.reportlive.deniedmsg1"  );
				respString += "<br />";
				// The two array elements wrap the message's link text in a bold anchor pointing at
				// the pricingLink attribute.
				respString += AppCreatorUtil.getMessage( locale, "zc.reportlive.deniedmsg2" , new String[] { "<a href='" + request.getAttribute( "pricingLink" ) + "'><b>" , "</b></a>"} );
				outStream.write(respString.getBytes("UTF-8"));
				return null;
			}
			String genExcpMsg = AppCreatorUtil.getMessage( locale, "zc.reportlive.exporterrmsg" );
			outStream.write(genExcpMsg.getBytes("UTF-8"));
			return null;
    	}
		finally
		{
			// Runs after every path, including the early returns inside the catch block.
			outStream.close();
		}
		
		return null;
    }

}
