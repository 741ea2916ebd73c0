/*
 * Holds a Struts action that only forwards to the "success" mapping, together with a static helper
 * that maps a workflow link ID to its workflow ID. getWorkflowID queries Workflow_Info on
 * WORKFLOW_LINK_ID through AppCreatorUtil's persistence and reads WORKFLOW_ID from the returned
 * Workflow_Info row.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class GlobalFunctions extends DispatchAction
{
	private static Logger logger = Logger.getLogger(GlobalFunctions.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Exception {
		return mapping.findForward("success");
	}
	
	/**
	 * Returns null whenever the query or the row read throws, so callers must handle null. The
	 * cast assumes WORKFLOW_ID is stored as a Long.
	 */
	public static Long getWorkflowID(Long workflowLinkID)
	{	
		try
		{
			SelectQuery qry = new SelectQueryImpl(new Table("Workflow_Info"));
			Criteria cri = new Criteria(new Column("Workflow_Info", "WORKFLOW_LINK_ID"), workflowLinkID, 0);
			qry.setCriteria(cri);
			qry.addSelectColumn(new Column("Workflow_Info","*"));
		
			DataObject dobj = AppCreatorUtil.getPersistence().get(qry);
			return (Long)dobj.getRow("Workflow_Info").get("WORKFLOW_ID");
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception", e);
		}
		return null;
	}
}
