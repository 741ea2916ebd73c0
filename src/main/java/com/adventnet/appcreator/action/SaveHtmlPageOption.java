/*
 * Turns the header and PDF options of one HTML page on or off and reports the resulting values as
 * a small XML document. A checkbox parameter that is present gives 1, and an absent one gives 0.
 * Depending on BusinessUtil.isNewPopulation, the row is read and updated in Workflow_Page or in
 * Html_Page. If the update fails, the response reports the values read before the change.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.PopulationUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class SaveHtmlPageOption extends DispatchAction
{
    private static Logger logger = Logger.getLogger(com.adventnet.appcreator.action.SaveHtmlPageOption.class.getName());
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception 
            {
        int headerOpt = 0;
        int headerOptOld = 0;
        int pdfOpt = 0;
        int pdfOptOld = 0;
        // This parse sits outside the try block, so a missing or non-numeric id makes execute
        // throw instead of writing the XML reply.
        Long htmlviewid = Long.valueOf(request.getParameter("htmlviewid"));
        // Only the parameter's presence matters: for example "headerOpt=on" and "headerOpt=" both
        // give 1.
        if(request.getParameter("headerOpt")!=null){
            headerOpt = 1;
        }
        if(request.getParameter("pdfOpt")!=null){
            pdfOpt = 1;
        }
        try{
            boolean isNewPopulation = BusinessUtil.isNewPopulation();
            if(isNewPopulation){
                SelectQuery qry=new SelectQueryImpl(new Table("Workflow_Page"));
                qry.addSelectColumn(new Column(null, "*"));
                qry.setCriteria(new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), htmlviewid, 0));
                DataObject dobj = PopulationUtil.getPersistence().get(qry);
                Row workflowPageRow = dobj.getRow("Workflow_Page");
                // The old values are read before the new ones are set, so the catch block can
                // report them if the update fails.
                headerOptOld = (Integer)workflowPageRow.get("HEADER_OPTIONS");
                pdfOptOld = (Integer)workflowPageRow.get("PDF_OPTIONS");
                workflowPageRow.set("HEADER_OPTIONS", headerOpt);
                workflowPageRow.set("PDF_OPTIONS", pdfOpt);
                dobj.updateRow(workflowPageRow);
                PopulationUtil.getPersistence().update(dobj);
            }
            else {
                SelectQuery query = new SelectQueryImpl(new Table("Html_Page"));
                query.addSelectColumn(new Column(null,"*"));
                Criteria cr = new Criteria(new Column("Html_Page","HTML_PAGE_ID"),htmlviewid,0);
                query.setCriteria(cr);
                DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
                Row htmlPageRow = dataObject.getRow("Html_Page");
                headerOptOld = (Integer)htmlPageRow.get("HEADER_OPTIONS");
                htmlPageRow.set("HEADER_OPTIONS", headerOpt);
                pdfOptOld = (Integer)htmlPageRow.get("PDF_OPTIONS");
                htmlPageRow.set("PDF_OPTIONS", pdfOpt);
                dataObject.updateRow(htmlPageRow);
                AppCreatorUtil.getPersistence().update(dataObject);
            }
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception",e);
            // For example, if the old header option was 1 and saving 0 fails, the reply shows 1.
            // If the failure happens before the old values are read, both fields report 0.
            headerOpt = headerOptOld;
            pdfOpt = pdfOptOld;
        }
        response.setContentType("text/xml");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<edit><headerOption>"+headerOpt+"</headerOption><pdfOption>"+pdfOpt+"</pdfOption></edit>");
        // The XML has already been written to the response, so no forward is returned.
        return null;
            }
}
