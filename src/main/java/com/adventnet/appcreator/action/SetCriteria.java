/*
 * Replaces the base criteria of a view. The criteria text comes either from the criteria parameter
 * or from the criteria builder form. ConstrainedPopulation turns it into a stored expression, and
 * the view's existing View_To_BaseCriteria row is deleted. A new row pointing at that expression
 * is then added together with its workflow expression. An empty criteria only clears the old row,
 * and failures are logged and reported as a text message.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/** 
 * To Set Criteria to View.
 */
public class SetCriteria extends DispatchAction
{
    private static Logger logger = Logger.getLogger(SetCriteria.class.getName());

    /**
     * Sets the base criteria of the view.
     */    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
    String crit =request.getParameter("criteria");
	// viewid and formid are parsed outside the try block, so a missing or non-numeric value
	// escapes as NumberFormatException instead of becoming a message.
	Long viewid=Long.parseLong(request.getParameter("viewid"));
	Long formid=Long.parseLong(request.getParameter("formid"));
	
	//variable to identify whether criteria builder is used
	boolean useCritBuilder = (request.getParameter("useCritBuilder") != null)?Boolean.valueOf(request.getParameter("useCritBuilder")):false;
	if(useCritBuilder){
		// When the builder flag is true, the Struts form must be a CriteriaBuilderForm, and its
		// criteria string replaces the criteria parameter.
		CriteriaBuilderForm cbForm=(CriteriaBuilderForm)form;
		crit = cbForm.getCriteriaString(true);
	}
	String msg = "";
	String ipAddress = request.getRemoteAddr();
	String loginZuid = (String)request.getAttribute("loginUser");
	CreatorRequest populateRequest = new CreatorRequest(ipAddress, loginZuid);
	try
	{	    
		Long exprId = null;
        boolean hasLiveVariable = true;
		Hashtable expidHash = new Hashtable();
		if(!(crit == null || crit.equals("")))
		{
			String nViewName = AppCreatorUtil.getNViewName(formid);
			// The expression is named after the view, e.g. viewid 42 gives Base_Criteria_42. The
			// returned table carries the expression id, the live-variable flag and the expression
			// data object.
			expidHash = ConstrainedPopulation.populateGuiCriteria(nViewName,viewid,"Base_Criteria_"+viewid ,crit,populateRequest);
			exprId = (Long)expidHash.get("expid");
            hasLiveVariable = (Boolean)expidHash.get("hasLiveVariable");
		}
		Long basebooleanExprID = null;
		Criteria basect=new Criteria(new Column("View_To_BaseCriteria","VIEW_ID"),viewid,0);
		SelectQuery sq=new SelectQueryImpl(new Table("View_To_BaseCriteria"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.setCriteria(basect);
		DataObject dataObject =AppCreatorUtil.getPersistence().get(sq);
		Row viewToBaseCriteria = new Row("View_To_BaseCriteria");
		viewToBaseCriteria.set("VIEW_ID", viewid);
		// Tracking is switched off around deleteRow so the removal is not recorded in dataObject.
		// The row is deleted directly through persistence instead, so the later update of
		// dataObject carries only the additions.
		if(dataObject.findRow(viewToBaseCriteria) != null)
		{  
			((WritableDataObject) dataObject).setTrackOperations(false);
			dataObject.deleteRow(viewToBaseCriteria);
			((WritableDataObject) dataObject).setTrackOperations(true);
			AppCreatorUtil.getPersistence().delete(viewToBaseCriteria);
		}
	    
		// code to add a new boolean expression in the table. if the table had any previous association then remove it
		if(exprId != null)
		{   
		    // The same row, already keyed by VIEW_ID, is reused for the new association once it
		    // holds the expression id.
		    viewToBaseCriteria.set("CRITERIA_EXPRESSION_ID", exprId);
            AppScriptUtil.addLiveVariableColumn(viewToBaseCriteria, "HAS_LIVE_VARIABLE", hasLiveVariable);
			dataObject.addRow(viewToBaseCriteria);
			//Data Object with expression data
			DataObject exprObj = (DataObject)expidHash.get("dataObject");
			//Adding workflow script with view id reference
			AppScriptUtil.addWorkFlowExprToViewTable(dataObject,viewid,exprObj,1);
			dataObject = AppCreatorUtil.getPersistence().update(dataObject);
		}
	}
    //catch block for criteria exceptions
	catch(CriteriaException ce)
	{
	    logger.log(Level.SEVERE,"Exception", ce);
	    msg = ce.getMessage();
	}
    //catch block for dataaccess exceptions
	catch(DataAccessException dae)
	{
	    logger.log(Level.SEVERE,"Exception", dae);
	    msg = dae.getMessage();
        // A column-length error from persistence is replaced by a localized criteria message. Any
        // other DataAccessException text is sent unchanged.
        if( msg.indexOf("is more than the maxLength [250] of the column") != -1)
        {
            msg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.viewedit.criteriaspecification");
        }
	}
    //catch block for other exceptions
	catch(Exception e)
	{
	    logger.log(Level.SEVERE,"Exception", e);
	    msg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.viewedit.criteriafailedmsg");
	}
    //print the error message
    if(!(msg.equals("")))
    {
        PrintWriter out = response.getWriter();
        response.setContentType("text");
        response.setCharacterEncoding("UTF-8");
        out.print( msg );
    }
    return null;
    }
}
