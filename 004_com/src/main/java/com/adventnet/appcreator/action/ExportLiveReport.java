/*
 * Exports a report as a PDF straight into the HTTP response. execute reads the report ids, link
 * names and app details that earlier request handling stored as request attributes. It then walks
 * related rows from the report row to find its title and any base criteria, and passes the
 * response stream to ReportsUtil.exportAsPDF. Because execute is overridden, DispatchAction's
 * usual dispatch by method name never takes place.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataAccess;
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

public class ExportLiveReport extends DispatchAction {

	private static Logger logger = Logger.getLogger(ExportLiveReport.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		Locale locale=AppCreatorUtil.getLocale(request);
		// The stream is opened before the try so both the PDF and any error text go through it,
		// and the finally block closes it on every path.
		OutputStream outStream=response.getOutputStream();
		try {
			Long zrReportID=(Long) request.getAttribute("ZR_REPORT_ID");
			Long zcRepParentID=(Long) request.getAttribute("ZCREPPARENTID");
			String appLinkName=(String) request.getAttribute("appLinkName");
			String reportLinkName=(String) request.getAttribute("reportLinkName");
			Hashtable workflowTempHash = AppCreatorUtil.getWorkflowTempHash(request);
			DataObject zcReportsDO=DataAccess.constructDataObject();
			zcReportsDO.merge((DataObject)request.getAttribute("appDetails"));
			Row appReportsRow=zcReportsDO.getRow("AppCreator_Reports");
			// Rows are linked in a chain: report, then its ZCComp_Vs_ReportsTable row, then the
			// view, then the view's base criteria. The page component row, found from the report
			// row, supplies the title.
			Row zcCompVsRepTblRow=zcReportsDO.getRow("ZCComp_Vs_ReportsTable",appReportsRow);
			Row appViewRow=zcReportsDO.getRow("AppCreator_Views",zcCompVsRepTblRow);
			Row viewToBaseCriRow=zcReportsDO.getRow("View_To_BaseCriteria",appViewRow);
			Row appPageRow=zcReportsDO.getRow("Page_Component",appReportsRow);
			String reportTitle=(String) appPageRow.get("DISPLAY_NAME");
			if(!ReportsUtil.isReportEnabled(appReportsRow)){
				// The "USAGEDENIED" message is the marker the catch block tests to pick the denied
				// text over the generic error.
				throw new Exception("USAGEDENIED");
			}
			String viewCritStr=null;
			// Criteria are built only when the view has a base-criteria row; otherwise viewCritStr
			// stays null.
			if(viewToBaseCriRow!=null){
				zcReportsDO.merge(ReportsUtil.getAppDetailsForView(zcRepParentID,true));
				ReportsUtil.appendPageCompDetails(zcReportsDO,zcRepParentID,true);
				viewCritStr=ReportsUtil.getCritStringForZohoReports(zcReportsDO, workflowTempHash);
			}
			response.setContentType("application/pdf");
			// Headers must be set here, before exportAsPDF starts writing the body.
			ViewUtil.setExportHeaders(response,reportTitle,"pdf",request);
			ReportsUtil.exportAsPDF(request,null,outStream,zrReportID,reportTitle,viewCritStr);
			} 
		catch(Exception excp) {
			logger.log(Level.SEVERE, "Exception", excp);
			// Once bytes have reached the client the response cannot be reset, so only the log
			// entry remains.
			if(response.isCommitted()){
				return null;
			}
			// reset drops the PDF content type and headers so the HTML message replaces them.
			response.reset();
			response.setContentType("text/html");
			if("USAGEDENIED".equals(excp.getMessage())){
				String respString=AppCreatorUtil.getMessage(locale,"zc.reportlive.deniedmsg1");
				respString+="<br />";
				respString+=AppCreatorUtil.getMessage(locale,"zc.reportlive.deniedmsg2",new String[] { "<a href='"+request.getAttribute("pricingLink")+"'><b>" , "</b></a>"});
				// getBytes without an argument uses the platform default charset.
				outStream.write(respString.getBytes());
				return null;
			}
			String genExcpMsg=AppCreatorUtil.getMessage(locale,"zc.reportlive.exporterrmsg");
			outStream.write(genExcpMsg.getBytes());
			return null;
		}finally{
			outStream.close();
		}
		// Null means no forward: the body has already been written directly.
		return null;
	}	
}
